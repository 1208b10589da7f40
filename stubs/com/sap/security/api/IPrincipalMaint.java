/*
 * Stand-in for the user-management API's IPrincipalMaint (not available here): a principal
 * whose changes are saved and then committed to the store.
 */
package com.sap.security.api;

public interface IPrincipalMaint extends IPrincipal {
    /** Marks the changes made so far for writing. */
    void save() throws UMException;

    /** Writes the saved changes to the store. */
    void commit() throws UMException;
}
