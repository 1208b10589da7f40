/* Stand-in for the host engine's secure storage service (the engine is not available here). */
package com.sap.security.core.server.securestorage;

/** The frame of the secure storage service (named, not used, by this service). */
public class SecureStorageServiceFrame {
}
