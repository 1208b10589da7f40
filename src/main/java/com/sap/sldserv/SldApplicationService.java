package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.lcr.api.cimclient.CIMClientException;
import com.sap.lcr.api.cimclient.CIMOMClient;
import com.sap.lcr.api.cimclient.ClientFactory;
import com.sap.sld.api.wbem.client.WBEMClient;
import com.sap.sld.api.wbem.client.WBEMClientFactory;
import com.sap.sld.api.wbem.exception.CIMException;
import com.sap.sldserv.auth.SecureStoreSld;
import com.sap.sldserv.auth.SecureStoreSldInterface;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.sldserv.exception.SldServiceRuntimeException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.tssap.dtr.client.lib.protocol.URL;

import java.util.Properties;

/**
 * Application service giving access to the CIM server connection data
 * stored in the secure store.
 */
public class SldApplicationService implements SldApplicationServiceInterface {

  /** Class Location */
  private final static Location LOCATION = Location.getLocation(SldApplicationService.class);

  /** Logging Category */
  private static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, ServiceConst.LOGGING_CATEGORY_NAME);

  /** The application service context */
  private final ApplicationServiceContext applServCtx;

  /** Secure store reference */
  private SecureStoreSldInterface secureStore = null;

  /** The url of the destination system to use */
  private URL myDestUrl = null;

  /** The user of the destination system to use */
  private String myDestUser = null;

  /** The password of the destination system to use */
  private String myDestPwd = null;

  /**
   * Create the SLD application service.
   *
   * @exception SldServiceException if the secure store access cannot be created.
   */
  protected SldApplicationService(ApplicationServiceContext applServCtx)
      throws SldServiceException {

    // A secure store failure is logged and the same exception rethrown, so no instance exists
    // without secure store access.
    String method = "SldApplicationService";

    // Get the application service context
    this.applServCtx = applServCtx;

    // Create new secure store referenece to get the correct destination parameters
    try {
      secureStore = new SecureStoreSld(applServCtx);
    } catch (SldServiceException se) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3057"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, se);
      throw se;
    }
  }



  //----------------------------------------------------------------
  // INTERFACE IMPLEMENTATION
  //----------------------------------------------------------------

  /**
   * The method determines the protocol used for communication with the
   * SLD server. It is either 'http' or 'https'.
   * Returns the string for the HTTP protocol ('http' or 'https').
   */
  public String getProtocol() throws SldServiceRuntimeException {

    String method = "getProtocol";

    // The exception thrown for a missing generation entry is itself caught below and rewrapped.
    // Callers therefore always get the sld_3077 message with the sld_3059 exception as cause, and
    // a warning is logged twice.
    try {

      Properties genProp = (Properties) secureStore.getFromSecureStore(ServiceConst.SECSTORE_SLD_SERVICE_GEN_DATA_ALIAS);
      if (genProp != null) {
        String useHttps = genProp.getProperty(ServiceConst.PROPERTY_USE_HTTPS);
        // Only a UseHttps value equal to "true", ignoring case, selects https; a missing or any
        // other value gives http.
        return (((useHttps != null) && (useHttps.equalsIgnoreCase(ServiceConst.TRUE_VALUE)) ? ServiceConst.HTTPS_PROTOCOL : ServiceConst.HTTP_PROTOCOL));
      } else {
        CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3059"));
        throw new SldServiceRuntimeException(ResourceUtil.formatString("sld_3059"));
      }

    } catch (Exception e) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3077"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
      throw new SldServiceRuntimeException(ResourceUtil.formatString("sld_3077"), e);
    }
  }



  /**
   * Returns the CIMOMClient object to access the CIMOM.
   *
   * @exception SldServiceRuntimeException if the creation of the CIMOMClient object fails.
   */
  public synchronized CIMOMClient getCimClient() throws SldServiceRuntimeException {

    // readDestinationParameters fills myDestUrl, myDestUser and myDestPwd, which createClient then
    // reads, so the two steps must keep this order; synchronized, so another thread's call does not
    // change the fields in between.
    String method = "getCIMClient";

    // set the private parameter fields to access the CIMOM
    readDestinationParameters(method);

    // create the needed client
    try {
      return ClientFactory.newInstance().createClient(myDestUrl, myDestUser, myDestPwd);
    } // try
    catch (CIMClientException cce) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3051"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, cce);
      throw new SldServiceRuntimeException(ResourceUtil.formatString("sld_3051"), cce);
    }
  }



  /**
   * Reads the destination parameters for the destination that
   * is used to access the CIMOM.<p>
   *
   * @param method    The current running method
   * @exception SldServiceRuntimeException if any exception occurs, an exceptional cause of the exception is provided within this object.
   */
  private void readDestinationParameters(String method)
      throws SldServiceRuntimeException {

    // Every failure here, including a missing generation entry, is rewrapped as sld_3051. A
    // missing or non-numeric port makes parseInt throw before user and password are read. The
    // fields then keep the previous call's values, but the exception stops the caller before it
    // uses them.
    try {

      Properties genProp = (Properties) secureStore.getFromSecureStore(ServiceConst.SECSTORE_SLD_SERVICE_GEN_DATA_ALIAS);
      if (genProp == null) {
        CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3059"));
        throw new SldServiceRuntimeException(ResourceUtil.formatString("sld_3059"));
      }

      String host = genProp.getProperty(ServiceConst.PROPERTY_HTTP_HOST);
      int port = Integer.parseInt(genProp.getProperty(ServiceConst.PROPERTY_HTTP_PORT));
      myDestUser = genProp.getProperty(ServiceConst.PROPERTY_HTTP_USER);
      myDestPwd = genProp.getProperty(ServiceConst.PROPERTY_HTTP_PASSWORD);
      String useHttps = genProp.getProperty(ServiceConst.PROPERTY_USE_HTTPS);

      // Same rule as getProtocol: only "true", ignoring case, selects HTTPS.
      if ((useHttps != null) && (useHttps.equalsIgnoreCase(ServiceConst.TRUE_VALUE))) {
        myDestUrl = ClientFactory.newSAPHttpsURL(host, port);
      } else {
        myDestUrl = ClientFactory.newSAPHttpURL(host, port);
      }

    } catch (Exception e) {
        CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3051"));
        LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        throw new SldServiceRuntimeException(ResourceUtil.formatString("sld_3051"), e);
    }
  }



  /**
   * Returns the WBEMClient object to access the CIMOM.
   *
   * @exception SldServiceRuntimeException if the creation of the WBEMClient object fails.
   */
  public synchronized WBEMClient getWbemClient() throws SldServiceRuntimeException {

    String method = "getWBEMClient";

    // set the private parameter fields to access the CIMOM
    readDestinationParameters(method);

    // create the needed client
    try {
      return WBEMClientFactory.newInstance().createClient(myDestUrl, myDestUser, myDestPwd);
    } // try
    catch (CIMException ce) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3051"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ce);
      throw new SldServiceRuntimeException(ResourceUtil.formatString("sld_3051"), ce);
    }
  }



  /**
   * Returns a specific property of the stored generation data.
   *
   * @param propertyName String with the property name which stored value is requested.
   * @return String containing the found property value or null if it does not exist.
   */
  private String getGenerationProperty(String propertyName) {

    String rvalue = null;

    // The secure store is read on every call, so each getter sees the current stored entry. The
    // result is null when the entry or the property is missing.
    Properties genProps = (Properties) secureStore.getFromSecureStore(ServiceConst.SECSTORE_SLD_SERVICE_GEN_DATA_ALIAS);
    if (genProps != null) {
      rvalue = genProps.getProperty(propertyName);
    }
    return rvalue;
  }



  /**
   * Returns the CIM host retrieved from the stored entry <b>SLD_Service_Generation_Data</b>
   * in the SecureStore.
   *
   * @return String with the HTTP host or null if it does not exist.
   */
  public String getCimHost() {
    return getGenerationProperty(ServiceConst.PROPERTY_HTTP_HOST);
  }



  /**
   * Returns the CIM port retrieved from the stored entry <b>SLD_Service_Generation_Data</b>
   * in the SecureStore.
   *
   * @return int with the HTTP port or -1 if it does not exist.
   */
  public int getCimPort() {
    // parseInt also throws NumberFormatException for null. A missing port, a non-numeric value or
    // one outside the int range therefore gives -1, as does a stored "-1".
    int rvalue = -1;
    try {
      rvalue = Integer.parseInt(getGenerationProperty(ServiceConst.PROPERTY_HTTP_PORT));
    } catch (NumberFormatException nfe) {
      // if port does not exist / value is not a number the -1 value is returned
    }
    return rvalue;
  }
  
  
  
  /**
   * Returns the CIM user retrieved from the stored entry <b>SLD_Service_Generation_Data</b>
   * in the SecureStore.
   *
   * @return String with the HTTP user or null if it does not exist.
   */
  public String getCimUser() {
    return getGenerationProperty(ServiceConst.PROPERTY_HTTP_USER);
  }



  /**
   * Returns the CIM password retrieved from the stored entry <b>SLD_Service_Generation_Data</b>
   * in the SecureStore.
   *
   * @return String with the HTTP user password or null if it does not exist.
   */
  public String getCimPass() {
    return getGenerationProperty(ServiceConst.PROPERTY_HTTP_PASSWORD);
  }



  /**
   * Get the count of the server nodes of this cluster, counting from 1.<br>
   * <br>
   * If the number of nodes cannot be determined, -1 is returned.
   *
   * @return int with the number of nodes in this cluster
   */
  public int getServerNodesCount() {

    String method = "getServerNodesCount";

    // Starts at 1 and adds one per server-node participant; for example, 3 such participants give
    // 4. Any failure, including a context that is not a ClusterContext, gives -1.
    int rvalue = 1;
    try {
      // Get the cluster participants
      ClusterElement[] clusterElements = ((ClusterContext) applServCtx.getClusterContext()).getClusterMonitor().getParticipants();
      for (int i = 0; i < clusterElements.length; i++) {
        // type 2: server node
        if (clusterElements[i].getType() == 2) {
          rvalue++;
        }
      }
    } catch (Exception e) {
      LOCATION.errorT(method, ResourceUtil.formatString("sld_3075"));
      LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, e);
      // if the number of nodes can't be determined -1 is returned
      rvalue = -1;
    }
    return rvalue;
  }

}
