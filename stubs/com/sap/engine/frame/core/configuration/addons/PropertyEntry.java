/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration.addons;

import com.sap.engine.frame.core.configuration.ConfigurationException;

public interface PropertyEntry {
    Object getValue();

    void setValue(Object value) throws ConfigurationException;
}
