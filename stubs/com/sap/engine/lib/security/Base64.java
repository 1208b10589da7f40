/* Stand-in for the host engine's Base64 helper (the engine is not available here). */
package com.sap.engine.lib.security;

public class Base64 {
    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
