package com.sap.sldserv;

public interface ServiceConst {

  /**
   * Filename for the security group roles mapping, used to extract application
   * resource.
   */
  public static final String SECURITY_GROUP_ROLE_FILE_NAME = "sldroles.xml";
  
  /**
   * Path in the application file for the security group roles mapping file <u>sldroles.xml</u>
   */
  public static final String SECURITY_GROUP_ROLE_FILE_PATH = "xmlroles/";

  /** The component name for the SLD Service (application) */
  public static final String SLD_SERVICE_COMP_NAME = "sld";

  /** The application name for the SLD Service */
  public static final String SLD_APPL_SERVICE_NAME = "applsld";

  /** Type ID for registrating the SLD server with the SLD data supplier bridge */
  public static final String J2EE_TYPE_ID = "J2EESystem";

  /** Version ID for registrating the SLD server with the SLD data supplier bridge */
  public static final String J2EE_VERSION_ID = "1.0";

  /** The function name (RFC) used by SLD Service to send it's data */
  public static final String BRIDGE_FUNCTION_NAME = "SET_SLD_DATA";

  /** The required value for object type MBean in XML data send */
  public static final String OBJECT_TYPE_ID = "0";

  /** The required value for association type MBean in XML data send */
  public static final String ASSOC_TYPE_ID = "1";
  
  /** The default gateway registration id to the SLD data supplier bridge (UC) */
  public static final String UC_DEFAULT_GATEWAY_REG_ID = "SLD_UC";
  
  /** The default gateway registration id to the SLD data supplier bridge (NUC) */
  public static final String NUC_DEFAULT_GATEWAY_REG_ID = "SLD_NUC";

  /** The name of the timeout manager service used by SLD Service */
  public final static String JNDI_SERVICE_NAME_TIMEOUT = "timeout";

  /** The name of the security service used by SLD Service */
  public final static String JNDI_SERVICE_NAME_SECURITY = "security";

  /** The name of the remote security service used by SLD Service */
  public final static String JNDI_SERVICE_NAME_REMOTE_SECURITY = "remotesecurity";

  /** Text element to provide default separation of multiple parts to create a longer key */
  public static final String MULTIPLE_PART_SEPERATOR = "_";
  
  /**
   * Text element needed to provide separation between resource and properties
   * in an association reference.<br>
   * <br>
   * Example: <code>"resourcename@property=value,property=value"</code>
   */
  public static final String ASSOCIATION_REF_SEPERATOR = "@";

  /** MBean property name for <code>Type ID</code> */
  public static final String PROPERTY_TYPE_ID = "TypeId";

  /** MBean property name for <code>Version ID</code> */
  public static final String PROPERTY_VERSION_ID = "VersionId";

  /** MBean property name for <code>Gatway Server</code> */
  public static final String PROPERTY_GATEWAY_HOST = "GatewayHost";

  /** MBean property name for <code>Gateway Service</code> */
  public static final String PROPERTY_GATEWAY_SERVICE = "GatewayService";

  /** MBean property name for <code>HTTP Host</code> */
  public static final String PROPERTY_HTTP_HOST = "HttpHost";

  /** MBean property name for <code>HTTP Port</code> */
  public static final String PROPERTY_HTTP_PORT = "HttpPort";

  /** MBean property name for <code>HTTP User</code> */
  public static final String PROPERTY_HTTP_USER = "HttpUser";

  /** MBean property name for <code>HTTP Password</code> */
  public static final String PROPERTY_HTTP_PASSWORD = "HttpPassword";

  /** MBean property name for <code>Use HTTPS</code> */
  public static final String PROPERTY_USE_HTTPS = "UseHttps";

  /** MBean property name for <code>Trust Store</code> */
  public static final String PROPERTY_TRUST_STORE = "TrustStore";

  /** MBean property name for <code>Key Store</code> */
  public static final String PROPERTY_KEY_STORE = "KeyStore";

  /** MBean property name for <code>Repeat Time in Minutes</code> */
  public static final String PROPERTY_REPEAT_TIME = "RepeatTimeMinutes";

  /** MBean property name for <code>Initial Delay Time in Minutes</code> */
  public static final String PROPERTY_INITIAL_DELAY_TIME = "InitialDelayMinutes";

