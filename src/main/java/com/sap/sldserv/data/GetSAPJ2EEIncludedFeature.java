/*
 * Reports the features included in installed software as @SAP_IncludedFeature instances. getData
 * wraps the single class built by getIncludedFeatures. That method asks the usage type library for
 * the installed instances and walks each one's included PPMS instances. It keeps each distinct
 * SAPIncludedFeature in a HashSet and copies its five values onto an instance through
 * setIncludedFeatureProperties. If the library cannot be read, the class comes back empty; if it
 * was read but yields no feature, a single placeholder instance is added.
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

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * SAP SLD specific data provider for class
 * <key>@SAP_IncludedFeature</key>.
 *
 */
public class GetSAPJ2EEIncludedFeature extends GetData {

    /**
     * Passed to Location.getLocation and to the trace messages, so trace output is filed under
     * this provider.
     */
    private static final Class includedFeatureClass = GetSAPJ2EEIncludedFeature.class;



    /**
     * Constructor.
     *
     * @param anApplSrvCtx ApplicationServiceContext
     * @param anIdParams   Ids
     */
    public GetSAPJ2EEIncludedFeature(final ApplicationServiceContext anApplSrvCtx, final Params.Ids anIdParams) {
        super(anApplSrvCtx, anIdParams);
        // Reassigns the inherited LOCATION once super returns, so later tracing from this instance
        // uses this class's location.
        LOCATION = Location.getLocation(includedFeatureClass);
    }



    /**
     * Returns the data gotton by the provider.
     *
     * @return J2EEData
     * @throws SldServiceException if an error occures
     */
    public J2EEData getData() throws SldServiceException {

        final String method = "getData";
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[]{method, includedFeatureClass}));

        final J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

        // Exactly one class is added; a library read failure does not propagate but leaves that
        // class without instances.
        result.addClass(getIncludedFeatures());
        return result;
    }


    /**
     * Returns the class name, for which this object provides instance data.
     *
     * @return "@SAP_IncludedFeature".
     */
    public String getServedClassName() {
        // Matches the class name built in getIncludedFeatures; the placeholder ProductName
        // "@NoIncludedFeatures" uses the same leading "@".
        return "@SAP_IncludedFeature";
    }



    /**
     * Returns the class with the features included in the installed software.
     *
     * @return J2EEClass
     * @throws SldServiceException if an error occures
     */
    private J2EEClass getIncludedFeatures() throws SldServiceException {
        //-----------------------------------
        // Create class '@SAP_IncludedFeature'
        //-----------------------------------
        final String method = "getIncludedFeatures";

        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[] {method, includedFeatureClass}));
        J2EEClass         clazz        = new J2EEClass("@SAP_IncludedFeature");

        // Numbering for this class restarts on every call, so repeated calls produce the same
        // numbers.
        resetInstanceNumber(clazz.getName());


        J2EEObjInst inst = null;
        UtlInfoIF utl = null;            //to access the usage type library
        SystemIF    systemIF = null;
        // A new library accessor is created on each call, so nothing read here is kept between
        // calls.
        utl = new UtlInfo();
        List <SLDInstanceDataIF> instanceDataList;
        try {
            systemIF    = utl.getSystemInfo();
            instanceDataList = systemIF.getInstalledInstances();

        } catch (UTInfoException ex) {
            // Logged at ERROR, and the class is returned with no instances; unlike the no-features
            // case below, no placeholder is added here.
            CATEGORY.logThrowableT(Severity.ERROR, LOCATION, "Failed to read system info from usage type library", ex);
            return clazz;
        }
        boolean foundIncludedFeatures = false;
        Iterator <SLDInstanceDataIF> iter = instanceDataList.iterator();
        // Collects features already emitted, so a feature included by two installed instances
        // produces one SLD instance, as far as SAPIncludedFeature's equality treats the two as
        // equal.
        Set <SAPIncludedFeature> includedFeatureSet = new HashSet<SAPIncludedFeature>();
        while (iter.hasNext()) {
            SLDInstanceDataIF nextInstanceData = iter.next();
            SLDInstanceDataIF[] includedFeatures = nextInstanceData.getIncludedPPMSInstances();
            for (int j = 0; j < includedFeatures.length; j++) {
                SLDInstanceDataIF singleIncludedFeature = includedFeatures[j];
                try {
                    // The instance is created before the duplicate check. For a duplicate it is
                    // discarded and the counter is not raised, so the next feature reuses the
                    // number: for features A, A, B, the first A gets n, the second is dropped, and
                    // B gets n+1.
                    inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
                    final SAPIncludedFeature includedFeature = new SAPIncludedFeature(singleIncludedFeature.getName(),
                                                                                      singleIncludedFeature.getPPMSNumber(),
                                                                                      singleIncludedFeature.getProductName(),
                                                                                      singleIncludedFeature.getVendor(),
                                                                                      singleIncludedFeature.getVersion());
                    // Set.add returns false for a feature already present, so only a first
                    // occurrence is filled, added and counted.
                    if (includedFeatureSet.add(includedFeature)) {
                        // Set only when a feature is actually added, so a list in which every
                        // entry failed or was a duplicate still gets the placeholder below.
                        foundIncludedFeatures = true;                                         
                        setIncludedFeatureProperties(inst, includedFeature);
                        clazz.addInstance(inst);
                        raiseCurrInstNum(clazz.getName());
                    }
                }
                catch(SldServiceException e) {
                    // A SldServiceException for one feature is traced at debug level and the loop
                    // moves on; the counter was not raised for that feature.
                    LOCATION.debugT(method, ResourceUtil.formatString("sld_2008", new Object[]{clazz.getName()}));
                    LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
                }

            }
            
        }
        // Once the library has been read, this keeps the class from ever being empty, including
        // when no installed instance includes anything.
        if (!foundIncludedFeatures) {
            // The placeholder carries only ProductName; Name, IdentifyingNumber, Vendor and
            // Version are not set.
            inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
            inst.addPropValue("ProductName", "@NoIncludedFeatures");
            clazz.addInstance(inst);
            raiseCurrInstNum(clazz.getName());
        }
        return clazz;
    }


    /**
     * Copies the five feature values unchanged, with the PPMS number going into IdentifyingNumber.
     * The vendor is not lowercased, unlike in the software feature provider.
     */
    private void setIncludedFeatureProperties(J2EEObjInst inst,
                                              SAPIncludedFeature includedFeature) {
        inst.addPropValue("Name", includedFeature.getName());
        inst.addPropValue("IdentifyingNumber", includedFeature.getThePPMSNumber());
        inst.addPropValue("ProductName", includedFeature.getProductName());
        inst.addPropValue("Vendor", includedFeature.getVendor());
        inst.addPropValue("Version", includedFeature.getVersion());   

    }
}
