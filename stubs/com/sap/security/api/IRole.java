/*
 * Stand-in for the user-management API's IRole (not available here): a role and the groups
 * that are its members.
 */
package com.sap.security.api;

import java.util.Iterator;

public interface IRole extends IPrincipalMaint {
    /** The unique ids of the member groups (Strings). */
    Iterator getGroupMembers(boolean recursive);

    /** Adds a group by its unique id; only a role from IRoleFactory.getMutableRole takes it. */
    void addGroupMember(String groupUniqueId) throws UMException;
}