  /** MBean property name for <code>Registration ID</code> */
  public static final String PROPERTY_REGISTRATION_ID = "RegistrationId";

  /** MBean property name for <code>Log severity level</code> */
  public static final String PROPERTY_LOG_SEVERITY = "LogSeverity";

  /** MBean property name for <code>Full data trace</code> */
  public static final String PROPERTY_FULL_DATA_TRACE = "FullDataTrace";

  /** MBean property name for <code>Send data to Gateway / HTTP server</code> */
  public static final String PROPERTY_DATA_SEND = "SendData";

  /** MBean property name for <code>Trace communication layer</code> */
  public static final String PROPERTY_COMMUNICATION_TRACE = "CommunicationTrace";

  /** MBean property name for <code>Negative exception list</code> */
  public static final String PROPERTY_NEGATIVE_LIST = "IgnoredClasses";

  /** MBean property name for <code>Communication type (JCO / HTTP)</code> */
  public static final String PROPERTY_COMMUNICATION_TYPE = "CommunicationType";

  /** MBean property value for <code>Send data</code> - no sending of data */
  public static final int SEND_DATA_FALSE = 0;

  /** MBean property value for <code>Send data</code> - immediately sending of data */
  public static final int SEND_DATA_TRUE = 1;

  /**
   *  MBean property value for <code>Send data</code> - immediately sending of data
   *  (even if no changes between last and current collected data)
   */
  public static final int SEND_DATA_ALWAYS = 2;

  /**
   *  MBean property value names for <code>Send data</code> - used for proper
   *  parsing and verification of <code>setConfigParams</code> properties
   */
  public static final String[] SEND_DATA_VALUE_NAMES = {"false", "true", "always"};

  /** Communication method for sending data is HTTP */
  public static final String COMMUNICATION_TYPE_HTTP = "http";

  /** Communication method for sending data is JCO */
  public static final String COMMUNICATION_TYPE_JCO = "jco";

  /** Default communication method for sending data */
  public static final String DEFAULT_COMM_TYPE = "http";

  /**
   * Default data collector repeat time in minutes.<p>
   * (every 12h)
   */
  public static final int DEFAULT_DELAY_TIME_MIN = 720;

  /**
   * Minimum allowed initial delay time in minutes for data collector thread
   */
  public static final int MINIMUM_DELAY_TIME_MIN = 5;

  /**
   * Localhost for the default gateway server
   */
  public static final String LOCALHOST = "localhost";

  /**
   * Localhost for the default gateway server
   */
  public static final String DEFAULT_GATEWAY_HOST = ServiceConst.LOCALHOST;

  /**
   * Default gateway service (sapgw0x) where x is the system number
   */
  public static final String DEFAULT_GATEWAY_SERVICE = "sapgw00";

  /**
   * Default registration ID for the SLD server
   */
  public static final String DEFAULT_REGISTRATION_ID = ServiceConst.UC_DEFAULT_GATEWAY_REG_ID;

  /**
   * Default user name for the user of the HTTP connection to the CIM server.
   */
  public static final String DEFAULT_USER = "";

  /** Default password for the user of the CIM server.	*/
  public static final String DEFAULT_PASSWORD = "";

  /** Default HTTP Host to send data to.	*/
  public static final String DEFAULT_HTTPHOST = "";

  /** Default HTTP Port to to send data to. */
  public static final int DEFAULT_HTTPPORT = 0;

  /** Default data tracing of sending data */
  public static final boolean DEFAULT_TRACE_DATA = false;

  /**
   *  Default initial delay time in minutes for data collector thread
   */
  public final static long DEFAULT_INITIAL_DELAY_TIME_MIN = 5;

  /** String value representing <code>boolean true</code> */
  public static final String TRUE_VALUE = "true";

  /** String value representing <code>boolean false</code> */
  public static final String FALSE_VALUE = "false";

  /** String value representing <code>Trace Data always</code> */
  public static final String ALWAYS_VALUE = "always";

  /** Default string to represent any unmapped or undefined things */
  public static final String UNKNOWN_VALUE = "<unknown>";

  /** The string for the severity none */
  public final static String SEVERITY_NONE = "none";

  /** The string for the severity fatal */
  public final static String SEVERITY_FATAL = "fatal";

  /** The string for the severity error */
  public final static String SEVERITY_ERROR = "error";

