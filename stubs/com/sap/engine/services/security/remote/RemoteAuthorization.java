/*
 * Stand-in for the engine remote security service's RemoteAuthorization (not available here): the
 * authorization of a policy configuration.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.sap.engine.services.security.remote.roles.RemoteSecurityRoles;

public interface RemoteAuthorization extends Remote {
    RemoteSecurityRoles getSecurityRoles() throws RemoteException;
}
