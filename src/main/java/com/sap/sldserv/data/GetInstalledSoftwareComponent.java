/*
 * Builds SLD data for installed software components and their support packages. For each component
 * element of type "SC", getData creates a SAP_InstalledSoftwareComponent instance from its name,
 * release, vendor, apply time and provider, plus a GUID generated from name and release. When the
 * element carries a support package version or service level, a SAP_InstalledSupportPackage
 * instance is also made, sharing that GUID. Each class keeps its own instance numbering through
 * the base-class calls. If an UnsupportedEncodingException leaves the loop, the result comes back
 * without either class, even when instances were already built.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sl.util.components.api.ComponentElementIF;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.UnsupportedEncodingException;

public class GetInstalledSoftwareComponent extends GetData {
  
  /**
   * Type ID passed to getComponentsIfForType to select software components.
   */
  private static final String SOFTWARE_COMPONENT_ID = "SC";
  
  public GetInstalledSoftwareComponent(ApplicationServiceContext applServCtx, Params.Ids idParams) {
    super(applServCtx,idParams);
    LOCATION = Location.getLocation(GetInstalledSoftwareComponent.class);
  }    
  
  /**
   * @see com.sap.sldserv.data.GetData#getData()
   */
  public J2EEData getData() throws SldServiceException {
    final String method = "getData";
    LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9028", new Object[] {
        method, GetInstalledSoftwareComponent.class
    }));
    J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());
    J2EEClass clazzSoftwareComp = new J2EEClass("SAP_InstalledSoftwareComponent");
    resetInstanceNumber(clazzSoftwareComp.getName());

    // SP info, filled only if SP data is available
    J2EEClass clazzSupportPack = new J2EEClass("SAP_InstalledSupportPackage");
    // The support package class is always added to the result, so it may come back empty.
    resetInstanceNumber(clazzSupportPack.getName());
    
    // One variable serves both classes; it points to the support package instance only inside the
    // support package branch.
    J2EEObjInst inst = null;
    try{
        ComponentElementIF[] compElems = getComponentsIfForType(SOFTWARE_COMPONENT_ID);
        for (int i = 0; i<compElems.length; i++) {

            try{
                // If creation fails, the whole element is skipped, including its support package.
                inst = clazzSoftwareComp.createObjectInst(getCurrInstNum(clazzSoftwareComp.getName()));
            } catch (SldServiceException sldEx){
                LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_2008", new Object[]{
                    clazzSoftwareComp.getName()
                }));                
                LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, sldEx);

                // do not add the instances for which createObjInstance throw and SLDServiceException         
                continue;
            }

            // name = componentElement.getName()
            inst.addPropValue("Name", compElems[i].getName());

            // version = componentElement.getRelease()
            inst.addPropValue("Version", compElems[i].getRelease());

            // State = Running
            inst.addPropValue("SoftwareElementState", "Running");

            // ID = GUID generated from componentElement.getName() and componentElement.getRelease()
            String genList[] = {compElems[i].getName(), compElems[i].getRelease()};

            // A null name or release makes checkList fail; the instance already holds Name and
            // Version but is dropped unadded, and the number is not raised, so the next element
            // reuses it.
            if (!checkList(genList)) {
                LOCATION.warningT(method, ResourceUtil.formatStringNoParameterLocalization("sld_2021", new Object[] {
                        compElems[i].getName()
                }));
                continue;
            }
            // Kept for the support package instance below, which uses the same ID as its
            // component.
            String genGUID = generateGuid(genList);
            inst.addPropValue("SoftwareElementID", genGUID);

            // TargetOperatingSystem = not applicable
            inst.addPropValue("TargetOperatingSystem", "Not Applicable");

            // Vendor = componentElement.getVendor()
            inst.addPropValue("Vendor", compElems[i].getVendor());

            // InstallType = SAPsdm
            inst.addPropValue("InstallType", "SAPsdm");

            // UpdateType = SAPsdm
            inst.addPropValue("UpdateType", "SAPsdm");

            // LastUpdate = componentElement.getApplyTime()
            inst.addPropValue("LastUpdate", compElems[i].getApplyTime());

            // Provider = componentElement.getComponentProvider()
            inst.addPropValue("Provider", compElems[i].getComponentProvider());            
            clazzSoftwareComp.addInstance(inst);
            // Raised after each added component, so numbers stay gapless across the dropped
            // elements above.
            raiseCurrInstNum(clazzSoftwareComp.getName());

            // For example, an empty SP version with service level "5" still creates a support
            // package, whose Version becomes "5".
            if ((compElems[i].getSPVersion() != null && compElems[i].getSPVersion().length() != 0) || (compElems[i].getServiceLevel() != null && compElems[i].getServiceLevel().length() != 0)) {
                // support package instance only when SP version or service level is available
                
                try {
                   // A failure here skips only the support package; the component was already
                   // added above.
                   inst = clazzSupportPack.createObjectInst(getCurrInstNum(clazzSupportPack.getName()));
                } catch (SldServiceException se) {
                   LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_2008", new Object[] {
                           clazzSupportPack.getName()
                   }));
                   LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, se);

                   // do not add the instances for which createObjInstance throw and SLDServiceException                   
                   continue;
                } 

                // Name = componentElement.getSPName()
                String spName = compElems[i].getSPName();
                // A null or empty SP name falls back to the component name.
                if (spName == null || spName.length() == 0) {
                    // fall back here if SP name is not available
                    spName = compElems[i].getName();
                }
                inst.addPropValue("Name", spName);

                // Version = componentElement.getSPVersion()
                String spVersion = compElems[i].getSPVersion();
                // The check above guarantees that a non-empty service level exists whenever the SP
                // version is empty, so Version is never empty here.
                if (spVersion == null || spVersion.length() == 0) {
                    // fall back to the service level if SP version is not available
                    spVersion = compElems[i].getServiceLevel();
                }
                inst.addPropValue("Version", spVersion);

                // State = Running
                inst.addPropValue("SoftwareElementState", "Running");

                // ID = generate Guid from SC name and SC version
                inst.addPropValue("SoftwareElementID", genGUID);

                // TargetOperatingSystem = not applicable
                inst.addPropValue("TargetOperatingSystem", "Not Applicable");

                // Vendor = componentElement.getVendor()
                inst.addPropValue("Vendor", compElems[i].getVendor());

                // InstallType = SAPsdm
                inst.addPropValue("InstallType", "SAPsdm");

                // PatchLevel =  componentElement.getPatchLevel()
                inst.addPropValue("PatchLevel", compElems[i].getPatchLevel());
                clazzSupportPack.addInstance(inst);
                // Uses the support package class's own counter, which is separate from the
                // component counter.
                raiseCurrInstNum(clazzSupportPack.getName());
            } 
        }

        // Reached only if the whole loop finishes without an UnsupportedEncodingException.
        result.addClass(clazzSoftwareComp);
        result.addClass(clazzSupportPack);

        return result;
    } catch (UnsupportedEncodingException e) {
        LOCATION.debugT(method, ResourceUtil.formatString("sld_2014"));
        LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
    }

    // Returns the result created at the start, with neither class added.
    return result;
  }

  /**
   * Check if input list and all its values are not null pointers
   */  
  private boolean checkList(String[] l) {
    // A null or zero-length array fails at once; then any null element fails, while empty strings
    // pass. For example, {"A", null} gives false and {"A", ""} gives true.
    boolean r = ( l != null && l.length != 0);
    if (r)
        for (int i = 0; i<l.length; i++) {
            if (l[i] == null) {
                r = false;
                break;
            }                    
    }
    return r;
  }

  /**
   * @see com.sap.sldserv.data.GetData#getServedClassName()
   */  
  public String getServedClassName() {    
    return "SAP_InstalledSoftwareComponent";    
  }
}
