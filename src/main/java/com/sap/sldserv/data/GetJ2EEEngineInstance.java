/*
 * Builds SAP_J2EEEngineInstance data with one instance for each distinct pair of host name and
 * SAPSYSTEM instance number across all cluster elements. Nodes sharing a pair are merged, and each
 * merged node contributes its cluster ID as a NodeIDs value. The first node seen for a pair sets
 * the other properties, including WorkingDirectory from its DIR_HOME profile parameter. Nodes
 * lacking a SID or an instance number are logged and skipped. Instances are added to the class
 * from a HashMap at the end, so their order need not follow the node order.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GetJ2EEEngineInstance extends GetData {
	/**
	 * @param applServCtx
	 * @param idParams
	 */
	public GetJ2EEEngineInstance(ApplicationServiceContext applServCtx, Params.Ids idParams) {
		super(applServCtx, idParams);
		LOCATION = Location.getLocation(GetJ2EEEngineInstance.class);
	}

	/**
	 * @see com.sap.sldserv.data.GetData#getData()
	 *
	 * Logical Naming Convention: SID = System ID
	 */
	public J2EEData getData() throws SldServiceException {
		  final String method = "getData";
		  LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9028", new Object[] {
	          method, GetJ2EEEngineInstance.class
	    }));

		  J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

		  J2EEClass clazz = new J2EEClass ("SAP_J2EEEngineInstance");
		  resetInstanceNumber(clazz.getName());
		  J2EEObjInst inst = null;

		  // Key is host name followed by instance number; the value is the instance built for that
		  // pair.
		  Map collectedInstances = new HashMap();
		  ClusterElement[] ces = getAllClusterElements();
		  for (int i = 0; i < ces.length; i++) {
			  int nodeID = ces[i].getClusterId();
			  String instanceNumber = getPropertyValue(nodeID, "SAPSYSTEM");
  			  String hostName = getHostName(ces[i]);
  			  String sid = getPropertyValue(nodeID, "SAPSYSTEMNAME");
			  // Both SID and instance number must be non-null and non-empty, or the node goes to
			  // the debug branch.
			  if ((sid != null && sid.length() != 0) && (instanceNumber != null && instanceNumber.length() != 0)) { // Instance by invalid key will be ignored

				  // For example, host "hostA" with instance "01" gives key "hostA01", shared by
				  // every node on that host and instance.
				  if (collectedInstances.containsKey(hostName+instanceNumber)) {
					  inst = (J2EEObjInst) collectedInstances.get(hostName + instanceNumber);
				  } else {
					  // The number is taken and raised only when a new pair appears, so merged
					  // nodes consume no numbers.
					  inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));

					  // Read only from the first node of a pair; later nodes' DIR_HOME is never
					  // looked up.
					  String workingDir = getProfileParameterValue(nodeID, "DIR_HOME");

					  //CIM_LogicalElement Name SID.InstanceID.I.SystemHome.HostName
					  inst.addPropValue("Name", sid + ".InstanceID." + instanceNumber + ".SystemHome." + hostName);

					  //SAP_System CreationClassName SAP_J2EEEngineInstance
					  inst.addPropValue("CreationClassName", "SAP_J2EEEngineInstance");

					  // SAPSystemName SID
					  inst.addPropValue("SAPSystemName", sid);

					  // SystemHome HostName
					  inst.addPropValue("SystemHome", hostName);

					  // InstanceID xx
					  inst.addPropValue("InstanceID", instanceNumber);

					  //Manufacturer SAP
					  inst.addPropValue("Manufacturer", "SAP");

					  // NameFormat  SAP standard
					  inst.addPropValue("NameFormat", "SAP standard");

					  // WorkingDirectory xx
					  inst.addPropValue("WorkingDirectory", workingDir);

					  raiseCurrInstNum(clazz.getName());
				  }

				  // Runs for every accepted node, the first included, so nodes 10 and 11 of one
				  // pair both add a NodeIDs value to the same instance.
				  inst.addPropValue("NodeIDs", new Integer(nodeID).toString());
				  //Save instance and nodeID
				  collectedInstances.put(hostName + instanceNumber, inst);					
			  } else {
				  // Logs the cluster ID of a node skipped for a missing SID or instance number.
				  LOCATION.debugT(method, ResourceUtil.formatString("sld_3028", new Object[]{
                          new Integer(ces[i].getClusterId()).toString()
                  }));
			  }
		  }

		  // add instances from map 
		  Iterator it = collectedInstances.values().iterator();
		  while (it.hasNext()) {
			  // Instances enter the class only here, after every node has been merged.
			  clazz.addInstance((J2EEObjInst) it.next());
		  }
		  result.addClass(clazz);
		  // Reset after use, as GetDatabaseSystem also does before returning.
		  resetInstanceNumber(clazz.getName());
		  return result;
	}
  
	/**
	 * @see com.sap.sldserv.data.GetData#getServedClassName()
	 */
	public String getServedClassName() {
		return "SAP_J2EEEngineInstance";
	}
}
