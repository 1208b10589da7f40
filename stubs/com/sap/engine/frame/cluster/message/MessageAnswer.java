/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster.message;

/** The bytes that a listener answers. */
public class MessageAnswer {
    private byte[] message;

    public MessageAnswer() {
    }

    public MessageAnswer(byte[] message) {
        this.message = message;
    }

    public byte[] getMessage() {
        return message;
    }
}
