package com.sap.sldserv.data;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;
import com.sap.engine.frame.container.ApplicationContainerContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.container.monitor.SystemMonitor;
import com.sap.engine.frame.core.CoreContext;
import com.sap.engine.frame.core.monitor.CoreMonitor;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sl.util.components.api.ComponentElementIF;
import com.sap.sl.util.cvers.api.CVersAccessException;
import com.sap.sl.util.cvers.api.CVersFactoryIF;
import com.sap.sl.util.cvers.api.CVersManagerIF;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

/**
 * the super class of all other Get-classes
 *
 * implemented functionality:
 *  - getting properties or profile parameters locally and on node instances
 *  - getting cluster element information of all or specific cluster element types
 *  - getting the current cluster id and node id
 *  - getting the id of the first corresponding server for a given dispatcher cluster element
 *  - getting the host name of a given cluster element
 *  - getting the system name of a given cluster element
 *  - getting component information out of the component version registry
 */
public abstract class GetData implements IGetData,IGetterCIMNames {
  
    /**
     * timeout for sending message without receiving an answer
     */
    protected static final long WITHOUT_CALL_TIMEOUT = 0;
    
    /**
     * timeout for sending message and receiving an answer
     */
    protected static final long WITH_CALL_TIMEOUT = 10000;

    /**
     * encoding specification for UTF-8
     */
    protected static final String UTF8 = "UTF-8";

    /**
     * the properties of the local VM, used with system property getting methods
     */
    protected static Properties props = System.getProperties();

    /**
     * the application service context of this framework service
     */
    protected static ApplicationServiceContext applServCtx = null;

    /**
     * the application container context of this framework service
     */
    protected static ApplicationContainerContext applContainerCtx = null;

    /**
     * the cluster context, used to send messages to other cluster elements
     */
    protected static ClusterContext clusterCtx = null;

    /**
     * the cluster monitor, used to get information of the cluster
     */
    protected static ClusterMonitor clusterMonitor = null;

    /**
     * the system monitor, used to get information of the local system
     */
    protected static SystemMonitor systemMonitor = null;

    /**
     * the message context, used to send messages to other cluster elements
     */
    protected static MessageContext msgCtx = null;

    /**
     * the core context
     */
    protected static CoreContext coreCtx = null;

    /**
     * the core monitor
     */
    protected static CoreMonitor coreMonitor = null;
    
    /**
     * reference to Params.Ids object, used to get class and instance names
     */
    protected Params.Ids idParams = null;
    
    /**
     * reference to Context
     */
    protected Context context = null;
    
    /**
     * hash map of instance numbers of instantiated classes
     */
    private static Map instNumbers = null;
    
    /**
     * location object for logging purpose
     */
    protected Location LOCATION = Location.getLocation(GetData.class); 

    /**
     * the category of the logging
     */
    protected static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");

    /**
     * performance log: amount of transfered bytes
     */
    protected static int sendReceiveBytes = 0;

    /**
     * Constructor
     *
     * @param  applServCtx     the application service context of this framework service
     * @param  idParams        reference to Params.Ids object, used to retrieve global ids
     */
    protected GetData(ApplicationServiceContext applServCtx,Params.Ids idParams) {

        // The context and monitor fields are static, so the first getter constructed fills them
        // and every later getter shares the same references. Each one is fetched only while it is
        // still null.
        if (this.applContainerCtx == null) {
            this.applServCtx = applServCtx;
        }

        this.idParams = idParams;
        
        // get references to frequently needed interfaces to access information 
        if (this.applContainerCtx == null) {
            this.applContainerCtx = applServCtx.getContainerContext();
        }

        if (this.systemMonitor == null) {
            // The container context is cast to ServiceContainerContext, so it must be one for the
            // system monitor to be obtained.
            this.systemMonitor = ((ServiceContainerContext) applContainerCtx).getSystemMonitor();
        }

        if (this.clusterCtx == null) {
            this.clusterCtx = applServCtx.getClusterContext();
        }

        if (this.msgCtx == null) {
            this.msgCtx = clusterCtx.getMessageContext();
        }

        if (this.clusterMonitor == null) {
            this.clusterMonitor = clusterCtx.getClusterMonitor();
        }

        if (this.coreCtx == null) {
            this.coreCtx = ((ServiceContext) applServCtx).getCoreContext();
        }

        if (this.coreMonitor == null) {
            this.coreMonitor = coreCtx.getCoreMonitor();
        }
        
        // newCollecting sets this map to null, so the first getter constructed in a new cycle
        // starts a fresh map and all instance numbers restart from zero.
        if (this.instNumbers == null) {
            this.instNumbers = new HashMap();
        }
        
    }
    
