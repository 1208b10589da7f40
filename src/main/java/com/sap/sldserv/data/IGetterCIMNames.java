/*
 * Collects the fixed strings used when building or reading CIM data: class names, property names,
 * association role names, keys for system and profile properties, allowed property values,
 * protocol values and parameter names. Code refers to them through this interface instead of
 * repeating literals, so one spelling is shared. Every field of an interface is implicitly public,
 * static and final, and each one here is a compile-time constant that the compiler copies into the
 * classes that use it. A changed value therefore only reaches those classes once they are
 * recompiled.
 */
package com.sap.sldserv.data;

public interface IGetterCIMNames 
{
  /**
   * CIM class names: the value is the exact, case-sensitive string, and the constant name is only
   * a label for it.
   */
  public static final String CIM_CLASS_SAP_J2EEENGINECLUSTER = "SAP_J2EEEngineCluster"; 
  public static final String CIM_CLASS_SAP_J2EEENGINEINSTANCE = "SAP_J2EEEngineInstance"; 
  public static final String CIM_CLASS_SAP_J2EEENGINECLUSTERNODE = "SAP_J2EEEngineClusterNode";
  public static final String CIM_CLASS_SAP_J2EEENGINESERVERNODE = "SAP_J2EEEngineServerNode";
  public static final String CIM_CLASS_SAP_J2EEENGINEDISPATCHERNODE  = "SAP_J2EEEngineDispatcherNode";
  public static final String CIM_CLASS_SAP_COMPUTERSYSTEM = "SAP_ComputerSystem";
  public static final String CIM_CLASS_SAP_J2EEDEPLOYEDOBJECT = "SAP_J2EEDeployedObject";
  public static final String CIM_CLASS_SAP_J2EEAPPLICATION = "SAP_J2EEApplication";
  public static final String CIM_CLASS_SAP_J2EELIBRARY = "SAP_J2EELibrary";
  public static final String CIM_CLASS_SAP_J2EEINTERFACE = "SAP_J2EEInterface";
  public static final String CIM_CLASS_SAP_J2EESERVICE = "SAP_J2EEService";
  public static final String CIM_CLASS_SAP_BCMESSAGESERVICE = "SAP_BCMessageService";
  public static final String CIM_CLASS_SAP_IPSERVICEPORT = "SAP_IPServicePort";
  public static final String CIM_CLASS_SAP_BCCENTRALSERVICEINSTANCE = "SAP_BCCentralServiceInstance";
  public static final String CIM_CLASS_SAP_JAVADEBUGPORT = "SAP_JavaDebugPort";
  public static final String CIM_CLASS_SAP_DATABASESYSTEM = "SAP_DatabaseSystem";
  public static final String CIM_CLASS_SAP_INSTALLEDSOFTWARECOMP = "SAP_InstalledSoftwareComponent";
  public static final String CIM_CLASS_SAP_INSTALLEDSUPPORTPACKAGE = "SAP_InstalledSupportPackage";
  public static final String CIM_CLASS_SAP_DEPLOYED_OBJECT_SW_COMP = "SAP_J2EEDeployedObjectSoftwareComponent";
  public static final String CIM_CLASS_SAP_SOFTWARE_FEATURE = "SAP_SoftwareFeature";
  /**
   * Unlike the other class names, this value starts with '@', as does
   * CIM_PROPERTY_VALUE_NO_INCLUDED_FEATURE further down, so it must be matched with that character
   * included.
   */
  public static final String CIM_CLASS_SAP_INCLUDED_FEATURE = "@SAP_IncludedFeature";
  public static final String CIM_CLASS_SAP_INSTALLED_TECHNICAL_USAGE = "SAP_InstalledTechnicalUsage";

  /**
   * Names of the used CIM properties.
   */
 
