/*
 * Stand-in for the user-management API's IGroupFactory (not available here).
 */
package com.sap.security.api;

public interface IGroupFactory {
    /** The group of that name; NoSuchGroupException if there is none. */
    IGroup getGroupByUniqueName(String uniqueName) throws UMException;

    /** A new group that enters the store when it is saved and committed. */
    IGroup newGroup(String uniqueName) throws UMException;
}
