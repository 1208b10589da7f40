/* Stand-in for the host engine's secure storage service (the engine is not available here). */
package com.sap.security.core.server.securestorage;

import com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface;

/** The runtime interface that the engine registers as "tc~sec~securestorage~service". */
public interface SecureStorageRuntimeInterface {
    RemoteSecureStorageClientContextInterface getSecureStorageClientContext();
}
