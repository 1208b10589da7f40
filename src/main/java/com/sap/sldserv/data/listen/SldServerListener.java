/*
 * Answers SLD cluster requests in the server process the same way the dispatcher listener does,
 * decoding an SldMessage and replying with a serialized one, but with a different set of branches.
 * Besides parameter, node-id and hostname queries it accepts two writes, a last-send info handed
 * to SendInfo and a collect time interval, and reads the stored interval back through JNDI under
 * SLD_COLLECT_TIME_INTERVAL. Ping and port requests have no branch here and get the error answer.
 * The cluster context set in the constructor supplies the node id.
 */
package com.sap.sldserv.data.listen;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.CollectTimeInterval;
import com.sap.sldserv.SendInfo;
import com.sap.sldserv.data.SldMessage;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Listener for receiving SLD messages for server process.
 */
public class SldServerListener extends SldListener {
    /**
     * Constructor: SLDServerListener.
     * @param applServCtx application service context
     */
    public SldServerListener(ApplicationServiceContext applServCtx) {
        super(applServCtx);
        this.LOCATION = Location.getLocation(SldServerListener.class);
        this.applServCtx = applServCtx;
        // Only the cluster context is kept; the monitor is fetched from it on each node-id
        // request.
        this.clusterCtx = applServCtx.getClusterContext();
    }

