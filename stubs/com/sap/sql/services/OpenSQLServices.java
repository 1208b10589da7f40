/*
 * Stand-in for the Open SQL library's services (not available here): the database behind a data
 * source of the running standin.Engine, as engine.properties describes it
 * ("datasource.<name>.<field>").
 */
package com.sap.sql.services;

import standin.Engine;

import java.util.Properties;

public class OpenSQLServices {

    /** The database behind the data source, or null if the engine knows no such data source. */
    public static DatabaseInformation getDatabaseInformation(String dataSourceName) {
        Engine engine = Engine.current();
        Properties p = engine == null ? new Properties() : engine.getProperties();
        String prefix = "datasource." + dataSourceName + ".";
        if (p.getProperty(prefix + "databaseName") == null) {
            return null;
        }
        return new DatabaseInformation() {
            public String getDatabaseName() {
                return p.getProperty(prefix + "databaseName");
            }

            public String getTechnicalDatabaseName() {
                return p.getProperty(prefix + "technicalName");
            }

            public String getTechnicalDatabaseRelease() {
                return p.getProperty(prefix + "release");
            }

            public String getDatabaseHost() {
                return p.getProperty(prefix + "host");
            }

            public int getVendorID() {
                return Integer.parseInt(p.getProperty(prefix + "vendorId", "-1"));
            }

            public Boolean isDatabaseKernel64Bit() {
                String b = p.getProperty(prefix + "kernel64Bit");
                return b == null ? null : Boolean.valueOf(b);
            }
        };
    }
}
