/*
 * Answers SLD cluster requests in the dispatcher process: receiveWait decodes the incoming
 * SldMessage, branches on its message id and replies with a new SldMessage serialized into a
 * MessageAnswer. Answers come from JVM system properties, startup-framework profile parameters,
 * the cluster monitor and the port settings of the http, p4 and telnet services, which getPort
 * reads and extractPort parses. The context and cluster monitor set in the constructor are the
 * state the request branches share. A failure while decoding or answering leaves the caller with
 * the pre-built error answer.
 */
package com.sap.sldserv.data.listen;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.CommunicationServiceContext;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.data.SldMessage;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.StringTokenizer;

/**
 * Listener for receiving SLD messages for dispatcher process.
 */
public class SldDispatcherListener extends SldListener {

    /**
     * Constructor of SLDDispatcherListener.
     * 
     * @param commServCtx cluster communication service context
     */
    public SldDispatcherListener(CommunicationServiceContext commServCtx) {
        super(commServCtx);
        // Replaces the base class location so traces from this listener are filed under this
        // class; the inherited CATEGORY stays shared.
        this.LOCATION = Location.getLocation(SldDispatcherListener.class);    
        this.commServCtx = commServCtx;
        // The monitor is fetched once here; GET_NODE_ID and PING read the current participant's
        // cluster id from it at request time.
        this.clusterMonitor =
            commServCtx.getClusterContext()
                .getClusterMonitor();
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
        SldMessage rrawmsg = new SldMessage();
        // The reply starts as an error message and is serialized before the request is decoded, so
        // an exception thrown later, or an id with no branch, still returns this error answer.
        rrawmsg.setMsgId(SldMessage.ERROR_MESSAGE);
        MessageAnswer rmsg = new MessageAnswer();
        try {
            rmsg = new MessageAnswer(rrawmsg.toByteArray());
            // fromByteArray rejects any class outside com.sap.sldserv, java.lang, java.util,
            // java.math and primitive arrays with an InvalidClassException, which lands in the
            // catch block below.
            SldMessage msg = SldMessage.fromByteArray(data);
            switch (msg.getMsgId()) {
                // An initial (empty) message is only traced; the error answer built above is
                // returned.
                case SldMessage.INITIAL_MESSAGE :
                    LOCATION.debugT(method, ResourceUtil.formatString("sld_2017"));
                    break;
                    
                case SldMessage.GET_SINGLE_SYSTEM_PARAMETER : 
                    // Only the first call parameter counts; getSystemProperty matches its name
                    // ignoring case, so JAVA.VERSION finds java.version. The id is ERROR only when
                    // no name was sent; an unknown property still answers with the request id and
                    // a null value.
                    String paramName = msg.getFirstCallParamName();
                    String paramValue = getSystemProperty(paramName);                    
                    rrawmsg.setMsgId((paramName == null) ? SldMessage.ERROR_MESSAGE : SldMessage.GET_SINGLE_SYSTEM_PARAMETER);
                    rrawmsg.addParam(paramName, paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                    
                case SldMessage.GET_NODE_ID :
                    // The node id travels as the string form of this node's cluster id, stored
                    // under a null parameter name.
                    paramValue = String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId());				
                    rrawmsg.setMsgId(SldMessage.GET_NODE_ID);
                    rrawmsg.addParam(null, paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                    
                case SldMessage.GET_PORT_INFORMATION : 
                    paramName = msg.getFirstCallParamName();
                    // Unlike the other lookups, a missing value here makes the reply an error, and
                    // setParam is skipped so the error answer carries no parameter.
                    paramValue = getPort(paramName);   
                    rrawmsg.setMsgId((paramValue == null) ? SldMessage.ERROR_MESSAGE : SldMessage.GET_PORT_INFORMATION);
                    if (paramValue != null) {
                        rrawmsg.setParam(paramName, paramValue);
                    }
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                    
                case SldMessage.GET_LOCAL_HOSTNAME :
                    rrawmsg.setMsgId(SldMessage.GET_LOCAL_HOSTNAME);
                    // SAPLOCALHOST is read from the startup framework on every request, not
                    // cached.
                    rrawmsg.addParam(null, JStartupFramework.getParam("SAPLOCALHOST"));
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                
                case SldMessage.GET_SINGLE_PROFILE_PARAMETER: 
                    paramName = msg.getFirstCallParamName();
                    // The profile lookup runs even when no name was sent; in that case the id is
                    // set to ERROR.
                    paramValue = JStartupFramework.getParam(paramName);   
                    rrawmsg.setMsgId((paramName == null) ? SldMessage.ERROR_MESSAGE : SldMessage.GET_SINGLE_PROFILE_PARAMETER);
                    rrawmsg.addParam(paramName, paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                    
                case SldMessage.PING_MESSAGE :
                    paramValue = String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId());				
                    rrawmsg.setMsgId(SldMessage.PING_MESSAGE);
                    // The ping answer names its single parameter ID and carries this node's
                    // cluster id, so the sender learns which node replied.
                    rrawmsg.addParam("ID", paramValue);
                    rmsg = new MessageAnswer(rrawmsg.toByteArray());
                    break;
                default:
                    // Unknown ids are traced at debug level with the id in the text, and the
                    // caller gets the error answer.
                    LOCATION.debugT(
            	        method,
                    	ResourceUtil.formatString(
                  	        "sld_2018",
                  	        new Object[] { String.valueOf(msg.getMsgId())}));
                  	break;
            }
        } catch (Exception e) {
            // Failures go as a warning to the SLDService category, with the stack trace only at
            // debug level; rmsg is returned as last assigned, which is the pre-built error answer,
            // or an empty MessageAnswer if even that could not be serialized.
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_2016"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method , e);
        }
        return rmsg;
    }

    /**
     * Gets the port of a protocol from the configuration of the corresponding service.
     * @param portName can be http, https, p4 or telnet
     * @return port number as string, or null if the protocol is unknown
     */
    private String getPort(String portName) {
        // Protocol names are matched ignoring case; a null or any other name matches no branch and
        // yields null.
        String port = null;
    	
    	if ( "http".equalsIgnoreCase( portName ) ) {		
    		port = extractPort(commServCtx.getContainerContext().getSystemMonitor().getService( "http" ).getProperty("Ports"),"http");
    	} else if ( "https".equalsIgnoreCase( portName ) ) {
    		// HTTPS has no service of its own here: its port is taken from the http service's
    		// Ports list, picking the entry of type ssl.
    		port = extractPort(commServCtx.getContainerContext().getSystemMonitor().getService( "http" ).getProperty("Ports"),"ssl");
    	} else if ( "p4".equalsIgnoreCase( portName ) ) {
    		// p4 and telnet expose a single port property, so no parsing is needed.
    		port = commServCtx.getContainerContext().getSystemMonitor().getService( "p4" ).getProperty("port");
    	} else if ( "telnet".equalsIgnoreCase( portName ) ) {
    		port = commServCtx.getContainerContext().getSystemMonitor().getService( "telnet" ).getProperty("port");
    	}
    	
		return port;
	}


	/**
     * utility method which is capable of returning the parameter of a specific port type.
     * The input string has the form
     * <br>(Port:50004,Type:ssl,Level:user)(Port:50000,Type:http,Level:user)<br>
     * @param inStr input string
     * @param lookupPortType lookup port type
     * @return found value
     */
    private String extractPort(String inStr, String lookupPortType) {
        // local variables
        String LEFT_SECTION_DELIM = "(";
        String RIGHT_SECTION_DELIM = ")";
        String PORT_TYPE_SEPARATOR = ",";
        String NAME_VALUE_SEPARATER = ":";
        String PORT_NAME = "Port";
        String TYPE_NAME = "Type";

        String portType = null;
        String portValue = null;
        String rvalue = null;

        // Splitting on the closing parenthesis gives one token per section; a null input makes
        // StringTokenizer throw a NullPointerException, which the catch in receiveWait turns into
        // the error answer. Tracing the sample with type http: the first token
        // (Port:50004,Type:ssl,Level:user yields port 50004 and type ssl, no match; the second
        // yields 50000 and http, so 50000 is returned and the outer loop stops because rvalue is
        // set.
        StringTokenizer st = new StringTokenizer(inStr, RIGHT_SECTION_DELIM);
        while (st.hasMoreTokens() && rvalue == null) {
            String t = st.nextToken();
            int i1 = t.indexOf(LEFT_SECTION_DELIM);
            if (i1 != -1) {
                // init
                portValue = null;
                portType = null;
                // get each section
                String subStr = t.substring(i1 + 1);
                StringTokenizer st2 =
                    new StringTokenizer(subStr, PORT_TYPE_SEPARATOR);
                // iter each sub element
                while (st2.hasMoreTokens()) {
                    String t2 = st2.nextToken();
                    // get the ElementNameValue
                    StringTokenizer st3 =
                        new StringTokenizer(t2, NAME_VALUE_SEPARATER);
                    while (st3.hasMoreTokens()) {
                        t = st3.nextToken();
                        // Names are trimmed before comparison but values are not, so Port: 50000
                        // yields a value with a leading space.
                        if (t.trim().equalsIgnoreCase(PORT_NAME)
                            && st3.hasMoreTokens()) {
                            t = st3.nextToken();
                            portValue = t;
                        } else if (
                            t.trim().equalsIgnoreCase(TYPE_NAME)
                                && st3.hasMoreElements()) {
                            t = st3.nextToken();
                            portType = t;
                        }
                    } // sub-element 
                    // The match is checked after every element, so Port and Type may appear in
                    // either order within a section; break ends the element loop once both are
                    // known.
                    if (portType != null
                        && portType.equalsIgnoreCase(lookupPortType)) {
                        if (portValue != null) {
                            rvalue = portValue;
                            break;
                        }
                    }

                } // all sub elements
            }
        }
        // Null when no section of the requested type carries a port.
        return rvalue;
    }
}
