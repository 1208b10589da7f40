/*
 * Builds a single data object for the NW-based system described by two startup parameters. The
 * type value becomes the class name. The name value is split at ".SystemHome." into the system
 * name and system home. If either value is unusable, getData returns null instead of data.
 */
package com.sap.sldserv.data;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

/**
 * Collects information about the NW-based system described by the
 * NWSystemType and NWSystemName startup parameters.
 */
public class GetNWBasedSystem extends GetData{
	
  /**
   * Used for tracing.
   */
  private static final Location LOCATION = Location.getLocation(GetNWBasedSystem.class);
  /**
   * Startup parameter names, read through JStartupFramework.getParam by both getData and
   * getServedClassName.
   */
  public static final String PROPERTY_NWSystemType = "NWSystemType";
  public static final String PROPERTY_NWSystemName = "NWSystemName";
 
  public GetNWBasedSystem(ApplicationServiceContext applServCtx, Params.Ids idParams){
    super(applServCtx, idParams);
  }

  public J2EEData getData() throws SldServiceException{

    final String method = "getData";
    LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[]{"getData", GetNWBasedSystem.class}));
    String NWSystemType = JStartupFramework.getParam(PROPERTY_NWSystemType);
    String NWSystemName = JStartupFramework.getParam(PROPERTY_NWSystemName);
    boolean systemTypeValid = false; 
    String clsName = null;
    // A null or empty type rejects the data, since it becomes the class name.
    if ((NWSystemType != null) && (NWSystemType.length() > 0)) {    	
    	clsName = NWSystemType;
    	systemTypeValid = true;
    }
    boolean systemNameValid = false;
    String SAPSystemName = null;
    String SystemHome = null;
    if (NWSystemName != null) {    	
        String searchString = ".SystemHome.";
        // indexOf finds the first ".SystemHome.". For example, "ABC.SystemHome.host1" gives "ABC"
        // and "host1". "AB.SystemHome.host1" fails the three-character check, and
        // "ABC.SystemHome." fails because the home is empty.
        int searchIndex = NWSystemName.indexOf(searchString);
        if (searchIndex < 0) {
        	systemNameValid = false;
        } else {
        	SAPSystemName = NWSystemName.substring(0, searchIndex);
        	SystemHome = NWSystemName.substring(searchIndex + searchString.length());
        	systemNameValid = (SAPSystemName.length() == 3) && (SystemHome.length() > 0); 
        }
    }
    // Null means no data rather than an error, so callers must check for it.
    if (!systemTypeValid || !systemNameValid)
    	return null;
    J2EEClass cls = new J2EEClass(clsName);
    this.resetInstanceNumber(cls.getName());
    // The single object keeps the full, unsplit NWSystemName as its Name.
    J2EEInst inst = cls.createObjectInst(getCurrInstNum(cls.getName()));
    inst.addPropValue("SAPSystemName", SAPSystemName);
    inst.addPropValue("SystemHome", SystemHome);
    inst.addPropValue("CreationClassName", clsName);
    inst.addPropValue("Name", NWSystemName);
    // Add the instance to the class
    cls.addInstance(inst);
    // Raise current instance number
    this.raiseCurrInstNum(cls.getName());
    J2EEData result = new J2EEData(this.idParams.getTypeId(), this.idParams.getVersionId());
    // Adds the class to the data object
    result.addClass(cls);

    return result;
  }	

  /** The class named by the NWSystemType startup parameter. */
  public String getServedClassName() {
    return JStartupFramework.getParam(PROPERTY_NWSystemType);
  }
}
