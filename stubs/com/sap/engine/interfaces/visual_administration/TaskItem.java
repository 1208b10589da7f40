/*
 * Stand-in for the admin console's TaskItem (the engine's admin console is not available here):
 * a running task that a plug-in hands to the console, which shows and polls it.
 */
package com.sap.engine.interfaces.visual_administration;

public interface TaskItem {
    String getName();

    int getProgress();

    int getStatus();

    String getAdditionalInfo();
}