  public static final String CIM_PROPERTY_NAME = "Name";	
  public static final String CIM_PROPERTY_CREATIONCLASSNAME	= "CreationClassName";
  public static final String CIM_PROPERTY_SYSTEMCREATIONCLASSNAME = "SystemCreationClassName";  
  public static final String CIM_PROPERTY_SAPSYSTEMNAME = "SAPSystemName"; 
  public static final String CIM_PROPERTY_SYSTEMHOME = "SystemHome";
  public static final String CIM_PROPERTY_DBNAME = "DBName";
  public static final String CIM_PROPERTY_INSTANCEID = "InstanceID";
  public static final String CIM_PROPERTY_MANUFACTURER = "Manufacturer";
  public static final String CIM_PROPERTY_NAMEFORMAT = "NameFormat";
  public static final String CIM_PROPERTY_VERSION = "Version";
  public static final String CIM_PROPERTY_NODEID = "NodeID";
  public static final String CIM_PROPERTY_NODENAME = "NodeName";
  public static final String CIM_PROPERTY_ISPRIMARYSERVER = "IsPrimaryServer";
  public static final String CIM_PROPERTY_OPSYS = "OpSys";
  public static final String CIM_PROPERTY_OPSYSRELEASE = "OpSysRelease";
  public static final String CIM_PROPERTY_IPADDRESS = "IPAddress";
  public static final String CIM_PROPERTY_SYSTEMNAME = "SystemName";
  public static final String CIM_PROPERTY_ARCHIVENAME = "ArchiveName";
  public static final String CIM_PROPERTY_VENDOR = "Vendor";
  /**
   * The string is DevCompName, not the longer wording of the constant name, so match properties
   * against the value.
   */
  public static final String CIM_PROPERTY_DEVELOPMENT_COMPONENT = "DevCompName";
  public static final String CIM_PROPERTY_DISPLAY_NAME = "DisplayName";
  public static final String CIM_PROPERTY_CORE_SERVICE = "CoreService";
  public static final String CIM_PROPERTY_CAPTION = "Caption";
  public static final String CIM_PROPERTY_PORTNUMBER = "PortNumber";
  /**
   * Holds OpSysServiceName, which makes it a different property from SystemName or
   * ServiceInstanceID despite the short constant name.
   */
  public static final String CIM_PROPERTY_SERVICENAME = "OpSysServiceName";
  public static final String CIM_PROPERTY_PROTOCOL = "Protocol";
  public static final String CIM_PROPERTY_SERVICEINSTANCEID = "ServiceInstanceID";
  public static final String CIM_PROPERTY_HOSTNAME = "HostName";
  public static final String CIM_PROPERTY_DBSCNAME = "DBSCName";
  public static final String CIM_PROPERTY_DBTYPEFORSAP = "DBTypeForSAP";
  public static final String CIM_PROPERTY_RELEASE = "Release";
  public static final String CIM_PROPERTY_DBSYSBITS = "DBSysBits";
  public static final String CIM_PROPERTY_SOFTWARE_ELEMENT_STATE = "SoftwareElementState";
  public static final String CIM_PROPERTY_TARGET_OPERATING_SYSTEM = "TargetOperatingSystem";
  public static final String CIM_PROPERTY_INSTALL_TYPE = "InstallType";
  public static final String CIM_PROPERTY_UPDATE_TYPE = "UpdateType";
  public static final String CIM_PROPERTY_LAST_UPDATE = "LastUpdate";
  public static final String CIM_PROPERTY_PATCH_LEVEL = "PatchLevel";
  public static final String CIM_PROPERTY_PROVIDER = "Provider";
  public static final String CIM_PROPERTY_DEVCOMPPROVIDER = "DevCompProvider";
  public static final String CIM_PROPERTY_SYSTEMNUMBER = "SystemNumber";
  public static final String CIM_PROPERTY_SYSTEMLICENSENUMBER = "SystemLicenseNumber";
  public static final String CIM_PROPERTY_WORKING_DIRECTORY = "WorkingDirectory"; 
  public static final String CIM_PROPERTY_IDENTIFYING_NUMBER = "IdentifyingNumber";
  public static final String CIM_PROPERTY_PRODUCT_NAME =  "ProductName";
  
  /**
   * Role names that identify the two reference ends of an association, not properties of a class.
   */
  public static final String CIM_ROLE_ANTECEDENT = "Antecedent";
  public static final String CIM_ROLE_DEPENDENT = "Dependent";
  
  /**
   * The plural NodeIDs is a separate name from NodeID above, and the two are not interchangeable.
   */
  public static final String CIM_PROPERTY_NODE_IDS = "NodeIDs";
  
