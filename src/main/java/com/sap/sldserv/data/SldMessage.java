package com.sap.sldserv.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class for holding a message between more clusternodes.
 */

public class SldMessage implements java.io.Serializable {

    
    /**
     * A reserved serial version UID for this class.
     * If this field is not present, the UID is computed and may cause
     * incompatibilities with old clients.
     */
	public static final long serialVersionUID = - 9042735977762179816L;
	
    /**
     * represents a message id for indication a empty or default message.
     */
    public static final int INITIAL_MESSAGE = -1;

    /**
     * represents a  message id for indication a error message.
     */
    public static final int ERROR_MESSAGE = 0;

    /**
     * represents a  message id for indication a success message.
     */
    public static final int SUCCESS_MESSAGE = 1;

    /**
     * represents a  message id for indication a ping intent.
     */
    public static final int PING_MESSAGE = 2;

    /**
     * represents a  message id for indication a warning message.
     */
    public static final int WARNING_MESSAGE = 3;
    
    /**
     * represents a  message id for indication the intent of the 
     * collect service to get a single property
     */
    public static final int GET_SINGLE_SYSTEM_PARAMETER = 100;
    
    /**
     * represents a  message id for indication the intent of the
     * collect service to get the node id of a node.
     */
    public static final int GET_NODE_ID = 101;
    
    /**
     * represents a  message id for indication the intent of the
     * collect service to get a single parameter via the java startup framework.
     */
    public static final int GET_SINGLE_PARAMETER = 102;
    
    /**
     * represents a  message id for indication the intent of the
     * collect service to get a port information.
     */
     public static final int GET_PORT_INFORMATION = 103;
     
     /**
      * represents a  message id for indication the intent of the
      * collect service to set the last send info.
      */
     public static final int SET_LAST_SEND_INFO = 104;
    
     /**
      * represents a  message id for indication the intent of the
      * configurator to set the collect time.
      */
     public static final int SET_COLLECT_TIME = 105;

     /**
      * represents a  message id for indication the intent of the
      * collect service to get the local hostname.
      */
     public static final int GET_LOCAL_HOSTNAME = 106;
    
     /**
      * represents a  message id for indication the intent of the
      * configurator to get the last collect time interval.
      */
      public static final int GET_LAST_COLLECT_TIME_INTERVAL = 107;
 
    /**
     * represents a  message id for indication the intent of the
     * collect service to get a single property via the java startup framework.
     */
    public static final int GET_SINGLE_PROFILE_PARAMETER = 108;
    

    /**
     * utility class for storing a parameter name and a parmeter value.
     */
    static class ParameterElement implements Serializable {
    	
        /**
         * A reserved serial version UID for this class.
         * If this field is not present, the UID is computed and may cause
         * incompatibilities with old clients.
         */
		public static final long serialVersionUID = -7540676558979835985L;
		
        /**
         * Values reach the receiver only if the class filter in fromByteArray accepts every class
         * inside them. That means types from com.sap.sldserv, java.lang, java.util or java.math,
         * or arrays of those or of primitives.
         */
        String paramName = null;
        Serializable paramValue = null;

        /**
         * Construktor: parameterElement.
         * @param paramName name of the parameter
         * @param paramValue value of the parameter.
         */
        ParameterElement(String paramName, Serializable paramValue) {
            this.paramName = paramName;
            this.paramValue = paramValue;
        }
    }

    /**
     * holds the id of the message.
     */
    private int msgId = INITIAL_MESSAGE;
    /**
     * holds the parameter as list.
     */
    private ArrayList paramArray = null;
    /**
     * holds the callparameter as list.
     */
    private ArrayList callParamArray = null;
    
    /**
     * Constructor. 
     */
    public SldMessage() {
    }
   
    /**
     * init attributes of this instance.
     */
    public void init() {
        // Resets to the state of a new instance so that one object can be reused for another
        // message.
        msgId = INITIAL_MESSAGE;
        paramArray = null;
        callParamArray = null;
    }

