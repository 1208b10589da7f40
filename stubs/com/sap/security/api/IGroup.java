/*
 * Stand-in for the user-management API's IGroup (not available here): a group of the store.
 */
package com.sap.security.api;

public interface IGroup extends IPrincipalMaint {
}