  /**
   * Upper-case keys, not CIM property names: SAPSYSTEMNAME differs from CIM_PROPERTY_SAPSYSTEMNAME
   * only in case, and String.equals does not treat the two as equal.
   */
  public static final String PROPERTY_SAPSYSTEMNAME = "SAPSYSTEMNAME";
  public static final String PROPERTY_SAPSYSTEM = "SAPSYSTEM";
  public static final String PROPERTY_SAPMYNAME = "SAPMYNAME";
  public static final String PROPERTY_SAPLOCALHOST = "SAPLOCALHOST";
  /**
   * Dot-separated form of the same words as PARAM_J2EE_DBHOST, which uses a slash; each key
   * matches only its own spelling.
   */
  public static final String PROPERTY_SAPDBHOST = "j2ee.dbhost";
  
  /**
   * Standard Java system property keys, readable with System.getProperty.
   */
  public static final String PROPERTY_OSNAME = "os.name";
  public static final String PROPERTY_OSVERSION = "os.version";
  
  /**
   * Possible values for the used CIM properties.
   */
  public static final String CIM_PROPERTY_VALUE_SAPSTANDARD = "SAP standard";
  public static final String CIM_PROPERTY_VALUE_SAP = "SAP";
  /**
   * Same text as Boolean.toString returns, so a boolean maps straight to one of these two values.
   */
  public static final String CIM_PROPERTY_VALUE_TRUE = "true";
  public static final String CIM_PROPERTY_VALUE_FALSE = "false";
  /**
   * Port role values: each is a name string, not a port number.
   */
  public static final String CIM_PROPERTY_VALUE_P4_PORT = "p4Port";
  public static final String CIM_PROPERTY_VALUE_TELNET_PORT = "telnetPort"; 
  public static final String CIM_PROPERTY_VALUE_HTTP_PORT = "httpPort"; 
  public static final String CIM_PROPERTY_VALUE_HTTPS_PORT = "httpsPort";
  public static final String CIM_PROPERTY_VALUE_MSG_PORT = "msgPort";
  public static final String CIM_PROPERTY_VALUE_MSG_HTTP_PORT = "msgHttpPort";
  public static final String CIM_PROPERTY_VALUE_MSG_HTTPS_PORT = "msgHttpsPort";
  public static final String CIM_PROPERTY_VALUE_ENQ_PORT = "enqPort";
  public static final String CIM_PROPERTY_VALUE_DEBUGPORT = "debugPort";
  public static final String CIM_PROPERTY_VALUE_RUNNING = "Running";
  public static final String CIM_PROPERTY_VALUE_SW_ELEMENT_ID = "SoftwareElementID";
  /**
   * Contains a space and capitals, so it must be copied exactly.
   */
  public static final String CIM_PROPERTY_VALUE_NOT_APPLICABLE = "Not Applicable";
  public static final String CIM_PROPERTY_VALUE_SAPINST = "SAPinst";
  public static final String CIM_PROPERTY_VALUE_SAPUPGRADE = "SAPupgrade";
  public static final String CIM_PROPERTY_VALUE_SAPSDM = "SAPsdm";
  public static final String CIM_PROPERTY_VALUE_NO_INCLUDED_FEATURE = "@NoIncludedFeatures";
  
  /**
   * The protocol values mix lower case with mixed case (SAPrfc, SAPni), so they have to be matched
   * exactly.
   */
  public static final String CIM_PROPERTY_PROTOCOL_HTTP = "http";
  public static final String CIM_PROPERTY_PROTOCOL_TELNET = "telnet";
  public static final String CIM_PROPERTY_PROTOCOL_FTP = "ftp";
  public static final String CIM_PROPERTY_PROTOCOL_SAPRFC = "SAPrfc";
  public static final String CIM_PROPERTY_PROTOCOL_SAPNI = "SAPni";
  public static final String CIM_PROPERTY_PROTOCOL_OTHER = "other";
  
  /**
   * Parameter names, as opposed to the property keys above; the slash in j2ee/dbhost is part of
   * the name.
   */
  public static final String PARAM_DIR_HOME = "DIR_HOME";
  public static final String PARAM_J2EE_DBHOST = "j2ee/dbhost";
}
