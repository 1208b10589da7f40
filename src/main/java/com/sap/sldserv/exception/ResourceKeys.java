package com.sap.sldserv.exception;

/** Holds the constant message keys used in resource keys. */
public final class ResourceKeys
{

  // SldService

  /** Service is starting */
  public static final String MSG_ServiceIsStarting = "sld_6001";
  
  /** Service started */
  public static final String MSG_ServiceStarted = "sld_6002";
  
  /** Service stopped */
  public static final String MSG_ServiceStopped = "sld_6003";

  /** SldService startup failed!*/
  public static final String MSG_ServiceStartupFailed = "sld_6004";
  
  /** Destination service not found */
  public static final String MSG_DestinationServiceNotFound = "sld_6011";
  
  /** Destination not found */
  public static final String MSG_DestinationNotFound = "sld_6012";
  
  /** Cannot get destination */
  public static final String MSG_GetDestinationFailed = "sld_6013";
  
  /** Destination contains invalid URL(s) */
  public static final String MSG_DestinationContainsInvalidURL = "sld_6018";
  
  /** ''Destination'' service not registered in JNDI */
  public static final String MSG_DestinationServiceNotRegisteredInJNDI = "sld_6019";
  
  /**Can't bind application service interface.*/
  public static final String MSG_CannotBindApplicationServiceInterface = "sld_6021";
  
  /**Cannot get locking context.*/
  public static final String MSG_CannotGetLockingContext = "sld_6023";
  
  /**Failed to register ITSAMMBean. */
  public static final String MSG_FailedToRegisterITSAMMBean = "sld_6025";
  
  /**Failed to unregister ITSAMMBean. */
  public static final String MSG_FailedToUnregisterITSAMMBean = "sld_6026"; 

  /**Cannot get CIM client. */
  public static final String MSG_GetCIMClientFailed = "sld_6031";
  
  /**Failed to get WBEM client. */
  public static final String MSG_GetWBEMClientFailed = "sld_6032";
  
  /**Cannot get number of server nodes. */
  public static final String MSG_GetServerNodesCountFailed = "sld_6033";
  
  /**Cannot collect or send J2EE data. */
  public static final String MSG_CollectAndSendJ2EEDataFailed = "sld_6034";
  
  /**Cannot get load context. */
  public static final String MSG_GetLoadContextFailed = "sld_6035";
  
  /**Cannot get class loader. */
  public static final String MSG_GetClassLoaderFailed = "sld_6036";
  
  /**Cannot get local client class. */
  public static final String MSG_GetLocalClientClassFailed = "sld_6037";
  
  /** Cast operation for local client instance failed */
  public static final String MSG_GotWrongLocalClientInstance = "sld_6038";

  /**Failed to get a local client instance. */
  public static final String MSG_GetLocalClientInstanceFailed = "sld_6039";
  
  /**Cannot access configuration for sldservice*/
  public static final String MSG_CannotAccessDBConfiguration = "sld_6041";
       
  /** Configuration is not accessible.*/
  public static final String MSG_ConfigurationLocked = "sld_6042";
  
  /** Cannot close configuration for sldservice*/
  public static final String MSG_ConfigurationCloseFailed = "sld_6043";
  
  /**Data sending failed.*/
  public static final String MSG_DataSendingFailed = "sld_6101";
  
  /**Cannot compose XML messages. */
  public static final String MSG_XMLMessageComposingFailed = "sld_6102";
  
  /**Cannot get send info. */
  public static final String MSG_GetSendInfoFailed = "sld_6103";
  
  /**TimeoutProcessing failed .*/
  public static final String MSG_TimeoutProcessingFailed = "sld_6110";
  
  /**TimeoutProcessing failed on unlock.*/
  public static final String MSG_TimeoutProcessing_UnlockFailed = "sld_6116";
  
  /**Manual data sending failed.*/
  public static final String MSG_ManualSendFailed = "sld_6117";
  
  /**Can't clear timer time parameters*/
  public static final String MSG_Timer_ClearTimeParametersFailed = "sld_6122"; 
  
  /**SLD lock obtained.*/
  public static final String MSG_LockObtained = "sld_6151";
  
  /**SLD lock released.*/
  public static final String MSG_LockReleased = "sld_6152";
  
  /**Locking failed.*/
  public static final String MSG_LockingFailed = "sld_6153";
  
  /**Unlocking failed.*/
  public static final String MSG_UnlockingFailed = "sld_6154";  
  
  /**Unable to close configuration handler for SLD*/
  public static final String MSG_CfgHandlerCloseFailed = "sld_6192";

