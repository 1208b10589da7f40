/*
 * Stand-in for the engine remote security service's RemoteGroupContext (not available here): the
 * groups of a user store.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteGroupContext extends Remote {
    /** The group of that name, looked up ignoring case; fails if there is none. */
    RemoteGroupInfo getGroupInfo(String groupName) throws RemoteException;
}
