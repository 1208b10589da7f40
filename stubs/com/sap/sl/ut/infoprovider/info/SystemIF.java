/* Stand-in for the usage type library (not available here). */
package com.sap.sl.ut.infoprovider.info;

import java.util.List;

public interface SystemIF {
    /** The installed product instances (software features). */
    List<SLDInstanceDataIF> getInstalledInstances();

    /** The installed products. */
    List<PPMSProductDataIF> getInstalledProducts();
}
