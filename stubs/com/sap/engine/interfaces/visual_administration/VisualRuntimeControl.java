/*
 * Stand-in for the admin console's VisualRuntimeControl (the engine's admin console is not
 * available here): a plug-in that shows a service's runtime in the console's window.
 */
package com.sap.engine.interfaces.visual_administration;

import com.sap.engine.frame.state.ManagementInterface;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;

public interface VisualRuntimeControl {
    /** The console's name and its EditorViewManager; another console throws. */
    void setEnvironment(String toolName, Object env) throws UnsupportedEditorException;

    void setFrame(Frame frame);

    JComponent getRuntimeControlComponent();

    JButton[] getRuntimeButtons();

    /** The service's registered management interface. */
    void show(ManagementInterface managementInterface);
}