    /**
     * Runs on receiving SLD message.
     * @see com.sap.sldserv.data.listen.SldListener#receiveWait(int, int,
     *                byte[], int, int)
     * @param clusterId clusterid of the sender
     * @param messageType message type
     * @param data message data
     * @param offset offset of the data
     * @param length length of the data
     * @return message answer
     */
    public MessageAnswer receiveWait(
        int clusterId,
        int messageType,
        byte data[],
        int offset,
        int length) {
        String method = "receiveWait";
        Object paramValueObj = null;
        InitialContext jndiCtx = null;
        CollectTimeInterval cti = null;

        SldMessage rrawmsg = new SldMessage();
        // This error reply, serialized before decoding, is what the caller gets on any exception,
        // for the initial message and for unknown ids.
        rrawmsg.setMsgId(SldMessage.ERROR_MESSAGE);
        MessageAnswer rmsg = new MessageAnswer();
        try {
            rmsg = new MessageAnswer(rrawmsg.toByteArray());
            SldMessage msg = SldMessage.fromByteArray(data);
            switch (msg.getMsgId()) {
                case SldMessage.INITIAL_MESSAGE :
                    LOCATION.debugT(method, ResourceUtil.formatString("sld_2017"));
                    break;
                    
                case SldMessage.GET_SINGLE_SYSTEM_PARAMETER:
                    String paramName = msg.getFirstCallParamName();
                    String paramValue = getSystemProperty(paramName);                    
                    // The id is ERROR only when no call parameter name was sent; a property that
                    // does not exist answers with the request id and a null value.
                    rrawmsg.setMsgId((paramName == null) ? SldMessage.ERROR_MESSAGE : SldMessage.GET_SINGLE_SYSTEM_PARAMETER);
                    rrawmsg.addParam(paramName, paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                case SldMessage.GET_SINGLE_PROFILE_PARAMETER: 
                    paramName = msg.getFirstCallParamName();
                    paramValue = JStartupFramework.getParam(paramName);   
                    rrawmsg.setMsgId((paramName == null) ? SldMessage.ERROR_MESSAGE : SldMessage.GET_SINGLE_PROFILE_PARAMETER);
                    rrawmsg.addParam(paramName, paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                case SldMessage.GET_NODE_ID :
                    paramValue = String.valueOf(clusterCtx.getClusterMonitor().getCurrentParticipant().getClusterId());				
                    rrawmsg.setMsgId(SldMessage.GET_NODE_ID);
                    rrawmsg.addParam(null, paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                case SldMessage.SET_LAST_SEND_INFO:
                    paramName = msg.getFirstCallParamName();
                    paramValueObj = msg.getFirstCallParamValue();
                    boolean operationSuccess = true; 
                    // paramName comes from the first call parameter; if none was sent it is null
                    // and equalsIgnoreCase throws, so the outer catch returns the error answer.
                    // The name must be LastSendInfo in any letter case and the value a SendInfo.
                    if (paramName.equalsIgnoreCase("LastSendInfo") && paramValueObj != null) {
                        operationSuccess = (paramValueObj instanceof SendInfo);
                        if (operationSuccess) {
                            SendInfo sendInfo = (SendInfo) paramValueObj;
                            // On success the reply is a bare SUCCESS message with no parameters.
                            SendInfo.setInfoLocalNode(sendInfo);
                            rrawmsg.setMsgId(SldMessage.SUCCESS_MESSAGE);
                            rmsg = new MessageAnswer(rrawmsg.toByteArray());
                        } else {
                            rrawmsg.setMsgId(SldMessage.ERROR_MESSAGE);
                            rmsg = new MessageAnswer(rrawmsg.toByteArray());
                        }
                    } else {
                        rrawmsg.setMsgId(SldMessage.ERROR_MESSAGE);
                        rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    }
                    break;
                  case SldMessage.SET_COLLECT_TIME:
                      paramName = msg.getFirstCallParamName();
                      paramValueObj = msg.getFirstCallParamValue();
                      operationSuccess = true; 
                      // Same checks as for the send info: the first call parameter must be named
                      // SetCollectTime and hold a CollectTimeInterval, otherwise the reply is
                      // ERROR.
                      if (paramName.equalsIgnoreCase("SetCollectTime") && paramValueObj != null) {
                          operationSuccess = (paramValueObj instanceof CollectTimeInterval);
                          if (operationSuccess) {
                              CollectTimeInterval collectTimeInterval = (CollectTimeInterval) paramValueObj;
                              // The name passed here is the same JNDI name that
                              // GET_LAST_COLLECT_TIME_INTERVAL looks up.
                              collectTimeInterval.setInfoJndi("SLD_COLLECT_TIME_INTERVAL");
                              
                              rrawmsg.setMsgId(SldMessage.SUCCESS_MESSAGE);
                              rmsg = new MessageAnswer(rrawmsg.toByteArray());
                          } else {
                              rrawmsg.setMsgId(SldMessage.ERROR_MESSAGE);
                              rmsg = new MessageAnswer(rrawmsg.toByteArray());
                          }
                      } else {
                          rrawmsg.setMsgId(SldMessage.ERROR_MESSAGE);
                          rmsg = new MessageAnswer(rrawmsg.toByteArray());
                      }
                      break;
                case SldMessage.GET_LOCAL_HOSTNAME :
                    rrawmsg.setMsgId(SldMessage.GET_LOCAL_HOSTNAME);
                    rrawmsg.addParam(null, JStartupFramework.getParam("SAPLOCALHOST"));
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                case SldMessage.GET_LAST_COLLECT_TIME_INTERVAL :
                    try {
                        // A NamingException, for example when nothing is bound under the name yet,
                        // makes the reply a WARNING without a parameter; a bound object of another
                        // type throws ClassCastException, which the outer catch turns into the
                        // error answer.
                        jndiCtx = new InitialContext();
                        cti =
                            (CollectTimeInterval) jndiCtx.lookup(
                                "SLD_COLLECT_TIME_INTERVAL");
                        // The interval object itself is the parameter value, so the receiver must
                        // be able to deserialize CollectTimeInterval, which fromByteArray accepts
                        // as a com.sap.sldserv class.
                        rrawmsg.addParam(null, cti);
                        rrawmsg.setMsgId(SldMessage.SUCCESS_MESSAGE);
                    } catch (NamingException e) {
                        rrawmsg.setMsgId(SldMessage.WARNING_MESSAGE);
                    } finally {
                        // The context is closed on every path; if close itself throws, rmsg is not
                        // reassigned and the error answer is returned.
                        if (jndiCtx != null) {
                            jndiCtx.close();
                        }
                    }
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                default:
                    LOCATION.debugT(
                        method,
                        ResourceUtil.formatString(
                            "sld_2018",
                            new Object[] { String.valueOf(msg.getMsgId())}));
                    break;
            }
        } catch (Exception e) {			
            // Unlike the dispatcher listener, failures here are traced at debug level only, with
            // no warning in the SLDService category.
            LOCATION.debugT(method, ResourceUtil.formatString("sld_2016"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method , e);
        }
        return rmsg;
    }
}
