/*
 * Common calls for a sender of J2EE data; the RFC version needs prepare() before setData(), while
 * the HTTP version builds its message in setData().
 */
package com.sap.sldserv.comm;

import com.sap.sldserv.J2EEData;
import com.sap.sldserv.exception.SldServiceException;

public interface IBridgeCommunication
{
  void syncParams () throws SldServiceException;
  void connect () throws SldServiceException;
  void disconnect () throws SldServiceException;
  void send ()  throws SldServiceException;
  void prepare () throws SldServiceException;
  void setData (J2EEData j2eeData) throws SldServiceException;
  void release () throws SldServiceException;
}