    /**
     * sets the message id.
     * @param msgId message id
     */
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
    
    /**
     * gets the message id.
     * @return message id
     */
    public int getMsgId() {
        return msgId;
    }

    /**
     * sets a parameter for the call.
     * @param callParamName name of the call parameter.
     * @param callParamValue value of the call parameter.
     */
    public void setCallParam(String callParamName, Serializable callParamValue) {
        // Replaces all call parameters with this single one, whereas addCallParam appends.
        if ( null == callParamArray ) {
            callParamArray = new ArrayList();
        } else {
            callParamArray.clear();
        }
        callParamArray.add(new ParameterElement(callParamName, callParamValue));
    }
    
    /**
     * adds a call parameter .
     * list is created at first callParameter.
     * @param callParamName name of the parameter
     * @param callParamValue value of the parameter.
     */
    public void addCallParam(String callParamName, Serializable callParamValue) {
        if (null == callParamArray ) {
            callParamArray = new ArrayList();
        }
        // Duplicate names are kept, and getCallParamValue returns the one added first.
        callParamArray.add(new ParameterElement(callParamName, callParamValue));
    }

    /**
     * returns a object for a call parameter name.
     * @param callParamName name of the parameter
     */
     public Object getCallParamValue (String callParamName ) {
         Object robj = null;
         // Names match case-insensitively and the first match wins. The result is null when the
         // name is absent or no list exists.
         if ( (callParamArray != null) && !callParamArray.isEmpty() ) {
             Iterator iter = callParamArray.iterator();
             ParameterElement element;
             while ( iter.hasNext() ) {
                 element = (ParameterElement)iter.next();
                 if ( element.paramName.equalsIgnoreCase( callParamName ) ) {
                     robj = element.paramValue;
                     break;
                 }
             }
         }
         return robj;
     }
    
    /**
     * sets a parameter.
     * @param paramName name of the parameter.
     * @param paramValue value of the parameter.
     */
    public void setParam(String paramName, Serializable paramValue) {
        if ( null == paramArray ) {
            paramArray = new ArrayList();
        } else {
            paramArray.clear();
        }
        paramArray.add(new ParameterElement(paramName, paramValue));
    }
    
    /**
     * adds a parameter .
     * list is created at first parameter.
     * @param paramName name of the parameter
     * @param paramValue value of the parameter.
     */
    public void addParam(String paramName, Serializable paramValue) {
        if (null == paramArray ) {
            paramArray = new ArrayList();
        }
        paramArray.add(new ParameterElement(paramName, paramValue));
    }

    /**
     * returns the first parameter name.
     * @return name of the first parameter of the list.
     */
    public String getFirstParamName() {
        String rname = null;
        // Null while no parameter list exists or it is empty. The first element is the one set or
        // added first.
        if ( (paramArray != null) && !paramArray.isEmpty() ) {
            ParameterElement p = (ParameterElement)paramArray.get(0);
            rname = p.paramName;
        }
        return rname;
    }

    /**
     * returns the first parameter value.
     * @return value of the first parameter in the list
     */
    public Object getFirstParamValue() {
        Object rvalue = null;
        if ( (paramArray != null) && !paramArray.isEmpty() ) {
            ParameterElement p = (ParameterElement)paramArray.get(0);
            rvalue = p.paramValue;

        }
        return rvalue;
    }
    
    /**
     * returns the first call parameter name.
     * @return get name of the first call parameter.
     */
    public String getFirstCallParamName() {
    	// Null when no call parameter list exists or it is empty.
    	return ( (callParamArray != null) && !callParamArray.isEmpty() ) ?
    			((ParameterElement) callParamArray.get(0)).paramName :
    				null;    	
    }
    
