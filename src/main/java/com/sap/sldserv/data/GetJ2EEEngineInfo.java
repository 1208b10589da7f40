/*
 * Builds a data snapshot of the Java engine cluster from cluster membership, licensing data and
 * per-node properties. getData creates seven J2EEClass containers and adds one cluster object. It
 * then walks the node list twice. The first pass turns type-2 nodes into server nodes, instances
 * (one per group id), debug ports and computer systems (one per host). The second pass turns
 * type-4 nodes into dispatcher nodes with service ports, using the instances gathered in the first
 * pass. Each add helper numbers its object through the inherited per-class counter and returns the
 * object, so callers can add more properties to it.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.core.licensing.LicensingContext;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects information about the J2EE engine cluster: its instances, server and
 * dispatcher nodes, ports and computer systems.
 */
public class GetJ2EEEngineInfo extends GetData{
    /**
     * Used for tracing.
     */
    private static final Location LOCATION = Location.getLocation(GetJ2EEEngineInfo.class);
    /**
     * Access point name for HTTP.
     */
    private static final String ACCESS_POINT_HTTP = "J2EE";
    /**
     * Access point name for HTTPS.
     */
    private static final String ACCESS_POINT_HTTPS = "J2EES";
    /**
     * Access point name for P4.
     */
    private static final String ACCESS_POINT_P4 = "P4";
    /**
     * Access point name for Telnet.
     */
    private static final String ACCESS_POINT_TELNET = "TELNET";

    /**
     * Passes the service context and the type and version ids to GetData; idParams is read again
     * at the end of getData to label the result.
     */
    public GetJ2EEEngineInfo(ApplicationServiceContext applServCtx, Params.Ids idParams){
        super(applServCtx, idParams);
    }

