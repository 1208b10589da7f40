/*
 * Stand-in for the engine remote security service's RemoteSecurityRoles (not available here):
 * the security roles of one policy configuration. Roles are handed out as copies (values):
 * a change to one is stored by modifySecurityRole.
 */
package com.sap.engine.services.security.remote.roles;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.sap.engine.interfaces.security.SecurityRole;

public interface RemoteSecurityRoles extends Remote {
    SecurityRole[] listSecurityRoles() throws RemoteException;

    /** A copy of the role of that name (looked up ignoring case), or null. */
    SecurityRole getSecurityRole(String name) throws RemoteException;

    /** Adds an empty role of that name. */
    void addSecurityRole(String name) throws RemoteException;

    void removeSecurityRole(String name) throws RemoteException;

    /** Stores the users and groups of the given role as those of the role of its name. */
    void modifySecurityRole(SecurityRole role) throws RemoteException;
}
