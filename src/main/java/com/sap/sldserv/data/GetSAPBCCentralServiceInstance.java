/*
 * Builds the central services entry: one SAP_BCCentralServiceInstance plus SAP_IPServicePort
 * instances for the message server port, its HTTP and HTTPS ports and the enqueue port. The
 * message server host and port come from the startup proxy parameters when the proxy is enabled
 * and valid, otherwise from ClusterManager properties; HTTP/HTTPS ports come from a TreeMap in
 * ClusterManager runtime properties and the enqueue values from LockingManager. Missing message or
 * enqueue values are only traced and their port instances skipped, whereas a missing SCS instance
 * number or host makes getData return null. Each port instance points to the central service
 * instance through its SystemName.
 */
package com.sap.sldserv.data;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/** Produces data for SAP_BCCentralServiceInstance class */
public class GetSAPBCCentralServiceInstance extends GetData {
  
  
  /**
   * The proxy counts as enabled when this startup parameter contains "ms" anywhere in its value.
   */
  private static final String PROP_MS_PROXY_ENABLED     =  "jstartup/proxy";
  private static final String STR_MS_PROXY_ENABLED      =  "ms";

  private static final String PROP_MS_PROXY_HOST        =  "j2ee/ms/host";
  private static final String PROP_MS_PROXY_PORT        =  "j2ee/ms/port";
  
  /**
   * Startup parameters giving the SCS instance number and host; both are required for any output.
   */
  private static final String PROPERTY_SCS_SYSTEM = "j2ee/scs/system";
  private static final String PROPERTY_SCS_HOST   = "j2ee/scs/host";

  /**
   * The ms keys are read from ClusterManager, the enqu keys from LockingManager.
   */
  private static final String PROPERTY_MS_HOST    = "ms.host";
  private static final String PROPERTY_MS_PORT    = "ms.port";
  private static final String PROPERTY_ENQU_HOST  = "enqu.host";
  private static final String PROPERTY_ENQU_PORT  = "enqu.port";
  
  // keys for reading the message server HTTP and HTTPS ports
  private static final String MS_GET_PARAMS       = "___MS_PROP_GET_PARAMS"; 
  /**
   * Matched case-insensitively against the keys of the TreeMap stored under MS_GET_PARAMS.
   */
  private static final String PROPERTY_MS_HTTPPORT   = "ms/http_port";
  private static final String PROPERTY_MS_HTTPSPORT  = "ms/https_port";

  public GetSAPBCCentralServiceInstance(ApplicationServiceContext applServCtx, Params.Ids idParams) {
    super(applServCtx, idParams);
    
    LOCATION = Location.getLocation(GetSAPBCCentralServiceInstance.class);
  }

  public String getServedClassName() {
    return "SAP_BCCentralServiceInstance";
  }

