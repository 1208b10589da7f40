/*
 * Passes J2EE data to a remote system by executing the function SET_SLD_DATA through JCo. A static
 * block loads a non-Unicode and a Unicode repository once per class, and each constructor picks
 * one of them for the instance. The calls must run in order: connect(host, port, regId) opens the
 * client and sets isOpen, and prepare() needs isOpen to take the function from the chosen
 * repository. setData() then fills the import values and the DATA_TAB table, and send() executes
 * the function. disconnect() drops both the client and the function, so prepare must run again
 * after reconnecting.
 */
package com.sap.sldserv.comm;

import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.sldserv.repo.ProxyRepository;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.Iterator;

public class BridgeCommunicationRfc implements IBridgeCommunication
{
  private boolean       isOpen = false;
  private JCO.Function  bridgeFunc = null;
  private JCO.Client    rfcClient = null;
  /**
   * Shared by all instances and set in the static block at the end of the class.
   */
  private static IRepository nucRepository  = null;
  private static IRepository ucRepository   = null;
  /**
   * The repository this instance uses in prepare(); if ProxyRepository returned null, prepare
   * fails and the error is wrapped.
   */
  private IRepository   usedRepository = null;

  private static final Location LOCATION = Location.getLocation( BridgeCommunicationRfc.class );


  /**
   * The params are not read; this constructor always uses the non-Unicode repository.
   */
  public BridgeCommunicationRfc( Params params ) throws SldServiceException
  {
    final String  method = "BridgeCommunicationRfc(RuntimeParams)";
    try
    {
      this.usedRepository = nucRepository;
    }
    catch (JCO.Exception ex)
    {
      LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_1001", new Object[] { ex.getMessage()} ) );
      LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
      throw new SldServiceException(ex);
    }
  }

  /**
   * ucMode true selects the Unicode repository, false the non-Unicode one.
   */
  public BridgeCommunicationRfc( Params params, boolean ucMode ) throws SldServiceException
  {
    final String  method = "BridgeCommunicationRfc(RuntimeParams,boolean)";
    try
    {
      this.usedRepository = ucMode ? ucRepository : nucRepository;
    }
    catch (JCO.Exception ex)
    {
      LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_1001", new Object[] { ex.getMessage()} ) );
      LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
      throw new SldServiceException(ex);
    }
  }

  public void syncParams() throws SldServiceException
  {
  }

  public void connect() throws SldServiceException
  {
    // the connection is established by connect(String,String,String)
  }

  /**
   * Creates and opens a JCo client from gateway host, port and registration id, and does nothing
   * while already open. Only JCO.Exception is caught and wrapped; the SldServiceException for a
   * null client and any other runtime exception reach the caller as they are.
   */
  public void connect( String gwHost,
                       String gwPort,
                       String gwRegId ) throws SldServiceException
  {
    final String  method = "connect(String,String,String)";
    try
    {
      if( !isOpen )
      {
        // Raises the global JCo trace level and enables tracing on this client before it connects.
        JCO.setTraceLevel(10);

        rfcClient = JCO.createClient( gwHost,
                                      gwPort,
                                      gwRegId );

        if( rfcClient == null )
        {
          LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_1001", new Object[] { "null" } ));
          throw new SldServiceException(ResourceUtil.formatStringNoParameterLocalization("sld_1001", new Object[] { "null" }));
        }
        rfcClient.setTrace(true);
        rfcClient.connect();
        // Set only after connect() returned, so a failed open can be retried.
        isOpen = true;
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9006"));
      }
    }
    catch (JCO.Exception ex)
    {
      LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_1001", new Object[] { ex.getMessage()} ) );
      LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
      throw new SldServiceException(ex);
    }
  }

  public void disconnect() throws SldServiceException
  {
    final String  method = "disconnect";
    try
    {
      if( isOpen )
      {
        // If this throws, isOpen stays true and the client and function are kept.
        rfcClient.disconnect ();
        isOpen = false;
        // The function is discarded with the client, so send() refuses to run until prepare() is
        // called again.
        bridgeFunc = null;
        rfcClient = null;
        LOCATION.debugT(method, ResourceUtil.formatString("sld_9007"));
      }
    }
    catch (JCO.Exception ex)
    {
      LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9008", new Object[] { ex.getMessage()}) );
      LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
      throw new SldServiceException(ex);
    }
  }