    /**
     * Throws SldServiceException when SAPSYSTEMNAME is not set; otherwise returns data holding all
     * seven classes, some of which may have no objects.
     */
    public J2EEData getData() throws SldServiceException{

        final String method = "getData";

        LOCATION.debugT(method, ResourceUtil.formatString("sld_9028", new Object[]{"getData", GetJ2EEEngineInfo.class}));

        // resetInstanceNumber is called for every class name before any add helper reads
        // getCurrInstNum for that name.
        J2EEClass clsCluster   = new J2EEClass("SAP_J2EEEngineCluster");
        resetInstanceNumber(clsCluster.getName());

        J2EEClass clsInstance  = new J2EEClass("SAP_J2EEEngineInstance");
        resetInstanceNumber(clsInstance.getName());

        J2EEClass clsServerNode = new J2EEClass("SAP_J2EEEngineServerNode");
        resetInstanceNumber(clsServerNode.getName());

        J2EEClass clsICMNode = new J2EEClass("SAP_J2EEEngineDispatcherNode");
        resetInstanceNumber(clsICMNode.getName());

        J2EEClass clsDebugPort  = new J2EEClass("SAP_JavaDebugPort");
        resetInstanceNumber(clsDebugPort.getName());

        J2EEClass clsIPServicePort  = new J2EEClass("SAP_IPServicePort");
        resetInstanceNumber(clsIPServicePort.getName());

        J2EEClass clsCompSys  = new J2EEClass("SAP_ComputerSystem");
        resetInstanceNumber(clsCompSys.getName());

        // The current node's cluster id is the one used to read the database host and the fallback
        // host name.
        ClusterElement currentNode = clusterMonitor.getCurrentParticipant();
        int currentNodeId = currentNode.getClusterId();

        //read J2EE engine system name
        String SAPSystemName = getPropertyValue("SAPSYSTEMNAME");
        // No object name can be built without the system name, so the method stops here with
        // sld_3023.
        if (SAPSystemName == null){
            LOCATION.debugT(method, ResourceUtil.formatString("sld_3023"));
            throw new SldServiceException(LOCATION, "sld_3023");
        }

        //read system home from the database host,
        //take the hostname as fallback, if system home is not available
        String dbHostName = getPropertyValue(currentNode.getClusterId(), "j2ee.dbhost");
        String SystemHome;
        // An empty j2ee.dbhost counts as missing, so a value of "" falls back to the host name of
        // the current node.
        if (dbHostName != null && dbHostName.length() > 0) {
          SystemHome = dbHostName;
        } else {
          SystemHome = getHostName(currentNodeId);
        }

        //read the installation number from the licensing context
        LicensingContext licCtx = coreCtx.getLicensingContext();
        // With no licensing context, both SystemNumber and SystemLicenseNumber stay null and are
        // passed to the cluster object as null.
        String SystemNumber = licCtx != null ? licCtx.getInstNo() : null;

        //read system licensing number
        String SystemLicenseNumber = licCtx != null ? licCtx.getSysNo() : null;

        //read the version of the J2EE engine core
        String version = coreMonitor.getCoreVersion();

        //add SAP_J2EEEngineCluster
        addJ2EEEngineCluster(clsCluster, SAPSystemName, SystemHome, SystemNumber, SystemLicenseNumber, version);

        //collect all cluster nodes (i.e. server + ICM nodes)
        List<ClusterElement> clusterNodes = new ArrayList<ClusterElement>();
        // The current node goes first, ahead of the participants returned by the cluster monitor.
        clusterNodes.add(currentNode);
        ClusterElement[] nodes = clusterMonitor.getParticipants();
        for (ClusterElement node : nodes) {
            clusterNodes.add(node);
        }
        
        //collect all instances referenced by any node
        Map<Integer, J2EEObjInst> collectedInstances = new HashMap<Integer, J2EEObjInst>();
        // collect all computer systems
        Set<String> collectedComputerSystems = new HashSet<String>();
        
        // This pass must finish before the dispatcher pass, which only handles groups already
        // present in collectedInstances.
        for (ClusterElement node : clusterNodes) {
            // read all required properties to be able to fill every property of the created J2EEObjInst
            byte nodeType = node.getType();
            int nodeId = node.getClusterId();
            String nodeName = node.getName(); 
            // The group id identifies the instance a node belongs to; nodes that share it share
            // one instance object.
            int instanceId = node.getGroupId();
            // node type 2: server node
            if (nodeType == 2){
                // determine the hostname of the server node and use it as SystemHome
                String instanceHost = getHostName(nodeId);
                
                // The first server node of a group creates the instance, so the instance's
                // SystemHome, number and working directory come from that node.
                J2EEObjInst instInstance;
                if (collectedInstances.containsKey(instanceId)) {
                    instInstance = collectedInstances.get(instanceId); 
                } else {
                    //read the node specific properties
                    String instanceNumber = getPropertyValue(nodeId, "SAPSYSTEM");
                    String workingDir = getProfileParameterValue(nodeId, "DIR_HOME");
                    
                    // add SAP_J2EEEngineInstance object
                    instInstance = addJ2EEEngineInstance(clsInstance, SAPSystemName, String.valueOf(instanceHost), instanceNumber, workingDir);
                    // register created instance as collected
                    collectedInstances.put(instanceId, instInstance);
                }

                // add SAP_J2EEEngineServerNode object
                addJ2EEEngineNode(clsServerNode, SAPSystemName, instanceHost, String.valueOf(nodeId), nodeName);
                // Records the node's id on its instance; dispatcher nodes of the same group add
                // their ids in the second pass.
                instInstance.addPropValue("NodeIDs", String.valueOf(nodeId));
                
                //add SAP_JavaDebugPort if a debug port is available
                String debugPort = getDebugPort(nodeId);
                // A null or empty debug port adds no port object.
                if (debugPort != null && debugPort.length() > 0){
                    addPort(clsDebugPort, clsServerNode, SAPSystemName, instanceHost, String.valueOf(nodeId), "debugPort", debugPort);
                }

                // add using node as SAP_ComputerSystem, if not yet added
                if (!collectedComputerSystems.contains(instanceHost)) {
                    // register the used computerSystem to avoid adding it twice
                    collectedComputerSystems.add(instanceHost);
                    
                    // The IP address and OS values come from the first server node seen on each
                    // host; later nodes on the same host are skipped by the set check above.
                    String instanceIPAddress = node.getAddress().getHostAddress();
                    String OSName = getPropertyValue(nodeId, "os.name");
                    String OSVersion = getPropertyValue(nodeId, "os.version");
                    addComputerSystem(clsCompSys, instanceHost, instanceIPAddress, OSName, OSVersion);
                }
            }
        }

        // second run through all cluster nodes for creating ICM nodes
        for (ClusterElement node : clusterNodes) {
            // read all required properties to be able to fill every property of the created J2EEObjInst
            byte nodeType = node.getType();
            int nodeId = node.getClusterId();
            String nodeName = node.getName();
            int instanceId = node.getGroupId();
            // node type 4: dispatcher (ICM) node
            if (nodeType == 4 &&
                collectedInstances.containsKey(instanceId)) {
                // for an ICM node, use the instance information collected in the first run
                J2EEObjInst instInstance = 
                    collectedInstances.get(instanceId);
                
                // A dispatcher node takes its instance's SystemHome, which is the host of the
                // first server node in its group, not its own host. Dispatchers whose group has no
                // server node are never added.
                String instanceHost = instInstance.getProperty("SystemHome");
                // Add SAP_J2EEEngineDispatcherNode object
                J2EEObjInst instICMNode = addJ2EEEngineNode(clsICMNode,  SAPSystemName, instanceHost, String.valueOf(nodeId), nodeName);
                // Only dispatcher nodes get IsICM; server nodes carry no such property.
                instICMNode.addPropValue("IsICM", "true");
                
                // add NodeID to instance describing information
                instInstance.addPropValue("NodeIDs", String.valueOf(nodeId));

                //add SAP_IPServicePort objects
                InetSocketAddress temp = null;
                
                // Access points are looked up by group id, not node id, so every dispatcher in one
                // group gets the same port numbers. A null address adds no port object for that
                // protocol.
                temp = clusterMonitor.getAccessPoint(instanceId, ACCESS_POINT_HTTP);
                if (temp != null){
                    addPort(clsIPServicePort, clsICMNode, SAPSystemName, instanceHost, String.valueOf(nodeId), "httpPort", String.valueOf(temp.getPort()));
                }
                
                temp = clusterMonitor.getAccessPoint(instanceId, ACCESS_POINT_HTTPS);
                if (temp != null){
                    addPort(clsIPServicePort, clsICMNode, SAPSystemName, instanceHost, String.valueOf(nodeId), "httpsPort", String.valueOf(temp.getPort()));
                }
    
                temp = clusterMonitor.getAccessPoint(instanceId, ACCESS_POINT_P4);
                if (temp != null){
                    addPort(clsIPServicePort, clsICMNode, SAPSystemName, instanceHost, String.valueOf(nodeId), "p4Port", String.valueOf(temp.getPort()));
                }
    
                temp = clusterMonitor.getAccessPoint(instanceId, ACCESS_POINT_TELNET);
                if (temp != null){
                    addPort(clsIPServicePort, clsICMNode, SAPSystemName, instanceHost, String.valueOf(nodeId), "telnetPort", String.valueOf(temp.getPort()));
                }
            }
        }
        
        // The classes are added in a fixed order after both passes, so the result also carries
        // classes that received no objects.
        J2EEData result = new J2EEData(this.idParams.getTypeId(), this.idParams.getVersionId());
        result.addClass(clsCluster);
        result.addClass(clsInstance);
        result.addClass(clsServerNode);
        result.addClass(clsICMNode);
        result.addClass(clsDebugPort);
        result.addClass(clsIPServicePort);
        result.addClass(clsCompSys);

        return result;
    }

