/*
 * Hands out secure storage service types and a class loader through IServiceClassProvider, so
 * callers can reach these classes without importing them.
 */
package com.sap.sldserv.util;

import com.sap.rprof.dbprofiles.util.IServiceClassProvider;
import com.sap.security.core.server.securestorage.SecureStorageRuntimeInterface;
import com.sap.security.core.server.securestorage.SecureStorageServiceFrame;
import com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface;

public class ServiceClassProvider implements IServiceClassProvider {

  /**
   * Class literals are resolved by the JVM, so these getters never throw the declared
   * ClassNotFoundException themselves.
   */
  public Class<?> getRemoteSecureStorageClientContextInterface() throws ClassNotFoundException {
    return RemoteSecureStorageClientContextInterface.class;
  }
  
  public Class<?> getSecureStorageRuntimeInterface() throws ClassNotFoundException {
    return SecureStorageRuntimeInterface.class;
  }
  
  public Class<?> getSecureStorageServiceFrame() throws ClassNotFoundException {
    return SecureStorageServiceFrame.class;
  }
  
  /**
   * Returns the loader that loaded this class, the one that resolved the returned types.
   */
  public ClassLoader getServiceClassLoader() {
    return ServiceClassProvider.class.getClassLoader();
  }

}
