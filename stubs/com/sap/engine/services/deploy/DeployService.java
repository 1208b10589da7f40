/* Stand-in for the host engine's deploy service (the engine is not available here). */
package com.sap.engine.services.deploy;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DeployService extends Remote {
    /** The names of the deployed applications; the service passes no filter (null, null). */
    String[] listApplications(String filter1, String filter2) throws RemoteException;

    /** What the deploy service knows of a deployed application, or null. */
    ApplicationInformation getApplicationInformation(String name) throws RemoteException;
}
