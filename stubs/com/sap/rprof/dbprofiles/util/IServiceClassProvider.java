/* Stand-in for the database profile library's IServiceClassProvider (not available here). */
package com.sap.rprof.dbprofiles.util;

/** Hands the secure storage classes to the database profile library. */
public interface IServiceClassProvider {
    Class<?> getRemoteSecureStorageClientContextInterface() throws ClassNotFoundException;

    Class<?> getSecureStorageRuntimeInterface() throws ClassNotFoundException;

    Class<?> getSecureStorageServiceFrame() throws ClassNotFoundException;

    ClassLoader getServiceClassLoader();
}