    /**
     * Returns the agreed system properties and configuration info of the specified
     * element type in the form of a <code>J2EEData</code> object
     *
     * @return the agreed system object
     * @exception SldServiceException in case of an error
     */
    public abstract J2EEData getData() throws SldServiceException;

    /**
     * Returns the name of the Data Getter class
     *
     * @return the name of the Data Getter class
     */
    public abstract String getServedClassName();

    /**
     * Indicates, that a new collecting cycle starts
     *  Needed to initiate a new performance log collecting
     *
     */
    public static void newCollecting() {
        // Both fields are static, so one reset applies to every getter of the cycle.
        sendReceiveBytes = 0;
        instNumbers = null;
    }

    /**
     * Returns the amount of bytes send and received during a collecting cycle
     *  Part of performance log
     *
     * @return bytes
     */
    public static int getSendReceiveBytes() {
        return sendReceiveBytes;
    }

    /**
     * Returns the value of a requested property on the local JVM system
     *
     * @param  propertyName   name of a J2EE property
     *
     * @return String with property
     */
    protected String getPropertyValue(String propertyName) {

        String paramValue = null;
        // Names are matched ignoring case, so "sapsystemname" finds "SAPSYSTEMNAME". If several
        // names differ only in case, the first in enumeration order wins. Null is returned when
        // none matches.
        Enumeration enumeration = props.propertyNames();

        while (enumeration.hasMoreElements()) {
        	String currName = enumeration.nextElement().toString();
            if (currName.equalsIgnoreCase(propertyName)) {
                paramValue = System.getProperty(currName);
                break;
            }
        }

        return paramValue;

    }

    /**
     * Returns the value of a requested profile parameter on the local JVM system
     *
     * @param  profileParameterName  name of a profile parameter
     *
     * @return the value of the profile parameter
     */
    protected String getProfileParameterValue(String profileParameterName) {

        return JStartupFramework.getParam(profileParameterName);

    }

    /**
     * Returns the value of a requested property on the given node
     *
     * @param  nodeId       id of node to get property from
     * @param  propertyName name of a J2EE property 
     *
     * @return String with property
     */
    protected String getPropertyValue(int nodeId, String propertyName) {

        return getPropertyOrProfileParameterValue(nodeId, propertyName, true);

    }
  
    /**
     * Returns the value of a requested profile parameter on the given node
     *
     * @param  nodeId       id of node to get profile parameter from
     * @param  profileParamName  name of a profile parameter
     *
     * @return String with value of profile parameter
     */
    protected String getProfileParameterValue(int nodeId, String profileParamName) {

        return getPropertyOrProfileParameterValue(nodeId, profileParamName, false);

    }

