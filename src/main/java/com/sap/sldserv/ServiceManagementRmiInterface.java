package com.sap.sldserv;

import java.rmi.Remote;
import java.util.Properties;

/**
 * Remote interface for SLD service configuration.
 */
public interface ServiceManagementRmiInterface extends Remote {

  /**
   * Key of this RMI interface.
   */
  public final static String KEY = "sld";


  /**
   * Get the current configuration parameters for the SLD service.<br>
   * <br>
   * The following configuration parameters are returned:
   * <ul>
   * <li>Version ID</li>
   * <li>Type ID</li>
   * <li>RepeatTime (data send interval in minutes)</li>
   * <li>HTTP host (CIM server)</li>
   * <li>HTTP port (CIM server)</li>
   * <li>HTTP user (CIM server)</li>
   * <li>HTTP password (CIM server)</li>
   * </ul>
   *
   * @return configuration parameter properties (name, value)
   */
  public Properties getConfigParams();



  /**
   * Set the configuration parameters for the SLD service.<br>
   * <br>
   * The configuration parameters are stored in the secure store.
   *
   * @param props configuration parameter properties to set: (<code>java.util.Properties</code>) (name, value)
   * @return true if setting the configuration parameters was successful
   */
  public boolean setConfigParams(Properties props);



  /**
   * Set the configuration parameters for the SLD service and
   * optionally start the collector thread.
   * <p>
   * If <code>runCollector</code> is true and the parameters were set
   * successfully, a collector run is started.
   *
   * @param runCollector true if a new collector execution is to be triggered
   * @param props configuration parameter properties to set: (<code>java.util.Properties</code>) (name, value)
   * @return true if setting the configuration parameters was successful
   */
  public boolean setConfigParams(boolean runCollector, Properties props);



  /**
   * Set the generation properties for the target SLD server.
   *
   * @param host      host name of the CIM server
   * @param port      port number of the CIM server
   * @param user      user to access the CIM server on the target
   * @param password  password to authenticate the user to CIM server on the target
   *
   * @return true if the generation properties were successfully set
   */
  public boolean setGenerationInfo(String host, int port, String user, String password);



  /**
   * Initialize the client predefined <code>ProtectionDomains</code>.
   */
  public void initClientPredefinedProtectionDomains();
}
