package com.sap.sldserv.itsam;

/**
 * Holds values set only in the constructor and has no setters. The Date fields are returned as
 * they are, not copied. Caption, description and element name are always null.
 */
public class SAP_ITSAMJ2eeSLDLastSendInfo {
  
  /** 
   * Display name that identifies the class
   */  
  public String getCaption() {
    return CAPTION;
  }
  private static final String CAPTION = null;
   
  /** 
   * Description of the class
   */  
  public String getDescription() {
    return DESCRIPTION;
  }
  private static final String DESCRIPTION = null;
   
  /** 
   * Property that identifies the class
   */  
  public String getElementName() {
    return ELEMENT_NAME;
  }
  private static final String ELEMENT_NAME = null;
   
  /** host name of the local server node that sends the data */  
  private String     SenderHost = null;

  /** ID of the local server node that sends the data */  
  private int        SenderNodeID; 

  /** URL where the data will be/has been sent */  
  private String     TargetURL = null;

  /** local time when the data has been sent */  
  private java.util.Date  SendTime = null;

  /** flag if the data has been automatically sent by the system */  
  private boolean    AutomaticSend; 

  /** success flag */  
  private boolean    Success; 

  /** 
   * local time when the next send happens (if activated) 
   */  
  private java.util.Date  NextAutomaticSendTime = null;


  /**
   * Constructor that initializes all members
   * 
   */
  public SAP_ITSAMJ2eeSLDLastSendInfo(String senderHost, int SenderNodeID, String TargetURL, java.util.Date SendTime, 
      boolean   automaticSend, boolean success, java.util.Date NextAutomaticSendTime)
  {
    // Arguments are stored without checks, so host, URL and both dates may be null. The two
    // booleans and the two Dates sit side by side, so swapping them at a call site still compiles.
    this.SenderHost = senderHost;
    // this is required here because the parameter has the same name as the field.
    this.SenderNodeID = SenderNodeID;
    this.TargetURL = TargetURL;
    this.SendTime = SendTime;
    this.AutomaticSend = automaticSend;
    this.Success = success;
    this.NextAutomaticSendTime = NextAutomaticSendTime;
  }


  /** local hostname of the sender */
  public String  getSenderHost()
  {     return this.SenderHost;      }


  /** ID of the sending server node */
  public int  getSenderNodeID()
  {     return this.SenderNodeID;      }


  /** URL where the data has been/will be sent */
  public String  getTargetURL()
  {     return this.TargetURL;      }


  /** time when the data has been/will be sent  */
  public java.util.Date  getSendTime()
  {     return this.SendTime;      }

    
  /** true if the data send happens automatically  */
  public boolean  getAutomaticSend()
  {    return this.AutomaticSend;    }

    
  /** true if the data send has been successfully performed */
  public boolean  getSuccess()
  {    return this.Success;    }
    
    
  /** time when the next send happens (if enabled)  */
  public java.util.Date  getNextAutomaticSendTime()
  {     return this.NextAutomaticSendTime;      }

}
