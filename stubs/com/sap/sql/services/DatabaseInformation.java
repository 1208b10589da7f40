/* Stand-in for the Open SQL library's database information (not available here). */
package com.sap.sql.services;

public interface DatabaseInformation {
    /** The database's name (system id). */
    String getDatabaseName();

    /** The database's technical name, e.g. "ORACLE". */
    String getTechnicalDatabaseName();

    String getTechnicalDatabaseRelease();

    String getDatabaseHost();

    /** The vendor's number, e.g. 5 for Oracle. */
    int getVendorID();

    /** Whether the database kernel is 64-bit, or null if unknown. */
    Boolean isDatabaseKernel64Bit();
}