    /**
     * Returns the value of a requested property or profile parameter on the given
     *  node (decision by trueIfPropertyFalseIfProfile)
     *
     * @param  nodeId       id of node to get the value from
     * @param  propertyName  name of a property or profile parameter
     * @param  trueIfPropertyFalseIfProfile decision between property (true) and profile parameter (false)
     *
     * @return String with the value
     */
    private String getPropertyOrProfileParameterValue(int nodeId, String propertyName, 
        boolean trueIfPropertyFalseIfProfile) {

        String method = "getPropertyOrProfileParameterValue";

        String paramValue = null;

        // The own node is answered from the local JVM without any cluster message.
        if (nodeId == getCurrentId()) {
            if (trueIfPropertyFalseIfProfile) {
                paramValue = getPropertyValue(propertyName);
            } else {
                paramValue = getProfileParameterValue(propertyName);
            }
        } else {

            SldMessage smsg = new SldMessage();
            if (trueIfPropertyFalseIfProfile) {
                // The message id tells the receiving node whether a system property or a profile
                // parameter is requested. The reply is expected to carry the requested name back.
                smsg.setMsgId(SldMessage.GET_SINGLE_SYSTEM_PARAMETER);
            } else {
                smsg.setMsgId(SldMessage.GET_SINGLE_PROFILE_PARAMETER);
            }
            smsg.addCallParam(propertyName, null);
    
            try {
                byte[] ba = smsg.toByteArray();
                 // performance log
                sendReceiveBytes += ba.length;
                // Request and reply sizes are both added to the static byte counter. The reply is
                // measured by serializing it again.
                MessageAnswer answ = msgCtx.sendAndWaitForAnswer(nodeId,
                                                    smsg.getMsgId(), ba , 0, ba.length, WITHOUT_CALL_TIMEOUT);
                SldMessage rmsg = SldMessage.fromByteArray( answ.getMessage() );
                // performance log
                sendReceiveBytes += rmsg.toByteArray().length;
                // A reply id of 0 means the remote node gave no value. This is only traced, and
                // null is returned.
                if (rmsg.getMsgId() == SldMessage.ERROR_MESSAGE) {
                    LOCATION.debugT(method,ResourceUtil.formatString(
                                        "sld_3015",new Object[] {String.valueOf(getCurrentId()),
                                                String.valueOf(nodeId)}));
                } else {
                    String rpara = rmsg.getFirstParamName();
                    String rvalue = (String) rmsg.getFirstParamValue();
                    // The answer is taken only if its first parameter echoes the requested name
                    // (ignoring case) and has a non-null value.
                    if ((rpara == null) || (! rpara.equalsIgnoreCase(propertyName)) || (rvalue == null)) {
                        LOCATION.debugT(method,ResourceUtil.formatString(
                                            "sld_3015",new Object[] {String.valueOf(getCurrentId()),
                                                    String.valueOf(nodeId)}));
                    } else {
                        paramValue = rvalue;
                    }
                }
            } catch (Exception e) {
                // Any failure in sending, waiting or decoding is logged as a warning and ends with
                // null. Callers must therefore accept null for nodes that cannot answer.
                CATEGORY.warningT(LOCATION,ResourceUtil.formatString(
                                "sld_3015",new Object[] {String.valueOf(getCurrentId()),
                                        String.valueOf(nodeId)}));
               LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
            }
        }
        
        return paramValue;

    }

    /**
     * Returns the instance number of currently instantiated objects of a class
     *
     * @param  className   class name for which the instance number is needed
     *
     * @return instance number
     */
    protected String getCurrInstNum(String className) {        
        // set instance number to 0 =^ standalone instance
        String n = (String) instNumbers.get(className);
        // A class seen for the first time is recorded with "0", meaning a standalone instance. The
        // counter is not raised here.
        if (n == null) {
          n = "0";
          instNumbers.put(className,n);
        }
        return n;
    }
  
    /**
     * Raises the instance number of a class by 1
     *
     * @param  className   class name for which the instance number is needed
     */
    protected void raiseCurrInstNum(String className) {        
        String n = (String) instNumbers.get(className);
        // Counts are stored as decimal strings and parsed on each raise. An absent class goes
        // straight to "1".
        n = (n == null) ? "1" : String.valueOf(Integer.parseInt(n) + 1);
        instNumbers.put(className,n);
    }
  
    /**
     * Returns the instance number of currently instantiated objects of a class and raises it by 1
     *
     * @param  className   class name for which the instance number is needed
     *
     * @return instance number
     */
    protected String getRaiseCurrInstNum(String className) {        
        // set instance number to 0 =^ standalone instance
        String n = (String) instNumbers.get(className);
        // The value is returned before it is raised: the first call for a class returns "0" and
        // stores "1", and the next call returns "1" and stores "2".
        if (n == null) {
          instNumbers.put(className,"1");
          n = "0";
        } else {
          instNumbers.put(className,String.valueOf(Integer.parseInt(n) + 1));
        }
        return n;
    }

    /**
     * Sets the instance number of a class to 0
     *
     * @param  className   class name for which the instance number is needed
     */
    protected void resetInstanceNumber(String className) {
        // Any existing count is overwritten, so the next getRaiseCurrInstNum returns "0" again.
        instNumbers.put(className,"0");
    }

    /**
     * Returns all cluster elements of the local cluster. The index 0 is the
     * own cluster element
     *
     * @return array of ClusterElement of all cluster elements
     */
    protected ClusterElement[] getAllClusterElements() {
        // get the own cluster element and insert it on position 0
        ClusterElement ce = clusterMonitor.getCurrentParticipant();
        // The current element is prepended to whatever getParticipants returns, so the result is
        // always one element longer than that array.
        ClusterElement[] ces = clusterMonitor.getParticipants();
        ClusterElement[] rce = new ClusterElement[ces.length+1];
        rce[0] = ce;
        System.arraycopy(ces,0,rce,1,ces.length);
        return rce;
    }

