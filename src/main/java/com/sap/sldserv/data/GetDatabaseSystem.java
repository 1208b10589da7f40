/*
 * Builds SLD data holding at most one SAP_DatabaseSystem instance, which describes the engine's
 * system database. getData reads the data source name from the dbpool service's properties and
 * asks Open SQL services for that source's database information. It then turns the SID, technical
 * name, vendor ID, release, kernel width and host into properties. If the service property or the
 * database information is missing, it logs a warning and still returns the class, with no instance
 * in it. Numbering follows the base-class calls: reset, take the current number, add the instance,
 * raise the number.
 */
package com.sap.sldserv.data;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.container.monitor.ServiceMonitor;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.sql.services.DatabaseInformation;
import com.sap.sql.services.OpenSQLServices;
import com.sap.tc.logging.Location;

public class GetDatabaseSystem extends GetData {

    /**
     * The service whose monitor is asked for SCHEMA_PROPERTY_NAME in getSystemDatabaseSchema.
     */
    private static final String CONNECTOR_SERVICE_NAME = "dbpool";
    
    private static final String SCHEMA_PROPERTY_NAME = "sysDS.dataSourceName";

    private static final String VALUE_UNKNOWN = "unknown";

    /**
     * Values of DBSysBits; VALUE_UNKNOWN is used when the kernel width is not reported.
     */
    private static final String VALUE_32 = "32";
    private static final String VALUE_64 = "64";
    
    private static final String DBTYPE_SAP = "SAP";
    /**
     * A type read as DBTYPE_SDB, in any letter case, is reported as DBTYPE_SAP in both
     * DBTypeForSAP and Name.
     */
    private static final String DBTYPE_SDB = "SDB";

    private static final String MANUFACTURER_UNKNOWN = "unknown";  
    private static final String MANUFACTURER_SAP = "SAP";
    private static final String MANUFACTURER_ORA = "Oracle";
    private static final String MANUFACTURER_INF = "Informix";
    /**
     * Three constants share the value "IBM", so vendor IDs 0, 1 and 2 all give the same
     * manufacturer.
     */
    private static final String MANUFACTURER_DB2 = "IBM";
    private static final String MANUFACTURER_DB4 = "IBM";
    private static final String MANUFACTURER_DB6 = "IBM";
    private static final String MANUFACTURER_MSS = "Microsoft";
    private static final String MANUFACTURER_SYB = "Sybase";

    /**
     * @param applServCtx
     * @param idParams
     */
    public GetDatabaseSystem (ApplicationServiceContext applServCtx, Params.Ids idParams) {
        super(applServCtx, idParams);
        // LOCATION is inherited and set here so that trace output is filed under this class.
        LOCATION = Location.getLocation(GetDatabaseSystem.class);
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.data.GetData#getData()
     */
    public J2EEData getData () 
        throws SldServiceException {
            
        final String method = "getData";
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[] {
                method, GetDatabaseSystem.class
        } ));
        
        J2EEData result = new J2EEData(idParams.getTypeId(),idParams.getVersionId());
        J2EEClass clazz = new J2EEClass("SAP_DatabaseSystem");
        // Reset before numbering so the instance number taken below starts from the base class's
        // initial value for this class name.
        resetInstanceNumber(clazz.getName());

