/* Stand-in for the software logistics library's component element (not available here). */
package com.sap.sl.util.components.api;

public interface ComponentElementIF {
    /** "SC" for a software component, "DC" for a development component. */
    String getComponentType();

    String getName();

    String getVendor();

    String getRelease();

    String getSPVersion();

    String getSPName();

    String getServiceLevel();

    String getPatchLevel();

    String getApplyTime();

    String getComponentProvider();

    /** The software component a development component belongs to. */
    String getSCName();
}
