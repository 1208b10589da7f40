/*
 * Stand-in for the engine remote security service's RemoteGroupInfo (not available here): one
 * group of a user store.
 */
package com.sap.engine.services.security.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteGroupInfo extends Remote {
    /** The group's name as the store spells it. */
    String getName() throws RemoteException;
}