    /**
     * Called once per getData, so the cluster class holds a single object. Its Name is
     * SAPSystemName + ".SystemHome." + SystemHome; for example, "ABC" and "dbhost" give
     * "ABC.SystemHome.dbhost".
     */
    private J2EEObjInst addJ2EEEngineCluster(J2EEClass clsCluster, String SAPSystemName, String SystemHome, String SystemNumber, String SystemLicenseNumber, String version) throws SldServiceException{

        // Uses the same sequence as the other helpers: take the number from getCurrInstNum, set
        // the properties, call addInstance, then call raiseCurrInstNum for the next object of the
        // class.
        J2EEObjInst instCluster= clsCluster.createObjectInst(getCurrInstNum(clsCluster.getName()));
        instCluster.addPropValue("Name", SAPSystemName + ".SystemHome." + SystemHome);
        instCluster.addPropValue("CreationClassName", clsCluster.getName());
        instCluster.addPropValue("SAPSystemName", SAPSystemName);
        instCluster.addPropValue("SystemHome", SystemHome);
        instCluster.addPropValue("SystemNumber", SystemNumber);
        instCluster.addPropValue("SystemLicenseNumber", SystemLicenseNumber);
        instCluster.addPropValue("Manufacturer",  "SAP");
        instCluster.addPropValue("NameFormat",  "SAP standard");
        instCluster.addPropValue("Version",  version);
        clsCluster.addInstance(instCluster);
        this.raiseCurrInstNum(clsCluster.getName());

        return instCluster;
    }