    /**
     * Returns all server cluster elements of the local cluster. The index 0 is the
     * own cluster element
     *
     * @return array of ClusterElement of all server cluster elements
     */
    protected ClusterElement[] getAllServerClusterElements() {
        // get the own cluster element and insert it on position 0
        ClusterElement currentElement = clusterMonitor.getCurrentParticipant();
        ClusterElement[] clusterElements = clusterMonitor.getParticipants();
        // This scratch array is sized for the case where every participant is a server. Only the
        // first count slots are filled.
        ClusterElement[] ce = new ClusterElement[clusterElements.length];
        int count = 0;
        for (int i=0;i<clusterElements.length;i++) {
            // type 2: server
            if (clusterElements[i].getType() == 2) {
                ce[count++] = clusterElements[i];
            }
        }      
        ClusterElement[] rce = new ClusterElement[count+1];
        // The own element takes index 0 whatever its type. Only the remaining slots are filtered
        // to type 2.
        rce[0] = currentElement;
        int i=0;
        int j=1;
        while (i < count) {
            rce[j] = ce[i];
            i++;
            j++;
        }
        return rce;
    }

    /**
     * Returns all dispatcher cluster elements of the local cluster.
     *
     * @return array of ClusterElement of all dispatcher cluster elements
     */
    protected ClusterElement[] getAllDispatcherClusterElements() {
        // Unlike the server variant, the own element is not prepended here. An empty array is
        // returned when no dispatcher is found.
        ClusterElement[] clusterElements = clusterMonitor.getParticipants();
        ClusterElement[] ce = new ClusterElement[clusterElements.length];
        int count = 0;
        for (int i=0;i<clusterElements.length;i++) {
            // type 1: dispatcher
            if (clusterElements[i].getType() == 1) {
                ce[count++] = clusterElements[i];
            }
        }      
        ClusterElement[] rce = new ClusterElement[count];
        for (int i=0;i<count;i++) {
            rce[i] = ce[i];
        }
        return rce;
    }

    /**
     * Returns the current id of this cluster element
     *
     * @return the current id
     */
    protected int getCurrentId() {
        return clusterMonitor.getCurrentParticipant().getClusterId();
    }
  