  /** The string for the severity warning */
  public final static String SEVERITY_WARNING = "warning";

  /** The string for the severity info */
  public final static String SEVERITY_INFO = "info";

  /** The string for the severity path */
  public final static String SEVERITY_PATH = "path";

  /** The string for the severity debug */
  public final static String SEVERITY_DEBUG = "debug";

  /** The namespace name for the SLD locking service */
  public final static String SLD_LOCKING_NAMESPACE_NAME = "_SLD_";

  /** The namespace description for the SLD locking service */
  public final static String SLD_LOCKING_NAMESPACE_DESC = "SLD";

  /** The SLD lock argument */
  public final static String LOCK_ARG = "sld_lock_arg";

  /**
   * Manifest attribute names used to obtain SLD version information at runtime.<br>
   * Each attribute has an alternative name (e.g. Implementation-Version for keycounter).
   */
  public final static String MF_ATTRIBUT_VERSION_ALT = "Implementation-Version";
  /**
   * Each primary manifest attribute name follows its alternative. Implementation-Version,
   * Implementation-Vendor-Id and Implementation-Title are standard JAR manifest main attributes.
   */
  public final static String MF_ATTRIBUT_VERSION = "keycounter";

  /**
   * Vendor pair: keyvendor with the standard Implementation-Vendor-Id as its alternative.
   */
  public final static String MF_ATTRIBUT_VENDOR_ALT = "Implementation-Vendor-Id";
  public final static String MF_ATTRIBUT_VENDOR = "keyvendor";

  /**
   * Component name pair: keyname with the standard Implementation-Title as its alternative.
   */
  public final static String MF_ATTRIBUT_DEV_COMP_ALT = "Implementation-Title";
  public final static String MF_ATTRIBUT_DEV_COMP = "keyname";

  //--------------------------------------------------------------------------
  // SECURE STORE CONSTANTS FOR SECURE STORAGE RUNTIME
  //--------------------------------------------------------------------------

  /**   JNDI name of the Secure Store Runtime service */
  public static final String SECURE_STORE_JNDI_NAME = "tc~sec~securestorage~service";

  /** Secure store runtime interface name */
  public static final String SECSTORE_RUNTIME_IF_CLASS_NAME = "com.sap.security.core.server.securestorage.SecureStorageRuntimeInterface";

  /** Secure store framework class name */
  public static final String SECSTORE_SERVICE_FRAME_CLASS_NAME = "com.sap.security.core.server.securestorage.SecureStorageServiceFrame";

  /** Secure store remote client context interface */
  public static final String SECSTORE_CLIENT_CONTEXT_IF_CLASS_NAME = "com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface";

  /** Secure store service web application field name */
  public static final String SECSTORE_SERVICE_FRAMEWORK_APP_FIELD_NAME = "CLIENT_TYPE_WEB_APPLICATION";

  /**   Secure store service field name */
  public static final String SECSTORE_SERVICE_FRAMEWORK_SRV_FIELD_NAME = "CLIENT_TYPE_SERVICE";

  /** Secure store remote interface -> getSecureStorageClientContext method name */
  public static final String SECSTORE_CLIENT_CONTEXT_METHOD_NAME = "getSecureStorageClientContext";

  /** Secure store client context -> retrieveObject method */
  public static final String SECSTORE_RETRIEVE_OBJECT_METHOD_NAME = "retrieveObject";

  /**   Secure store client context -> storeObject method */
  public static final String SECSTORE_STORE_OBJECT_METHOD_NAME = "storeObject";

  /**   Secure store client context -> deleteObject method */
  public static final String SECSTORE_REMOVE_OBJECT_METHOD_NAME = "deleteObject";

  /** Secure store Alias key name for direct CIM client connection data */
  public static final String SECSTORE_SLD_SERVICE_HTTP_DATA_ALIAS = "SLD_Service_HTTP_Data";

  /** Secure store Alias key name for RFC gateway connection data */
  public static final String SECSTORE_SLD_SERVICE_RFC_DATA_ALIAS = "SLD_Service_RFC_Data";

  /** Secure store Alias key name for CIM generation client connection data */
  public static final String SECSTORE_SLD_SERVICE_GEN_DATA_ALIAS = "SLD_Service_Generation_Data";

