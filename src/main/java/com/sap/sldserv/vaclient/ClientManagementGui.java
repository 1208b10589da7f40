/*
 * Keeps the state and data logic of a configuration panel: a table of details about the last data
 * send, plus two groups of HTTP connection fields, one for the send connection and one for
 * generation parameters. All of them are filled from a service interface that may not be set yet.
 * Every server call goes through ServiceManagementAccessWrapper, which turns a missing interface
 * into a null, false or empty result, and turns a thrown exception into an error popup plus a log
 * entry. When the interface is missing, callers invoke completeDisplay, which starts at most one
 * WaitForServiceIf thread per panel. That thread polls once a second and then posts RefreshDisplay
 * to the event dispatch thread, which fills the table, the send fields and the generation fields
 * in that order. The shared state is the wrapper's volatile interface reference and the
 * completionThreadStarted flag.
 */
package com.sap.sldserv.vaclient;

import com.sap.engine.interfaces.visual_administration.EditorViewManager;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.SendInfo;
import com.sap.sldserv.ServiceManagementInterface;
import com.sap.sldserv.ServiceManagementResponse;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.util.ServiceUtils;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;


/**
 * Displays the Java part of the SAP J2EE SLD content provider
 * configuration settings panel.
 *
 */
public class ClientManagementGui
    extends JPanel
{
  // --------------------------------------------------------------------------
  // Members
  // Logging and tracing
  protected static Category CATEGORY = EditorViewManager.category;
  /**
   * Together with CATEGORY, passed to LoggingHelper.logThrowable by each wrapper method whose
   * service call throws, at error severity.
   */
  protected static Location LOCATION = Location.getLocation(ClientManagementGui.class);

  // Basic Definitions
  protected static final int MIN_NUM_ROWS =  7;
  protected static final int OPT_NUM_ROWS = 20;
  protected static final int MAX_NUM_ROWS = 30;
  protected static final int MIN_NUM_COLS = 20;
  protected static final int OPT_NUM_COLS = 50;
  protected static final int MAX_NUM_COLS = 70;

  // Picture definitions
  protected static final String CONNECT_GIF     = "images/connect.gif";
  protected static final String REFRESH_GIF     = "images/refresh.gif";
  protected static final String ASSIGNROLES_GIF = "images/assignroles.gif";

  // Definitions - panels and actions
  protected static final String PANEL_NAME_INFO  = "infopanel";
  protected static final String PANEL_NAME_HTTP  = "httppanel";
  protected static final String PANEL_NAME_RFC   = "rfcpanel";
  protected static final String PANEL_NAME_AUTH  = "authpanel";
  protected static final String PANEL_NAME_MAIN  = "mainpanel";

  public static final String ID_NAME = "SAPJ2EEEngineVisualAdministrator";

  protected static final String ACTION_SEND_SLD_DATA             = "SendSldData";
  protected static final String ACTION_REFRESH_SLD_SEND_INFO     = "RefreshSldSendInfo";
  protected static final String ACTION_ASSIGNROLES               = "AssignRoles";
  protected static final String ACTION_SAVE_HTTP_DATA            = "HttpSaveData";
  protected static final String ACTION_RESET_HTTP_DATA           = "HttpResetData";
  protected static final String ACTION_REFRESH_HTTP_DATA         = "HttpRefreshData";
  protected static final String ACTION_DELETE_HTTP_DATA          = "HttpDeleteData";
  protected static final String ACTION_TOGGLE_HTTP_HTTPS_SETTING = "ToggleHttpHttps";
  protected static final String ACTION_SAVE_RFC_DATA             = "RfcSaveData";
  protected static final String ACTION_RESET_RFC_DATA            = "RfcResetData";
  protected static final String ACTION_REFRESH_RFC_DATA          = "RfcRefreshData";
  protected static final String ACTION_DELETE_RFC_DATA           = "RfcDeleteData";
  protected static final String ACTION_SAVE_GEN_DATA             = "GenSaveData";
  protected static final String ACTION_REFRESH_GEN_DATA          = "GenRefreshData";
  protected static final String ACTION_DELETE_GEN_DATA           = "GenDeleteData";
  protected static final String ACTION_TEST_GEN_DATA             = "GenTestData";
  protected static final String ACTION_TOGGLE_GEN_HTTPS_SETTING  = "ToggleGenHttps";

  /**
   * Placeholder that every text getter below returns when the service, the send info or the
   * specific value is null, so none of these getters hands null to the table.
   */
  protected static final String DEFAULT_VALUE = "<unknown>";
  /**
   * Compared with equalsIgnoreCase when UseHttps is read, so True or TRUE also select HTTPS; FALSE
   * is the value generateGenInfoSet stores.
   */
  protected static final String TRUE  = "true";
  protected static final String FALSE = "false";

  // Text definitions
  protected static final String  INFO_PANEL_BORDER_TEXT = ResourceUtil.formatString("sld_5016");
  /**
   * These texts are resolved once, when the class is initialised, so they keep whatever
   * ResourceUtil returned then and do not change afterwards.
   */
  protected static final String  HTTP_PANEL_BORDER_TEXT = ResourceUtil.formatString("sld_5017");
  protected static final String  RFC_PANEL_BORDER_TEXT  = ResourceUtil.formatString("sld_5029");
  protected static final String  AUTH_PANEL_BORDER_TEXT = ResourceUtil.formatString("sld_5048");
  protected static final String  BUTTON_TEXT_SEND       = ResourceUtil.formatString("sld_5018");
  protected static final String  BUTTON_TEXT_REFRESH    = ResourceUtil.formatString("sld_5019");
  protected static final String  BUTTON_TEXT_ASSIGNROLES = ResourceUtil.formatString("sld_5097");
  protected static final String  TOOL_TIP_TEXT_SEND    = ResourceUtil.formatString("sld_5004");
  protected static final String  TOOL_TIP_TEXT_REFRESH = ResourceUtil.formatString("sld_5005");
  protected static final String  TOOL_TIP_TEXT_ASSIGNROLES = ResourceUtil.formatString("sld_5096");
  protected static final String  TOOL_TIP_TEXT_HTTP_SAVE = ResourceUtil.formatString("sld_5010");
  protected static final String  TOOL_TIP_TEXT_HTTP_REFRESH = ResourceUtil.formatString("sld_5012");
  protected static final String  TOOL_TIP_TEXT_HTTP_RESET = ResourceUtil.formatString("sld_5011");
  protected static final String  TOOL_TIP_TEXT_HTTP_DELETE = ResourceUtil.formatString("sld_5044");
  protected static final String  TOOL_TIP_TEXT_RFC_SAVE = ResourceUtil.formatString("sld_5036");
  protected static final String  TOOL_TIP_TEXT_RFC_REFRESH = ResourceUtil.formatString("sld_5038");
  protected static final String  TOOL_TIP_TEXT_RFC_RESET = ResourceUtil.formatString("sld_5037");
  protected static final String  TOOL_TIP_TEXT_RFC_DELETE = ResourceUtil.formatString("sld_5045");
  protected static final String  TOOL_TIP_TEXT_GEN_SAVE = ResourceUtil.formatString("sld_5065");
  protected static final String  TOOL_TIP_TEXT_GEN_DELETE = ResourceUtil.formatString("sld_5123");
  protected static final String  TOOL_TIP_TEXT_GEN_REFRESH = ResourceUtil.formatString("sld_5067");
  protected static final String  TOOL_TIP_TEXT_GEN_TEST = ResourceUtil.formatString("sld_5081");

  protected static final String  BUTTON_TEXT_HTTP_SAVE = ResourceUtil.formatString("sld_5013");
  protected static final String  BUTTON_TEXT_HTTP_REFRESH = ResourceUtil.formatString("sld_5015");
  protected static final String  BUTTON_TEXT_HTTP_RESET = ResourceUtil.formatString("sld_5014");
  protected static final String  BUTTON_TEXT_HTTP_DELETE = ResourceUtil.formatString("sld_5040");
  protected static final String  BUTTON_TEXT_RFC_SAVE = ResourceUtil.formatString("sld_5041");
  protected static final String  BUTTON_TEXT_RFC_REFRESH = ResourceUtil.formatString("sld_5043");
  protected static final String  BUTTON_TEXT_RFC_RESET = ResourceUtil.formatString("sld_5042");
  protected static final String  BUTTON_TEXT_RFC_DELETE = ResourceUtil.formatString("sld_5039");
  protected static final String  BUTTON_TEXT_GEN_SAVE = ResourceUtil.formatString("sld_5060");
  protected static final String  BUTTON_TEXT_GEN_REFRESH = ResourceUtil.formatString("sld_5062");
  protected static final String  BUTTON_TEXT_GEN_TEST = ResourceUtil.formatString("sld_5080");
  protected static final String  BUTTON_TEXT_GEN_DELETE = ResourceUtil.formatString("sld_5124");

  protected static final String ATTRIBUT_FIELD =  ResourceUtil.formatString("sld_5094");
  protected static final String ATTRIBUT_VALUE_FIELD = ResourceUtil.formatString("sld_5095");
  /**
   * Header texts in column order, attribute first; setSendInfoTableSize finds each column by
   * passing these same strings to getColumnIndex, so they act as column keys as well as labels.
   */
  protected static final String[] infoTableHeaders = { ATTRIBUT_FIELD, ATTRIBUT_VALUE_FIELD };

  protected static final String PERSISTENCE_VALID   = ResourceUtil.formatString("sld_5082");
  protected static final String PERSISTENCE_INVALID = ResourceUtil.formatString("sld_5083");

  // Main JGui members
  protected Frame    frame=null;
  protected JTabbedPane tabbedPane;
  protected JPanel      infoPanel;
  protected JPanel      httpPanel;
  protected JPanel      authPanel;
  protected JPanel      httpButtonsPanel;
  protected JPanel      genButtonsPanel;

  // Main top buttons
  protected JButton    sendButton;
  protected JButton    refreshButton;
  protected JButton    assignRolesButton;

  // Other top buttons
  protected JButton [] runtimeButtons;

  // Content provider send information
  protected JTextArea      httpExplanation;
  protected JLabel         httpConnectionLabel;
  protected JLabel         httpHostLabel;
  protected JLabel         httpPortLabel;
  protected JLabel         httpUserLabel;
  protected JLabel         httpPassLabel;
  protected JLabel         httpsUseHttpsLabel;
  protected JLabel         httpsTrustStoreLabel;
  protected JTextField     httpHostField;
  protected JTextField     httpPortField;
  protected JTextField     httpUserField;
  protected JTextField     httpPassField;
  protected JTextField     httpsTrustStoreField;
  protected JCheckBox      httpUseHttpsField;
  protected JButton        httpSaveButton;
  protected JButton        httpRefreshButton;
  protected JButton        httpResetButton;
  protected JButton        httpDeleteButton;

  // Content provider info information
  protected JTextArea      clientExplanation;
  protected JLabel         genConnectionLabel;
  protected JLabel         genHostLabel;
  protected JLabel         genPortLabel;
  protected JLabel         genUserLabel;
  protected JLabel         genPassLabel;
  protected JLabel         genHttpsLabel;
  protected JLabel         genUseHttpsLabel;
  protected JLabel         genHttpsTrustStoreLabel;
  protected JTextField     genHostField;
  protected JTextField     genPortField;
  protected JTextField     genUserField;
  protected JTextField     genPassField;
  protected JTextField     genHttpsTrustStoreField;
  protected JCheckBox      genUseHttpsField;

  // CP Send info list
  protected InfoTableModel infoDataTable = null;
  /**
   * View of infoDataTable; refreshSendInfo writes into column 1 of model rows 0 to 6 and then
   * re-measures this table.
   */
  protected JTable         infoTable = null;

  // CP buttons
  protected JButton genSaveButton;
  protected JButton genRefreshButton;
  protected JButton genTestButton;
  protected JButton genDeleteButton;

  // Taskmanager (J2EE engine visual administration)
  protected EditorViewManager taskManager = null;

  // CP runtime and service interface
  protected ServiceManagementAccessWrapper serviceIF = new ServiceManagementAccessWrapper();
  /**
   * Set once in completeDisplay under the panel's lock so only one WaitForServiceIf thread is
   * started; volatile so a write is visible to other threads at once.
   */
  protected volatile boolean               completionThreadStarted = false;

  protected boolean alreadyWarningShown = false;


  // --------------------------------------------------------------------------
  protected void refreshSendInfo()
  {
    // With no interface, no row changes here; completeDisplay arranges a full refresh for when the
    // interface appears.
    if (serviceIF.isAvailable())
    {
      // This call also tells us whether any send has happened yet. If it returns null, the send
      // rows keep their old values, but the table is still re-measured below.
      SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
      if (sendInfo != null)
      {
        // Rows 0 to 5 are the send rows. Every getter here except getUsedParams(sendInfo) calls
        // getLastSendInfo again, so one refresh asks the service five more times, and a failing
        // service can raise one popup per call.
        infoDataTable.setValueAt( getLastSendTime(),              0, 1);
        infoDataTable.setValueAt( getUsedParams(sendInfo),        1, 1);
        infoDataTable.setValueAt( getLastSendClusterNodeInfo(),   2, 1);
        infoDataTable.setValueAt( getLastSuccessFailedInfo(),     3, 1);
        infoDataTable.setValueAt( getNextSendTime(),              4, 1);
        infoDataTable.setValueAt( getManagementRunInfo(),         5, 1);
      }
      // The configuration status does not depend on a send, so it is asked on every refresh.
      infoDataTable.setValueAt( getConnectConfigStatus(),         6, 1);
      // Marks the table's layout stale before the columns are re-measured from the new texts.
      infoTable.invalidate();
      setSendInfoTableSize();
    }
    else
    {
      completeDisplay();
    }
  } // protected void refreshSendInfo()


  // --------------------------------------------------------------------------
  // Service management interface access methods
  // --------------------------------------------------------------------------
  protected ServiceManagementAccessWrapper getServiceIf()
  {
    return serviceIF;
  } // protected ServiceManagementAccessWrapper getServiceIf()


  // --------------------------------------------------------------------------
  protected boolean serviceIfIsAvaialable()
  {
    return serviceIF.isAvailable();
  } // protected boolean serviceIfIsAvaialable()


  // --------------------------------------------------------------------------
  protected synchronized void completeDisplay()
  {
    // Check and set happen under the same lock, so two callers arriving together still start only
    // one waiting thread; while the flag stays set, later calls return without doing anything.
    if (! completionThreadStarted)
    {
      completionThreadStarted = true;
      (new WaitForServiceIf(this)).start();
    }
  }


  // --------------------------------------------------------------------------
  protected void getHttpProperties()
  {
    // Fields are copied from the config params by key; a missing key gives null, and setText with
    // null leaves the field empty.
    if (serviceIF.isAvailable())
    {
      Properties props = serviceIF.getConfigParams(frame);
      if (props != null)
      {
        httpHostField.setText( props.getProperty("HttpHost") );
        httpPortField.setText( props.getProperty("HttpPort") );
        httpUserField.setText( props.getProperty("HttpUser") );
        httpPassField.setText( props.getProperty("HttpPassword") );
        String useHttpsStr = props.getProperty("UseHttps");
        // Only a value equal to true, ignoring case, selects HTTPS; null, empty or any other text
        // leaves the box unselected.
        httpUseHttpsField.setSelected( (useHttpsStr != null) && useHttpsStr.equalsIgnoreCase(TRUE) );
        httpsTrustStoreField.setText( props.getProperty("TrustStore") );
        // The trust store can be edited only while HTTPS is selected, following the checkbox state
        // set just above.
        httpsTrustStoreField.setEditable( httpUseHttpsField.isSelected() );
      }
      else
      {
        // Null params also come back when the wrapper caught an exception, so that failure leads
        // here too; if a waiting thread was already started, this call has no effect.
        completeDisplay();
      } // if (props != null)
    }
    else
    {
      completeDisplay();
    } // if (serviceIF.isAvailable())
  }


  // --------------------------------------------------------------------------
  protected String getLastSendTime()
  {
    String rvalue=null;

    // Fetches its own copy of the last send info rather than taking it as an argument; the getters
    // below follow the same pattern.
    SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
    if (sendInfo != null)
    {
      rvalue = sendInfo.getTimeString();
    }

    // A null send info and a null time string both give DEFAULT_VALUE.
    return  (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getLastSendTime()
  // --------------------------------------------------------------------------
  protected String getUsedParams()
  {
    String rvalue = null;

    // Same result as getUsedParams(SendInfo), but it costs one service call each time it is used.
    SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
    if (sendInfo != null)
    {
      rvalue = sendInfo.getParamString();
    }

    return (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getUsedParams()
  // --------------------------------------------------------------------------
  protected String getUsedParams(SendInfo sendInfo)
  {
    String rvalue = null;

    // Works on send info already fetched, which lets refreshSendInfo fill the parameter row
    // without another service call.
    if (sendInfo != null)
    {
      rvalue = sendInfo.getParamString();
    }

    return (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getUsedParams(SendInfo sendInfo)
  // --------------------------------------------------------------------------


  // --------------------------------------------------------------------------
  protected String getLastSendClusterNodeInfo()
  {
    String rvalue = null;

    SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
    if (sendInfo != null)
    {
      // Host ids string exactly as the service returned it, shown without reformatting.
      rvalue = sendInfo.getHostIds();
    }

    return (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getLastSendClusterNodeInfo()


  // --------------------------------------------------------------------------
  protected String getLastSuccessFailedInfo()
  {
    String rvalue = null;

    SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
    if (sendInfo != null)
    {
      // The success flag picks one of two resource texts, so DEFAULT_VALUE shows here only when no
      // send info could be fetched.
      rvalue = ResourceUtil.formatString(
          (sendInfo.getSuccess() ? "sld_5086" : "sld_5087"));
    }

    return (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getLastSuccessFailedInfo()
  // --------------------------------------------------------------------------
  protected String getNextSendTime()
  {
    String rvalue = null;

    SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
    if (sendInfo != null)
    {
      rvalue = sendInfo.getNextTimeString();
    }

    return  (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getNextSendTime()


  // --------------------------------------------------------------------------
  protected String getManagementRunInfo()
  {
    String rvalue = null;

    SendInfo sendInfo = serviceIF.getLastSendInfo(frame);
    if (sendInfo != null)
    {
      // A true management-run flag selects the first text and false the second.
      rvalue = (sendInfo.getManagementRunInfo()) ?
        ResourceUtil.formatString("sld_5103") : ResourceUtil.formatString("sld_5102");
    }

    return (rvalue != null) ? (rvalue) : (DEFAULT_VALUE);
  } // String getManagementRunInfo()


  // --------------------------------------------------------------------------
  protected String getConnectConfigStatus()
  {
    // Three states: null means the interface was missing or the wrapper caught an exception, which
    // shows DEFAULT_VALUE instead of either status text.
    Boolean rvalue = null;

    if (serviceIF.isAvailable() )
    {
      rvalue = serviceIF.hasValidConnectParams(frame);
    }

    return (rvalue != null) ?
      (rvalue.booleanValue() ? ResourceUtil.formatString("sld_5091") : ResourceUtil.formatString("sld_5092")) :
      DEFAULT_VALUE;
  } // String getConnectConfigStatus();


  // --------------------------------------------------------------------------
  protected void setSendInfoTableSize()
  {
    // Both columns get one common width: the widest text across all rows in either column. For
    // example, if the longest attribute measures 150 pixels and the longest value 260, both
    // columns get minimum and preferred width 260.
    int colWidth = 0;

    // A fresh label supplies the default label font for measuring, so widths follow that font
    // rather than any font set on the table.
    JLabel tempLabel = new JLabel();
    FontMetrics fontMetrics = tempLabel.getFontMetrics( tempLabel.getFont() );
    for (int i = 0; i < infoDataTable.getRowCount(); i++)
    {
      InfoTableModel.InfoLine line = infoDataTable.get(i);
      // Cells are read through the header-name lookup, so the loop depends on the model's column
      // names matching infoTableHeaders.
      String attributeText = line.get( infoDataTable.getColumnIndex(ATTRIBUT_FIELD) );
      String valueText = line.get( infoDataTable.getColumnIndex(ATTRIBUT_VALUE_FIELD) );
      colWidth = Math.max( colWidth, SwingUtilities.computeStringWidth(fontMetrics, attributeText) );
      colWidth = Math.max( colWidth, SwingUtilities.computeStringWidth(fontMetrics, valueText) );
    } // for

    // Auto resize is switched off so the table keeps the measured widths instead of stretching or
    // shrinking them to fit the available space.
    infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel columnModel = infoTable.getColumnModel();
    TableColumn column = columnModel.getColumn( infoDataTable.getColumnIndex(ATTRIBUT_FIELD) );
    column.setMinWidth(colWidth);
    column.setPreferredWidth(colWidth);
    column = columnModel.getColumn( infoDataTable.getColumnIndex(ATTRIBUT_VALUE_FIELD) );
    column.setMinWidth(colWidth);
    column.setPreferredWidth(colWidth);
    infoTable.setColumnModel(columnModel);
    infoTable.setModel(infoDataTable);
  } // protected void setSendInfoTableSize()


  // --------------------------------------------------------------------------
  protected void getProtectionDomainInfos()
  {
    if (serviceIF.isAvailable() )
    {
      // Defaults used when the service returns no generation params: empty host, user and
      // password, port -1, HTTPS off and trust store TrustedCAs.
      String host = "";
      String port = "-1";
      String user = "";
      String pass = "";
      boolean useHttps = false;
      String trustStoreValue = "TrustedCAs";
      
      Properties genProps = serviceIF.getGenerationParams(frame);
      if (genProps != null)
      {        
        // When params exist, a missing key becomes an empty string, so a missing port shows empty
        // rather than -1.
        host = (genProps.getProperty("HttpHost") == null ? "" : genProps.getProperty("HttpHost"));
        port = (genProps.getProperty("HttpPort") == null ? "" : genProps.getProperty("HttpPort"));
        user = (genProps.getProperty("HttpUser") == null ? "" : genProps.getProperty("HttpUser"));
        pass = (genProps.getProperty("HttpPassword") == null ? "" : genProps.getProperty("HttpPassword"));
        
        String useHttpsStr = genProps.getProperty("UseHttps");
        // HTTPS is on only for a value equal to true ignoring case, the same rule
        // getHttpProperties uses.
        useHttps = ( (useHttpsStr != null) && useHttpsStr.equalsIgnoreCase(TRUE) );
        
        // A null or empty trust store falls back to TrustedCAs; any other value is trimmed, so a
        // value of only spaces ends up empty.
        trustStoreValue = (((genProps.getProperty("TrustStore") == null) || (genProps.getProperty("TrustStore").length() == 0)) ?
            "TrustedCAs" : genProps.getProperty("TrustStore").trim());
      }

      genHostField.setText(host);
      genPortField.setText(port);
      genUserField.setText(user);
      genPassField.setText(pass);
      genUseHttpsField.setSelected(useHttps);
      genHttpsTrustStoreField.setText(trustStoreValue);
      // The trust store is editable only while HTTPS is on, matching the checkbox just set.
      genHttpsTrustStoreField.setEditable(useHttps);
    }
    else
    {
      // Fields keep their previous text while the interface is missing; completeDisplay refills
      // them once it appears.
      completeDisplay();
    } // if (serviceIF.isAvailable())
  }


  // --------------------------------------------------------------------------
  protected boolean isGenInfoSet(Properties genProps)
  {
    boolean rvalue = false;

    // Host, port and user must each be non-null and non-empty; password, HTTPS and trust store are
    // not checked. Example: host h1, port 50000 and an empty user give false, and null props also
    // give false.
    if (genProps != null)
    {
      String h = genProps.getProperty("HttpHost");
      String p = genProps.getProperty("HttpPort");
      String u = genProps.getProperty("HttpUser");
      rvalue = (h != null) && (h.length() != 0) &&
               (p != null) && (p.length() != 0) &&
               (u != null) && (u.length() != 0) ;
    }

    return rvalue;
  } // protected boolean isGenInfoSet(Properties genProps)


  // --------------------------------------------------------------------------
  protected Properties generateGenInfoSet(Properties props)
  {
    // Always returns a new object, which is empty when props is null.
    Properties genProps = new Properties();

    if (props != null)
    {
      // Properties rejects null values, as Hashtable does, so each of these four keys must be
      // present in props or put throws NullPointerException.
      genProps.put("HttpHost", props.getProperty("HttpHost"));
      genProps.put("HttpPort", props.getProperty("HttpPort"));
      genProps.put("HttpUser", props.getProperty("HttpUser"));
      genProps.put("HttpPassword", props.getProperty("HttpPassword"));
      // HTTPS is always set to off with the default trust store, whatever the source settings say.
      genProps.put("UseHttps", FALSE);
      genProps.put("TrustStore", "TrustedCAs");
    }

    return genProps;
  } // protected Properties generateGenInfoSet(Properties props)


  // **************************************************************************
  // Inner classes
  // **************************************************************************

  // ##########################################################################
  protected static class ServiceManagementAccessWrapper
  {
    // Members
    private volatile ServiceManagementInterface serviceManagementInterface = null;


    // ------------------------------------------------------------------------
    protected ServiceManagementAccessWrapper()
    {
    } // protected ServiceManagementAccessWrapper()


    // ------------------------------------------------------------------------
    protected ServiceManagementAccessWrapper(ServiceManagementInterface serviceManagementInterface)
    {
      this.serviceManagementInterface = serviceManagementInterface;
    } // protected ServiceManagementAccessWrapper()


    // ------------------------------------------------------------------------
    protected synchronized void set(ServiceManagementInterface serviceManagementInterface)
    {
      // Setting a non-null interface here is what ends the WaitForServiceIf polling, since
      // availability is only a non-null check on this field.
      this.serviceManagementInterface = serviceManagementInterface;
    } // protected void set(...)


    // ------------------------------------------------------------------------
    protected boolean isAvailable()
    {
      return (serviceManagementInterface != null);
    }


    // ------------------------------------------------------------------------
    protected ServiceManagementInterface getIF()
    {
      return serviceManagementInterface;
    }


    // ------------------------------------------------------------------------
    protected SendInfo getLastSendInfo(Frame frame)
    {
      // Every call method below follows the same pattern: with no interface it returns the default
      // without a popup; on an exception it shows an error popup with the exception text, logs it,
      // and still returns the default.
      final String method = "getLastSendInfo";
      SendInfo rvalue = null;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.getLastSendInfo();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        // The popup is parented on the frame argument, which the panel passes from its frame field
        // and which may be null.
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5107", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
    	LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected SendInfo getLastSendInfo(Frame frame)


    // ------------------------------------------------------------------------
    protected Properties getConfigParams(Frame frame)
    {
       final String method = "getConfigParams";
       Properties rvalue = null;
       try
       {
         if (serviceManagementInterface != null)
         {
           rvalue = serviceManagementInterface.getConfigParams();
         } // if (serviceManagementInterface != null)
       }
       catch (Exception e)
       {
         ClientDialog.showPopup(frame,
             ResourceUtil.formatStringNoParameterLocalization("sld_5108", new Object[] {e.toString()}),
             JOptionPane.ERROR_MESSAGE);
         LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
       }
       return rvalue;
    } // protected Properties getConfigParams(Frame frame)


    // ------------------------------------------------------------------------
    protected Boolean hasValidConnectParams(Frame frame)
    {
      final String method = "hasValidConnectParams";
      Boolean rvalue = null;
      try
      {
        if (serviceManagementInterface != null)
        {
          // Boxed so that callers can tell a false answer from no answer, which is null.
          rvalue = (serviceManagementInterface.hasValidConnectParams()) ? (Boolean.TRUE) : (Boolean.FALSE);
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5109", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected Boolean hasValidConnectParams(Frame frame)


    // ------------------------------------------------------------------------
    protected Properties getGenerationParams(Frame frame)
    {
      final String method = "getGenerationParams";
      Properties rvalue = null;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.getGenerationParams();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5113", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected Properties getGenerationParams(Frame frame)


    // ------------------------------------------------------------------------
    protected boolean setConfigParams(Frame frame, Properties props)
    {
      final String method = "setConfigParams";
      boolean rvalue = false;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.setConfigParams(props);
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5118", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected boolean setConfigParams(Frame frame, Properties props)


    // ------------------------------------------------------------------------
    protected boolean setGenerationParams(Frame frame, Properties props)
    {
      final String method = "setGenerationParams";
      boolean rvalue = false;
      // Null props skip the service call and return false without any popup.
      if (props != null)
      {
        try
        {
          if (serviceManagementInterface != null)
          {
            rvalue = serviceManagementInterface.setGenerationParams(props);
          } // if (serviceManagementInterface != null)
        }
        catch (Exception e)
        {
          ClientDialog.showPopup(frame,
              ResourceUtil.formatStringNoParameterLocalization("sld_5114", new Object[] {e.toString()}),
              JOptionPane.ERROR_MESSAGE);
          LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
        }
      }
      return rvalue;
    } // protected boolean setGenerationParams(Frame frame, Properties props)


    // ------------------------------------------------------------------------
    protected boolean performRoleMapping(Frame frame)
    {
      final String method = "performRoleMapping";
      boolean rvalue = false;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.performRoleMapping();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5115", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected boolean performRoleMapping(Frame frame)


    // ------------------------------------------------------------------------
    protected ServiceManagementResponse doCollect(Frame frame)
    {
      final String method = "doCollect";
      // Starts with a fresh response, so a missing interface or an exception still returns a
      // non-null object unless the service itself returns null.
      ServiceManagementResponse rvalue = new ServiceManagementResponse();
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.doCollect();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5116", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected ServiceManagementResponse doCollect(Frame frame)


    // ------------------------------------------------------------------------
    protected boolean validateCimClient(Frame frame)
    {
      final String method = "validateCimClient";
      boolean rvalue = false;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.validateCimClient();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5117", new Object[] {e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected boolean validateCimClient(Frame frame)


    // ------------------------------------------------------------------------
    protected boolean deleteHttpParams(Frame frame)
    {
      final String method = "deleteHttpParams";
      boolean rvalue = false;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.deleteHttpParams();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5119", new Object[] {"HTTP", e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected boolean deleteHttpParams(Frame frame)


    // ------------------------------------------------------------------------
    protected boolean deleteClientParams(Frame frame)
    {
      final String method = "deleteClientParams";
      boolean rvalue = false;
      try
      {
        if (serviceManagementInterface != null)
        {
          rvalue = serviceManagementInterface.deleteClientParams();
        } // if (serviceManagementInterface != null)
      }
      catch (Exception e)
      {
        ClientDialog.showPopup(frame,
            ResourceUtil.formatStringNoParameterLocalization("sld_5119", new Object[] {"CIM client", e.toString()}),
            JOptionPane.ERROR_MESSAGE);
        LoggingHelper.logThrowable(Severity.ERROR,CATEGORY, LOCATION, method, e);
      }
      return rvalue;
    } // protected boolean deleteClientParams(Frame frame)

  } // protected static class ServiceManagementAccessWrapper


  // ##########################################################################
  // Polls once a second until the service interface is set, then schedules
  // a display refresh on the event dispatch thread.
  protected static class WaitForServiceIf
      extends Thread
  {
    // Members
    private ClientManagementGui cm = null;

    // ------------------------------------------------------------------------
    protected WaitForServiceIf(ClientManagementGui cm)
    {
      this.cm = cm;
    } //  protected WaitForServiceIf(ClientManagementGui cm)


    // ------------------------------------------------------------------------
    public void run()
    {
      // The only way out of this loop is finding the interface; if it never appears, the thread
      // keeps polling once a second.
      while (true)
      {
        if (cm.serviceIfIsAvaialable())
        {
          // Swing components must be updated on the event dispatch thread, so the refresh is
          // posted there instead of running on this polling thread.
          SwingUtilities.invokeLater( new RefreshDisplay(cm) );
          return;
        }
        ServiceUtils.waitSeconds(1);
      } // while (true)
    } // public void run()

  } // protected static class WaitForServiceIf


  // ##########################################################################
  protected static class RefreshDisplay
      extends Thread
  {
    // Members
    private ClientManagementGui cm = null;

    // ------------------------------------------------------------------------
    protected RefreshDisplay(ClientManagementGui cm)
    {
      this.cm = cm;
    } // protected RefreshDisplay(ClientManagementGui cm)


    // ------------------------------------------------------------------------
    public void run()
    {
      // Posted through invokeLater, so this runs on the event dispatch thread even though the
      // class extends Thread; availability is checked again because the interface could be set
      // back to null between posting and running.
      while (true)
      {
        if (cm.serviceIfIsAvaialable())
        {
          // Order: table first, then send connection fields, then generation fields; each of the
          // three calls completeDisplay if the interface is gone by the time it runs.
          cm.refreshSendInfo();
          cm.getHttpProperties();
          cm.getProtectionDomainInfos();
          return;
        }
        ServiceUtils.waitSeconds(1);
      } // while (true)
    } // public void run()

  } // protected static class RefreshDisplay


} // public class ClientManagementGui
