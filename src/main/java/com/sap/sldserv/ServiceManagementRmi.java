/*
 * Gives RMI callers access to SLD service configuration, sharing the Params object and
 * DataCollector with the code that creates it. Reads refresh the server-local config and return a
 * snapshot of the runtime parameters. Writes change a clone of the runtime parameters, install the
 * clone, store the HTTP data and, only if the stored generation entry is incomplete, also store
 * generation data under the generation alias in the secure store. A successful write can then
 * start a collector run on its own thread.
 */
package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.auth.SecureStoreSld;
import com.sap.sldserv.auth.SecureStoreSldInterface;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;

/**
 * RMI access to the SLD service configuration and generation parameters.
 */
public class ServiceManagementRmi extends PortableRemoteObject implements ServiceManagementRmiInterface {

  private final static Location LOCATION = Location.getLocation(ServiceManagementRmi.class);

  private final static Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, ServiceConst.LOGGING_CATEGORY_NAME);

  private Params params = null;
  private SecureStoreSldInterface secureStore = null;
  private ApplicationServiceContext applServCtx = null;
  /**
   * May be null; then the two-argument setConfigParams never starts a collector run.
   */
  private DataCollector dataCollector = null;

  public ServiceManagementRmi(ApplicationServiceContext applServCtx, Params params, DataCollector dataCollector) throws java.rmi.RemoteException {
    String method = "ServiceManagementRmi";

    this.params = params;
    this.applServCtx = applServCtx;
    this.dataCollector = dataCollector;

    try {
      secureStore = new SecureStoreSld(applServCtx);
    } catch (SldServiceException se) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3057"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, se);
      // Wrapping the failure lets the RMI caller see it; no object is created without a secure
      // store.
      throw (new RemoteException(se.getMessage(), se));
    }
  }



  public Properties getConfigParams() {
    Properties props = new Properties();

    props.setProperty(ServiceConst.PROPERTY_VERSION_ID, params.getVersionId());
    props.setProperty(ServiceConst.PROPERTY_TYPE_ID,    params.getTypeId());

    // Update server local refresh config
    params.refreshConfig();

    // refreshConfig runs first so the clone holds the latest config; reading a clone gives one
    // consistent snapshot even if another thread replaces the runtime params meanwhile.
    Params.RuntimeParams rtParam = params.getRuntimeParams().getClone();
    props.setProperty(ServiceConst.PROPERTY_REPEAT_TIME, String.valueOf(rtParam.getRepeatTimeMin()));
    props.setProperty(ServiceConst.PROPERTY_HTTP_HOST,   rtParam.getHttpHost());
    props.setProperty(ServiceConst.PROPERTY_HTTP_PORT,   String.valueOf(rtParam.getHttpPort()));
    props.setProperty(ServiceConst.PROPERTY_HTTP_USER,   rtParam.getHttpUser());
    props.setProperty(ServiceConst.PROPERTY_HTTP_PASSWORD, rtParam.getHttpPassword());

    return props;
  }



  public boolean setConfigParams(Properties props) {
    String method = "setConfigParams";

    // All keys are applied to a private clone, and the shared runtime params are replaced only at
    // the setClone call, so readers never see a half-applied set.
    Params.RuntimeParams p = params.getRuntimeParams().getClone();
    Iterator it = props.keySet().iterator();

    while (it.hasNext()) {
      String keyName = (String) it.next();
      p.setParameter(keyName, (String) props.get(keyName));
      // The HTTP password value is never written to the trace; the key is matched ignoring case.
      if (keyName.equalsIgnoreCase(ServiceConst.PROPERTY_HTTP_PASSWORD) == false) {
        LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9053", new Object[] {keyName, props.get(keyName)}));
      }
    }
    params.getRuntimeParams().setClone(p);

    boolean isServiceConnectionSet = params.setSecureStoreHttpParams();

    // The client connection is only written when no complete generation data is stored yet
    Properties genProps = (Properties) secureStore.getFromSecureStore(ServiceConst.SECSTORE_SLD_SERVICE_GEN_DATA_ALIAS);
    boolean isClientConnectionSet;
    // Example: stored {HttpHost="h", HttpPort="-1", ...} counts as initial, so the new host, port,
    // HTTPS flag, user and password are written; a complete stored entry is left unchanged and
    // counts as success.
    if(isInitial(genProps)){
        isClientConnectionSet = setClientConnection(p.getHttpHost(), p.getHttpPort(), p.getHttpsSetting(), p.getHttpUser(), p.getHttpPassword());
    }else{
        isClientConnectionSet = true;
    }
    return (isServiceConnectionSet && isClientConnectionSet);
  }

    /**
     * True if the properties are missing, empty or contain an empty or "-1" value.
     */
    private static boolean isInitial(Properties props) {
	// Null or empty properties give true; otherwise any null, empty or "-1" value gives true. Each
	// value is cast to String, so a non-String value throws ClassCastException.
	boolean rvalue = true;

	if (props != null && props.size()!=0) {
	    rvalue = false;
	    Iterator it = props.values().iterator();
	    while(it.hasNext()){
		String v = (String)it.next();
		if(v == null || v.length() == 0 || v.equals("-1")) {
		    rvalue = true;
		    break;
		}
	    }
	}
	return rvalue;
    }


  public boolean setConfigParams(boolean runCollector, Properties props) {
    String method = "setConfigParams";

    boolean rvalue = setConfigParams(props);

    // The run starts only after a successful write, and on a separate thread, so this call returns
    // without waiting for collection.
    if ((rvalue) && (runCollector) && (dataCollector != null)) {
      ((ServiceContext) applServCtx).getCoreContext().getThreadSystem().startThread(new Collect(dataCollector), true);
      LOCATION.debugT(method, ResourceUtil.formatString("sld_9080"));
    }
    return rvalue;
  }



  public boolean setGenerationInfo(String host, int port, String user, String password){
    // Always stores the HTTPS flag as false, whatever the stored entry held before.
    return setClientConnection(host, port, false, user, password);
  }



  /**
   * Does nothing.
   */
  public void initClientPredefinedProtectionDomains() {
  }



  /**
   * Replaces the whole generation entry with these five keys; Properties rejects null values, so a
   * null host, user or password throws NullPointerException.
   */
  private boolean setClientConnection(String host, int port, boolean useHttps, String user, String password) {
    Properties genProps = new Properties();
    genProps.put(ServiceConst.PROPERTY_HTTP_HOST, host);
    genProps.put(ServiceConst.PROPERTY_HTTP_PORT, String.valueOf(port));
    genProps.put(ServiceConst.PROPERTY_USE_HTTPS, String.valueOf(useHttps));
    genProps.put(ServiceConst.PROPERTY_HTTP_USER, user);
    genProps.put(ServiceConst.PROPERTY_HTTP_PASSWORD, password);

    return secureStore.setInSecureStore(ServiceConst.SECSTORE_SLD_SERVICE_GEN_DATA_ALIAS, genProps);
  }



  /**
   * Auxiliary class to complete the <code>setConfigParams</code> business
   * method, used to start the collector thread.
   */
  private static class Collect implements Runnable {
    private DataCollector dataCollector = null;

    Collect(DataCollector dataCollector) {
      this.dataCollector = dataCollector;
    }

    public void run() {
      String method = "Collect.run";

      // Any exception is caught and logged as a warning, so a failed collection only ends this
      // thread.
      try {
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9081"));
        dataCollector.timeoutProcessing();
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9082"));
      } catch (Exception e) {
        CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3074"));
        LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
      }
    }
  }

}