  /** Last send information parameter name for sending process */
  public static final String MSG_PARAM_SET_LAST_SEND_INFO = "LastSendInfo";

  /** Collector time interval information parameter name for collector process */
  public static final String MSG_PARAM_SET_COLLECT_TIME = "SetCollectTime";

  /** Name of the TrustStore that holds the CA list for permitted trusted CA's, when the UseHTTPS parameter is set to true */
  public static final String KEYSTORE_TRUST_STORE_DEFAULT = "TrustedCAs";

  /**
   * Name of the Keystore that holds the SLD server certificate.
   * <p>
   * The default value is an empty String and is set to indicate that no key_store_name attribute is defined.
   */
  public static final String KEYSTORE_KEY_STORE_DEFAULT = "";

  /** Logging category name */
  public static final String LOGGING_CATEGORY_NAME = "SLDService";

  //--------------------------------------------------------------------------
  // APPLICATION SPECIFIC PARAMETER TYPE CONSTANTS
  //--------------------------------------------------------------------------

  /** Generation of CIM client URL - connection type HTTP */
  public static final String HTTP_PROTOCOL = "http";

  /** Generation of CIM client URL - connection type HTTPS */
  public static final String HTTPS_PROTOCOL = "https";

  /** Configuration key context name */
  public static final String SLDSERV_ROOT_CONFIG = "SLD";

  //--------------------------------------------------------------------------
  // TIME INTERVAL CONSTANTS
  //--------------------------------------------------------------------------

  /** Configuration sub config name for collector time interval */
  public static final String SLDSERV_TIMEINTERVAL_SUBCONFIG = "CollectTimeInterval";

  /** Configuration entry name for collector time interval */
  public static final String SLDSERV_TIMEINTERVAL_ENTRY = "Interval";

  //--------------------------------------------------------------------------
  // SEND INFO CONSTANTS
  //--------------------------------------------------------------------------

  /**
   * Configuration sub config name for collector send information like time
   * stamp, used communication, RFC node and result of send
   */
  public static final String SLDSERV_SENDINFO_SUBCONFIG = "SendInfo";

  /** Configuration entry name for send time stamp */
  public static final String SLDSERV_SENDINFO_ENTRY_TIMESTAMP = "ts";

  /** Configuration entry name for collector next collector time stamp */
  public static final String SLDSERV_SENDINFO_ENTRY_NEXT_TIMESTAMP = "next_ts";

  /** Configuration entry name for send using HTTP/S communication */
  public static final String SLDSERV_SENDINFO_ENTRY_HTTPINFO = "http";

  /** Configuration entry name for send using JCo communication */
  public static final String SLDSERV_SENDINFO_ENTRY_RFCINFO = "rfc";

  /** Configuration entry name for node ID of send information */
  public static final String SLDSERV_SENDINFO_ENTRY_NODE_ID = "node_id";

  /** Configuration entry name for node hostname (or <unknown> value) of send
   * information
   */
  public static final String SLDSERV_SENDINFO_ENTRY_HOSTNAME = "host";

  /** Configuration entry name for HTTP/S or JCo communication status of
   * send information
   */
  public static final String SLDSERV_SENDINFO_ENTRY_USE_RFC = "used_rfc";

  /** Configuration entry name for send result */
  public static final String SLDSERV_SENDINFO_ENTRY_SUCCESS = "result";

  /**
   * Configuration entry name for SAP Management connector usage status
   * (enabled or disabled)
   */
  public static final String SLDSERV_SENDINFO_ENTRY_MGM_RUN = "mgm";

  /** Configuration entry name for HTTPS connection usage status */
  public static final String SLDSERV_SENDINFO_ENTRY_HTTPS_USED = "https";

  //--------------------------------------------------------------------------
  // SAPinst RELATED CONSTANTS
  //--------------------------------------------------------------------------

  /**  Configuration key context name for SAPinst related informations */
  public static final String SLDSERV_INST_ROOT_CFG = "SLDINST";

  /**
   * Configuration sub config name for SAPinst to store HTTP connection
   * informations.
   */
  public static final String SLDSERV_INST_SUB_CFG = "SAPinst";

  /** Configuration entry name for SAPinst informations */
  public static final String SLDSERV_INST_HTTP_ENTRY_OBJECT = "info";
}
