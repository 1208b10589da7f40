/*
 * Holds the service's runtime settings (schedule times, trace and send flags, HTTP connection
 * data, ignored class names) and keeps them in step with three sources: the service state
 * properties, a secure store and the cluster configuration manager. The constructor first reads a
 * one-time installation entry and feeds it through setHttpParams. It then records generation data
 * in the secure store if none exists, and finally runs refreshConfig. refreshConfig applies the
 * time, optional and HTTP properties and then picks the communication type. Non-empty HTTP
 * properties override secure-store values; when any is given, all current values are written to
 * the secure store and the four HTTP names are removed from the local and global configuration
 * paths.
 */
package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.ConfigurationLockedException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.frame.core.configuration.addons.PropertyEntry;
import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sld.api.util.MiscUtil;
import com.sap.sldserv.auth.SecureStoreSld;
import com.sap.sldserv.auth.SecureStoreSldInterface;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.sldserv.util.ServiceUtils;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Params implements Serializable {

  public static final long serialVersionUID = -7172524556099288313L;

  /**
   * Converts minutes to milliseconds: 60 * 1000 = 60000, so 5 minutes become 300000 ms.
   */
  private static final long FACTOR = 60L * 1000L;
  
  private static final String PATH_PARA ="nr";
  private static final String PATH_PARA_DELIM ="$";
  /**
   * The $nr$ placeholder is replaced by the node's cluster id through convertConfigPath; with id
   * 123 the path becomes cluster_data/server/ID123/services/sld.
   */
  private static final String CONFIGURATION_MANAGER_LOCAL_PATH ="cluster_data/server/ID$nr$/services/sld";
  private static final String CONFIGURATION_MANAGER_GLOBAL_PATH ="cluster_data/server/cfg/services/sld";
  
  /**
   * Transient, so neither reference is written on serialization; RuntimeParams re-creates its own
   * copies in its readObject.
   */
  private transient ApplicationServiceContext applServCtx=null;
  private transient SecureStoreSldInterface secureStore=null;
  private final Ids idParams;
  private final RuntimeParams processParams;
 
  private static final Location LOCATION = Location.getLocation(Params.class);
  private static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");
    
  public Params(ApplicationServiceContext applServCtx) throws ServiceException {
    this.applServCtx = applServCtx;
    // The same secure store instance is handed to RuntimeParams, so both objects read and write
    // the same entries.
    secureStore = new SecureStoreSld(applServCtx);
    idParams = new Ids();
    processParams = new RuntimeParams(applServCtx, secureStore);
    checkSetConfigManagerInfo();          // has to set HTTP params first
    checkSetGenerationInfo();             // if not exist, set from set HTTP params
    // Runs last so that values from the service properties override the ones applied from the
    // installation entry.
    refreshConfig();
  }
   
  /**
   * Synchronized so two refreshes cannot interleave. The order matters: setCommunicationType
   * checks hasValidHttpParams, so it must run after setHttpParams has filled the HTTP fields.
   */
  public synchronized void refreshConfig() {
    // The current service properties come from the service state, which requires the context to
    // also be a ServiceContext.
    Properties props = ((ServiceContext)applServCtx).getServiceState().getProperties();
    setTimeParams(props);
    setOptionalParams(props);    // other optional params 
    setHttpParams(props);        // the HTTP params 
    setCommunicationType();      // then the type for SLD communication
  }
  
  /**
   * Writes one debug line each for ids, times, flags, communication type and a connection summary;
   * the summary lists only host, port and user, never the password.
   */
  public void printParametersToLog() {
    String method = "printParametersToLog";
    
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9023", new Object[] {idParams.getTypeId()}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9025", new Object[] {idParams.getVersionId()}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9020", new Object[] {String.valueOf(processParams.getRepeatTimeMin())}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9071", new Object[] {String.valueOf(processParams.getInitialDelayTimeMs())}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9031", new Object[] {String.valueOf(processParams.isFullDataTrace())}));
    // sendData is used directly as an index into the names array, so it must stay within that
    // array's bounds.
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9032", new Object[] {ServiceConst.SEND_DATA_VALUE_NAMES[processParams.getSendData()]}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9056", new Object[] {String.valueOf(processParams.getCommTrace())}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9063", new Object[] {processParams.getCommunicationType()}));
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9064", new Object[] {getCommParamString()}));
  }

  /**
   * Passes null as the value for the HTTP entry and returns whatever the store call reports.
   */
  public boolean deleteHttpParams() {
    return secureStore.setInSecureStore("SLD_Service_HTTP_Data", null);
  }
  
  public boolean deleteClientParams() {
    return secureStore.setInSecureStore("SLD_Service_Generation_Data", null);
  }

  /**
   * True when at least one of HttpHost, HttpPort, HttpUser or HttpPassword is present; UseHttps
   * and TrustStore are not checked.
   */
  public boolean containsHttpParams(Properties props) {
    return containsParams(getHttpPropertyList(), props);
  }
  
  /**
   * Stops at the first name found in props; an empty name list gives false.
   */
  private boolean containsParams(ArrayList paramList, Properties props) {
    boolean rvalue = false;
    Iterator it = paramList.iterator();
    while (it.hasNext()) {
      String paramName = (String)it.next();
      if (props.containsKey(paramName) ) {
        rvalue = true;
        break;
      }
    }
    return rvalue;
  } 
  
  /**
   * Writes the value to the node-local path and then the global path; see
   * RuntimeParams._setSystemProperty.
   */
  public boolean _setSystemProperty(String propertyName, String propertyValue) {
    return processParams._setSystemProperty(propertyName, propertyValue);
  }
  
  public boolean _setSystemProperty(String cfgPath, String propertyName, String propertyValue) {
    return processParams._setSystemProperty(cfgPath, propertyName, propertyValue);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////
  // methods - forward for members
  //////////////////////////////////////////////////////////////////////////////////////////////////////
  public boolean hasValidConnectParams() {
    return processParams.hasValidConnectParams();
  }

  public boolean hasValidHttpParams() {
    return processParams.hasValidHttpParams();
  }

  public void setCommunicationType() {
    String method ="setCommunicationType";
    processParams.setCommunicationType();
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9070", new Object[] {processParams.getCommunicationType()}) );
  }
  
  public String getCommunicationType() {
    return processParams.getCommunicationType();
  }
  
  public boolean useHttpCommunication() {
    // Case-insensitive, because setCommunicationType(String) stores the value in the case it was
    // given.
    return processParams.getCommunicationType().equalsIgnoreCase("http");
  }
  
  public boolean getCommTrace() {
    return processParams.getCommTrace();
  }
  
  public String getHttpHost() {
    return processParams.getHttpHost();
  }

  public int getHttpPort() {
    return processParams.getHttpPort();
  }

  public String getHttpUser() {
    return processParams.getHttpUser();
  }
  
  public String getHttpPassword() {
    return processParams.getHttpPassword();
  }
  
  public boolean getHttpsSetting() {
    return processParams.getHttpsSetting();
  }
  
  public String getTrustStore() {
    return processParams.getTrustStore();
  }
  
  public String getKeyStore() {
    return processParams.getKeyStore();
  }
  
  public long getInitialDelayTimeMs() {
    return processParams.getInitialDelayTimeMs();
  }
  
  public long getInitialDelayTimeMin() {
    return processParams.getInitialDelayTimeMin();
  }

  public long getRepeatTimeMin() {
    return processParams.getRepeatTimeMin();
  }

  public long getRepeatTimeMs() {
    return processParams.getRepeatTimeMs();
  }
  
  public boolean isFullDataTrace() {
    return processParams.isFullDataTrace();
  }
  
  public int getSendData() {
    return processParams.getSendData();
  }
  
  public String getTypeId() {
    return idParams.getTypeId();
  }

  public String getVersionId() {
    return idParams.getVersionId();
  }

  public RuntimeParams getRuntimeParams() {
    return processParams;
  }
  
  public Ids getIdParams() {
    return idParams;
  }

  public boolean negativeListContained(String className) {
    return processParams.negativeListContained(className);
  }

  public boolean setSecureStoreHttpParams() {
    return processParams.setSecureStoreHttpParams();    
  }
  
  public boolean isInitialHttp() {
    return processParams.isInitialHttp();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////
  // private, package, protected methods 
  //////////////////////////////////////////////////////////////////////////////////////////////////////
  private ArrayList getHttpPropertyList() {
    // Builds a new list on each call, so callers may change it without side effects.
    ArrayList names = new ArrayList();
    names.add("HttpHost");
    names.add("HttpPort");
    names.add("HttpUser");
    names.add("HttpPassword");
    return names;
  }
  
  /**
   * Removes each listed property from the configuration at cfgPath. A missing property is skipped,
   * a missing configuration ends the work, and a locked configuration is retried once per second
   * with no retry limit. The handler is committed and closed in finally, even after a failure.
   */
  private void deleteProperties(String cfgPath, ArrayList propList) {
    String method = "deleteProperties";
    ConfigurationHandlerFactory cfgHdlFctry;
    ConfigurationHandler cfgHandler = null;
    try {
      cfgHdlFctry = ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
      cfgHandler = cfgHdlFctry.getConfigurationHandler();
      Configuration sldCfg = null;
      // Leaves the loop only after all names were processed or the configuration was not found;
      // each lock conflict waits one second and tries again.
      while(true) {
        try {
          sldCfg = cfgHandler.openConfiguration(cfgPath, 1);
          PropertySheet ps = sldCfg.getPropertySheetInterface();
          Iterator it = propList.iterator();
          while(it.hasNext()) {
            String currPropName = (String)it.next();
            try {
              // Looked up first so that a missing entry raises NameNotFoundException here and is
              // skipped before the delete is tried.
              ps.getPropertyEntry(currPropName);
              ps.deletePropertyEntry(currPropName);
            } catch (NameNotFoundException e) {
              // The Property entry is not found.  That is OK
            }
          }
          break;
         } catch(ConfigurationLockedException cle) { 
           // Somebody else has locked the configuration. We can not change it
           CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_9059"));
           ServiceUtils.waitSeconds(1);
        } catch (NameNotFoundException e) {
          //  The Property sheet is not found, nothing to delete
          break;
        }
      }
    } catch (Exception e) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3048"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
    } finally {
      if (cfgHandler != null) { 
        try {
          cfgHandler.commit();
          cfgHandler.closeAllConfigurations();
        } catch (ConfigurationException e) {
          CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3041"));
          LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        }
      }
    }
  }
  
  /**
   * The {@link java.util.Properties} contains the properties for the time periods.
   * The method parses and sets the time period params
   *
   * @param props  the service properties
   */
  private void setTimeParams(Properties props) {
    // A value below 5 is raised to 5 by setRepeatTimeMin and then written back to the
    // configuration, so the stored value matches. For example, "3" gives 5 minutes and 300000 ms.
    // Any parse failure is swallowed and leaves the current value.
    String repeatTimeStr = props.getProperty("RepeatTimeMinutes");
    if (repeatTimeStr!=null && repeatTimeStr.length()!=0) {
      try {
        int repeatTimeInt = Integer.parseInt(repeatTimeStr.trim());
        processParams.setRepeatTimeMin(repeatTimeInt);
        if (repeatTimeInt<5) { 
          _setSystemProperty("RepeatTimeMinutes", String.valueOf(5));
        }
      } catch (Exception e) { ; }
    }
    // Only a NumberFormatException is caught here; setInitialDelayTimeMin ignores values below the
    // configured minimum.
    String initialDelayTimeStr = props.getProperty("InitialDelayMinutes");
    if (initialDelayTimeStr!=null && initialDelayTimeStr.length()!=0) {
      try {
        processParams.setInitialDelayTimeMin(Integer.parseInt(initialDelayTimeStr.trim()));
      } catch (NumberFormatException e)  { ; } 
    }
  }

  /**
   * The {@link java.util.Properties} contains the properties with HTTP parameters.
   * The method parses and sets the HTTP params
   *
   * @param props  the service properties
   */
  private void setHttpParams(Properties props) {

    String method = "setHttpParams";
    
    // Becomes true as soon as any non-empty HTTP property overrides the stored value, which
    // triggers the secure-store write below.
    boolean updateSecStore = false;
    Properties secStoreParams = processParams.getSecureStoreHttpParams();
    // A null or empty secure-store entry counts as having no stored values.
    boolean hasSecStoreParams = (secStoreParams!=null && secStoreParams.size()!=0) ? true : false;
    boolean hasPropertyParams = (props!=null && props.size() > 0) ? true : false;
    
    LOCATION.debugT(method, ResourceUtil.formatString( hasSecStoreParams ? "sld_9047" : "sld_9048"));
    
    // If neither source has data, the HTTP fields keep their previous values.
    if (hasSecStoreParams || hasPropertyParams) {
       
      if (!hasSecStoreParams) {
        secStoreParams = new Properties();
      }
      if (!hasPropertyParams) {
        props = new Properties();
      }

      // Precedence for each field: a non-empty property first, then the secure-store value (even
      // if empty), then the default "".
      String secStoreStr = secStoreParams.getProperty("HttpHost");
      String propStr = props.getProperty("HttpHost");
      if (propStr!=null && propStr.length()!=0) { 
        updateSecStore = true;
        processParams.setHttpHost(propStr); 
      }
      else if (secStoreStr!=null) { processParams.setHttpHost(secStoreStr); }
      else { processParams.setHttpHost(""); } 

      // A non-numeric port from whichever source is chosen gives -1. For example, "abc" yields -1,
      // which makes hasValidHttpParams false.
      secStoreStr = secStoreParams.getProperty("HttpPort");
      propStr = props.getProperty("HttpPort");
      try {
        if (propStr!=null && propStr.length()!=0) { 
          updateSecStore = true;
          processParams.setHttpPort(Integer.parseInt(propStr));
        }
        else if (secStoreStr!=null) { processParams.setHttpPort(Integer.parseInt(secStoreStr)); }
        else { processParams.setHttpPort(-1); }
      } catch (NumberFormatException e)  { 
        processParams.setHttpPort(-1); 
      } 

      secStoreStr = secStoreParams.getProperty("HttpUser");
      propStr = props.getProperty("HttpUser");
      if (propStr!=null && propStr.length()!=0) { 
        updateSecStore = true;
        processParams.setHttpUser(propStr); 
      }
      else if (secStoreStr!=null) { processParams.setHttpUser(secStoreStr); }
      else { processParams.setHttpUser(""); } 

      secStoreStr = secStoreParams.getProperty("HttpPassword");
      propStr = props.getProperty("HttpPassword");
      if (propStr!=null && propStr.length()!=0) {
        updateSecStore = true;
        processParams.setHttpPassword(propStr); 
      } else if (secStoreStr!=null) { 
        processParams.setHttpPassword(secStoreStr); 
      } else { processParams.setHttpPassword(""); } 

      // Boolean.valueOf returns true only for "true" in any case, so a value such as "yes" turns
      // HTTPS off.
      secStoreStr = secStoreParams.getProperty("UseHttps");
      propStr = props.getProperty("UseHttps");
      if (propStr!=null && propStr.length()!=0) {
        updateSecStore = true;
        processParams.setUseHttps(Boolean.valueOf(propStr)); 
      } else if (secStoreStr!=null) { 
        processParams.setUseHttps(Boolean.valueOf(secStoreStr)); 
      } else { processParams.setUseHttps(false); } 

      // The trust store applies only with HTTPS. Unlike the other fields, a property value is
      // taken even when empty; the default is "TrustedCAs", and without HTTPS the field is
      // cleared.
      if (processParams.useHttps()) {
        String propTrustStore = props.getProperty("TrustStore");
        String secStoreTrustStore = secStoreParams.getProperty("TrustStore");
        if (propTrustStore!=null) { 
          updateSecStore = true;
          processParams.setTrustStore(propTrustStore); 
        } else if (secStoreTrustStore!=null) { 
          processParams.setTrustStore(secStoreTrustStore); 
        } else { processParams.setTrustStore("TrustedCAs"); } 
      } 
      else { processParams.setTrustStore(""); } 
      // After an override, all current HTTP values are written to the secure store. Only if that
      // succeeds are the four HTTP names removed from the node-local and global configuration, so
      // they are no longer kept there.
      if (updateSecStore) { 
        if (setSecureStoreHttpParams()) { 
          String localConfigPath = RuntimeParams.convertConfigPath(CONFIGURATION_MANAGER_LOCAL_PATH, PATH_PARA, PATH_PARA_DELIM, processParams.getNodeId());
          deleteProperties(localConfigPath, getHttpPropertyList());
          deleteProperties(CONFIGURATION_MANAGER_GLOBAL_PATH, getHttpPropertyList());
        } else {
          CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3047"));
        }  
      } 
      LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9067", new Object[] {"HTTP"}));
    }
  }

  /**
   * The {@link java.util.Properties} contains the properties with optional parameters.
   * The method parses and sets the Optional params
   *
   * @param props  the service properties
   */
  private void setOptionalParams(Properties props) {
    // Boolean.valueOf turns any value other than "true" (in any case) into false.
    String fullDataTraceStr = props.getProperty("FullDataTrace");
    if (fullDataTraceStr!=null && fullDataTraceStr.length()!=0) {
      processParams.setFullDataTrace( Boolean.valueOf(fullDataTraceStr));
    }
    // Only "false" and "always" change sendData; any other value, including "true", leaves it as
    // it was.
    String dataSendStr = props.getProperty("SendData");
    if (dataSendStr!=null && dataSendStr.length()!=0) {
      if (dataSendStr.equalsIgnoreCase("false")) {
        processParams.setSendData(ServiceConst.SEND_DATA_FALSE);
      } 
      else if (dataSendStr.equalsIgnoreCase("always")) {
        processParams.setSendData(ServiceConst.SEND_DATA_ALWAYS);
      }
    }
    
    // Only the value true is applied; any other value leaves the flag unchanged.
    String commTraceStr = props.getProperty("CommunicationTrace");
    if (commTraceStr!=null && commTraceStr.length()!=0) { 
      if (commTraceStr.equalsIgnoreCase("true")) {
        processParams.setCommTrace(Boolean.valueOf(commTraceStr));
      }
    }

    // Called even when the property is absent; a null argument clears the ignored-class set.
    processParams.setNegativeList(props.getProperty("IgnoredClasses"));
  }

  private String getCommParamString() {
    // Returns a localized message instead of the host, port and user summary when the HTTP params
    // are not valid.
    if (processParams.hasValidConnectParams()) { return getHttpCommParamString(); }
    else return ResourceUtil.formatString("sld_9065");
  }

  private String getHttpCommParamString() {
    return new StringBuffer().append("HttpHost").append("=").append(processParams.getHttpHost())
                             .append(",").append("HttpPort").append("=").append(processParams.getHttpPort())
                             .append(",").append("HttpUser").append("=").append(processParams.getHttpUser()).toString();
  }

  /**
   * Writes the generation entry only when the secure store has none, taking a snapshot of the HTTP
   * values set so far. An existing entry is never overwritten here.
   */
  private void checkSetGenerationInfo() {
    if (secureStore!=null &&  processParams!=null ) {
      Properties genProps = (Properties)secureStore.getFromSecureStore("SLD_Service_Generation_Data");
      if (genProps==null) { // does not exist
        genProps = new Properties();    
        genProps.put("HttpHost", processParams.getHttpHost());
        genProps.put("HttpPort", String.valueOf(processParams.getHttpPort()));
        genProps.put("HttpUser", processParams.getHttpUser());
        genProps.put("HttpPassword", processParams.getHttpPassword());
        if(!secureStore.setInSecureStore("SLD_Service_Generation_Data", genProps)) {
          CATEGORY.warningT(LOCATION,ResourceUtil.formatString("sld_3065"));
        }
      }
    }
  }
  
  /**
   * Consumes a one-time installation entry. Its info value must split on ':' into exactly five
   * tokens: host, port, user, password and the HTTPS flag. These are applied through
   * setHttpParams, and the root entry is then deleted and committed. Any missing level returns
   * silently, another token count leaves the entry untouched, and a lock is retried up to five
   * times one second apart before giving up.
   */
  private void checkSetConfigManagerInfo()  {
    String method = "checkSetConfigManagerInfo";
    final int MAX_WAITING_LOOP = 5;
    ConfigurationHandlerFactory cfgFactory;
    try {
      cfgFactory = ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
      ConfigurationHandler cfgHandler = cfgFactory.getConfigurationHandler();
      Configuration instCfgRoot = null;
      Configuration instCfg = null;
      for(int cnt=0; cnt < MAX_WAITING_LOOP; cnt++) {
        try {
          instCfgRoot = cfgHandler.openConfiguration("SLDINST", 0);
          if (instCfgRoot==null) {
            return;
          }
          instCfg = instCfgRoot.getSubConfiguration("SAPinst");
          if(instCfg==null) {
            return;
          }
          PropertySheet ips = instCfg.getPropertySheetInterface();
          if(ips==null) {
            return;
          }
          PropertyEntry pe = ips.getPropertyEntry("info");
          if(pe==null) {
            return;
          }
          String cfgData = (String)pe.getValue();
          if(cfgData==null) {
             return;
          }
          Properties props = new Properties();
          // StringTokenizer skips empty tokens, so a value with an empty field, such as
          // "h::u:p:true", yields four tokens and is ignored.
          StringTokenizer st = new StringTokenizer(cfgData, ":");
          if(st.countTokens()==5) {
            props.put("HttpHost", st.nextElement());
            props.put("HttpPort", st.nextElement());
            props.put("HttpUser", st.nextElement());
            props.put("HttpPassword", st.nextElement());
            props.put("UseHttps", st.nextElement());
            // Treated exactly like service properties, so these values also reach the secure store
            // and are removed from the configuration paths.
            setHttpParams(props);
            // The read handle is closed before the root is reopened for the delete; the finally
            // block closes again afterwards.
            cfgHandler.closeAllConfigurations();
            // delete the config entry
            instCfgRoot = cfgHandler.openConfiguration("SLDINST", 1);
            instCfgRoot.deleteConfiguration();
            cfgHandler.commit();
          }
          return;
        } catch (ConfigurationLockedException e) { 
          // Somebody else has locked the configuration. We can not change it
          ServiceUtils.waitSeconds(1);
          LOCATION.debugT(method, ResourceUtil.formatString( "sld_9087"));
        } finally {
          cfgHandler.closeAllConfigurations();
        }
      }
    } catch (NameNotFoundException nnfe) { /* do nothing */    
    } catch (ConfigurationException ce) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3080"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ce);
    } catch (Exception e) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3080"));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
    }
  }

  /**
   * Plain value holder for the current settings, plus the configuration-manager writes that need
   * the service context. Values change only through the package-level setters, setParameter and
   * setClone.
   */
  public static class RuntimeParams implements Cloneable,  Serializable {
    
     public static final long serialVersionUID = 5775415333720053297L;

     private String commType =  "http";
     private long repeatTimeMin = ServiceConst.DEFAULT_DELAY_TIME_MIN;
     /**
      * Field initializers run in declaration order, so repeatTimeMin must stay above this line for
      * the milliseconds to be derived from it.
      */
     private long repeatTimeMs = repeatTimeMin * FACTOR;
     
     private long initialDelayTimeMin = ServiceConst.DEFAULT_INITIAL_DELAY_TIME_MIN;
     private long initialDelayTimeMs = initialDelayTimeMin * FACTOR;
     
     private boolean fullDataTrace = false;
     private int sendData = ServiceConst.SEND_DATA_TRUE;
    
     private String httpHost=""; 
     private int httpPort=-1; 
     private String httpUser=""; 
     private String httpPassword="";
     
     private boolean useHttps=false;
     private String trustStore="TrustedCAs";
     private String keyStore="";

    /**
     * Restored after deserialization by readObject through a naming lookup.
     */
    private transient ApplicationServiceContext applServCtx=null;
    private transient SecureStoreSldInterface secureStore=null;

     /**
      * Holds class names for exact, case-sensitive membership tests, filled by setNegativeList.
      */
     private HashSet negativeList = new HashSet();
     
     private boolean commTrace = false;
    
    public RuntimeParams(ApplicationServiceContext applServCtx, SecureStoreSldInterface secureStore) throws ServiceException {
      this.applServCtx = applServCtx;
      this.secureStore = secureStore;
    }

     /**
      * Field-by-field copy, except that the ignored-class set gets its own copy, so changing one
      * object's set does not affect the other. The transient context and store references are
      * shared.
      */
     public Object clone() throws CloneNotSupportedException {
        try {
         RuntimeParams cloned =  (RuntimeParams)super.clone();
        cloned.negativeList = (HashSet) negativeList.clone();
          return cloned;
        } catch (CloneNotSupportedException e) {
        throw MiscUtil.newRuntimeException(e);
        }
     }
    
    public boolean hasValidHttpParams() {
      // The password is not required. A port of -1 marks it as unset.
      return (httpHost!=null && httpHost.length()!=0 && httpPort!=-1 && httpUser!=null && httpUser.length()!=0) ? true : false; 
    }
    
    public boolean hasValidConnectParams() {
      return hasValidHttpParams();
    }
    
    public String getCommunicationType() {
      return commType;
    } 

    public long getRepeatTimeMin() {
      return repeatTimeMin;
    }

    public long getRepeatTimeMs() {
      return repeatTimeMs;
    }

    public long getInitialDelayTimeMs() {
      return initialDelayTimeMs;
    }

    public long getInitialDelayTimeMin() {
      return initialDelayTimeMin;
    }

    public boolean isFullDataTrace() {
      return fullDataTrace;
    }

    public int getSendData() {
      return sendData;
    }
  
  public boolean negativeListContained(String className) {
    return negativeList.contains(className);
  }
  
    public String getHttpHost() {
      return httpHost;
    }
    
  public String getHttpPortAsString() {
    return String.valueOf(httpPort);
  }

    public String getHttpUser() {
      return httpUser;
    }
  
    public String getHttpPassword() {
      return httpPassword;
    }
    
    public int getHttpPort() {
      return httpPort;
    }

  public boolean getHttpsSetting() {
    return useHttps;
  }
  
  public boolean getCommTrace() {
      return commTrace;
    }
  
  public String getTrustStore() {
    return trustStore;
  }
  
  public String getKeyStore() {
    return keyStore;
  }
  
    public boolean isInitialHttp() {
      // True when anything needed is missing: an empty host or user, port -1, or a null password
      // (an empty password counts as set). For example, host "h", port 50000, user "u" and
      // password "" give false.
      return (httpHost==null || httpHost.length()==0 || httpPort==-1 || httpUser==null || httpUser.length()==(0) || httpPassword==null) ? true : false;
    }
    
    /**
     * Copies the listed fields and a new copy of the ignored-class set; repeatTimeMs follows the
     * copied minutes. commType, commTrace and the initial delay are not taken from p.
     */
    public synchronized void setClone(RuntimeParams p) {
      fullDataTrace = p.fullDataTrace; 
      httpHost  = p.httpHost;   
      httpPort  = p.httpPort;   
      httpUser  = p.httpUser;   
      httpPassword = p.httpPassword; 
      useHttps = p.useHttps;
      trustStore = p.trustStore;
      keyStore = p.keyStore;
      repeatTimeMin = p.repeatTimeMin;
      repeatTimeMs = repeatTimeMin * FACTOR;
      sendData = p.sendData;
      negativeList = (HashSet)p.negativeList.clone();
    }

  public  boolean setSecureStoreHttpParams() {
    // Writes all seven HTTP values as one Properties entry; when isInitialHttp is true nothing is
    // written and true is returned.
    boolean rvalue = true;
    if (!isInitialHttp()) {
      Properties props = new Properties();
      props.put("HttpHost", httpHost);  
      props.put("HttpPort", String.valueOf(httpPort));
      props.put("HttpUser", httpUser);  
      props.put("HttpPassword", httpPassword); 
      props.put("UseHttps", String.valueOf(useHttps)); 
      props.put("TrustStore", trustStore); 
      props.put("KeyStore", keyStore); 
      rvalue = secureStore.setInSecureStore("SLD_Service_HTTP_Data", props);
    }  
    return rvalue;
  }

  public boolean _setSystemProperty(String propertyName, String propertyValue) {
    // The local node path is only updated if the entry already exists, while the global path is
    // created as needed. The return value reflects only the global write.
    String localConfigPath = convertConfigPath(CONFIGURATION_MANAGER_LOCAL_PATH, PATH_PARA, PATH_PARA_DELIM, getNodeId());
    setLocalNodeSystemProperty(localConfigPath, propertyName, propertyValue);
    return _setSystemProperty(CONFIGURATION_MANAGER_GLOBAL_PATH, propertyName, propertyValue);
  }
  
  /**
   * Retries without limit. A lock waits one second and loops, a missing configuration is created
   * and then reopened, and a missing property is created and then set. Any other exception yields
   * false and a warning; the handler is always closed in finally.
   */
  public boolean _setSystemProperty(String cfgPath, String propertyName, String propertyValue) {
    String method = "setSystemProperty";
    boolean rvalue = true;
    boolean createConfigEntry = false;
    boolean createSheetEntry = false; 

    ConfigurationHandlerFactory cfgHdlFctry;
    ConfigurationHandler cfgHandler = null;
    try {
      cfgHdlFctry = ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
      cfgHandler = cfgHdlFctry.getConfigurationHandler();
      Configuration sldCfg = null;
      while(true) {
        try {
          // Acts as a one-shot step, because the flag is cleared before the sub-configuration is
          // created.
          while(createConfigEntry) {
            createConfigEntry = false;
            sldCfg = cfgHandler.createSubConfiguration(cfgPath);
          }
          sldCfg = cfgHandler.openConfiguration(cfgPath, 1);
        } catch(ConfigurationLockedException cle) { 
          // Somebody else has locked the configuration. We can not change it
          LOCATION.debugT(method, ResourceUtil.formatString("sld_9059"));
          ServiceUtils.waitSeconds(1);
          continue;
        } catch (NameNotFoundException e) {
          //  There is no such ConfigurationEntry (have to be created)
          createConfigEntry = true;
          continue;
        }
        PropertySheet ps = sldCfg.getPropertySheetInterface();
        PropertyEntry pe = null;
        while(true) {
          try {
            if(createSheetEntry) {
              // Once created, the entry is fetched again and given the value in the same pass.
              ps.createPropertyEntry(propertyName, propertyValue, "");
            }
            pe = ps.getPropertyEntry(propertyName);
            pe.setValue(propertyValue);
          } catch (NameNotFoundException e) {
            //  In the Property sheet is no such property (have to be created)
            createSheetEntry = true;
            continue;
          }
          cfgHandler.commit();
          break;
        }
        break;
      }
    } catch (Exception e) {
      rvalue = false;
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3040", new Object[] {propertyName, propertyValue}));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
    } finally {
      if (cfgHandler != null) {
        try {
          cfgHandler.closeAllConfigurations();
        } catch (ConfigurationException e) {
          CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3041"));
          LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        }
      }
    }
    return rvalue;
  }

  /**
   * May return null when nothing is stored; setHttpParams treats null and empty the same.
   */
  public Properties getSecureStoreHttpParams() { return (Properties)secureStore.getFromSecureStore("SLD_Service_HTTP_Data"); }

  /**
     * Clones itself by cloning - its fields.
     * @return  a clone of itself
     */
    public synchronized RuntimeParams getClone()  {
      try {
       return (RuntimeParams)clone();
      } catch (CloneNotSupportedException e) {
       // Should never happen, because this class is cloneable
       throw MiscUtil.newRuntimeException(e);
      }
    }


   /**
     * Checks, if two paramters are equal.
     *
     * @param o the paramter hast be checked
     * @return of true, if object o is equal to this object
    */
    public boolean equals(Object o) {
      if (!(o instanceof RuntimeParams)) {
        return false;
      }
      // Equality is decided only by comparing the values produced by hashCode.
      return hashCode() == ((RuntimeParams)o).hashCode();
    }

   /**
     * Returns the haschcode of this object.
     *
     * @return a hashcode
     */
    public int hashCode() {
    // Hashes one string built from the trace flag, the four time values, host, port, user,
    // password, trust store, key store and the set's toString. commType, sendData, useHttps and
    // commTrace do not contribute.
    String traceParam = String.valueOf(fullDataTrace);
    String timeParams = new StringBuffer().append(String.valueOf(repeatTimeMin)).append(String.valueOf(repeatTimeMs))
                                          .append(String.valueOf(initialDelayTimeMin)).append(String.valueOf(initialDelayTimeMs)).toString();
    String httpParams = new StringBuffer().append(httpHost).append(String.valueOf(httpPort))
                                          .append(httpUser).append(httpPassword).toString();
    String httpsParams = new StringBuffer().append(trustStore).append(keyStore).toString();
    String negativeListParam = negativeList.toString();
    return new StringBuffer().append(traceParam).append(timeParams).append(httpParams).append(httpsParams).append(negativeListParam).toString().hashCode();
    }

    public Properties getSettings(){
     // A string snapshot of the repeat time and all HTTP settings, password included; initial
     // delay, flags and the ignored classes are left out.
     Properties props = new Properties();
     props.setProperty("RepeatTimeMinutes", String.valueOf(getRepeatTimeMin()));
     props.setProperty("HttpHost", getHttpHost());
     props.setProperty("HttpPort", String.valueOf(getHttpPort()));
     props.setProperty("HttpUser", getHttpUser());
     props.setProperty("HttpPassword", getHttpPassword());
     props.setProperty("UseHttps", String.valueOf(getHttpsSetting()));
       props.setProperty("TrustStore", getTrustStore());
       props.setProperty("KeyStore", getKeyStore());
     return props;
    }

  // package, protected methods

    void setParameter(String n, String v) {
      // Names are matched case-insensitively and unknown names are ignored. Unparsable numbers
      // leave the field unchanged, and SendData goes through setDataSend, so only the three known
      // constants are accepted.
      if(n!=null) {
        if      (n.equalsIgnoreCase("CommunicationType"))         { setCommunicationType(v); }
        else if (n.equalsIgnoreCase("HttpHost"))               { setHttpHost(v); }
        else if (n.equalsIgnoreCase("HttpPort"))               { 
          try { setHttpPort(Integer.parseInt(v)); } catch (NumberFormatException e) { /* do nothing */ } }
        else if (n.equalsIgnoreCase("UseHttps"))               { setUseHttps(v!=null && v.equalsIgnoreCase("true")?true:false); }
        else if (n.equalsIgnoreCase("TrustStore"))             { setTrustStore(v); }
        else if (n.equalsIgnoreCase("KeyStore"))               { setKeyStore(v); }
        else if (n.equalsIgnoreCase("HttpUser"))               { setHttpUser(v); }
        else if (n.equalsIgnoreCase("HttpPassword"))             { setHttpPassword(v); }
        else if (n.equalsIgnoreCase("RepeatTimeMinutes"))     { try { setRepeatTimeMin(Integer.valueOf(v).intValue()); } catch (NumberFormatException e) { /* do nothing */ } }
        else if (n.equalsIgnoreCase("InitialDelayMinutes"))   { try { setInitialDelayTimeMin(Integer.valueOf(v).intValue()); } catch (NumberFormatException e) { /* do nothing */ } }
        else if (n.equalsIgnoreCase("FullDataTrace"))         { setFullDataTrace(Boolean.valueOf(v)); }
        else if (n.equalsIgnoreCase("SendData"))               { try { setDataSend(Integer.valueOf(v)); } catch (NumberFormatException e) { /* do nothing */ } }
        else if (n.equalsIgnoreCase("IgnoredClasses"))         { setNegativeList(v); }
      }
    }

    void setCommunicationType() {
      // Switches to http only when the HTTP params are valid; otherwise the current type stays.
      if (hasValidHttpParams()) { setCommunicationType("http"); }
    }
    
    void setCommunicationType(String commType) {
      // Any value other than http or jco (in any case) is ignored.
      if ( commType.equalsIgnoreCase("http") || commType.equalsIgnoreCase("jco") ) {
          this.commType = commType;
      }
    }
    
    void setSendData(int sendData) {
      this.sendData = sendData;
    }
    
    void setFullDataTrace(boolean fullDataTrace) {
      this.fullDataTrace = fullDataTrace;
    }
 
    void setDataSend(int sendData) {
      // Unlike setSendData, this rejects values other than the three constants, so a bad number
      // from setParameter cannot change the field.
      if (sendData==ServiceConst.SEND_DATA_TRUE || sendData == ServiceConst.SEND_DATA_FALSE || sendData == ServiceConst.SEND_DATA_ALWAYS ) {
        this.sendData = sendData;
      }
    }
 
    void setHttpUser(String user) {
      httpUser = user;
    }
    
    void setRepeatTimeMin(int minutes) {
      // Clamped to at least 5 minutes; for example, 3 gives 5 and 300000 ms, and 10 gives 600000
      // ms. repeatTimeMin is a long, so the product is computed in long arithmetic.
      repeatTimeMin = Math.max(minutes, 5);
      repeatTimeMs = repeatTimeMin * FACTOR;
    }

    void setInitialDelayTimeMin(long min) {
      // A value below the minimum is ignored and the previous delay is kept.
      if (min >= ServiceConst.MINIMUM_DELAY_TIME_MIN) {
        initialDelayTimeMin = min;
        initialDelayTimeMs = min * FACTOR;
      }
    }

    void setHttpHost(String httpHost) {
      this.httpHost = httpHost;
    }

      void setHttpPassword(String httpPassword) {
        this.httpPassword = httpPassword;
      }

      void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
      }

    void setUseHttps(boolean useHttps) {
      this.useHttps = useHttps;
    }
    
    boolean useHttps() {
      return useHttps;
    }
    
    void setTrustStore(String trustStore) {
      this.trustStore = trustStore;
    }
    
    void setKeyStore(String keyStore) {
      this.keyStore = keyStore;
    }
    
    public void setCommTrace(boolean commTrace) {
      this.commTrace = commTrace;
    }
    
    void setNegativeList(String negativeListStr) {
    String method = "setNegativeList";
      // Always clears first, so a null or empty string leaves the set empty. Tokens are trimmed:
      // "a.B, c.D" gives {"a.B", "c.D"}, while a blank token such as in "a, ,b" adds "".
      negativeList.clear();
      if (negativeListStr!=null && negativeListStr.length()!=0) {
      StringTokenizer st = new StringTokenizer(negativeListStr.trim(), ",");
        while (st.hasMoreTokens()) {
        String className = st.nextToken().trim();
          negativeList.add(className);
          LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9045", new Object[] {className}));
        }
      }
    }

    /**
     * Replaces every occurrence of delim + param + delim with the value, looping until none is
     * left. For example, "ID$nr$" with "nr", "$" and "12" gives "ID12".
     */
    protected static String convertConfigPath(String inStr, String inParamStr, String delimStr ,String paramValueStr) {
    StringBuffer result = new StringBuffer(inStr);
    String searchPattern = new StringBuffer().append(delimStr).append(inParamStr).append(delimStr).toString();
    int indexOf;
      while ( (indexOf = result.toString().indexOf(searchPattern)) >= 0) {
      int afterIndex = indexOf + searchPattern.length();
      String head = result.toString().substring(0, indexOf);
      String tail = result.toString().substring(afterIndex, result.length());
        result = new StringBuffer(new StringBuffer().append(head).append(paramValueStr).append(tail).toString()); 
      }
      return result.toString();
    }

    protected String getNodeId() {
      // The cluster id of the current participant, as text, used to build the node-local
      // configuration path.
      return String.valueOf(((ClusterContext)applServCtx.getClusterContext()).getClusterMonitor().getCurrentParticipant().getClusterId());
    }
    
    /**
     * Updates only a configuration and property that already exist; nothing is created here. A
     * lock is retried once per second with no limit, and a missing configuration or property ends
     * quietly.
     */
    private void setLocalNodeSystemProperty(String localCfgPath, String propertyName, String propertyValue) {
    String method = "setLocalNodeSystemProperty";
    ConfigurationHandlerFactory cfgHdlFctry = null;
    ConfigurationHandler cfgHandler = null;
    try {
      cfgHdlFctry = ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
      cfgHandler = cfgHdlFctry.getConfigurationHandler();
      Configuration sldCfg = null; 
      while (true) {
        try {
          sldCfg = cfgHandler.openConfiguration(localCfgPath, 1);
        } catch (ConfigurationLockedException cle) { 
          // Somebody else has locked the configuration. We can not change it
          CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_9059"));
          ServiceUtils.waitSeconds(1);
          continue;
        } catch (NameNotFoundException e) { /* do nothing */ }
        // sldCfg stays null when the configuration was not found, so nothing is written and the
        // loop ends.
        if (sldCfg!=null) {
          PropertySheet ps = sldCfg.getPropertySheetInterface();
        PropertyEntry pe = null;
          try {
            pe = ps.getPropertyEntry(propertyName);
            pe.setValue(propertyValue);
            cfgHandler.commit();
          } catch (NameNotFoundException e) { /* do nothing */ }
        }
        break;
      }
    } catch (Exception e) {
      CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3040", new Object[] {propertyName, propertyValue}));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
    } finally {
      if (cfgHandler != null) {
        try {
          cfgHandler.closeAllConfigurations();
        } catch (ConfigurationException e) {
          CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3041"));
          LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        }
      }
    }
  }   


    private void readObject(ObjectInputStream ois ) throws IOException,
                                                           ClassNotFoundException,
                                                           NamingException,
                                                           SldServiceException {
    // Restores the non-transient fields, then looks up the service context by name and builds a
    // new secure store for the transient references.
    ois.defaultReadObject();
    InitialContext ctx = new InitialContext();
      applServCtx = (ApplicationServiceContext)ctx.lookup("applsld");
      secureStore=new SecureStoreSld(applServCtx);
    }

    private void writeObject(ObjectOutputStream oos ) throws IOException {
      oos.defaultWriteObject();
    }

  }
  
  /**
   * Holds the type and version identifiers with their defaults. A shallow clone is enough because
   * both fields are strings.
   */
  public static class Ids implements Cloneable, Serializable {
    public static final long serialVersionUID = 6649676138793823392L;
    private String typeId = "J2EESystem";
    private String versionId = "1.0";
    public Ids() { ; }
    public String getTypeId() {
      return typeId;
    } 
    public String getVersionId() {
      return versionId;
    } 
    public void setTypeId(String typeId) {
      this.typeId = typeId;
    } 
    public void setVersionId(String versionId) {
      this.versionId = versionId;
    } 
    public Object clone() throws CloneNotSupportedException {
      try {
       return super.clone();
      } catch (CloneNotSupportedException e) { 
        throw MiscUtil.newRuntimeException(e);
      }
    }
  }
  
}
