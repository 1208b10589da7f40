package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.sl.ut.infoprovider.UtlInfo;
import com.sap.sl.ut.infoprovider.UtlInfoIF;
import com.sap.sl.ut.infoprovider.exceptions.UTInfoException;
import com.sap.sl.ut.infoprovider.info.PPMSProductDataIF;
import com.sap.sl.ut.infoprovider.info.SystemIF;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * SAP SLD specific data provider for class
 * <key>SAP_InstalledTechnicalUsage</key>.
 */
public class GetSAPJ2EETechnicalUsage extends GetData {

    private static final Class technicalUsageClass = GetSAPJ2EETechnicalUsage.class;



    /**
     * Constructor.
     *
     * @param anApplSrvCtx ApplicationServiceContext
     * @param anIdParams   Ids
     */
    public GetSAPJ2EETechnicalUsage(final ApplicationServiceContext anApplSrvCtx, final Params.Ids anIdParams) {
        super(anApplSrvCtx, anIdParams);
        // Points the inherited LOCATION at this class so trace output from this provider is
        // attributed to it.
        LOCATION = Location.getLocation(technicalUsageClass);
    }



    /**
     * Returns the data gotton by the provider.
     *
     * @return J2EEData
     * @throws SldServiceException if an error occures
     */
    public J2EEData getData() throws SldServiceException {

        final String method = "getData";
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[]{method, technicalUsageClass}));

        final J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

        result.addClass(getTechnicalUsages());
        return result;
    }


    /**
     * Returns the class name, for which this object provides instance data.
     *
     * @return "SAP_InstalledTechnicalUsage".
     */
    public String getServedClassName() {
        return "SAP_InstalledTechnicalUsage";
    }



    /**
     * Retrieves the installed technical usages from the installed products and returns them as
     * instances of the class SAP_InstalledTechnicalUsage.
     *
     * @return J2EEClass with the set of installed technical usages
     * @throws SldServiceException if an error occures
     */
    private J2EEClass getTechnicalUsages() throws SldServiceException {
        //-----------------------------------
        // Create class 'SAP_InstalledTechnicalUsage'
        //-----------------------------------
        final String method = "getTechnicalUsages";

        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[] {method, technicalUsageClass}));
        J2EEClass         clazz = new J2EEClass("SAP_InstalledTechnicalUsage");

        resetInstanceNumber(clazz.getName());
        J2EEInst inst;


        UtlInfoIF utl = null;            //to access the usage type library
        SystemIF    systemIF = null;
        utl = new UtlInfo();
        List installedProducts;
        // If the usage type library cannot be read, the error is logged and the class is returned
        // without instances.
        try {
            systemIF    = utl.getSystemInfo();
            installedProducts = systemIF.getInstalledProducts();
        } catch (UTInfoException ex) {
            CATEGORY.logThrowableT(Severity.ERROR, LOCATION, "Failed to read system info from usage type library", ex);
            return clazz;
        }
        // Collects the usage names of all products. A usage named by several products is reported
        // only once.
        HashSet setOfTechnicalUsages = new HashSet();

        // A null product list is treated as no products installed and yields a class without
        // instances.
        if (installedProducts != null) {
            for (int i = 0; i < installedProducts.size(); i++) {
                // The list is untyped, so every element must be a PPMSProductDataIF or the cast
                // throws ClassCastException.
                PPMSProductDataIF product = (PPMSProductDataIF) installedProducts.get(i);
                String[] technicalUsages = product.getTechnicalUsages();
                for (int q = 0; q < technicalUsages.length; q++) {
                    setOfTechnicalUsages.add(technicalUsages[q]);
                }
            }
        }
        // HashSet iteration order is unspecified, so instance numbers do not follow product order.
        Iterator iter = setOfTechnicalUsages.iterator();
        while (iter.hasNext()) {

            inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));

            // The set holds only the strings taken from getTechnicalUsages, so the cast holds. The
            // name is the only property set.
            inst.addPropValue("Name", (String) iter.next());

            clazz.addInstance(inst);
            raiseCurrInstNum(clazz.getName());
        }
        return clazz;
    }
}