    /**
     * Returns the id of the requested node
     *
     * @return String with requested node id
     */
    protected String getNodeId(int nodeId) {

        String method = "getNodeId";

        String rnodeId = null;

        // The own node's id is read locally instead of being requested by message.
        if (nodeId == getCurrentId()) {
            rnodeId = String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId());
        } else {

            SldMessage smsg = new SldMessage();
            smsg.setMsgId(SldMessage.GET_NODE_ID);
    
            try {

                byte[] ba = smsg.toByteArray();
                 // performance log
                sendReceiveBytes += ba.length;
                MessageAnswer answ = msgCtx.sendAndWaitForAnswer(nodeId,
                                                    smsg.getMsgId(), ba , 0, ba.length, WITHOUT_CALL_TIMEOUT);
                SldMessage rmsg = SldMessage.fromByteArray( answ.getMessage() );
                // performance log
                sendReceiveBytes += rmsg.toByteArray().length;
                // A reply id of 0 or a missing value leaves the result null. Only a debug trace is
                // written.
                if (rmsg.getMsgId() == SldMessage.ERROR_MESSAGE) {
                    LOCATION.debugT(method,ResourceUtil.formatString(
                        ResourceUtil.formatString("sld_3015",new Object[] {String.valueOf(getCurrentId()),
                            String.valueOf(nodeId)})));
                } else {
                    String rvalue = (String) rmsg.getFirstParamValue();
                    if (rvalue == null) {
                        LOCATION.debugT(method,ResourceUtil.formatString(
                            ResourceUtil.formatString("sld_3015",new Object[] {String.valueOf(getCurrentId()),
                            String.valueOf(nodeId)})));
                    } else {
                        rnodeId = rvalue;
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, and null is returned.
                CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3015",new Object[] {String.valueOf(getCurrentId()),
                                        String.valueOf(nodeId)}));
               LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
            }
        }

        return rnodeId;
    }

    /**
     * Returns the id of the first corresponding server cluster element of the corresponding
     *  dispatcher cluster element
     *
     * @return id
     */
    protected int getFirstCorrespondingServerId(ClusterElement dispClusterElement) {
        // Integer.MIN_VALUE is returned when no element shares the dispatcher's group id.
        int rid = Integer.MIN_VALUE;
        ClusterElement[] serverClusterElement = getAllServerClusterElements();
        // Index 0 is the own element, which is compared first even if it is not a server. The
        // first match in array order wins.
        for (int i=0;i<serverClusterElement.length;i++) {
            if (serverClusterElement[i].getGroupId() == dispClusterElement.getGroupId()) {
                rid = serverClusterElement[i].getClusterId();
                break;
            }
        }
        return rid;
    }
  
    /**
     * Returns a map with parameter name as key and the parameter value as value
     *
     * @param  fileName the name of the parameter file
     * @return HashMap with params name as key and params value as value
     */
    protected Map readPropertyFile(String fileName) {

        String method = "readFile";
        HashMap resultMap = new HashMap();

        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // The line is split at the first '=' only, so values may contain '='. For example,
                // "a = b=c" gives key "a" and value "b=c". Lines without '=' are skipped, and a
                // repeated key keeps its last value.
                int idx = line.indexOf('=');
                if (idx >= 0) {
                    String paramName = line.substring(0,idx);
                    String paramValue = line.substring(idx+1,line.length());
                    resultMap.put(paramName.trim(),paramValue.trim());
                }
            }
            return resultMap;
        } catch (Exception e) {
           // On a read error the entries collected so far are returned. This method never throws.
           LoggingHelper.traceThrowable(Severity.WARNING, LOCATION, method, e);
        }

        return resultMap;

    }

    /**
     * Returns the system name of the input cluster element
     *
     * @param  ce input cluster element
     * @return system name
     * @exception SldServiceException in case of an error
     */
    protected String getSystemName(ClusterElement ce) throws SldServiceException {

        String systemName = null;

        String sid = getPropertyValue("SAPSYSTEMNAME");
        if (sid != null) {
            // For example, SAPSYSTEMNAME "ABC", host "h1" and cluster id 5 give
            // "ABC.SystemHome.h1.NodeID.5". The property name is matched ignoring case, and a
            // missing one raises sld_3061.
            systemName = sid + ".SystemHome." + getHostName(ce) + ".NodeID." + String.valueOf(ce.getClusterId());
        } else {
            throw new SldServiceException("sld_3061",new Object[] {"SAPSYSTEMNAME"});
        }

        return systemName;

    }

    /**
     * Condense sequences of blanks to one blank and strip white space at the beginning and at the end
     * The return value is the input after condensing
     *
     * @param  input input string to be condensed
     * @return condensed string
     */
    protected String condense(String input) {

        StringBuffer string;
    
        // Null becomes an empty string. Only the space character is condensed; tabs and other
        // white space inside the string are kept.
        string = new StringBuffer(input!= null? input.trim():"");

        // condense blank sequences
        int size = string.length();
        for (int i = 0; i < size;) {
            // i is not advanced after a removal, so a longer run shrinks one blank at a time until
            // one remains: "a   b" becomes "a b".
            if (string.charAt(i) == ' ' && i + 1 < size && string.charAt(i + 1) == ' '){
                // found a blank followed by another blank -> shift the rest left by one
                for (int j = i + 1; j < size-1; j++){
                    string.setCharAt(j,string.charAt(j + 1));
                }
    
                // After the shift, the last character is a duplicate and is removed. size tracks
                // the shortened length.
                string = string.deleteCharAt(--size);
    
            } else {
                i++;
            }
        }

        return string.toString();

    }

    /**
     * Returns a GUID based on MD5
     *
     * @param  keys strings to generate md5
     * @return GUID as a string representation
     */
    protected String generateGuid(String[] keys) throws UnsupportedEncodingException {

        MD5 md5Generator = new MD5();
        for (int i=0;i<keys.length;i++) {
            // All keys feed one digest in array order with no separator, so {"ab","c"} and
            // {"a","bc"} give the same GUID.
            md5Generator.update(keys[i].getBytes(UTF8));
        }
        byte[] md5 = md5Generator.finish();
        
        StringBuffer buf = new StringBuffer(36);
        for (int i = 0; i < md5.length; i++){
            // Hyphens before bytes 4, 6, 8 and 10 produce the 8-4-4-4-12 hex grouping. A 16-byte
            // digest yields 36 characters, the initial buffer size.
            if (i == 4 || i == 6 || i == 8 || i == 10){
                buf.append('-');
            }
            byte b = md5[i];
            // Masking with 0xff keeps negative bytes positive, so byte -1 becomes "ff" instead of
            // "ffffffff".
            String hex = Integer.toHexString(0xff & b);
      
            // Single-digit values are padded, so 0x0a appears as "0a" and every byte takes exactly
            // two characters.
            if (hex.length() == 1) {
                buf.append('0');
            }
            buf.append(hex);
        }
      
        return buf.toString();

    }

    /**
     * Returns the host name of the input cluster element
     *
     * @param  ce input cluster element
     * @return host name
     * @exception SldServiceException in case of an error
     */
    protected String getHostName(ClusterElement ce) throws SldServiceException {

        String method = "getHostName";

        try {

            String hostName;
        
            if (ce.getClusterId() == getCurrentId()) {
                // The own host name comes from the SAPLOCALHOST profile parameter, not from a
                // message.
                hostName = JStartupFramework.getParam("SAPLOCALHOST");
            } else {

                SldMessage smsg = new SldMessage();
                smsg.setMsgId(SldMessage.GET_LOCAL_HOSTNAME);
                byte[] ba = smsg.toByteArray();
                // performance log
                sendReceiveBytes += ba.length;
                int nodeId = ce.getClusterId();
                MessageAnswer answ = msgCtx.sendAndWaitForAnswer(nodeId,
                                                    smsg.getMsgId(), ba , 0, ba.length, WITHOUT_CALL_TIMEOUT);
                SldMessage rmsg = SldMessage.fromByteArray( answ.getMessage() );
                // performance log
                sendReceiveBytes += rmsg.toByteArray().length;
                // A reply id of 0 raises sld_3066, which the catch below wraps like any other
                // exception.
                if (rmsg.getMsgId() == SldMessage.ERROR_MESSAGE) {
                    LOCATION.debugT(method,ResourceUtil.formatString(
                        "sld_3015",new Object[] {String.valueOf(getCurrentId()),
                            String.valueOf(nodeId)}));
                    throw new SldServiceException("sld_3066");
                }
                // This can be null if the reply carries no value, because only reply id 0 is
                // treated as failure.
                hostName = (String) rmsg.getFirstParamValue();

            }

            return hostName;

        } catch (Exception e) {
            // Every failure, including message errors, reaches the caller as SldServiceException.
            throw new SldServiceException(e);
        }

    }

    /**
     * Returns an array of all currently registered participants in the component registry
     *  (format is ComponentElementIF)
     *
     * @return The array of ComponentElementIF
     */
    protected ComponentElementIF[] getComponentsIf() {

        final String method = "getComponentsIf";

        // The result starts as an empty array, so a registry access error yields no components
        // instead of an exception.
        ComponentElementIF[] ce = new ComponentElementIF[0];

        try {

            CVersFactoryIF manFactory = CVersFactoryIF.getInstance();
            CVersManagerIF manager = manFactory.createCVersManager();
            ce = manager.readCVers();

        } catch (CVersAccessException e) {
            CATEGORY.warningT(LOCATION,ResourceUtil.formatString("sld_2013"));
            LoggingHelper.traceThrowable(Severity.DEBUG,LOCATION,method,e);
        }

        return ce;

    }

    /**
     * Returns an array of all currently registered participants of a specific component type in
     *  the component registry ( format is ComponentElementIF)
     *
     * @param compType specific component type
     * @return The array of ComponentElementIF
     */
    protected ComponentElementIF[] getComponentsIfForType(String compType) {

        ComponentElementIF[] ce = getComponentsIf();

        // extract component elements of this type
        ArrayList a = new ArrayList(ce.length);
        for (int i=0;i<ce.length;i++) {
                // Component types are compared ignoring case.
                if ( ce[i].getComponentType().equalsIgnoreCase(compType) ) {
                    a.add(ce[i]);
                }
         }
 
         return (ComponentElementIF[]) a.toArray(new ComponentElementIF[0]);

    }

    /**
     * Returns a HashMap of the given component elements with their names as keys
     *
     * @param compElems component elements
     * @return The HashMap of ComponentElementIF
     */
    protected HashMap hashComponentElements(ComponentElementIF[] compElems) {

        HashMap rvalue = new HashMap(compElems.length);
        for (int i=0;i<compElems.length;i++) {
            // Elements with the same name overwrite each other, so the last one in the array is
            // kept.
            rvalue.put(compElems[i].getName(),compElems[i]);
        }

        return rvalue;
    }
        
}
