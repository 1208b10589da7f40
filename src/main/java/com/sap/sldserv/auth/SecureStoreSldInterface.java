package com.sap.sldserv.auth;

import java.io.Serializable;

/**
 * Interface for SecureStoreSld
 * 
 */

public interface SecureStoreSldInterface
{

    /**
     * Gets a configuration retrieved from SecureStorage.
     * 
     * @param guid  Object ID of the SLD service configuration object.
     * @return      Java Object representing the SLD service configuration.
     */
    Object getFromSecureStore(final String guid);

    /**
     * Places the given object in the SecureStore, under the given ID.
     * 
     * @param guid  Object ID of the SLD service configuration object.
     * @param ser   SLD service configuration object.
     * @return      true if request was successfully submitted, false otherwise.
     */
    boolean setInSecureStore(final String guid, final Serializable ser);

}