  public J2EEData getData() throws SldServiceException {
    final String method = "getData";
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[] { method, GetSAPBCCentralServiceInstance.class  } ));
    
    J2EEObjInst objInst;
    
    String SAPSystemName = getPropertyValue("SAPSYSTEMNAME");
    
    if ( SAPSystemName == null ) {
      LOCATION.debugT(method,ResourceUtil.formatString("sld_3023"));
      throw new SldServiceException("sld_3023");
    }
    
    /** get the host and the port for the ms service with priority on the ms proxy levels ... */
    String msHost   = null;
    String msPort   = null;
    
    boolean msProxyEnabled = false; // added to safely check: whether msg server proxy enabled!
    try {
      String proxySetting = JStartupFramework.getParam(PROP_MS_PROXY_ENABLED);
      
      // Proxy values win only if the host is non-null and the port parses as an int, e.g. port
      // "3901" qualifies while "39x1" or a missing port does not; any exception here also leaves
      // the proxy disabled.
      if ( proxySetting != null && proxySetting.indexOf(STR_MS_PROXY_ENABLED) != -1 ) {
        msHost   = JStartupFramework.getParam(PROP_MS_PROXY_HOST);
        msPort   = JStartupFramework.getParam(PROP_MS_PROXY_PORT);
        
        boolean isPortInt;
        
        if ( msPort != null ) {
          try {
            Integer.parseInt(msPort);
            isPortInt = true;
          } catch ( NumberFormatException ex ) { 
            isPortInt = false;
          }          
        } else 
          
          isPortInt = false;
        
        msProxyEnabled = msHost != null && isPortInt;
      }        
      
    } catch ( Exception ex ) {
      // instead of tracing any error we just ignore proxy variables 
      msProxyEnabled = false;
    }
    
    // Whenever the proxy is off, invalid or its lookup threw, host and port are re-read from
    // ClusterManager, overwriting any partial proxy values.
    if ( !msProxyEnabled ) {
      msHost   = GetData.coreMonitor.getManagerProperty("ClusterManager", PROPERTY_MS_HOST);
      msPort   = GetData.coreMonitor.getManagerProperty("ClusterManager", PROPERTY_MS_PORT);
    } 

    // A missing message server address is only traced; the msgPort instance is skipped later if
    // the port is empty.
    if ( msHost == null || msHost.length() == 0 || msPort == null || msPort.length() == 0 ) {        
      LOCATION.debugT(method,ResourceUtil.formatString("sld_3502",new Object[] { SAPSystemName }));
    }
   
    /** get the http/s properties */
    TreeMap tree = this.getRuntimePropertiesAsTreeMap("ClusterManager", MS_GET_PARAMS);
    String msHttpPort = this.extractParamValueFromTreeMap (tree, PROPERTY_MS_HTTPPORT);
    String msHttpsPort = this.extractParamValueFromTreeMap (tree, PROPERTY_MS_HTTPSPORT);
    
    /** get the host and the port for the enque service */
    final String enquHost   = GetData.coreMonitor.getManagerProperty("LockingManager", PROPERTY_ENQU_HOST);
    final String enquPort   = GetData.coreMonitor.getManagerProperty("LockingManager", PROPERTY_ENQU_PORT);
    
    if ( enquHost == null || enquHost.length() == 0 || enquPort == null || enquPort.length() == 0  ) {
      LOCATION.debugT(method,ResourceUtil.formatString("sld_3503",new Object[] { SAPSystemName }));
    }
    
    /** get the system and host name for the SCS instance */    
    final String instNumber = JStartupFramework.getParam(PROPERTY_SCS_SYSTEM);
    
    // Without an SCS instance number or host there is nothing to attach ports to, so null is
    // returned instead of an empty result.
    if ( instNumber == null || instNumber.length() == 0 ) {
      LOCATION.debugT(method, ResourceUtil.formatString("sld_3504",new Object[] { SAPSystemName }));
      return null;
    }  

    final String scsHost = JStartupFramework.getParam(PROPERTY_SCS_HOST);
    
    if ( scsHost == null || scsHost.length() == 0 ) {
      LOCATION.debugT(method, ResourceUtil.formatString("sld_3505",new Object[] { SAPSystemName }));          
      return null;
    }

    
    /** Now, let`s add class instance... */
    J2EEClass clsSCS = new J2EEClass("SAP_BCCentralServiceInstance");
    
    resetInstanceNumber(clsSCS.getName());
    
    J2EEClass clsIPServicePort = new J2EEClass("SAP_IPServicePort");
    resetInstanceNumber(clsIPServicePort.getName());
    
    String systemName=null;
    if(instNumber!=null){
      // The SCS Name becomes the SystemName of every port instance added below.
      objInst = addSCS(clsSCS, SAPSystemName, scsHost, instNumber);
      systemName=objInst.getProperty("Name");
    }
    
    /**Add IP Service ports:  */
    if ( msPort != null && msPort.length() > 0 )
      addIPServicePort(clsIPServicePort, systemName,"msgPort",msPort, "SAPni");

    // HTTP and HTTPS ports are both recorded with protocol "http", while the message server and
    // enqueue ports use "SAPni".
    if ( msHttpPort != null && msHttpPort.length() > 0 )
      addIPServicePort(clsIPServicePort, systemName,"msgHttpPort",msHttpPort, "http");

    if ( msHttpsPort != null && msHttpsPort.length() > 0 )
      addIPServicePort(clsIPServicePort, systemName,"msgHttpsPort",msHttpsPort, "http");
         
    if ( enquPort != null && enquPort.length() > 0 )
      addIPServicePort(clsIPServicePort, systemName,"enqPort",enquPort, "SAPni");
    
    // Both classes are added even when no port instance was created.
    J2EEData result = new J2EEData(idParams.getTypeId() ,idParams.getVersionId()); 
    
    result.addClass(clsSCS);
    result.addClass(clsIPServicePort);

    return result;
  }
   
  /**
   * Returns the TreeMap stored under key in the manager's runtime properties, or null. It first
   * takes the object directly; if that is missing, not a TreeMap or throws, it reads the property
   * as a string, converts it to bytes with the platform default charset and Java-deserializes
   * those bytes into a TreeMap. Each failure is traced at debug level.
   */
  private TreeMap getRuntimePropertiesAsTreeMap(String managerName, String key) {
    
    final String method = "getRuntimePropertiesAsTreeMap";
    
    TreeMap tree;
    
    try {
      
      Properties tProps = GetData.coreMonitor.getManagerRuntimeProperties(managerName);
            
      tree = (TreeMap)tProps.get(key);
      
    } catch(Exception e) {
      LoggingHelper.traceThrowable( Severity.DEBUG, LOCATION, method, e );
      tree = null;
    }
    
    if ( tree == null ) {
      LOCATION.debugT("Fallback executing in: GetSAPBCCentralServiceInstance.getRuntimePropertiesAsTreeMap()");
      
      try {
        // A null string from the manager throws NullPointerException at getBytes, which the catch
        // turns into a null result.
        String treeAsString = GetData.coreMonitor.getManagerRuntimeProperty (managerName, key);
        byte [] tTreeAsBytes = treeAsString.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(tTreeAsBytes);
        ObjectInputStream  ois = new ObjectInputStream(bais);
      
        tree = (TreeMap) ois.readObject();
      } catch(Exception e) {
        LoggingHelper.traceThrowable( Severity.DEBUG, LOCATION, method, e );
        tree = null;
      }
    }
    return tree;
  }
  
  /**
   * Scans the keys in the map's sort order and returns the value of the first key equal to
   * searchKey ignoring case, e.g. key "MS/HTTP_PORT" matches "ms/http_port". Returns null for a
   * null map or no match; keys and the matched value must be Strings, otherwise the casts throw
   * ClassCastException to the caller.
   */
  private String extractParamValueFromTreeMap (TreeMap tree, String searchKey) {
    String valueStr = null;
    
    if ( tree == null ) {
      return valueStr;
    }
    
    Iterator it = tree.keySet().iterator();
    
    while(it.hasNext()){
      String key = (String) it.next();
      if( key.equalsIgnoreCase(searchKey) ) {
        valueStr = (String) tree.get(key);
        break;
      }
    }
    
    return valueStr;
  }
  
  /**
   * Adds one central service instance whose Name joins system, host and instance id, e.g.
   * "ABC.SystemHome.scshost.ServiceInstanceID.01", and returns it so that Name can link the ports.
   */
  private J2EEObjInst addSCS(J2EEClass clsSCS, String SAPSystemName, String SystemHome, String InstanceID) throws SldServiceException {
    /** add the instance */
    final J2EEObjInst instSCS =  clsSCS.createObjectInst(getCurrInstNum(clsSCS.getName()));
    
    instSCS.addPropValue("Name", SAPSystemName + ".SystemHome." + SystemHome + ".ServiceInstanceID." + InstanceID);
    instSCS.addPropValue("CreationClassName", clsSCS.getName());
    instSCS.addPropValue("SAPSystemName", SAPSystemName);
    instSCS.addPropValue("SystemHome", SystemHome);
    instSCS.addPropValue("ServiceInstanceID", InstanceID);
    
    clsSCS.addInstance(instSCS);
    raiseCurrInstNum(clsSCS.getName());
    
    return instSCS;
  }
  
  /**
   * Adds one port instance; SystemName is left out when systemName is null, and
   * SystemCreationClassName always names the central service instance class.
   */
  private J2EEObjInst addIPServicePort(J2EEClass clsIPServicePort, String systemName, String portName, String portNumber, String protocol) throws SldServiceException{
    
    final J2EEObjInst instIPServicePort =  clsIPServicePort.createObjectInst(getCurrInstNum(clsIPServicePort.getName()));
    
    instIPServicePort.addPropValue("Name", portName);
    
    if(systemName!=null){
      instIPServicePort.addPropValue("SystemName", systemName);
    }
    
    instIPServicePort.addPropValue("CreationClassName","SAP_IPServicePort");
    instIPServicePort.addPropValue("SystemCreationClassName","SAP_BCCentralServiceInstance");
    instIPServicePort.addPropValue("PortNumber",portNumber);
    instIPServicePort.addPropValue("Protocol",protocol);
    
    clsIPServicePort.addInstance(instIPServicePort);
    raiseCurrInstNum(clsIPServicePort.getName());
    
    return instIPServicePort;
  }
  
}
