/*
 * Holds the string constants that the getter classes in this package use when they build or read
 * CIM data. The constants fall into groups: CIM class names, CIM property names, association role
 * names, keys for J2EE and JVM system properties, fixed property values, protocol values and
 * parameter names. Every field is a static final String set from a literal, so Java inlines its
 * value into each class that uses it, and a changed value only takes effect where those classes
 * are recompiled. The class is final and package-private, so only code in this package can reach
 * these names.
 */
package com.sap.sldserv.data;

/**
 * Hold CIM names used by the getter classes.
 */
final class GetterCIMNames {

    static final String CIM_CLASS_SAP_J2EEENGINECLUSTER = "SAP_J2EEEngineCluster";

    static final String CIM_CLASS_SAP_J2EEENGINEINSTANCE = "SAP_J2EEEngineInstance";

    static final String CIM_CLASS_SAP_J2EEENGINECLUSTERNODE = "SAP_J2EEEngineClusterNode";

    static final String CIM_CLASS_SAP_J2EEENGINESERVERNODE = "SAP_J2EEEngineServerNode";

    static final String CIM_CLASS_SAP_J2EEENGINEDISPATCHERNODE = "SAP_J2EEEngineDispatcherNode";

    static final String CIM_CLASS_SAP_COMPUTERSYSTEM = "SAP_ComputerSystem";

    static final String CIM_CLASS_SAP_J2EEDEPLOYEDOBJECT = "SAP_J2EEDeployedObject";

    static final String CIM_CLASS_SAP_J2EEAPPLICATION = "SAP_J2EEApplication";

    static final String CIM_CLASS_SAP_J2EELIBRARY = "SAP_J2EELibrary";

    static final String CIM_CLASS_SAP_J2EEINTERFACE = "SAP_J2EEInterface";

    static final String CIM_CLASS_SAP_J2EESERVICE = "SAP_J2EEService";

    static final String CIM_CLASS_SAP_BCMESSAGESERVICE = "SAP_BCMessageService";

    static final String CIM_CLASS_SAP_IPSERVICEPORT = "SAP_IPServicePort";

    static final String CIM_CLASS_SAP_BCCENTRALSERVICEINSTANCE = "SAP_BCCentralServiceInstance";

    static final String CIM_CLASS_SAP_JAVADEBUGPORT = "SAP_JavaDebugPort";

    static final String CIM_CLASS_SAP_DATABASESYSTEM = "SAP_DatabaseSystem";

    /**
     * The field name is shortened, but the value spells out the full
     * "SAP_InstalledSoftwareComponent" class name.
     */
    static final String CIM_CLASS_SAP_INSTALLEDSOFTWARECOMP = "SAP_InstalledSoftwareComponent";

    static final String CIM_CLASS_SAP_INSTALLEDSUPPORTPACKAGE = "SAP_InstalledSupportPackage";

    static final String CIM_CLASS_SAP_DEPLOYED_OBJECT_SW_COMP = "SAP_J2EEDeployedObjectSoftwareComponent";

    static final String CIM_CLASS_SAP_NWBASEDSYSTEM = "SAP_NWBasedSystem";

    static final String CIM_CLASS_SAP_NWSYSTEM = "SAP_NWSystem";

    static final String CIM_CLASS_SAP_A1SSYSTEM = "SAP_A1SSystem";

    static final String CIM_CLASS_SAP_SOFTWARE_FEATURE = "SAP_SoftwareFeature";

    static final String CIM_CLASS_SAP_INCLUDED_FEATURE = "@SAP_IncludedFeature";

    static final String CIM_CLASS_SAP_INSTALLED_TECHNICAL_USAGE = "SAP_InstalledTechnicalUsage";

    static final String CIM_PROPERTY_NAME = "Name";

    static final String CIM_PROPERTY_CREATIONCLASSNAME = "CreationClassName";

    static final String CIM_PROPERTY_SYSTEMCREATIONCLASSNAME = "SystemCreationClassName";

    static final String CIM_PROPERTY_SAPSYSTEMNAME = "SAPSystemName";

    static final String CIM_PROPERTY_SYSTEMHOME = "SystemHome";

    static final String CIM_PROPERTY_DBNAME = "DBName";

    static final String CIM_PROPERTY_INSTANCEID = "InstanceID";

    static final String CIM_PROPERTY_MANUFACTURER = "Manufacturer";

    static final String CIM_PROPERTY_NAMEFORMAT = "NameFormat";

    static final String CIM_PROPERTY_VERSION = "Version";

    static final String CIM_PROPERTY_PATCHLEVEL = "PatchLevel";

    static final String CIM_PROPERTY_NODEID = "NodeID";

    static final String CIM_PROPERTY_NODENAME = "NodeName";

    static final String CIM_PROPERTY_ISPRIMARYSERVER = "IsPrimaryServer";

    static final String CIM_PROPERTY_OPSYS = "OpSys";

    static final String CIM_PROPERTY_OPSYSRELEASE = "OpSysRelease";

    static final String CIM_PROPERTY_IPADDRESS = "IPAddress";

    static final String CIM_PROPERTY_SYSTEMNAME = "SystemName";

    static final String CIM_PROPERTY_SYSTEMNUMBER = "SystemNumber";

    static final String CIM_PROPERTY_SYSTEMLICENSENUMBER = "SystemLicenseNumber";

    static final String CIM_PROPERTY_ARCHIVENAME = "ArchiveName";

    static final String CIM_PROPERTY_VENDOR = "Vendor";

