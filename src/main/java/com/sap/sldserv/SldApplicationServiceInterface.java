package com.sap.sldserv;

import com.sap.lcr.api.cimclient.CIMOMClient;
import com.sap.sld.api.wbem.client.WBEMClient;
import com.sap.sldserv.exception.SldServiceRuntimeException;

/**
 * Implementations are bound in JNDI under KEY by SldServerFrame with rebind, so a lookup returns
 * the most recently started instance. The binding is removed when the service stops. The client
 * getters declare SldServiceRuntimeException, which callers use to decide whether further calls
 * make sense.
 */
public interface SldApplicationServiceInterface {

	/**
	 * JNDI name under which the application service is bound
	 *  
	 */
	public final static String KEY = "applsld";

	/**
	 * Used by clients to connect to the CIM-Server in the cluster.
	 * 
	 * @exception SldServiceRuntimeException
	 *                for exceptional runtime error occured. The client
	 *                shall use this exception to determine if it is
	 *                appropriate to make subsequent calls to other methods.
	 */
	public CIMOMClient getCimClient() throws SldServiceRuntimeException;

	/**
	 * Used by clients to connect to the CIM-Server in the cluster.
	 * 
	 * @exception SldServiceRuntimeException
	 *                for exceptional runtime error occured. The client
	 *                shall use this exception to determine if it is
	 *                appropriate to make subsequent calls to other methods.
	 */
	public WBEMClient getWbemClient() throws SldServiceRuntimeException;

	/**
	 * Provides CIM client connect information.
	 * 
	 * @return Get the host of the CIM-Server
	 */
	public String getCimHost();

	/**
	 *
	 *
	 * @return Get the http port for the CIM-Client
	 */
	public int getCimPort();

	/**
	 *
	 *
	 * @return Get the user for the CIM-Client
	 */
	public String getCimUser();

	/**
	 *
	 *
	 * @return Get the password for the CIM-Client
	 */
	public String getCimPass();

	/**
	 * Used by the CIM-Client to know the number of cluster nodes, so that
	 * it can successfully connect to the CIM-Server in the cluster.
	 * 
	 * @return Return the current server count in the cluster.
	 */
	public int getServerNodesCount();

	/**
	 * Used by the CIM-Client to know which protocol to use when connecting
	 * to the CIM-Server in the cluster.
	 * 
	 * @return the protocol to be used when connecting to the CIM-Server.
	 */
	public String getProtocol();

}
