/*
 * Stand-in for the user-management API's IRoleFactory (not available here).
 */
package com.sap.security.api;

public interface IRoleFactory {
    /** The role of that name, for reading only. */
    IRole getRoleByUniqueName(String uniqueName) throws UMException;

    /** A copy of the role with that unique id that can be changed, saved and committed. */
    IRole getMutableRole(String uniqueId) throws UMException;
}
