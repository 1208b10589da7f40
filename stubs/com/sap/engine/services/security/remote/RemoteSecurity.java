/*
 * Stand-in for the engine remote security service's RemoteSecurity (not available here): the
 * service that the engine binds in naming as "remotesecurity". A Remote object: other JVMs call
 * it through a proxy.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteSecurity extends Remote {
    RemoteUserStoreFactory getRemoteUserStoreFactory() throws RemoteException;

    RemotePolicyConfiguration getPolicyConfiguration(String configurationId) throws RemoteException;

    RemoteProtectionDomains getProtectionDomains() throws RemoteException;
}
