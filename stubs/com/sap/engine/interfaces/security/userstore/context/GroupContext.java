/*
 * Stand-in for the engine's local security interface GroupContext (not available here): the
 * groups of a user store.
 */
package com.sap.engine.interfaces.security.userstore.context;

public interface GroupContext {
    /** The group's name as the store spells it (looked up ignoring case); fails if there is none. */
    String getGroupInfo(String groupName);
}
