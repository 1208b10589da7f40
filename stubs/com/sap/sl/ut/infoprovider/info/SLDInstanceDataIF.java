/* Stand-in for the usage type library (not available here). */
package com.sap.sl.ut.infoprovider.info;

/** A product instance (software feature). */
public interface SLDInstanceDataIF {
    String getName();

    String getPPMSNumber();

    String getProductName();

    String getVendor();

    String getVersion();

    /** The product instances this one includes. */
    SLDInstanceDataIF[] getIncludedPPMSInstances();
}
