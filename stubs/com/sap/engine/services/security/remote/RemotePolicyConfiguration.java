/*
 * Stand-in for the engine remote security service's RemotePolicyConfiguration (not available
 * here): a policy configuration.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemotePolicyConfiguration extends Remote {
    RemoteAuthorization getAuthorization() throws RemoteException;
}
