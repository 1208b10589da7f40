/*
 * Reports each installed software instance known to the usage type library as a
 * SAP_SoftwareFeature instance. getData wraps the single class from getSoftwareFeatures. That
 * method reads the installed instances, creates one SLD instance per list entry in order, and
 * fills it through setSoftwareFeatureProperties. There is no duplicate filtering and no
 * placeholder, so a library failure and an empty list both give a class with no instances.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sl.ut.infoprovider.UtlInfo;
import com.sap.sl.ut.infoprovider.UtlInfoIF;
import com.sap.sl.ut.infoprovider.exceptions.UTInfoException;
import com.sap.sl.ut.infoprovider.info.SLDInstanceDataIF;
import com.sap.sl.ut.infoprovider.info.SystemIF;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.Iterator;
import java.util.List;

/**
 * SAP SLD specific data provider for class
 * <key>SAP_SoftwareFeature</key>.
 */
public class GetSAPJ2EESoftwareFeature extends GetData {

    /**
     * Passed to Location.getLocation and to the trace messages, so trace output is filed under
     * this provider.
     */
    private static final Class softwareFeatureClass = GetSAPJ2EESoftwareFeature.class;



    /**
     * Constructor.
     *
     * @param anApplSrvCtx ApplicationServiceContext
     * @param anIdParams   Ids
     */
    public GetSAPJ2EESoftwareFeature(final ApplicationServiceContext anApplSrvCtx, final Params.Ids anIdParams) {
        super(anApplSrvCtx, anIdParams);
        // Reassigns the inherited LOCATION once super returns, so later tracing from this instance
        // uses this class's location.
        LOCATION = Location.getLocation(softwareFeatureClass);
    }



    /**
     * Returns the data gotton by the provider.
     *
     * @return J2EEData
     * @throws SldServiceException if an error occures
     */
    public J2EEData getData() throws SldServiceException {

        final String method = "getData";
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[]{method, softwareFeatureClass}));
        final J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

        // Only one class is added; library read failures are absorbed in getSoftwareFeatures
        // rather than thrown.
        result.addClass(getSoftwareFeatures());
        return result;
    }


    /**
     * Returns the class name, for which this object provides instance data.
     *
     * @return "SAP_SoftwareFeature".
     */
    public String getServedClassName() {
        return "SAP_SoftwareFeature";
    }



    /**
     * Returns the class with the installed software.
     *
     * @return J2EEClass
     * @throws SldServiceException if an error occures
     */
    private J2EEClass getSoftwareFeatures() throws SldServiceException {
        //-----------------------------------
        // Create class 'SAP_SoftwareFeature'
        //-----------------------------------
        final String method = "getSoftwareFeatures";

        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[] {method, softwareFeatureClass}));
        J2EEClass         clazz        = new J2EEClass("SAP_SoftwareFeature");

        // Numbering for this class restarts on every call, so repeated calls produce the same
        // numbers.
        resetInstanceNumber(clazz.getName());


        J2EEObjInst inst = null;
        UtlInfoIF utl = null;            //to access the usage type library
        SystemIF    systemIF = null;
        // A new library accessor is created on each call, so nothing read is kept between calls.
        utl = new UtlInfo();
        List <SLDInstanceDataIF> instanceDataList;
        try {
            systemIF    = utl.getSystemInfo();
            instanceDataList = systemIF.getInstalledInstances();

        } catch (UTInfoException ex) {
            // Logged at ERROR, and the class is returned with whatever it holds so far, which is
            // no instances.
            CATEGORY.logThrowableT(Severity.ERROR, LOCATION, "Failed to read system info from usage type library", ex);
            return clazz;
        }
        // Entries are not deduplicated, so a product listed twice yields two instances.
        Iterator <SLDInstanceDataIF> iter = instanceDataList.iterator();
        while (iter.hasNext()) {
            SLDInstanceDataIF nextInstanceData = iter.next();
            try {
                // If creating or filling fails, the entry is skipped without raising the counter,
                // so the next entry takes the same number: for entries 1, 2 and 3 with entry 2
                // failing, the results are numbered n and n+1.
                inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
                setSoftwareFeatureProperties(inst, 
                                             nextInstanceData.getName(), 
                                             nextInstanceData.getPPMSNumber(),
                                             nextInstanceData.getProductName(), 
                                             nextInstanceData.getVendor(),
                                             nextInstanceData.getVersion());
            }
            catch (SldServiceException e) {
                LOCATION.debugT(method, ResourceUtil.formatString("sld_2008", new Object[]{clazz.getName()}));
                LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
                // Skips addInstance and raiseCurrInstNum, so a failed entry leaves no instance and
                // uses up no number.
                continue;
            }
            // Reached only when creation and filling succeeded.
            clazz.addInstance(inst);
            raiseCurrInstNum(clazz.getName());
        }
        return clazz;
    }


    /**
     * The arguments map in order to Name, IdentifyingNumber, ProductName, Vendor and Version, and
     * the caller passes the PPMS number as the identifying number.
     */
    private void setSoftwareFeatureProperties(J2EEObjInst inst,
                                              String aName,
                                              String anIdentifyingNumber,
                                              String aProducName,
                                              String aVendor,
                                              String aVersion) {
        inst.addPropValue("Name", aName);
        inst.addPropValue("IdentifyingNumber", anIdentifyingNumber);
        inst.addPropValue("ProductName", aProducName);
        // Lowercased with the default locale, for example "ExampleVendor" becomes "examplevendor".
        // A null vendor throws NullPointerException, which is not caught by the
        // SldServiceException handler and leaves getData.
        inst.addPropValue("Vendor", aVendor.toLowerCase());
        inst.addPropValue("Version", aVersion);   

    }
}
