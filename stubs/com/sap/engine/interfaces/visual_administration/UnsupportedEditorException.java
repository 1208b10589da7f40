/*
 * Stand-in for the admin console's UnsupportedEditorException (the engine's admin console is not
 * available here): a plug-in refuses the console it is given.
 */
package com.sap.engine.interfaces.visual_administration;

public class UnsupportedEditorException extends Exception {
    public UnsupportedEditorException(String message) {
        super(message);
    }
}
