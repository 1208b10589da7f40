/*
 * Collects, for every dispatcher node of the engine cluster, the ports of its http, https, telnet
 * and p4 services and turns each port found into an SAP_IPServicePort instance. getData builds the
 * result container and hands off to getJ2EEServerPorts, which asks each dispatcher node through
 * getPort by cluster message. Instance numbers come from a per-class counter inherited from
 * GetData. That counter is reset before the scan, read for each new instance, raised after each
 * one, and reset again once getData is done. A missing port only produces a debug trace, while a
 * missing SAPSYSTEMNAME property aborts the whole scan.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class GetSAPIPServicePort extends GetData {
  //constants for IPServicePort names
  private static final String HTTP_PORT = "http";
  private static final String HTTPS_PORT = "https";
  private static final String TELNET_PORT = "telnet";
  private static final String P4_PORT = "p4";

  public GetSAPIPServicePort(ApplicationServiceContext applServCtx,
      Params.Ids idParams) {
    super(applServCtx, idParams);
    // Assigns the inherited LOCATION after the super call so that traces from this provider are
    // logged under this class.
    LOCATION = Location.getLocation(GetSAPIPServicePort.class);
  }

  /*
   * Provides all created data object
   */
  public J2EEData getData() throws SldServiceException {
    final String method = "getData";
    // LOGGING
    LOCATION.debugT(
        method,
        ResourceUtil.formatStringNoParameterLocalization("sld_9028",
            new Object[] { method, GetJ2EEEngineCluster.class }));

    // The request's type and version ids label the result, and the instances from the scan are
    // merged into it.
    J2EEData result = new J2EEData(idParams.getTypeId(), idParams
        .getVersionId());

    J2EEData currResult = getJ2EEServerPorts(idParams);
    result.merge(currResult);

    // Resetting the counter after the scan lets the next call number its instances from the start
    // value again.
    resetInstanceNumber("SAP_IPServicePort");

    return result;
  }

  /*
   * Name of the class served by this data provider
   */
  public String getServedClassName() {
    return "SAP_IPServicePort";
  }

  private J2EEData getJ2EEServerPorts(Params.Ids idParams)
      throws SldServiceException {

    final String method = "getJ2EEServerPorts";

    // Create result J2EE-Data object
    J2EEData currResult = new J2EEData(idParams.getTypeId(), idParams
        .getVersionId());

    J2EEClass clazz = new J2EEClass("SAP_IPServicePort");
    // Resetting before the loop makes this scan's instance numbers run without gaps from the start
    // value. For example, with two dispatchers, one serving all four ports and one lacking telnet,
    // seven instances are created and the counter is raised seven times.
    resetInstanceNumber(clazz.getName());

    J2EEInst inst = null;

    // The system name must exist, or the scan throws before any node is asked.
    String sid = getPropertyValue("SAPSYSTEMNAME");
    if (sid == null) {
      // LOGGING
      LOCATION.debugT(method, ResourceUtil.formatString("sld_3023"));
      throw new SldServiceException(ResourceUtil.formatString("sld_3023"));
    }

    // getPort uses each node's cluster id as its message target.
    ClusterElement[] ce = getAllDispatcherClusterElements();
    String port = null;
    int nodeId;
    // for each dispatcher
    for (int i = 0; i < ce.length; i++) {
      nodeId = ce[i].getClusterId();
      // get port of HTTP-Service
      if ((port = getPort(nodeId, HTTP_PORT)) != null) {
        // The instance takes the current counter value as its number, and the raiseCurrInstNum
        // call after it keeps the next number distinct.
        inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
        // Add properties
        inst.addPropValue("Name", "httpPort");
        inst.addPropValue("CreationClassName", "SAP_IPServicePort");
        inst.addPropValue("SystemCreationClassName",
            "SAP_J2EEEngineDispatcherNode");
        // SystemName ties the port to the dispatcher node it was read from.
        inst.addPropValue("SystemName", getSystemName(ce[i]));
        inst.addPropValue("PortNumber", port);
        inst.addPropValue("Protocol", "http");

        clazz.addInstance(inst);
        raiseCurrInstNum(clazz.getName());
        currResult.addClass(clazz);
      } else {
        // LOGGING
        LOCATION.debugT(
            method,
            ResourceUtil.formatStringNoParameterLocalization(
                "sld_3031",
                new Object[] { HTTP_PORT }));
      }

      // get port of HTTPS-Service
      if ((port = getPort(nodeId, HTTPS_PORT)) != null) {
        inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
        // Add properties
        inst.addPropValue("Name", "httpsPort");
        inst.addPropValue("CreationClassName", "SAP_IPServicePort");
        inst.addPropValue("SystemCreationClassName",
            "SAP_J2EEEngineDispatcherNode");
        inst.addPropValue("SystemName", getSystemName(ce[i]));
        inst.addPropValue("PortNumber", port);
        inst.addPropValue("Protocol", "http");

        clazz.addInstance(inst);
        raiseCurrInstNum(clazz.getName());
        currResult.addClass(clazz);
      } else {
        // LOGGING
        LOCATION.debugT(
            method,
            ResourceUtil.formatStringNoParameterLocalization(
                "sld_3031",
                new Object[] { HTTPS_PORT }));
      }

      // get port of telnet-Service
      if ((port = getPort(nodeId, TELNET_PORT)) != null) {
        inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
        // Add properties
        inst.addPropValue("Name", "telnetPort");
        inst.addPropValue("CreationClassName", "SAP_IPServicePort");
        inst.addPropValue("SystemCreationClassName",
            "SAP_J2EEEngineDispatcherNode");
        inst.addPropValue("SystemName", getSystemName(ce[i]));
        inst.addPropValue("PortNumber", port);
        // Telnet reuses its constant as the protocol, while p4 below is recorded as "other".
        inst.addPropValue("Protocol", TELNET_PORT);

        clazz.addInstance(inst);
        raiseCurrInstNum(clazz.getName());
        currResult.addClass(clazz);
      } else {
        // LOGGING
        LOCATION.debugT(
            method,
            ResourceUtil.formatStringNoParameterLocalization(
                "sld_3031",
                new Object[] { TELNET_PORT }));
      }
      

      // get port of p4-Service
      if ((port = getPort(nodeId, P4_PORT)) != null) {
        inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
        // Add properties
        inst.addPropValue("Name", "p4Port");
        inst.addPropValue("CreationClassName", "SAP_IPServicePort");
        inst.addPropValue("SystemCreationClassName",
            "SAP_J2EEEngineDispatcherNode");
        inst.addPropValue("SystemName", getSystemName(ce[i]));
        inst.addPropValue("PortNumber", port);
        inst.addPropValue("Protocol", "other");

        clazz.addInstance(inst);
        raiseCurrInstNum(clazz.getName());
        currResult.addClass(clazz);
      } else {
        // LOGGING
        LOCATION.debugT(
            method,
            ResourceUtil.formatStringNoParameterLocalization(
                "sld_3031",
                new Object[] { P4_PORT }));
      }
    }

    // The class is added once more here only when at least one port was found. With no
    // dispatchers, or no ports found, the result holds no class.
    if (clazz.getInstanceCount() > 0) {
      currResult.addClass(clazz);
    }
    return currResult;
  }
  
  /*
   * Returns the port (as a String) of the given service type on the given
   * cluster node, or null if it cannot be determined
   */
  private String getPort(int nodeId, String portType) {
    final String method = "getPort";

    SldMessage smsg = new SldMessage();
    smsg.setMsgId(SldMessage.GET_PORT_INFORMATION);
    // The port type travels as the parameter name with a null value. The node's answer is expected
    // to carry the same name with the port as its value.
    smsg.setCallParam(portType, null);

    try {
      byte[] ba = smsg.toByteArray();
      // Both request and answer sizes add to the inherited running total sendReceiveBytes. The
      // answer's size is measured by serializing the decoded answer again.
      sendReceiveBytes += ba.length;

      // Blocks until the node answers, using WITHOUT_CALL_TIMEOUT.
      MessageAnswer answ = msgCtx.sendAndWaitForAnswer(nodeId, smsg.getMsgId(),
          ba, 0, ba.length, WITHOUT_CALL_TIMEOUT);

      SldMessage rmsg = SldMessage.fromByteArray(answ.getMessage());
      sendReceiveBytes += rmsg.toByteArray().length;

      // The answer is accepted only if it has the same message id and its first parameter names
      // the requested port type, ignoring case. Otherwise null is returned.
      if (rmsg.getMsgId() == SldMessage.GET_PORT_INFORMATION) {
        String rpara = rmsg.getFirstParamName();
        String rvalue = (String) rmsg.getFirstParamValue();

        if (rpara.equalsIgnoreCase(portType)) {
          return rvalue;
        }
      }
    } catch (Exception e) {
      // LOGGING
      LOCATION.debugT(method, ResourceUtil.formatString("sld_3031",
          new Object[] { (String.valueOf(nodeId) + portType) }));
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
    }
    return null;
  }

}
