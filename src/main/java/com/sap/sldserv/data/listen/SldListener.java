package com.sap.sldserv.data.listen;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.CommunicationServiceContext;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.frame.cluster.message.MessageListener;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.util.Enumeration;

/**
 * abstract class which serves as base class for listen to data.
 */
public abstract class SldListener implements MessageListener {

    /**
     * All traces and logs written by the class are located in the location. Subclasses replace it
     * in their constructors.
     */
    protected Location LOCATION = Location.getLocation(SldListener.class);

    /**
     * category
     */
    protected final static Category CATEGORY =
        Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");

    /**
     * holds the applicationservice context
     */
    protected ApplicationServiceContext applServCtx = null;

    /**
     * holds the commiunicationservice context
     */
    protected CommunicationServiceContext commServCtx = null;
    /**
     * holds the clustercontext
     */
    protected ClusterContext clusterCtx = null;
    /**
     * holds the actual clusterMonitor
     */
    protected ClusterMonitor clusterMonitor = null;

    /**
     * Creates one SldListener instance for
     * an applicationServiceContext
     * @param applServCtx application service context
     * @return SldListener SldListener instance
     */
    public static SldListener getInstance(ApplicationServiceContext applServCtx) {
        // The context type picks the implementation: an application context gives the server
        // listener, and a communication context gives the dispatcher listener.
        return new SldServerListener(applServCtx);
    }

    /**
     * Creates one SldListener instance for
     * an communicationServiceContext
     * @param commServCtx communication service context
     * @return SldListener SldListener instance
     */
    public static SldListener getInstance(CommunicationServiceContext commServCtx) {
        return new SldDispatcherListener(commServCtx);
    }

    /**
     * Constructor SldListener.
     * @param applServCtx application service context
     */
    protected SldListener(ApplicationServiceContext applServCtx) {
        this.applServCtx = applServCtx;
    }
    
    /**
     * Constructor SldListener.
     * 
     * @param commServCtx communication service context
     */
     protected SldListener(CommunicationServiceContext commServCtx) {
         // clusterCtx and clusterMonitor stay null here; each subclass sets the one it uses.
         this.commServCtx = commServCtx;
     }

    /**
     * Handles a message whose sender waits for the answer.
     * 
     * @param clusterId clusterid of the sender
     * @param messageType message type
     * @param data message data
     * @param offset offset of the data
     * @param length length of the data
     * @return message answer
     */
    public abstract MessageAnswer receiveWait(
        int clusterId,
        int messageType,
        byte data[],
        int offset,
        int length);

    /**
     * Handles a message whose sender does not wait for an answer.
     * Such messages are not used, so this method does nothing.
     * 
     * @param clusterId clusterid of the sender
     * @param messageType message type
     * @param data message data
     * @param offset offset of the data
     * @param length length of the data
     */    
    public void receive(int clusterId, int messageType, byte data[], int offset, int length) {
    	// no fire and forget messages used.
    }

    /**
     * get a value of a system property for a parameter.
     * @param propName name of the parameter to query
     * @return systemproperty or null if not available
     */
    protected String getSystemProperty(String propName) {
        String propValue = null;
        // A null name returns null without scanning.
        if (propName != null) {
            Enumeration enumeration = System.getProperties().propertyNames();
            while (enumeration.hasMoreElements()) {
                String currName = enumeration.nextElement().toString();
                // Names match case-insensitively and the first hit wins. If two names differ only
                // in case, which one is found depends on the unspecified enumeration order of
                // Properties.
                if (currName.equalsIgnoreCase(propName)) {
                    // Reads back by the stored name, so its original casing is used.
                    propValue = System.getProperty(currName);
                    break;
                }
            }
        }
        return propValue;
    }
}
