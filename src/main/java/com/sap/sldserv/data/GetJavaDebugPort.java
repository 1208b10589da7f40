/*
 * Reports the Java debug port of every server node and then every dispatcher node as
 * SAP_JavaDebugPort instances, reading each port from the node's element-info configuration.
 * getData needs the SAPSYSTEMNAME property and throws SldServiceException without it. Both loops
 * draw instance numbers from one counter keyed by the class name, which is reset first and raised
 * only after an instance is actually added. Nodes without a readable port are skipped, and the
 * class goes into the result only if at least one port was found.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

/**
 * Collects the Java debug ports of both the server nodes
 * and the dispatcher nodes as SAP_JavaDebugPort instances.
 */
public class GetJavaDebugPort extends GetData {
  
  public GetJavaDebugPort(ApplicationServiceContext applServCtx, Params.Ids idParams) {
    super(applServCtx, idParams);
    
    LOCATION = Location.getLocation(GetSAPIPServicePort.class);
  }

  /** Produces data for SAP_JavaDebugPort class. */
  public J2EEData getData() throws SldServiceException {
    final String method = "getDate";
    
    J2EEData currResult = new J2EEData(idParams.getTypeId() ,  idParams.getVersionId());
    
    // get the system name
    final String sid = getPropertyValue("SAPSYSTEMNAME");
    
    if ( sid == null ) {
      LOCATION.debugT(method,ResourceUtil.formatString("sld_3023"));
      throw new SldServiceException(ResourceUtil.formatString("sld_3023"));
    }
    
    J2EEClass clazz = new J2EEClass("SAP_JavaDebugPort");
    
    J2EEInst inst = null;
    
    // Resetting the counter makes numbering start afresh for each getData call and run on across
    // the server and dispatcher loops.
    resetInstanceNumber(clazz.getName());

    ClusterElement[] sces = getAllServerClusterElements();
    
    String hostName;
    String debugPort;
    
    for(int i = 0; i < sces.length; i++ ) {
      
      // The instance is created before the port is known; if the port turns out null it is never
      // added and the counter is not raised, so the next node reuses the same number.
      inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
          
      inst.addPropValue("Name","debugPort");
      inst.addPropValue("CreationClassName","SAP_JavaDebugPort");
      inst.addPropValue("SystemCreationClassName","SAP_J2EEEngineServerNode");
      
      
      hostName = getHostName(sces[i]);
      
      // Server SystemName is built from the system id, host and cluster id, e.g. SAPSYSTEMNAME
      // ABC, host h1 and cluster id 12 give "ABC.SystemHome.h1.NodeID.12".
      inst.addPropValue("SystemName",sid + ".SystemHome." + hostName + ".NodeID." + String.valueOf(sces[i].getClusterId()) );
      inst.addPropValue("HostName",hostName);
      
      
      debugPort = getDebugPort(sces[i]);
      
      // A null port means the node had no debug.port entry or reading it failed, so the node
      // contributes nothing.
      if ( debugPort != null ) {
        inst.addPropValue("PortNumber",debugPort);
        
        // add to the class
        clazz.addInstance(inst);
      
        // raise instance number for next instance of class
        raiseCurrInstNum(clazz.getName());
      
      } 
      
    } 
    
    ClusterElement[] dces = getAllDispatcherClusterElements();
    
    inst = null;
    
    for(int i = 0; i < dces.length; i++ ) {
      
      inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
          
      inst.addPropValue("Name","debugPort");
      inst.addPropValue("CreationClassName","SAP_JavaDebugPort");
      inst.addPropValue("SystemCreationClassName","SAP_J2EEEngineDispatcherNode");
      
      
      hostName = getHostName(dces[i]);
      
      // Dispatcher SystemName comes from the inherited getSystemName rather than being assembled
      // here as for server nodes.
      inst.addPropValue("SystemName",getSystemName(dces[i])  );
      inst.addPropValue("HostName",hostName);
            
      debugPort = getDebugPort(dces[i]);
      
      if ( debugPort != null ) {
        inst.addPropValue("PortNumber",debugPort);
        
        // add to the class
        clazz.addInstance(inst);
      
        // raise instance number for next instance of class
        raiseCurrInstNum(clazz.getName());
      
      } 
      
    } 
    
    // With no ports found the result carries no class at all, only the type and version ids.
    if(clazz.getInstanceCount()>0){
      // add to the result
      currResult.addClass(clazz);      
    }
      
    return currResult;
  }

  /** Returns the actual class name for the GetData object. */
  public String getServedClassName() {
    return "SAP_JavaDebugPort";
  }
  
  /**
   * Reads the "debug.port" entry of one node's element-info configuration and returns it. Returns
   * null when the configuration handler factory is missing, the configuration or entry is absent,
   * or any exception occurs, and failures are only traced at debug level.
   */
  private String getDebugPort(ClusterElement ce) {
    final String method = "getDebugPort";

    String debugPort = null;

    ConfigurationHandlerFactory cfgFactory = ((ServiceContext) applServCtx)
            .getCoreContext().getConfigurationHandlerFactory();

    ConfigurationHandler cfgHandler = null;

    Configuration elementInfoConfig = null;

    if (cfgFactory != null) {

      try {
        cfgHandler = cfgFactory.getConfigurationHandler();

        String elementConfigName = "ID" + ce.getClusterId();

        String servType = "";
        // element type 2 is a server node, anything else a dispatcher
        if (ce.getType() == 2) {
          servType = "server";
        } else {
          servType = "dispatcher";
        }
        // The element type picks the subtree, e.g. a server node with cluster id 12 gives
        // "cluster_data/server/ID12/element-info" and a dispatcher gives
        // "cluster_data/dispatcher/ID12/element-info".
        String cfgPath = "cluster_data/" + servType + "/" + elementConfigName
                + "/element-info";

        elementInfoConfig = cfgHandler.openConfiguration(cfgPath, 0);

        if (elementInfoConfig != null
                && elementInfoConfig.getPropertySheetInterface() != null
                && elementInfoConfig.getPropertySheetInterface()
                        .getPropertyEntry("debug.port") != null) {
          // The value is cast to String; a value of another type throws ClassCastException, which
          // the catch below turns into a null result.
          debugPort = (String) elementInfoConfig.getPropertySheetInterface()
                  .getPropertyEntry("debug.port").getValue();
        } else {
          LOCATION
                  .debugT(
                          method,
                          ResourceUtil
                                  .formatStringNoParameterLocalization(
                                          "sld_3024",
                                          new Object[] {
                                                  ce.getType() == 2 ? "server"
                                                          : "dispatcher",
                                                  new Integer(
                                                          ce.getClusterId()) }));
        }
      } catch (Exception e) {
        LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
      } finally {
        // The configuration is closed only if it was opened, and a failure while closing is
        // swallowed so the port already read is still returned.
        if (cfgHandler != null && elementInfoConfig != null)
          try {
            cfgHandler.closeConfiguration(elementInfoConfig);
          } catch (ConfigurationException ce1) {
            // do nothing
          }
      }
    } else {
      LOCATION
              .debugT(method, ResourceUtil.formatString("sld_2011"));
    }
    
    return debugPort;
  }
  
}
