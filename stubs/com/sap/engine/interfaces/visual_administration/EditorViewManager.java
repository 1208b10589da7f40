/*
 * Stand-in for the admin console's EditorViewManager (the engine's admin console is not available
 * here): what the console hands to a plug-in in setEnvironment. standin.AdminConsole implements it.
 */
package com.sap.engine.interfaces.visual_administration;

import com.sap.tc.logging.Category;

public interface EditorViewManager {
    /** The console's log category, which plug-ins log to. */
    Category category = Category.getRoot("/Applications/AdminConsole");

    /** Shows a task item (name, progress, status, additional information) while the console runs. */
    void addTask(TaskItem task);
}
