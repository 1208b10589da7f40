/*
 * Builds a Swing runtime view with three bottom tabs: a table of send-status values, a form for
 * the HTTP connect settings and a form for the client generation settings. It also builds three
 * toolbar buttons that the host collects through getRuntimeButtons. The constructor runs
 * generateGui, which builds the panels, loads the stored settings into them and wraps the panels
 * in the tabbed pane. Every button and HTTPS checkbox routes its action command to
 * actionPerformed, which does nothing unless serviceIF reports itself available. The host must
 * call setEnvironment with the expected tool name, and show binds the service interface, adds the
 * progress task and refreshes the send info.
 */
package com.sap.sldserv.vaclient;

import com.sap.engine.frame.state.ManagementInterface;
import com.sap.engine.interfaces.visual_administration.EditorViewManager;
import com.sap.engine.interfaces.visual_administration.UnsupportedEditorException;
import com.sap.engine.interfaces.visual_administration.VisualRuntimeControl;
import com.sap.sldserv.ServiceManagementInterface;
import com.sap.sldserv.ServiceManagementResponse;
import com.sap.sldserv.exception.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Runtime control of the service in the Visual Administrator, showing the
 * info about the client. It has the GUI coding as well as the control coding.
 */
public class ClientManagement extends ClientManagementGui
     implements  VisualRuntimeControl,
                 ActionListener {
    /**
     * Class constructor.  Sets up all UI elements.
     */
    public ClientManagement() {
        super();

        // The whole component tree is built here, so every widget field is set before the host can
        // call any interface method.
        generateGui();
    }

    /**
     * Creates and sets up the GUI for this service.
     */
    private void generateGui()
    {
        // The status bar buttons come first and do not depend on any panel.
        generateStatusBarButtons();

        generateInfoPanel();

        // This must run before generateClientGenerationPanel, which copies the background and font
        // of httpHostLabel, a field created only here; reversing the order would throw a
        // NullPointerException.
        generateHttpPanel();

        // Loads the stored HTTP settings once at construction; actionPerformed calls the same
        // method again for the refresh button and after a delete.
        getHttpProperties();

        generateClientGenerationPanel();

        // Loads the stored generation settings once; actionPerformed calls it again after
        // save-free refreshes and deletes of that data.
        getProtectionDomainInfos();

        // Runs last because it adds infoPanel, httpPanel and authPanel to the tabs, and each must
        // already exist.
        generateMainPane();
    }

    /**
     * Creates the tabbed pane with the tabs at the bottom, which offers the
     * possibility to select one of the 3 sub-panels.
     */
    private void generateMainPane() {
        // Tabs sit at the bottom; tab index 0 is the info table, 1 the HTTP form and 2 the
        // generation form, following the order of the add calls below.
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        tabbedPane.add(ResourceUtil.formatString("sld_5025"), infoPanel);
        tabbedPane.add(ResourceUtil.formatString("sld_5026"), httpPanel);
        tabbedPane.add(ResourceUtil.formatString("sld_5059"), authPanel);
        
        tabbedPane.setName(PANEL_NAME_MAIN);
        
        // Switching this component to BorderLayout and placing the tabs in CENTER makes the tabbed
        // pane take all of its area.
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Creates the panel, where the client generation parameters can be
     * maintained.
     */
    private void generateClientGenerationPanel() {
        authPanel = new JPanel();
        authPanel.setLayout(new GridBagLayout());
        authPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), AUTH_PANEL_BORDER_TEXT));

        // A wrapping text area holds the explanation so long localized text breaks at word
        // boundaries instead of widening the panel.
        clientExplanation = new JTextArea(ResourceUtil.formatString("sld_5122"));

        clientExplanation.setLineWrap(true);
        clientExplanation.setWrapStyleWord(true);

        // The explanation spans three grid columns in row 0 and stretches horizontally; its 0.5
        // weights share spare space with the inner panel.
        authPanel.add(clientExplanation, new
        GridBagConstraints(0, 0, 3, 1, 0.5, 0.5,GridBagConstraints.NORTH,
        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 2, 2));
        
        JPanel innerPanel = new JPanel(new GridBagLayout());

        // The inner form sits in row 2, and because row 1 holds no component GridBagLayout gives
        // it zero height. Weight 1.0 with anchor NORTH keeps the form pinned to the top while it
        // absorbs extra space.
        authPanel.add(innerPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTH, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        // Copying the label background and font makes the text area look like plain label text;
        // httpHostLabel is read here, so generateHttpPanel must already have run.
        clientExplanation.setBackground(httpHostLabel.getBackground());
        clientExplanation.setFont(httpHostLabel.getFont());
        
        genConnectionLabel = new JLabel(ResourceUtil.formatString("sld_5068"));

        // The bold heading spans four columns with a top inset of 5 to separate it from the
        // explanation; the font change happens at the end of this method.
        innerPanel.add(genConnectionLabel, new GridBagConstraints(0, 4, 4, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 1, 1, 1), 1, 1));

        genHostLabel = new JLabel(ResourceUtil.formatString("sld_5069"));
        // Each label shows a mnemonic and setLabelFor binds it to its field, so the mnemonic key
        // moves focus to that field.
        genHostLabel.setDisplayedMnemonic('0');
        
        innerPanel.add(genHostLabel, new GridBagConstraints(0, 5, 2, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        genHostField = new JTextField();
        genHostLabel.setLabelFor(genHostField);
        // Fields start at column 2 and use REMAINDER to fill the rest of the row, while labels
        // occupy columns 0 and 1. Row numbers 4, 5, 6, 8, 9, 10, 11 and 13 skip 7 and 12; empty
        // rows get zero height, so the form shows no gaps.
        innerPanel.add(genHostField, new GridBagConstraints(2, 5, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 1, 1));

        genPortLabel = new JLabel(ResourceUtil.formatString("sld_5070"));
        genPortLabel.setDisplayedMnemonic('1');
        innerPanel.add(genPortLabel, new GridBagConstraints(0, 6, 2, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        genPortField = new JTextField();
        genPortLabel.setLabelFor(genPortField);
        innerPanel.add(genPortField, new GridBagConstraints(2, 6, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 1, 1));

        genUserLabel = new JLabel(ResourceUtil.formatString("sld_5072"));
        genUserLabel.setDisplayedMnemonic('3');
        innerPanel.add(genUserLabel, new GridBagConstraints(0, 8, 2, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 1, 1));

        genUserField = new JTextField();
        genUserLabel.setLabelFor(genUserField);
        innerPanel.add(genUserField, new GridBagConstraints(2, 8, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 1, 1));

        genPassLabel = new JLabel(ResourceUtil.formatString("sld_5073"));
        genPassLabel.setDisplayedMnemonic('4');
        innerPanel.add(genPassLabel, new GridBagConstraints(0, 9, 2, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 1, 1));

        // A password field masks the typed value; setProtectionDomainInfos reads it back with
        // getText.
        genPassField = new JPasswordField();
        genPassLabel.setLabelFor(genPassField);
        innerPanel.add(genPassField, new GridBagConstraints(2, 9, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 1, 1));

        genUseHttpsLabel = new JLabel(ResourceUtil.formatString("sld_5104"));
        genUseHttpsLabel.setDisplayedMnemonic('5');
        innerPanel.add(genUseHttpsLabel, new GridBagConstraints(0, 10, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        genUseHttpsField = new JCheckBox();
        genUseHttpsLabel.setLabelFor(genUseHttpsField);
        // Toggling the checkbox sends this command to actionPerformed, which makes the trust store
        // field editable only while the box is selected.
        genUseHttpsField.setActionCommand(ACTION_TOGGLE_GEN_HTTPS_SETTING);
        genUseHttpsField.addActionListener(this);

        innerPanel.add(genUseHttpsField, new GridBagConstraints(2, 10, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        genHttpsTrustStoreLabel = new JLabel(
            ResourceUtil.formatString("sld_5105"));
        genHttpsTrustStoreLabel.setDisplayedMnemonic('6');

        innerPanel.add(genHttpsTrustStoreLabel, new GridBagConstraints(0, 11, 1,
            1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        genHttpsTrustStoreField = new JTextField();
        // The trust store field starts read-only and becomes editable through the toggle command
        // only while a service is available, because actionPerformed ignores every command
        // otherwise.
        genHttpsTrustStoreField.setEditable(false);
        genHttpsTrustStoreLabel.setLabelFor(genHttpsTrustStoreField);
        innerPanel.add(genHttpsTrustStoreField, new GridBagConstraints(2, 11, GridBagConstraints.REMAINDER,
            1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        // The four generation buttons sit side by side in columns 0 to 3 of their own grid. Each
        // one carries a distinct action command that actionPerformed matches by string equality.
        genButtonsPanel = new JPanel();
        genButtonsPanel.setLayout(new GridBagLayout());
            
        genSaveButton = new JButton(BUTTON_TEXT_GEN_SAVE);
        genSaveButton.setToolTipText(TOOL_TIP_TEXT_GEN_SAVE);
            
        genSaveButton.setActionCommand(ACTION_SAVE_GEN_DATA);
        genSaveButton.addActionListener(this);

        genButtonsPanel.add(genSaveButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 1, 1));

        genRefreshButton = new JButton(BUTTON_TEXT_GEN_REFRESH);
        genRefreshButton.setToolTipText(TOOL_TIP_TEXT_GEN_REFRESH);
            
        genRefreshButton.setActionCommand(ACTION_REFRESH_GEN_DATA);
        genRefreshButton.addActionListener(this);

        genButtonsPanel.add(genRefreshButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 1, 1));

        genDeleteButton = new JButton(BUTTON_TEXT_GEN_DELETE);
        genDeleteButton.setToolTipText(TOOL_TIP_TEXT_GEN_DELETE);
            
        genDeleteButton.setActionCommand(ACTION_DELETE_GEN_DATA);
        genDeleteButton.addActionListener(this);

        genButtonsPanel.add(genDeleteButton, new GridBagConstraints(2, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 1, 1));

        genTestButton = new JButton(BUTTON_TEXT_GEN_TEST);
        genTestButton.setToolTipText(TOOL_TIP_TEXT_GEN_TEST);
        
        genTestButton.setActionCommand(ACTION_TEST_GEN_DATA);
        genTestButton.addActionListener(this);

        genButtonsPanel.add(genTestButton, new GridBagConstraints(3, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 1, 1));

        // The button row spans the remaining columns below the fields in row 13.
        innerPanel.add(genButtonsPanel, new GridBagConstraints(0, 13, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 1, 1));

        innerPanel.setName(PANEL_NAME_AUTH);
        
        // The bold font is derived from the label's current font, so size and family stay as the
        // look and feel set them; only the style changes.
        Font font = genConnectionLabel.getFont();
        Font boldFont = font.deriveFont(Font.BOLD);
        genConnectionLabel.setFont(boldFont);
      }
      
      /**
       * Creates the panel, where the http connection parameters can be
       * maintained.
       */
    private void generateHttpPanel() {
        httpPanel = new JPanel();
        httpPanel.setLayout(new GridBagLayout());
        httpPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), HTTP_PANEL_BORDER_TEXT));

        // Same wrapping explanation pattern as the generation panel; its background and font are
        // copied from httpHostLabel once that label exists below.
        httpExplanation = new JTextArea(ResourceUtil.formatString("sld_5121"));

        httpExplanation.setLineWrap(true);
        httpExplanation.setWrapStyleWord(true);

        httpPanel.add(httpExplanation, new GridBagConstraints(0, 0, 3, 1,
            0.5, 0.5, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        JPanel innerPanel = new JPanel(new GridBagLayout());

        // The form goes into row 1 directly below the explanation, with weight 1.0 and NORTH
        // anchor so extra height collects below it.
        httpPanel.add(innerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTH, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));
            
        httpConnectionLabel = new JLabel(ResourceUtil.formatString("sld_5125"));

        innerPanel.add(httpConnectionLabel, new GridBagConstraints(0, 1, 4, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 1, 1, 1), 1, 1));

        httpHostLabel = new JLabel(ResourceUtil.formatString("sld_5020"));
        httpHostLabel.setDisplayedMnemonic('1');
        
        innerPanel.add(httpHostLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        httpHostField = new JTextField();
        httpHostLabel.setLabelFor(httpHostField);
        
        innerPanel.add(httpHostField, new GridBagConstraints(2, 2, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        // This copy must come after httpHostLabel is created a few lines above.
        httpExplanation.setBackground(httpHostLabel.getBackground());
        httpExplanation.setFont(httpHostLabel.getFont());
        
        httpPortLabel = new JLabel(ResourceUtil.formatString("sld_5021"));
        httpPortLabel.setDisplayedMnemonic('2');
        
        innerPanel.add(httpPortLabel, new GridBagConstraints(0, 3, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        httpPortField = new JTextField();
        httpPortLabel.setLabelFor(httpPortField);
        
        innerPanel.add(httpPortField, new GridBagConstraints(2, 3, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        httpUserLabel = new JLabel(ResourceUtil.formatString("sld_5022"));
        httpUserLabel.setDisplayedMnemonic('3');
        
        innerPanel.add(httpUserLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        httpUserField = new JTextField();
        httpUserLabel.setLabelFor(httpUserField);
        
        innerPanel.add(httpUserField, new GridBagConstraints(2, 4, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        httpPassLabel = new JLabel(ResourceUtil.formatString("sld_5023"));
        httpPassLabel.setDisplayedMnemonic('4');
        
        innerPanel.add(httpPassLabel, new GridBagConstraints(0, 5, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        httpPassField = new JPasswordField();
        httpPassLabel.setLabelFor(httpPassField);
        
        innerPanel.add(httpPassField, new GridBagConstraints(2, 5, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        httpsUseHttpsLabel = new JLabel(ResourceUtil.formatString("sld_5104"));
        httpsUseHttpsLabel.setDisplayedMnemonic('5');
        
        innerPanel.add(httpsUseHttpsLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        // The checkbox fires the HTTP toggle command, which couples the editability of
        // httpsTrustStoreField to its selection state.
        httpUseHttpsField = new JCheckBox();
        httpsUseHttpsLabel.setLabelFor(httpUseHttpsField);
        httpUseHttpsField.setActionCommand(ACTION_TOGGLE_HTTP_HTTPS_SETTING);
        httpUseHttpsField.addActionListener(this);

        innerPanel.add(httpUseHttpsField, new GridBagConstraints(2, 6, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        httpsTrustStoreLabel = new JLabel(ResourceUtil.formatString("sld_5105"));
        httpsTrustStoreLabel.setDisplayedMnemonic('6');

        innerPanel.add(httpsTrustStoreLabel, new GridBagConstraints(0, 7, 1,
            1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 2));

        httpsTrustStoreField = new JTextField();
        httpsTrustStoreField.setEditable(false);
        httpsTrustStoreLabel.setLabelFor(httpsTrustStoreField);
        innerPanel.add(httpsTrustStoreField, new GridBagConstraints(2, 7, GridBagConstraints.REMAINDER,
            1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 2, 2));

        // Save, reset, refresh and delete occupy columns 0 to 3; reset only clears fields locally,
        // while the others go through the service in actionPerformed.
        httpButtonsPanel = new JPanel();
        httpButtonsPanel.setLayout(new GridBagLayout());
            
        httpSaveButton = new JButton(BUTTON_TEXT_HTTP_SAVE);
        httpSaveButton.setToolTipText(TOOL_TIP_TEXT_HTTP_SAVE);
        
        httpSaveButton.setActionCommand(ACTION_SAVE_HTTP_DATA);
        httpSaveButton.addActionListener(this);

        httpButtonsPanel.add(httpSaveButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 1));

        httpResetButton = new JButton(BUTTON_TEXT_HTTP_RESET);
        httpResetButton.setToolTipText(TOOL_TIP_TEXT_HTTP_RESET);
        
        httpResetButton.setActionCommand(ACTION_RESET_HTTP_DATA);
        httpResetButton.addActionListener(this);

        httpButtonsPanel.add(httpResetButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 1));

        httpRefreshButton = new JButton(BUTTON_TEXT_HTTP_REFRESH);
        httpRefreshButton.setToolTipText(TOOL_TIP_TEXT_HTTP_REFRESH);
            
        httpRefreshButton.setActionCommand(ACTION_REFRESH_HTTP_DATA);
        httpRefreshButton.addActionListener(this);

        httpButtonsPanel.add(httpRefreshButton, new GridBagConstraints(2, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 1));

        httpDeleteButton = new JButton(BUTTON_TEXT_HTTP_DELETE);
        httpDeleteButton.setToolTipText(TOOL_TIP_TEXT_HTTP_DELETE);

        httpDeleteButton.setActionCommand(ACTION_DELETE_HTTP_DATA);
        httpDeleteButton.addActionListener(this);

        httpButtonsPanel.add(httpDeleteButton, new GridBagConstraints(3, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 2, 1));

        // The button row is anchored WEST under the fields in row 8 and spans the remaining
        // columns.
        innerPanel.add(httpButtonsPanel, new GridBagConstraints(0, 8, GridBagConstraints.REMAINDER, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 3, 1));

        innerPanel.setName(PANEL_NAME_HTTP);
      
        Font font = httpConnectionLabel.getFont();
        Font boldFont = font.deriveFont(Font.BOLD);
        httpConnectionLabel.setFont(boldFont);
    }

    /**
     * Creates the panel, where the status of the last sending is shown.
     */
    private void generateInfoPanel()
    {
        infoPanel = new JPanel();

        infoPanel.setLayout( new GridBagLayout() );
        infoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                 INFO_PANEL_BORDER_TEXT));

        // The table model is built from infoTableHeaders. Each of the seven rows below pairs a
        // localized label with the string its getter returns at build time.
        infoDataTable = new InfoTableModel(infoTableHeaders);

        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5006"),
           getLastSendTime()}));
        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5008"),
            getUsedParams()}));
        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5009"),
            getLastSendClusterNodeInfo()}));
        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5085"),
            getLastSuccessFailedInfo()}));
        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5088"),
            getNextSendTime()}));
        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5089"),
            getManagementRunInfo()}));
        infoDataTable.add(new InfoTableModel.InfoLine(new String[]{
            ResourceUtil.formatString("sld_5090"),
            getConnectConfigStatus()}));

        infoTable = new JTable(infoDataTable);
        infoTable.setShowGrid(true);

        // Doubling the current row height and margin gives each row room for longer values; with
        // the JTable default height of 16 pixels the rows become 32 pixels high.
        infoTable.setRowHeight((2*infoTable.getRowHeight()));
        infoTable.setRowMargin((2*infoTable.getRowMargin()));

        // Called only after the row height and margin are doubled, so it sees the final values.
        setSendInfoTableSize();

        // The table spans two columns, stretches horizontally with weight 1.0 and fills its cell
        // in both directions, but gets no extra vertical space because weighty is 0.0.
        GridBagConstraints gbc
                        = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(1, 1, 1, 1), 1, 1);

        infoPanel.add(infoTable, gbc);

        infoPanel.setName(PANEL_NAME_INFO);
      }

    /**
     * Initializes the buttons which are shown in the status bar.
     */
    private void generateStatusBarButtons()
    {
        sendButton = new JButton();
            sendButton.setToolTipText(TOOL_TIP_TEXT_SEND);

            sendButton.setActionCommand(ACTION_SEND_SLD_DATA);

          sendButton.addActionListener(this);

        // If the icon resource is missing, getResource returns null and the ImageIcon constructor
        // throws. The catch then falls back to a text label, so the button is never left blank.
        try
        {
            sendButton.setIcon(new ImageIcon(
               this.getClass().getResource(CONNECT_GIF)));
        }
        catch(Exception e)
        {
            sendButton.setText(BUTTON_TEXT_SEND);
        }

        refreshButton = new JButton();
            refreshButton.setToolTipText(TOOL_TIP_TEXT_REFRESH);
            
            refreshButton.setActionCommand(ACTION_REFRESH_SLD_SEND_INFO);

          refreshButton.addActionListener(this);

        try
        {
            refreshButton.setIcon(new ImageIcon(
               this.getClass().getResource(REFRESH_GIF)));
        }
        catch(Exception e)
        {
            refreshButton.setText(BUTTON_TEXT_REFRESH);
        }

        assignRolesButton = new JButton();
            assignRolesButton.setToolTipText(TOOL_TIP_TEXT_ASSIGNROLES);

            assignRolesButton.setActionCommand(ACTION_ASSIGNROLES);

            assignRolesButton.addActionListener(this);

        try
        {
            assignRolesButton.setIcon(new ImageIcon(
               this.getClass().getResource(ASSIGNROLES_GIF)));
        }
        catch(Exception e)
        {
            assignRolesButton.setText(BUTTON_TEXT_ASSIGNROLES);
        }

        // The array order (send, refresh, assign roles) is the order handed to the host through
        // getRuntimeButtons.
        runtimeButtons = new JButton[] {sendButton,
                                        refreshButton,
                                        assignRolesButton};
    }

    /**
     * If there is a service available, then it is tried to assign the
     * permissions for the config data store to the client user(s).
     */
    private void assignRoles() {
        // Role mapping runs only after the user confirms the question dialog. The boolean from
        // performRoleMapping chooses between the success and the failure message.
        if (serviceIF.isAvailable()) {
            if( ClientDialog.showQuestion(frame,
                                          ResourceUtil.formatString("sld_5098"))){
                ClientDialog.showPopup(frame,
                        ResourceUtil.formatString(
                        (serviceIF.performRoleMapping(frame)) ?
                        "sld_5099" : "sld_5100"));
            }
        } else {
            completeDisplay();
        }
    }

    /**
     * Adds a new task item for the progress dialog.
     */
    private void addProgressTask() {
        // Adding the task is a no-op until both the service interface and the task manager are
        // present. Both setEnvironment and show call this method, so whichever supplies the last
        // missing piece triggers the add.
        if (serviceIF.isAvailable() && taskManager != null) {
            taskManager.addTask(new ProgressTaskItem(serviceIF.getIF()));
        }
    }

    /**
     * Required by VisualRuntimeControl interface, not currently implemented.
     */
    public void freeResources() 
    {
    }

    /**
     * Returns all the buttons that this "tool" uses.  Used by the VA to add them
     * to the toolbar.
     *
     * @return the buttons belonging to this object
     */
    public JButton[] getRuntimeButtons() 
    {
        // Returns the array built in generateStatusBarButtons, the same instance on every call.
        return runtimeButtons;
    }

    /**
     * Returns the main component of this "tool" which is placed directly in the
     * main area of the VA.
     *
     * @return the main area GUI.
     */
    public JComponent getRuntimeControlComponent() 
    {
        // The component returned is this object, so the panels and tabs built in the constructor
        // are what the host places in its main area.
        return this;
    }

    /**
     * Does not need a menu item so returns null.
     */
    public JMenu getRuntimeMenu() 
    {
        // A null result tells the host this view contributes no menu.
        return null;
    }

    /**
     * Sets the parent frame of this object.
     *
     * @param frame the parent frame of this object
     */
    public void setFrame(Frame frame) 
    {
        // The frame is the owner of every dialog shown here and is passed to each service call.
        this.frame = frame;
    }

    /**
     * No functionality needed here.
     *
     * @param taskManager editor's view manager; used to add tasks to taskbar
     */
    public void setTaskManager(EditorViewManager taskManager) 
    {
    }

    /**
     * Connects to the service management interface when this object is shown
     * and refreshes the send info.
     *
     * @param serviceManagementInterface management interface of the service
     */
    public void show(ManagementInterface serviceManagementInterface){
        // The service interface is bound only while it is unavailable, so a later show with
        // another interface keeps the first binding. An argument of any other type would fail the
        // cast with a ClassCastException.
        if( !serviceIF.isAvailable()){
            serviceIF.set((ServiceManagementInterface)
                                                  serviceManagementInterface);
        }
        // Runs after the binding so that the availability check inside addProgressTask can pass.
        addProgressTask();
        refreshSendInfo();
    }

    /**
     * Required by VisualRuntimeControl interface, checks to see if this object
     * is being used in the Visual Administrator.
     *
     * @param toolName must be "SAPJ2EEEngineVisualAdministrator"
     * @param env      the editor's view manager
     * @exception UnsupportedEditorException is thrown if the editor is not
     *                                       supported
     */
    public void setEnvironment(String toolName, Object env)
        throws UnsupportedEditorException
    {
        // A null toolName throws a NullPointerException here rather than the
        // UnsupportedEditorException.
        if(!toolName.equals(ID_NAME))
        {
            throw new UnsupportedEditorException("Unsupported editor: "+toolName);
        }
        // taskManager is assigned only here, because setTaskManager ignores its argument. A null
        // env leaves it null, which keeps addProgressTask a no-op.
        taskManager = (EditorViewManager) env;
        addProgressTask();
    }

    /**
     * Implements ActionListener so the actions of this objects elements in
     * the GUI can be carried through.
     *
     * @param event the action event that was passed along
     */

    public void actionPerformed(ActionEvent event)
    {
        // Every command, including the HTTPS checkbox toggles, is ignored while no service is
        // available. Any command that matches none of the branches below is also ignored.
        if (serviceIF.isAvailable()) {
            final String command = event.getActionCommand();

            if(command.equals(ACTION_SEND_SLD_DATA)) {
                if(ClientDialog.showQuestion(frame,
                                      ResourceUtil.formatString("sld_5001"))) {

                    // The collect runs on a new thread so the event thread is not blocked while
                    // doCollect works. That thread shows the result message with the service's
                    // text and then refreshes the send info itself.
                    Runnable r = new Runnable()
                    {
                        public void run()
                        {
                        ServiceManagementResponse servResp =
                                serviceIF.doCollect(frame);

                        if (servResp.getResult()) {
                            ClientDialog.showPopup(frame,
                                ResourceUtil.formatStringNoParameterLocalization("sld_5002",
                                    new Object[] {servResp.getMessage()}));
                        }
                        else {
                            ClientDialog.showPopup(frame,
                                ResourceUtil.formatStringNoParameterLocalization("sld_5003",
                                    new Object[] {servResp.getMessage()}));
                        }
                        refreshSendInfo();
                      }
                    };

                    Thread collectThread = new Thread(r);
                    collectThread.start();
                }
                // This refresh runs on the calling thread whether or not the user confirmed, and
                // it does not wait for the collect thread.
                refreshSendInfo();
            }
            else if(command.equals(ACTION_REFRESH_SLD_SEND_INFO)) {
                refreshSendInfo();
            }
            else if (command.equals(ACTION_ASSIGNROLES)) {
                assignRoles();
            }
            else if (command.equals(ACTION_RESET_HTTP_DATA)) {
                resetHttpParameters();
            }
            else if (command.equals(ACTION_SAVE_HTTP_DATA)) {
                setHttpProperties();
            }
            else if (command.equals(ACTION_REFRESH_HTTP_DATA)) {
                getHttpProperties();
            }
            else if (command.equals(ACTION_DELETE_HTTP_DATA)) {
                // When the delete reports failure a popup appears, and the fields are reloaded in
                // either case.
                if (!deleteHttpProperties()) {
                    ClientDialog.showPopup(frame,
                        ResourceUtil.formatString("sld_5047"));
                }

                getHttpProperties();
            }
            else if (command.equals(ACTION_SAVE_GEN_DATA)) {
                 setProtectionDomainInfos();
            }
            else if (command.equals(ACTION_DELETE_GEN_DATA)) {
                if(!deleteGenProperties()) {
                    ClientDialog.showPopup(frame,
                        ResourceUtil.formatString("sld_5047"));
                }

                getProtectionDomainInfos();
            }
            else if (command.equals(ACTION_REFRESH_GEN_DATA)) {
                getProtectionDomainInfos();
            }
            else if(command.equals(ACTION_TEST_GEN_DATA)) {
                // The boolean from validateCimClient alone picks between the two result messages;
                // no other state changes.
                if(serviceIF.validateCimClient(frame)) {
                    ClientDialog.showPopup(frame,
                        ResourceUtil.formatString("sld_5078"));
                }
                else {
                    ClientDialog.showPopup(frame,
                        ResourceUtil.formatString("sld_5079"));
                }
            }

            else if(command.equals(ACTION_TOGGLE_HTTP_HTTPS_SETTING)) {
                // Only the editability follows the checkbox; any text already in the field is kept
                // when the box is cleared.
                httpsTrustStoreField.setEditable(httpUseHttpsField.isSelected());
            }

            else if(command.equals(ACTION_TOGGLE_GEN_HTTPS_SETTING)) {
                genHttpsTrustStoreField.setEditable(genUseHttpsField.isSelected());
            }
        }
    }

    /**
     * Clears all values of the display fields for the http parameters.
     */
    private void resetHttpParameters() {
        // Only host, port, user and password are cleared, while the HTTPS checkbox and trust store
        // stay as they are. Nothing is stored until the save button runs setHttpProperties.
        httpHostField.setText(null);
        httpPortField.setText(null);
        httpUserField.setText(null);
        httpPassField.setText(null);
    }

    /**
     * Saves the http parameters from the input fields via the service.
     */
    protected void setHttpProperties() {
        if (serviceIF.isAvailable()) {
            try {
                // Host, port and user must pass checkConnectParams before anything is stored;
                // otherwise the same popup as for an exception is shown.
                if (checkConnectParams(httpHostField.getText(),
                                       httpPortField.getText(),
                                       httpUserField.getText())) {
                    Properties props = new Properties();

                    // Host, port and user are stored trimmed, but the password is stored exactly
                    // as typed, with an empty field becoming the empty string.
                    props.put("HttpHost", httpHostField.getText().trim());
                    props.put("HttpPort", httpPortField.getText().trim());
                    props.put("HttpUser", httpUserField.getText().trim());
                    props.put("HttpPassword",
                        (httpPassField.getText() != null && 
                         httpPassField.getText().length() != 0) ?
                        httpPassField.getText() : "");
                    boolean useHttps = httpUseHttpsField.isSelected();
                    props.put("UseHttps",
                        useHttps ? TRUE : FALSE);

                    // With HTTPS selected and a blank trust store, the default name is both stored
                    // and written back into the field. For example, host " h ", port "8080", user
                    // "u" and an empty trust store give HttpHost "h", HttpPort "8080" and
                    // TrustStore "TrustedCAs". With HTTPS off, the trimmed field text is stored as
                    // is.
                    if (useHttps &&
                        (httpsTrustStoreField.getText() == null ||
                        httpsTrustStoreField.getText().trim().length() == 0)) {
                        // Use the default truststore if the field is not filled
                        // in by the user:
                        props.put("TrustStore", "TrustedCAs");
                        httpsTrustStoreField.setText("TrustedCAs");
                    }
                    else {
                        props.put("TrustStore", 
                            httpsTrustStoreField.getText().trim());
                    }

                    // A failed save shows a popup, but execution still continues to the generation
                    // step below.
                    if (!serviceIF.setConfigParams(frame, props)) {
                        ClientDialog.showPopup(frame,
                                ResourceUtil.formatString("sld_5028"));
                    }

                    // Insert the initial client generation info if it does
                    // not exist yet:
                    Properties genProps = serviceIF.getGenerationParams(
                        frame);

                    // Generation settings are seeded from the HTTP properties just saved, but only
                    // when none are stored or isGenInfoSet rejects them; existing generation
                    // settings are left alone.
                    if (genProps == null ||
                        !isGenInfoSet(genProps)) {
                        genProps = generateGenInfoSet(props);
                        serviceIF.setGenerationParams(frame, genProps);
                    }
                }
                else {
                    ClientDialog.showPopup(frame,
                            ResourceUtil.formatString("sld_5027"));
                }
            }
            catch (Exception e) {
                // Any exception in validation or saving, including one from the service, ends up
                // in this same invalid-parameter popup.
                ClientDialog.showPopup(frame,
                    ResourceUtil.formatString("sld_5027"));
            }
        }
    }

    /**
     * Deletes all parameters regarding the http connect.
     *
     * @return true if deleting was successful, false otherwise
     */
    protected boolean deleteHttpProperties() {
        // Without an available service nothing is deleted and true is returned, so actionPerformed
        // shows no error popup.
        boolean rvalue = true;

        if(serviceIF.isAvailable()){
            rvalue = serviceIF.deleteHttpParams(frame);
        }

        return rvalue;
    }

    /**
     * Deletes all the client generation parameters.
     *
     * @return true if deleting was successful, false otherwise
     */
    protected boolean deleteGenProperties() {
        // Same pattern as deleteHttpProperties: true is returned when no service is available.
        boolean rvalue = true;

        if(serviceIF.isAvailable()){
            rvalue = serviceIF.deleteClientParams(frame);
        }

        return rvalue;
    }

    /**
     * Reads all the client generation parameters from the input fields in
     * the user interface and then saves those properties via the service.
     *
     * @return always true; errors are shown in a popup
     */
    protected boolean setProtectionDomainInfos() {
        boolean rvalue = true;

        if (serviceIF.isAvailable()) {
            try {
                // Validation and property building mirror setHttpProperties, using the generation
                // fields and a separate error message.
                if (checkConnectParams(genHostField.getText(),
                                       genPortField.getText(),
                                       genUserField.getText())) {
                    Properties genProps = new Properties();

                    genProps.put("HttpHost", genHostField.getText().trim());
                    genProps.put("HttpPort", genPortField.getText().trim());
                    genProps.put("HttpUser", genUserField.getText().trim());
                    // The password is stored as typed, as on the http panel.
                    genProps.put("HttpPassword",
                        (genPassField.getText() != null && 
                         genPassField.getText().length() != 0) ?
                        genPassField.getText() : "");
                    boolean useHttps = genUseHttpsField.isSelected();
                    genProps.put("UseHttps",
                        useHttps ? TRUE : FALSE);

                    // Blank trust store with HTTPS selected falls back to the same default name,
                    // which is also written into the field.
                    if (useHttps &&
                        (genHttpsTrustStoreField.getText() == null ||
                        genHttpsTrustStoreField.getText().trim().length() == 0)) {
                        // Use the default truststore if the field is not filled
                        // in by the user:
                        genProps.put("TrustStore", "TrustedCAs");
                        genHttpsTrustStoreField.setText("TrustedCAs");
                    }
                    else {
                        genProps.put("TrustStore",
                            genHttpsTrustStoreField.getText().trim());
                    }

                    // Unlike the HTTP save, the result of this call is not checked, and rvalue is
                    // never changed from true.
                    serviceIF.setGenerationParams(frame, genProps);
                }
                else {
                    ClientDialog.showPopup(frame,
                                           ResourceUtil.formatString("sld_5075"));
                }
            }
            catch(Exception ex) {
                ClientDialog.showPopup(frame,
                     ResourceUtil.formatString("sld_5075"));
            }
        }

        return rvalue;
    }

    /**
     * Checks to see if the parameters given as an input are valid.
     *
     * @return true if host, port and user are filled in and the port is
     *         a number between 0 and 65535, false otherwise
     */
    private boolean checkConnectParams(String host, String port, String user) {
        boolean rvalue = false;

       // Each of host, port and user must be non-null and non-blank after trimming; any failure
       // leaves rvalue false.
       if( host != null &&
           host.trim().length() != 0 &&
           port != null &&
           port.trim().length() != 0 &&
           user != null &&
           user.trim().length() != 0) {
           try {
               // The trimmed port must parse as an int in 0..65535: "8080" and " 80 " pass,
               // "70000" and "-1" fail the range check, and "abc" throws NumberFormatException,
               // which the catch turns into false.
               int portNum = Integer.valueOf(port.trim()).intValue();

               if(portNum >= 0 && portNum <= 65535) {
                   rvalue = true;
               }
           }
           catch(NumberFormatException nfe) {
               // Nothing specific to do here.   
           }
       }

       return rvalue;
    }
}
