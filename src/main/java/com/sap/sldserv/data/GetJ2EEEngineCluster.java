/*
 * Builds SLD data with at most one SAP_J2EEEngineCluster instance, for the cluster of the node
 * this code runs on. The SID comes from the current participant's SAPSYSTEMNAME property. The host
 * comes from j2ee.dbhost, or else from the node's host name. The core version and the licensing
 * numbers come from the engine contexts. Without a SID, the result holds no class at all, not even
 * an empty one.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.core.licensing.LicensingContext;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

public class GetJ2EEEngineCluster extends GetData {
	/**
	 * @param applServCtx
	 * @param idParams
	 */
	public GetJ2EEEngineCluster(ApplicationServiceContext applServCtx, Params.Ids idParams) {
		super(applServCtx, idParams);
		LOCATION = Location.getLocation(GetJ2EEEngineCluster.class);
	}

	/**
	 * @see com.sap.sldserv.data.GetData#getData()
	 */
	public J2EEData getData() throws SldServiceException {
		final String method = "getData";
		LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9028", new Object[] {
          method, GetJ2EEEngineCluster.class
    }));
      
		J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

		J2EEClass clazz = new J2EEClass ("SAP_J2EEEngineCluster");
		resetInstanceNumber(clazz.getName());

		J2EEObjInst inst = null;
		
		// clusterMonitor and coreCtx are inherited; only the current participant's cluster ID is
		// used for the property lookups.
		ClusterElement ce = clusterMonitor.getCurrentParticipant();
		String sid = getPropertyValue(ce.getClusterId(), "SAPSYSTEMNAME");
		if (sid != null) { // return only if valid Id (SAPSYSTEMNAME) will be found
			String dbHostName = getPropertyValue(ce.getClusterId(), "j2ee.dbhost");
			// A null or empty j2ee.dbhost falls back to getHostName of the current element.
			String hostName = (dbHostName == null || dbHostName.length() == 0)? getHostName(ce) : dbHostName;
            
			// Only one instance is ever created, and the number is not raised afterwards.
			inst = clazz.createObjectInst(getCurrInstNum(clazz.getName())); 

			//CIM_LogicalElement Name SID.SystemHome.HostName
			inst.addPropValue("Name", sid + ".SystemHome." + hostName);

			//SAP_System CreationClassName SAP_J2EEEngineCluster
			inst.addPropValue("CreationClassName", "SAP_J2EEEngineCluster");

			// SAPSystemName SID
			inst.addPropValue("SAPSystemName", sid);

			// SystemHome HostName
			inst.addPropValue("SystemHome", hostName);

			//Manufacturer SAP
			inst.addPropValue("Manufacturer", "SAP");
			
			// NameFormat SAP standard
			inst.addPropValue("NameFormat", "SAP standard");

			// Version of the engine core
			inst.addPropValue("Version", ((ServiceContext) applServCtx).getCoreContext().getCoreMonitor().getCoreVersion());
	        
			// Get license informations (using com.sap.engine.frame.core.licensing package)
			LicensingContext licCtx = coreCtx.getLicensingContext(); 
			// Without a licensing context, both numbers stay null and are still passed to
			// addPropValue.
			String SystemNumber = (licCtx != null) ? licCtx.getInstNo() : null;
			String SystemLicenseNumber = (licCtx != null) ? licCtx.getSysNo() : null;
	        
			// Set SystemNumber and SystemLicenseNumber
			inst.addPropValue("SystemNumber", SystemNumber);
			inst.addPropValue("SystemLicenseNumber", SystemLicenseNumber);
	        
			clazz.addInstance(inst);

			// Added only inside the SID branch, so a missing SID gives a result with no class.
			result.addClass(clazz);
		}

		return result;
	}
	
	/**
	 * @see com.sap.sldserv.data.GetData#getServedClassName()
	 */
	public String getServedClassName() {
		return "SAP_J2EEEngineCluster";
	}
}
