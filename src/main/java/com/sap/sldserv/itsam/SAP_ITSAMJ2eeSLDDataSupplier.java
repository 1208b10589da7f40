package com.sap.sldserv.itsam;

/**
 * Caption, description and element name describe the supplier itself. Both operations return
 * nothing, so a caller learns of a failure only through an exception.
 */
public interface SAP_ITSAMJ2eeSLDDataSupplier {

  /** 
   * Display name that identifies the class
   * 
   * @return displayed name
   */  
  public String getCaption();

  /** 
   * Description of the class
   * 
   * @return description
   */  
  public String getDescription();

  /** 
   * Property that identifies the class
   * 
   * @return name that identifies the class
   */  
  public String getElementName();
  
  /** 
   * Returns information about the last send 
   * 
   * @return piece of information about the last send to the SAP System Landscape Directory
   */    
  public SAP_ITSAMJ2eeSLDLastSendInfo getLastSendInfo();

  /** 
   * Collect data and send it to the SAP System Landscape Directory
   */    
  public void CollectAndSendData();

  /** 
   * Executes the SLD role mapping.
   */  
    public void PerformRoleMapping();

}