    private J2EEObjInst addJ2EEEngineInstance(J2EEClass clsInstance, String SAPSystemName, String SystemHome, String InstanceNumber, String workingDir) throws SldServiceException{

        J2EEObjInst instInstance = clsInstance.createObjectInst(getCurrInstNum(clsInstance.getName()));
        // For example, "ABC", instance number "01" and host "host1" give
        // "ABC.InstanceID.01.SystemHome.host1".
        instInstance.addPropValue("Name", SAPSystemName + ".InstanceID." + InstanceNumber + ".SystemHome." + SystemHome);
        instInstance.addPropValue("CreationClassName", clsInstance.getName());
        instInstance.addPropValue("SAPSystemName", SAPSystemName);
        instInstance.addPropValue("SystemHome", SystemHome);
        instInstance.addPropValue("InstanceID", InstanceNumber);
        instInstance.addPropValue("Manufacturer",  "SAP");
        instInstance.addPropValue("NameFormat",  "SAP standard");
        instInstance.addPropValue("WorkingDirectory",  workingDir);
        clsInstance.addInstance(instInstance);
        this.raiseCurrInstNum(clsInstance.getName());

        return instInstance;
    }

    /**
     * Serves both server and dispatcher nodes; they differ only in the class passed in and the
     * IsICM value the caller adds afterwards.
     */
    private J2EEObjInst addJ2EEEngineNode(J2EEClass clsNode, String SAPSystemName, String SystemHome, String NodeID, String nodeName) throws SldServiceException{

        J2EEObjInst instNode= clsNode.createObjectInst(getCurrInstNum(clsNode.getName()));
        // For example, "ABC.SystemHome.host1.NodeID.12345". addPort rebuilds the same format, so a
        // port's SystemName matches its node's Name.
        instNode.addPropValue("Name", SAPSystemName + ".SystemHome." + SystemHome + ".NodeID." + NodeID);
        instNode.addPropValue("CreationClassName", clsNode.getName());
        instNode.addPropValue("SAPSystemName", SAPSystemName);
        instNode.addPropValue("SystemHome", SystemHome);
        instNode.addPropValue("NodeID", NodeID);
        instNode.addPropValue("NodeName", nodeName);
        // Set to "true" for every node, server or dispatcher alike.
        instNode.addPropValue("IsPrimaryServer", "true");
        clsNode.addInstance(instNode);
        this.raiseCurrInstNum(clsNode.getName());

        return instNode;
    }

    /**
     * clsSystem supplies only SystemCreationClassName. HostName and NodeID must be the values used
     * for the owning node so the names line up.
     */
    private J2EEObjInst addPort(J2EEClass clsPort, J2EEClass clsSystem, String SAPSystemName, String HostName, String NodeID, String PortName, String PortNumber) throws SldServiceException{

        J2EEObjInst instPort= clsPort.createObjectInst(getCurrInstNum(clsPort.getName()));
        // Name is a fixed port label such as "httpPort". Ports of one node are told apart by it,
        // and ports of different nodes by SystemName.
        instPort.addPropValue("Name", PortName);
        instPort.addPropValue("CreationClassName", clsPort.getName());
        instPort.addPropValue("SystemCreationClassName", clsSystem.getName());
        instPort.addPropValue("SystemName", SAPSystemName + ".SystemHome." + HostName + ".NodeID." + NodeID);
        instPort.addPropValue("HostName", HostName);
        instPort.addPropValue("PortNumber", PortNumber);
        clsPort.addInstance(instPort);
        this.raiseCurrInstNum(clsPort.getName());

        return instPort;
    }

    /**
     * Name is the host name alone, which is why getData tracks hosts in a set so each computer
     * system is added once.
     */
    private J2EEObjInst addComputerSystem(J2EEClass clsCompSys, String HostName, String IPAddress, String OSName, String OSVersion) throws SldServiceException{

        J2EEObjInst instCompSys= clsCompSys.createObjectInst(getCurrInstNum(clsCompSys.getName()));
        instCompSys.addPropValue("Name", HostName);
        instCompSys.addPropValue("IPAddress", IPAddress);
        instCompSys.addPropValue("CreationClassName",  clsCompSys.getName());
        instCompSys.addPropValue("OpSys", OSName);
        instCompSys.addPropValue("OpSysRelease", OSVersion);
        clsCompSys.addInstance(instCompSys);
        this.raiseCurrInstNum(clsCompSys.getName());

        return instCompSys;
    }
}
