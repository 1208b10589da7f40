/*
 * Stand-in for the engine remote security service's RemoteProtectionDomains (not available here):
 * the protection domains of the engine.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteProtectionDomains extends Remote {
    String[] getDomainsNames() throws RemoteException;
}
