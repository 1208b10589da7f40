/* Stand-in for the host engine's secure storage service (the engine is not available here). */
package com.sap.security.core.server.securestorage.exception;

public class ObjectStorageException extends Exception {
    static final long serialVersionUID = 1L;

    public ObjectStorageException(String msg) {
        super(msg);
    }
}
