package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.security.core.server.destinations.api.HTTPDestination;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * One record per configuration send to the SLD system. Every field except the success flag is
 * fixed at construction.
 */
public class ConfigDataRecord 
{
   // ------------- formal attribs --------------------------------
   /**
    *  The undefined result string.
    */
   private static final String UndefinedResult = "--- undefined ---";
   
   /**
    *  The computer host name, which sends to the SLD system.
    */
   private final String senderHostName;

   /**
    *  The J2EE cluster ID, which sends to the SLD system.
    */
   private final int senderNodeID;

   /**
    *  The target URL, to which the J2EE config this record relates to is sent.
    */
   private final String targetURL;

   /**
    * The time the sending was requested.
    */
   private final long sendTime;

   /**
    * True means that the send request was due to a time schedule.
    */
   private final boolean automaticSend;

   /**
    * True means that the send request successfully completed.
    */
   private boolean success;
   
   // --------- c'tors / d'tors / inits -----------------------------

   /**
    * c'tor
    * @param applServCtx the J2EE module context
    * @param destination the forwarding destination
    * @param isAutomaticSend false if the send is explicitly called
    * @param processingStartTime the time at which the processing starts
    */
   public ConfigDataRecord(ApplicationServiceContext applServCtx, 
                           HTTPDestination destination,
                           boolean isAutomaticSend,
                           long processingStartTime)
   {
      String tmpResult;
      // Get the computer host name.
      try
      {
         // If the local host name cannot be resolved, the record keeps the undefined placeholder
         // instead of failing construction.
         tmpResult = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
         tmpResult = UndefinedResult;
      }
      this.senderHostName = tmpResult;
      // The node ID comes from the cluster participant running this code when the record is built,
      // not from the destination.
      this.senderNodeID = applServCtx.getClusterContext().
                                      getClusterMonitor().
                                      getCurrentParticipant().
                                      getClusterId();
      // A null destination is allowed and gives the undefined placeholder as the target URL.
      if ( destination == null )
      {
         tmpResult = UndefinedResult;
      }
      else
      {
         tmpResult = destination.getUrl();
      }
      this.targetURL = tmpResult;
      // This is the caller's processing start time, not the moment this record is created.
      this.sendTime = processingStartTime;
      this.automaticSend = isAutomaticSend;
   }

   //****************************************************************************
   
   /**
    * Gets the computer host name, which sends to the SLD system.
    * @return the computer host name, which sends to the SLD system
    */
   public String getSenderHostName()
   {
      return this.senderHostName;
   }

   /**
    * Gets the J2EE cluster ID, which sends to the SLD system.
    * @return the J2EE cluster ID, which sends to the SLD system
    */
   public int getSenderNodeID()
   {
      return this.senderNodeID;
   }

   /**
    * Gets the target URL, to which the J2EE config this record relates to is sent.
    * @return the target URL, to which the J2EE config this record relates to is sent
    */
   public String getTargetURL()
   {
      return this.targetURL;
   }

   /**
    * Gets the time of sending this record
    * @return the time of sending this record
    */
   public long getSendTime()
   {
      return this.sendTime;
   }

   /**
    * Checks if the send request was due to a time schedule.
    * @return true if the send request was due to a time schedule
    */
   public boolean getAutomaticSend()
   {
      return this.automaticSend;
   }
   
   /**
    * Checks if the send request successfully completed.
    * @return true if the send request successfully completed
    */
   public Boolean getSuccess()
   {
      // The flag stays false until setSuccess is called, so a record counts as unsuccessful by
      // default.
      return this.success;
   }

   /**
    * Sets if this record is a successful one or not. 
    * Before setting this value, consider it as unsuccessful.
    * @param success true if the process was successful
    */
   public void setSuccess(Boolean success)
   {
      // The Boolean argument is unboxed into the primitive field.
      this.success = success;
   }
   
}
