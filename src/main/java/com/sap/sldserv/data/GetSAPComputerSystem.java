/*
 * Reports one SAP_ComputerSystem per distinct host among the server nodes, taking OS name, OS
 * version and IP address from the first node seen on each host. Host names already handled are
 * kept in alreadyCollected, which getData clears on entry so every call reports all hosts again.
 * Instance numbers come from the counter keyed by the class name, reset at the start and raised
 * after each added instance.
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

import java.util.HashSet;
import java.util.Set;

/**
 * Collects the hosts of the server nodes as SLD class "SAP_ComputerSystem".
 */

public class GetSAPComputerSystem extends GetData {
  
  /**
   * Host names already reported by the current getData call, so several server nodes on one host
   * yield a single SAP_ComputerSystem.
   */
  private Set alreadyCollected;
  
  public GetSAPComputerSystem(ApplicationServiceContext applServCtx, Params.Ids idParams) {
    super(applServCtx, idParams);
    
    LOCATION = Location.getLocation(GetSAPComputerSystem.class);
    alreadyCollected = new HashSet();
  }
  
  /** Produces the data for SAP_ComputerSystem class.*/
  public J2EEData getData() throws SldServiceException {
    final String method = "getData";
    
    LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9028", new Object[] { method, GetSAPComputerSystem.class  } ));
    
    J2EEData result = new J2EEData(idParams.getTypeId() ,idParams.getVersionId());
    
    J2EEClass clazz = new J2EEClass("SAP_ComputerSystem");
        
    resetInstanceNumber(clazz.getName());
    
    J2EEObjInst inst = null;
    
    alreadyCollected.clear();
    ClusterElement[] ces = getAllServerClusterElements();
    for(int i=0; i<ces.length; i++) {
      
      String hostName = getHostName(ces[i]);
      
      if (!alreadyCollected.contains(hostName)) {
        
        inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
        
        inst.addPropValue("Name", hostName);
        
        inst.addPropValue("CreationClassName","SAP_ComputerSystem");
        
        // OS name and version are read for this node's cluster id, so on a host shared by several
        // nodes only the first node's values are used.
        String opSys = getPropertyValue(ces[i].getClusterId(),"os.name");
        // Every os.name starting with "Windows" is reported as "Windows NT"; other names pass
        // through unchanged.
        if(opSys.startsWith("Windows"))
          opSys = "Windows NT";
        
        inst.addPropValue("OpSys",opSys);
        
        String opSysRel = getPropertyValue(ces[i].getClusterId(),"os.version");
        inst.addPropValue("OpSysRelease",opSysRel);
        
        // The IP address is the textual form of the node's cluster address.
        String ipAddress = ces[i].getAddress().getHostAddress();
        inst.addPropValue("IPAddress",ipAddress);
        
        alreadyCollected.add(hostName);
        
        clazz.addInstance(inst);
        
        result.addClass(clazz);
        
        raiseCurrInstNum(clazz.getName());
              
      }
      
    }
    
    // A class without instances is not added, leaving the result with only its type and version
    // ids.
    if(clazz.getInstanceCount()>0) {
      result.addClass(clazz);
    }
    
    return result;
  }
  
  /** Returns the actual SLD class name for the GetData object.*/
  public String getServedClassName() {
    return "SAP_ComputerSystem";
  }
  
}