  public void send() throws SldServiceException
  {
    final String  method = "send";
    if ( (isOpen == true) && (bridgeFunc != null) )
    {
      try
      {
        LOCATION.debugT (method, ResourceUtil.formatStringNoParameterLocalization("sld_9043", new Object[] { bridgeFunc.getName() } ));
        // Executes the function with the TYPE and VERSION values and DATA_TAB rows set by
        // setData().
        rfcClient.execute (bridgeFunc);
        LOCATION.debugT (method, ResourceUtil.formatStringNoParameterLocalization("sld_9044", new Object[] { bridgeFunc.getName() } ));
      }
      catch (JCO.Exception ex)
      {
        LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_3001", new Object[] { ex.getMessage()} ) );
        LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
        throw new SldServiceException(ex);
      }
    }
    else
    {
      // Raised when the client is not open or prepare() has not produced a function.
      throw new SldServiceException("sld_2001");
    }
  }

  public void prepare() throws SldServiceException
  {
    final String  method = "prepare";
    if ( isOpen == true )
    {
      try
      {
        // A new function is taken from the template on each call; any failure, including a missing
        // repository, is logged as sld_2012 and wrapped.
        bridgeFunc = this.usedRepository.getFunctionTemplate("SET_SLD_DATA").getFunction();
        LOCATION.debugT (method,ResourceUtil.formatStringNoParameterLocalization("sld_9010", new Object[] { "SET_SLD_DATA" } ));
      }
      catch (Exception ex)
      {
        LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_2012", new Object[] { "SET_SLD_DATA" }) );
        LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
        throw new SldServiceException(ex);
      }
    }
    else
    {
      throw new SldServiceException("sld_2002");
    }
  }

  public void release()
  {
    // Nothing to do here
  }

  /**
   * Requires prepare() first; otherwise bridgeFunc is null and the resulting exception is wrapped.
   * Appends one DATA_TAB row per value id of an instance that is no association.
   */
  public void setData( J2EEData j2eeData ) throws SldServiceException
  {
    final String  method = "setData";
    try
    {
      if( j2eeData != null )
      {
        // A null argument leaves the function as prepare() created it.
        bridgeFunc.getImportParameterList().setValue (j2eeData.getType (), "TYPE");
        bridgeFunc.getImportParameterList().setValue (j2eeData.getVersion (), "VERSION");

        JCO.Table dataTab = bridgeFunc.getTableParameterList ().getTable("DATA_TAB");
        for( Iterator cit = j2eeData.getClassIterator(); cit.hasNext(); )
        {
          J2EEClass clazz = (J2EEClass)cit.next();

          for( Iterator iit = clazz.instanceIterator(); iit.hasNext(); )
          {
            J2EEInst inst = (J2EEInst)iit.next();
            inst.setValueIds();

            for( Iterator pit = inst.getPropertyIterator(); pit.hasNext(); )
            {
              J2EEInst.J2EEInstProp prop = (J2EEInst.J2EEInstProp)pit.next();

              for( Iterator pvidIt = prop.getValueIdsIterator(); pvidIt.hasNext(); )
              {
                J2EEInst.J2EEInstProp.ValueId vid = (J2EEInst.J2EEInstProp.ValueId)pvidIt.next();

                // Association instances are still iterated but write no rows.
                if ( !inst.isAssociation() )
                {
                  // One row per value id: ENTRY_TYPE is always "0", and the row carries class
                  // name, instance name, property name, value id and value.
                  dataTab.appendRow();
                  dataTab.setValue("0", "ENTRY_TYPE");
                  dataTab.setValue(clazz.getName(),  "CLASS_NAME");
                  dataTab.setValue(inst.getInstName(),     "INST_NUMBER");
                  dataTab.setValue(prop.getName(),         "PROPERTY_ROLE");
                  dataTab.setValue(vid.getId(),      "VALUE_ID");
                  dataTab.setValue(vid.getValue(),   "VALUE");
                }

              }
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      LOCATION.errorT(method, ResourceUtil.formatStringNoParameterLocalization("sld_3001", new Object[] { ex.getMessage()} ) );
      LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, ex);
      throw new SldServiceException(ex);
    }
  }

  /**
   * Runs once when the class loads, before any constructor reads the repositories.
   */
  static
  {
    nucRepository = ProxyRepository.getNoneUnicodeRepository();
    ucRepository = ProxyRepository.getUnicodeRepository();
  }
}
