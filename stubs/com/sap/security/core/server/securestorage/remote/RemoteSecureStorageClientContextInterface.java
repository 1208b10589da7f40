/* Stand-in for the host engine's secure storage service (the engine is not available here). */
package com.sap.security.core.server.securestorage.remote;

import com.sap.security.core.server.securestorage.exception.ObjectStorageException;

import java.io.Serializable;

/** Objects stored by id. */
public interface RemoteSecureStorageClientContextInterface {
    boolean exist(String id) throws ObjectStorageException;

    Object retrieveObject(String id) throws ObjectStorageException;

    /** Fails when an object is stored under the id already. */
    void storeObject(Serializable object, String id) throws ObjectStorageException;

    void deleteObject(String id) throws ObjectStorageException;
}