  /**Unable to create configuration handler for SLD*/
  public static final String MSG_CfgHandlerCreateFailed = "sld_6193"; 
  
  /**
   * finished the group to role mapping
   */
  public static final String GROUP_ROLE_MAPPING_FINISHED = "sld_3068";
  /**
   * cannot map group to role
   */
  public static final String CAN_NOT_MAP_GROUP_TO_ROLE = "sld_3069";
  /**
   * cannot create user group
   */
  public static final String CAN_NOT_CREATE_USER_GROUP = "sld_3070";
  /**
   * failed to map groups
   */
  public static final String FAILED_TO_MAP_GROUPS = "sld_3071";
  /**
   * performed mapping of group to UME role
   */
  public static final String PERFORMED_MAPPING_GROUP_UME_ROLE = "sld_3072";
  /**
   * Created group
   */
  public static final String CREATED_GROUP = "sld_3073";
  
  /**
   * Invalid class type on instance creation
   */
  public static final String INVALID_CLASS_TYPE_ON_INSTANCE_CREATE = "sld_2006";
  
  /**
   * failed to create instance object
   */
  public static final String FAILED_TO_CREATE_INSTANCE_OBJECT = "sld_2008";
  
  /** An exception is thrown while handling a message. */
  public static final String FAILED_TO_HANDLE_MESSAGE = "sld_2016";

  /** Initial message received. */
  public static final String INITIAL_MESSAGE_RECEIVED = "sld_2017";
  
  /** Unknown message received.*/
  public static final String UNKNOWN_MESSAGE_RECEIVED = "sld_2018";

  /** Missing software element id */
  public static final String MISSING_SOFTWARE_ELEMENT_ID = "sld_2021";
  
  /**
   * Can't get the first data value
   */
  public static final String CAN_NOT_GET_FIRST_DATA_VALUE = "sld_3009";
  
  /**
   * Missing separator in instance reference
   */
  public static final String MISSING_SEPERATOR_IN_INSTANCE_REFERENCE  = "sld_3010";
  
  /**
   * Invalid instance reference value
   */
  public static final String INVALID_INSTANCE_REFERENCE_VALUE = "sld_3011";
  

  /**
   * Invalid instance name
   */
  public static final String INVALID_INSTANCE_NAME  = "sld_3013";
  
  /**
   * Failed to get data on class execute
   */
  public static final String FAILED_TO_GET_DATA_ON_CLASS_EXECUTE = "sld_3014";
  
  /**
   * Failed to get data from another node
   */
  public static final String FAILED_TO_GET_DATA_FROM_OTHER_NODE = "sld_3015";


  /**
   * Can't get system ID
   */
  public static final String FAILED_TO_GET_SYSTEM_ID = "sld_3023";
  
  /**
   * unable to read schema name from database
   */
  public static final String FAILED_TO_READ_DATABASE_SCHEMA_NAME  = "sld_3027";
  
  /**
   * Failed to get Database Info.
   */
  public static final String FAILED_TO_GET_DATABASE_INFO = "sld_3029";
  
  /**
   * failed to get instance hostname
   */
  public static final String FAILED_TO_GET_HOSTNAME = "sld_3066";
  
  /**
   * failed to collect feature information
   */
  public static final String FAILED_TO_COLLECT_FEATURE_INFORMATION = "sld_3085";
  
  /**
   * failed to collect component information
   */
  public static final String FAILED_TO_COLLECT_COMPONENT_INFORMATION = "sld_3087";
  
  /**
   * data transfer failed
   */
  public static final String DATA_TRANSFER_FAILED = "sld_3088";
  
  /**
   * assign roles failed
   */  
  public static final String ASSIGN_ROLES_FAILED =  "sld_3089";
  
  /**
   * failed to collect installed product information
   */
  public static final String FAILED_TO_COLLECT_INSTALLED_PRODUCT_INFORMATION = "sld_3090";

  /**
   * can not get message server
   */
  public static final String CANNOT_GET_MESSAGE_SERVER  = "sld_3502";
  
  /**
   * can not get enqueue server
   */
  public static final String CANNOT_GET_ENQUEUE_SERVER = "sld_3503";
  
  /**
   * can not get SCS instance id
   */
  public static final String CANNOT_GET_SCS_INSTANCEID = "sld_3504";
  
  /**
   * can not get SCS instance host
   */
  public static final String CANNOT_GET_SCS_INSTANCEHOST = "sld_3505";
  
  /** 
   * Data get method called
   */
  public static final String DATA_GET_METHOD_CALLED = "sld_9028";




  /**
   * constructor
   */
  private ResourceKeys ()
  {
    // Prevents the class from instantiation
  }

}
