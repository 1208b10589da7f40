package com.sap.sldserv.itsam;

import com.sap.sld.api.util.MiscUtil;
import com.sap.sldserv.DataCollector;
import com.sap.sldserv.RoleMapping;
import com.sap.sldserv.SendInfo;
import com.sap.sldserv.ServiceManagementResponse;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import javax.naming.InitialContext;

/**
 * Exposes a DataCollector through the SAP_ITSAMJ2eeSLDDataSupplier interface. Caption, description
 * and element name are always null here.
 */
public class SAP_ITSAMJ2eeSLDDataSupplier_Impl implements SAP_ITSAMJ2eeSLDDataSupplier {
  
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
   
  private final DataCollector   dataCollector;

  /** @deprecated the JNDI context is not used; use the constructor taking only the data collector */  
  @Deprecated
  public SAP_ITSAMJ2eeSLDDataSupplier_Impl(InitialContext  jndiCtx, DataCollector dataCollector) {
       this(dataCollector);
  }

  /**
   * The collector is not checked. A null one makes getLastSendInfo and CollectAndSendData throw
   * NullPointerException.
   */
  public SAP_ITSAMJ2eeSLDDataSupplier_Impl(DataCollector dataCollector) {
      this.dataCollector = dataCollector;
  }

  /** 
   * Returns information about the last send 
   * 
   * @return piece of information about the last send to the SAP System Landscape Directory
   */    
  public SAP_ITSAMJ2eeSLDLastSendInfo  getLastSendInfo() {
    SendInfo                       sendInfo; 

    // A null SendInfo throws NullPointerException. The next send time comes from the collector,
    // not from SendInfo.
    sendInfo = dataCollector.getLastSendInfo();
    return new SAP_ITSAMJ2eeSLDLastSendInfo(sendInfo.getSenderHostName(), 
      sendInfo.getSenderNodeID(), sendInfo.getTargetURL(), sendInfo.getSendTime(), 
      sendInfo.getAutomaticSend(), sendInfo.getSuccess(), dataCollector.getNextAutomaticSendTime() );
  }

  /** 
   * Collect data and send it to the SAP System Landscape Directory
   */    
  public void CollectAndSendData() {

    try {
        // A failure reported in the response is turned into a RuntimeException;
        // every RuntimeException is traced and then rethrown.
        ServiceManagementResponse    response; 
        
        response = dataCollector.collectAndSendJ2EEData(); 
        if (response.getSuccess() == false) {
            String message = ResourceUtil.formatString("sld_3088", new Object[]{response.getMessage()});
            throw new  RuntimeException(message); 
        }
    }
    catch (RuntimeException ex) {
        // Because the location uses the runtime class, a subclass traces under its own name.
        Location location = Location.getLocation(this.getClass());
        location.traceThrowableT(Severity.ERROR, "Data collection for SLD registration failed: " + MiscUtil.getMessage(ex), ex);
        // Rethrowing the same object keeps its type and stack trace for the caller. A null
        // response raises NullPointerException, which is also traced and rethrown here.
        throw ex;
    }

  }
  
  /** 
   * Executes the SLD role mapping.
   */  
  public void PerformRoleMapping() {
    // A new RoleMapping is made on every call. Unlike CollectAndSendData, a failure here is thrown
    // without being traced.
    boolean success = new RoleMapping().performRoleMapping();
    if (success == false) {
      String message = ResourceUtil.formatString("sld_3089");
      throw new RuntimeException(message);
    }
    return;
  }
}
