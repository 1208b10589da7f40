/* Stand-in for the usage type library (not available here). */
package com.sap.sl.ut.infoprovider;

import com.sap.sl.ut.infoprovider.exceptions.UTInfoException;
import com.sap.sl.ut.infoprovider.info.SystemIF;

public interface UtlInfoIF {
    /** What is installed in this system: product instances and products. */
    SystemIF getSystemInfo() throws UTInfoException;
}