    static final String CIM_PROPERTY_DEVELOPMENT_COMPONENT = "DevCompName";

    static final String CIM_PROPERTY_DISPLAY_NAME = "DisplayName";

    static final String CIM_PROPERTY_CORE_SERVICE = "CoreService";

    static final String CIM_PROPERTY_CAPTION = "Caption";

    static final String CIM_PROPERTY_PORTNUMBER = "PortNumber";

    /**
     * The field is called SERVICENAME, but the key it holds is "OpSysServiceName", not
     * "ServiceName".
     */
    static final String CIM_PROPERTY_SERVICENAME = "OpSysServiceName";

    static final String CIM_PROPERTY_PROTOCOL = "Protocol";

    static final String CIM_PROPERTY_SERVICEINSTANCEID = "ServiceInstanceID";

    static final String CIM_PROPERTY_HOSTNAME = "HostName";

    static final String CIM_PROPERTY_DBTYPEFORSAP = "DBTypeForSAP";

    static final String CIM_PROPERTY_DBSCNAME = "DBSCName";

    static final String CIM_PROPERTY_RELEASE = "Release";

    static final String CIM_PROPERTY_DBSYSBITS = "DBSysBits";

    static final String CIM_PROPERTY_SOFTWARE_ELEMENT_STATE = "SoftwareElementState";

    static final String CIM_PROPERTY_TARGET_OPERATING_SYSTEM = "TargetOperatingSystem";

    static final String CIM_PROPERTY_INSTALL_TYPE = "InstallType";

    static final String CIM_PROPERTY_UPDATE_TYPE = "UpdateType";

    static final String CIM_PROPERTY_LAST_UPDATE = "LastUpdate";

    static final String CIM_PROPERTY_PROVIDER = "Provider";

    static final String CIM_PROPERTY_DEVCOMPPROVIDER = "DevCompProvider";

    static final String CIM_PROPERTY_ISICM = "IsICM";

    static final String CIM_PROPERTY_WORKING_DIRECTOY = "WorkingDirectory";

    static final String CIM_PROPERTY_IDENTIFYING_NUMBER = "IdentifyingNumber";

    static final String CIM_PROPERTY_PRODUCT_NAME = "ProductName";

    /**
     * Antecedent and Dependent are the two role names of the standard CIM dependency association,
     * naming its two ends.
     */
    static final String CIM_ROLE_ANTECEDENT = "Antecedent";

    static final String CIM_ROLE_DEPENDENT = "Dependent";

    static final String CIM_PROPERTY_NODE_IDS = "NodeIDs";

    // property constants

    // Names of J2EE system properties

    static final String PROPERTY_SAPSYSTEMNAME = "SAPSYSTEMNAME";

    static final String PROPERTY_SAPSYSTEM = "SAPSYSTEM";

    static final String PROPERTY_SAPMYNAME = "SAPMYNAME";

    static final String PROPERTY_SAPLOCALHOST = "SAPLOCALHOST";

    static final String PROPERTY_SAPDBHOST = "j2ee.dbhost";

    /**
     * "os.name" and "os.version" are standard Java system property keys, readable through
     * System.getProperty.
     */
    static final String PROPERTY_OSNAME = "os.name";

    static final String PROPERTY_OSVERSION = "os.version";

    static final String CIM_PROPERTY_VALUE_SAPSTANDARD = "SAP standard";

    static final String CIM_PROPERTY_VALUE_SAP = "SAP";

    /**
     * Boolean values are kept as the text "true" and "false", so code must compare strings rather
     * than Boolean objects.
     */
    static final String CIM_PROPERTY_VALUE_TRUE = "true";

    static final String CIM_PROPERTY_VALUE_FALSE = "false";

    // Values of GetterCIMNames.CIM_PROPERTY_SOFTWARE_ELEMENT_STATE:
    static final String CIM_PROPERTY_VALUE_RUNNING = "Running";

    static final String CIM_PROPERTY_VALUE_SW_ELEMENT_ID = "SoftwareElementID";

    // Values of GetterCIMNames.CIM_PROPERTY_TARGET_OPERATING_SYSTEM:
    static final String CIM_PROPERTY_VALUE_NOT_APPLICABLE = "Not Applicable";

    // Values of GetterCIMNames.CIM_PROPERTY_INSTALL_TYPE:
    static final String CIM_PROPERTY_VALUE_SAPINST = "SAPinst";

    static final String CIM_PROPERTY_VALUE_SAPUPGRADE = "SAPupgrade";

    static final String CIM_PROPERTY_VALUE_SAPSDM = "SAPsdm";

    static final String CIM_PROPERTY_VALUE_NO_INCLUDED_FEATURE = "@NoIncludedFeatures";

    static final String CIM_PROPERTY_PROTOCOL_HTTP = "http";

    static final String CIM_PROPERTY_PROTOCOL_TELNET = "telnet";

    static final String CIM_PROPERTY_PROTOCOL_FTP = "ftp";

    // The following are pseudo protocols used in SLD only:
    static final String CIM_PROPERTY_PROTOCOL_SAPRFC = "SAPrfc";

    static final String CIM_PROPERTY_PROTOCOL_SAPNI = "SAPni";

    // For unknown protocols:
    static final String CIM_PROPERTY_PROTOCOL_OTHER = "other";

    static final String PARAM_DIR_HOME = "DIR_HOME";

    static final String PARAM_J2EE_DBHOST = "j2ee/dbhost";

    // prevent instantiation
    private GetterCIMNames() {
    }
} // class
