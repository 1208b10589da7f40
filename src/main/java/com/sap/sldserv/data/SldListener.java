/*
 * Answers synchronous cluster messages from other services with a serialized SldMessage reply
 * about this server node: its cluster id, a system or profile parameter, its debug port or its
 * local host name. The constructor caches the service context and the cluster monitor, which
 * receiveWait later uses to find the current participant. Each reply starts as an error message
 * and is replaced only after a known request type has been handled. Unknown types, the initial
 * message and exceptions thrown after that first serialization therefore return the error reply.
 * Messages delivered through receive get no handling.
 */
package com.sap.sldserv.data;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.frame.cluster.message.MessageListener;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.lib.config.api.ClusterConfiguration;
import com.sap.engine.lib.config.api.CommonClusterFactory;
import com.sap.engine.lib.config.api.ConfigurationLevel;
import com.sap.engine.lib.config.api.ProcessEnvironment;
import com.sap.engine.lib.config.api.exceptions.ClusterConfigurationException;
import com.sap.engine.lib.config.api.exceptions.NameNotFoundException;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.exception.ResourceKeys;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Location;

import java.util.Enumeration;

/**
 * Service SLD listening for SLD messages
 * sent by the other services and sending
 * the requested information to them.
 */
public class SldListener implements MessageListener
{
  private final static Location LOCATION = Location.getLocation(SldListener.class);
  private ApplicationServiceContext applServCtx = null;
  /**
   * Taken from the cluster context in the constructor. It supplies the current participant's
   * cluster id and group id.
   */
  protected ClusterMonitor clusterMonitor = null;

  public SldListener(final ApplicationServiceContext applServCtx)
  {
    this.applServCtx = applServCtx;
    clusterMonitor = applServCtx.getClusterContext().getClusterMonitor();
  }

  /* (non-Javadoc)
   * @see com.sap.engine.frame.cluster.message.MessageListener#receive(int, int, byte[], int, int)
   */
  public void receive(final int clusterId, final int messageId, final byte[] message, final int offset, final int length)
  {
  }

