/*
 * Stand-in for the engine remote security service's RemoteUserStore (not available here): a user
 * store.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteUserStore extends Remote {
    RemoteGroupContext getGroupContext() throws RemoteException;
}
