/*
 * Stand-in for the engine remote security service's RemoteUserStoreFactory (not available here):
 * the user stores.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteUserStoreFactory extends Remote {
    RemoteUserStore getActiveUserStore() throws RemoteException;
}