    /**
     * returns the first call parameter value.
     * @return call parameter value of the first parameter in the list.
     */
    public Object getFirstCallParamValue() {
    	return ( (callParamArray != null) && !callParamArray.isEmpty() ) ? 
    			((ParameterElement) callParamArray.get(0)).paramValue : 
    				null;
    }

    /**
     * gets the parameter as iterator.
     * @return iterator which contains all parameter of this object.
     */
    public Iterator valueParamIterator() {
        // Creates an empty list when none exists, so an iterator is always returned. The list then
        // stays in place.
        if ( null == paramArray ) {
            paramArray = new ArrayList();
        }
        return paramArray.iterator();
    }
    
    /**
     * gets the call parameter as iterator.
     * @return iterator which contains all call parameter of this object.
     */
    public Iterator callParamIterator() {
        if ( null == callParamArray ) {
            callParamArray = new ArrayList();
        }
        return callParamArray.iterator();
    }

    /**
     * generates a byte array out of the message instance.
     * @return byte array of the message instance.
     * @exception IOException when an I/O error occurs
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
        ObjectOutputStream outStream =
            new ObjectOutputStream(bufOutStream);
        // Writes this message and both parameter lists as one object graph.
        outStream.writeObject(this);
        // Closing flushes the object stream's internal buffer; without it the byte array could be
        // incomplete.
        outStream.close();
        return bufOutStream.toByteArray();
    }

    /**
     * generates a message instance out of a byte array.
     * @param data byte array to convert to a SldMessage.
     * @return message instance.
     * @exception IOException I/O error occures.
     * @exception ClassNotFoundException class of serialized object not found.
     */
    public static SldMessage fromByteArray (byte [] data) throws IOException,
        ClassNotFoundException  {
        ByteArrayInputStream bufInStream = new ByteArrayInputStream(data);
        // resolveClass runs for every class descriptor in the stream, including nested parameter
        // values. A single disallowed class anywhere fails the whole read with
        // InvalidClassException before that class is loaded.
        ObjectInputStream inStream = new ObjectInputStream(bufInStream) {
            protected Class resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
                if (!isAcceptedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(),
                        "class not accepted in cluster message");
                }
                return super.resolveClass(desc);
            }
        };
        // Reads exactly one object; any bytes after it are not read.
        Object obj = inStream.readObject();
        // A null or foreign top-level object is rejected even if its class passed the filter, for
        // example a plain java.util.ArrayList.
        if (!(obj instanceof SldMessage)) {
            throw new InvalidClassException(
                obj == null ? "null" : obj.getClass().getName(),
                "not a cluster message");
        }
        return (SldMessage) obj;
    }

    /**
     * checks whether a class may occur in a serialized message.
     * @param className name of the class as given in the stream.
     * @return true if the class belongs to this service or to the
     *         basic java.lang, java.util or java.math packages.
     */
    private static boolean isAcceptedClass(String className) {
        String name = className;
        boolean isArray = false;
        // Array names use the JVM descriptor form: "[[I" becomes "I", and "[Ljava.lang.String;"
        // becomes "java.lang.String".
        while (name.startsWith("[")) {
            name = name.substring(1);
            isArray = true;
        }
        if (isArray) {
            // A single remaining character is a primitive type code, so primitive arrays of any
            // depth are accepted.
            if (name.length() == 1) {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            }
        }
        // The prefix match covers all subpackages and nested classes, for example
        // "com.sap.sldserv.data.SldMessage$ParameterElement".
        if (name.startsWith("com.sap.sldserv.")) {
            return true;
        }
        // The package must match exactly. "java.util.HashMap$Node" gives "java.util" and passes,
        // while "java.util.concurrent.ConcurrentHashMap" gives "java.util.concurrent" and fails. A
        // name without a dot gets "" and fails.
        int dot = name.lastIndexOf('.');
        String pkg = (dot == -1) ? "" : name.substring(0, dot);
        return "java.lang".equals(pkg) || "java.util".equals(pkg)
            || "java.math".equals(pkg);
    }
}