  /* (non-Javadoc)
   * @see com.sap.engine.frame.cluster.message.MessageListener#receiveWait(int, int, byte[], int, int)
   */
  public MessageAnswer receiveWait(final int clusterId, final int messageType, final byte[] message, final int offset, final int length)
  {
    final String method = "receiveWait";
    
    SldMessage rrawmsg = new SldMessage();
    rrawmsg.setMsgId (SldMessage.ERROR_MESSAGE);
    // Returned as an empty answer only if serializing the default error message below throws.
    MessageAnswer rmsg = new MessageAnswer();
    try
    {
      // The error reply is serialized before the request is parsed, so a failure while parsing or
      // handling still returns it.
      rmsg = new MessageAnswer(rrawmsg.toByteArray());
      final SldMessage msg = SldMessage.fromByteArray(message);

      String paramName;
      String paramValue;
      switch (msg.getMsgId())
      {
        case SldMessage.INITIAL_MESSAGE:
          // Only logged. The reply stays the error message.
          LOCATION.debugT(method, ResourceUtil.formatString(ResourceKeys.INITIAL_MESSAGE_RECEIVED));
          break;
        
        case SldMessage.PING_MESSAGE:
          // The ping reply carries this node's cluster id under the name "ID".
          paramValue = String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId());
          rrawmsg.setMsgId (SldMessage.PING_MESSAGE);
          rrawmsg.addParam ("ID", paramValue);
          rmsg = new MessageAnswer(rrawmsg.toByteArray());
          break;
        
        case SldMessage.GET_SINGLE_SYSTEM_PARAMETER:
          paramName = (String)msg.getFirstCallParamName();
          paramValue = getSystemProperty(paramName);
          // A null name switches the reply to an error message, but the null name and its null
          // value are still added.
          rrawmsg.setMsgId (paramName==null? SldMessage.ERROR_MESSAGE : SldMessage.GET_SINGLE_SYSTEM_PARAMETER);
          rrawmsg.addParam (paramName, paramValue);
          rmsg = new MessageAnswer(rrawmsg.toByteArray());
          break;
        
        case SldMessage.GET_NODE_ID:
          // The server's NODE ID attribute.
          paramValue = String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId());
          rrawmsg.setMsgId (SldMessage.GET_NODE_ID);
          // The node id is sent under a null parameter name.
          rrawmsg.addParam (null, paramValue);
          rmsg = new MessageAnswer(rrawmsg.toByteArray());
          break;
        
        case SldMessage.GET_DEBUG_PORT:
          String debugPort = null;
          try
          {
            // The group id names the configuration level, so group 3 opens level "ID3".
            int instanceId = clusterMonitor.getCurrentParticipant().getGroupId();
            ConfigurationHandlerFactory factory = this.applServCtx.getCoreContext().getConfigurationHandlerFactory();
            CommonClusterFactory cfgFactory = ClusterConfiguration.getClusterFactory(factory);
            ConfigurationLevel level = (ConfigurationLevel)cfgFactory.openConfigurationLevel(40,
                                                                                             "ID" + String.valueOf(instanceId));
            ProcessEnvironment pe = (ProcessEnvironment)level.getProcessEnvironment(true);
            Object propValue = (Object)pe.getValue("DebugPort");
            // Only a Long becomes the port string. A missing value or any other type leaves
            // debugPort null.
            if ((propValue != null) && (propValue instanceof Long))
            {
              debugPort = ((Long)propValue).toString();
            }
          }
          catch (NameNotFoundException e)
          {
            // No debug port has been passed.
          }
          catch (ClusterConfigurationException e)
          {
            // Failed to get the debug port from SAP Java cluster. Return null.
          }
          // The reply type is GET_DEBUG_PORT even when the lookup failed, and the value is then
          // null.
          rrawmsg.setMsgId (SldMessage.GET_DEBUG_PORT);
          rrawmsg.addParam (null, debugPort);
          rmsg = new MessageAnswer(rrawmsg.toByteArray());
          break;
        
        case SldMessage.GET_LOCAL_HOSTNAME:
          rrawmsg.setMsgId (SldMessage.GET_LOCAL_HOSTNAME);
          // The host name comes from the startup profile parameter, not from a network lookup.
          rrawmsg.addParam (null, JStartupFramework.getParam ("SAPLOCALHOST"));
          rmsg = new MessageAnswer(rrawmsg.toByteArray());
          break;
        
        case SldMessage.GET_SINGLE_PROFILE_PARAMETER:
          paramName = (String)msg.getFirstCallParamName();
          paramValue = JStartupFramework.getParam (paramName);
          // A null name gives an error reply, the same as for system parameters.
          rrawmsg.setMsgId (paramName==null? SldMessage.ERROR_MESSAGE : SldMessage.GET_SINGLE_PROFILE_PARAMETER);
          rrawmsg.addParam (paramName, paramValue);
          rmsg = new MessageAnswer(rrawmsg.toByteArray());
          break;
        
        default:
          // The unknown id is logged, and the reply stays the error message.
          LOCATION.debugT(method, ResourceUtil.formatString(ResourceKeys.UNKNOWN_MESSAGE_RECEIVED, new Object[] {String.valueOf(msg.getMsgId())}));
          break;
      }
    }
    catch (final Exception e)
    {
      // The exception is traced and not rethrown. The answer returned is whichever one was last
      // assigned before the failure.
      LOCATION.debugT(method, ResourceUtil.formatString(ResourceKeys.FAILED_TO_HANDLE_MESSAGE));
      LoggingHelper.traceThrowable(100, LOCATION, method, e);
    }
    // The caller always receives an answer, never an exception.
    return rmsg;
  }


  /**
   * Retrieve the value for a given system property.
   *
   * @param propName
   *           the name of the system property.
   * @return the property value, or null if not found
   */
  private String getSystemProperty( final String propName )
  {
    // Stays null for a null name or when no property matches.
    String propValue = null;
    if ( propName != null )
    {
      // Iterate all system properties and look for propName.
      Enumeration<?> propNames = System.getProperties().propertyNames();
      while ( propNames.hasMoreElements () )
      {
        String currName = propNames.nextElement ().toString ();
        // Names are compared without regard to case, so a request for "JAVA.VERSION" finds
        // "java.version". If several names differ only in case, the first one the enumeration
        // yields wins.
        if ( currName.equalsIgnoreCase (propName) )
        {         
          // The value is read back under the exact stored name that matched.
          propValue = System.getProperty (currName);
          break;
        }        
      }
    }
    return propValue;
  }
}
