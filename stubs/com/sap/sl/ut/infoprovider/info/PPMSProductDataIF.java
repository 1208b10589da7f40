/* Stand-in for the usage type library (not available here). */
package com.sap.sl.ut.infoprovider.info;

/** An installed product. */
public interface PPMSProductDataIF {
    /** The names of the product's technical usages installed. */
    String[] getTechnicalUsages();
}