        // Null when the dbpool service is not found or lacks the property; that leads to the
        // warning in the outer else.
        String dbSchemaName = getSystemDatabaseSchema();
        if (dbSchemaName != null) {
            // The instance is created before dbInfo is checked; if dbInfo is null, it is never
            // added and the number is not raised.
            J2EEInst inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
            DatabaseInformation dbInfo = OpenSQLServices.getDatabaseInformation(dbSchemaName);
            if (dbInfo != null) {
                String dbSid = dbInfo.getDatabaseName();
                String dbTechnicalName = dbInfo.getTechnicalDatabaseName();
                
                // the DB type is made of the first three characters of the technical name
                String dbType;
                // Only names longer than three characters are cut: "ABCDEF" gives "ABC", while
                // "AB" and "ABC" stay whole.
                if (dbTechnicalName.length() > 3) {
                    dbType = dbTechnicalName.substring(0, 3);
                } else {
                    dbType = dbTechnicalName;
                } 
                // and we have to replace also 'SDB' by 'SAP'
                if (dbType.equalsIgnoreCase(DBTYPE_SDB)) {
                    dbType = DBTYPE_SAP;
                }

                // check if the cluster has the dbhost defined
                String dbHost = JStartupFramework.getParam("j2ee/dbhost");
                // A non-empty startup parameter wins; a null or empty one falls back to the host
                // reported by the database.
                if (dbHost == null || dbHost.length() == 0) {
                    
                    // get the host name
                    dbHost = dbInfo.getDatabaseHost();
                }
                
                // Name = SID.DBTypeForSAP.<db type>.SystemHome.<db host>
                String nameValue = dbSid + "." + "DBTypeForSAP" + "."
                    + dbType + "."
                    + "SystemHome" + "." +                    
                    dbHost;
                // For example, SID "XYZ", type "SAP" and host "h1" give
                // "XYZ.DBTypeForSAP.SAP.SystemHome.h1"; the same three values are repeated as
                // DBName, DBTypeForSAP and SystemHome below.
                inst.addPropValue("Name", nameValue);
                
                // CreationClassName
                inst.addPropValue("CreationClassName", "SAP_DatabaseSystem");
                
                // Manufacturer
                String manufacturerValue = getManufacturer(dbInfo.getVendorID());
                inst.addPropValue("Manufacturer", manufacturerValue);
                
                // Database Release
                String dbRelease = dbInfo.getTechnicalDatabaseRelease();
                inst.addPropValue("Release", dbRelease);
                
                // DBSysBits
                Boolean b = dbInfo.isDatabaseKernel64Bit();
                // Null gives "unknown", TRUE gives "64" and FALSE gives "32".
                String dbSysBits = (b == null)? VALUE_UNKNOWN : (b.booleanValue())? VALUE_64 : VALUE_32;
                inst.addPropValue("DBSysBits", dbSysBits);
                
                // DBSCName
                inst.addPropValue("DBSCName", dbTechnicalName);
                
                // DBTypeForSAP
                inst.addPropValue("DBTypeForSAP", dbType);
                
                // SystemHome
                inst.addPropValue("SystemHome", dbHost);
                
                // DBName = system ID = schema name
                inst.addPropValue("DBName", dbSid);
                
                // The instance
                clazz.addInstance(inst);
                // Raised only after the instance is added, so the skipped paths consume no number.
                raiseCurrInstNum(clazz.getName());
            } else {
                CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3029"));
            }
        } else {
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString(ResourceUtil.formatString("sld_3027")));
        }
            
        // Runs on every path, including both warning branches, before the class is returned.
        resetInstanceNumber("SAP_DatabaseSystem");
            
        result.addClass(clazz);
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.sap.sldserv.data.GetData#getServedClassName()
     */
    public String getServedClassName () {
        return "SAP_DatabaseSystem";
    }

    /**
     * Get vendor of the DB
     * @param vendorId
     */
    private String getManufacturer (int vendorId) {
        // IDs not listed, such as 7, 8, 9 or any negative value, give "unknown", as the default
        // case does.
        String rvalue = MANUFACTURER_UNKNOWN;
        switch (vendorId) {
            case 0 :
                rvalue = MANUFACTURER_DB2;
                break;
            case 1 :
                rvalue = MANUFACTURER_DB4;
                break;
            case 2 :
                rvalue = MANUFACTURER_DB6;
                break;
            
            case 3 :
                rvalue = MANUFACTURER_INF;
                break;
            
            case 4 :
                rvalue = MANUFACTURER_MSS;
                break;
            
            case 5 :
                rvalue = MANUFACTURER_ORA;
                break;
            
            case 6 :
                rvalue = MANUFACTURER_SAP;
                break;
            
            case 10 :
                rvalue = MANUFACTURER_SYB;
                break;
            
            default :
                rvalue = MANUFACTURER_UNKNOWN;
        }
        return rvalue;
    }
    
    /**
     * Gets the system database schema (Open SQL schema) of the engine
     */
	private String getSystemDatabaseSchema() {
	    // systemMonitor is inherited; if no service is found, null is returned instead of reading
	    // a property.
	    ServiceMonitor servMon = systemMonitor.getService(CONNECTOR_SERVICE_NAME);
	    return (servMon != null)? servMon.getProperty(SCHEMA_PROPERTY_NAME): null;
	}
}
