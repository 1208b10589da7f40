/*
 * Stand-in for the user-management API's IPrincipal (not available here): a group or role.
 */
package com.sap.security.api;

public interface IPrincipal {
    /** The id that names the principal in the store. */
    String getUniqueID();
}
