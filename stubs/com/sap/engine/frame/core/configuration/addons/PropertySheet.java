/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration.addons;

import com.sap.engine.frame.core.configuration.ConfigurationException;

/** The property entries of a configuration. */
public interface PropertySheet {
    PropertyEntry getPropertyEntry(String name) throws ConfigurationException;

    PropertyEntry createPropertyEntry(String name, Object value, String description) throws ConfigurationException;

    PropertyEntry createSecurePropertyEntry(String name, Object value, String description) throws ConfigurationException;

    void deletePropertyEntry(String name) throws ConfigurationException;
}
