/*
 * Exposes the service's collector as a visual administration TaskItem under a fixed task name.
 * Info, progress and status calls go to the ServiceManagementInterface passed at construction.
 */
package com.sap.sldserv.vaclient;

import com.sap.engine.interfaces.visual_administration.TaskItem;
import com.sap.sldserv.ServiceManagementInterface;

public class ProgressTaskItem implements TaskItem {

  //
  // not localized
  //
  private static final String TASK_NAME = "SLD_Collector_Task";

  private ServiceManagementInterface serviceManagementInterface = null;

  public ProgressTaskItem(ServiceManagementInterface serviceManagementInterface) {
    
    this.serviceManagementInterface = serviceManagementInterface;
  }


  public String getAdditionalInfo() {
    
    return serviceManagementInterface.getCollectorInformation();
  }


  public String getName() {
    
    return TASK_NAME;
  }

   public int getProgress() {
     
     try {
          // Any exception from the service is reported as progress 0 rather than passed to the
          // caller.
          return serviceManagementInterface.getCollectorProgress();
     } catch (Exception e) {
      return 0;
     }
  }


  public int getStatus() {
    
    try {
          return serviceManagementInterface.getCollectorStatus();
    }catch(Exception e) {
    	// status reported when the collector cannot be queried
    	return 2;
    }
  }
}
