/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

import com.sap.engine.frame.core.configuration.addons.PropertySheet;

import java.io.InputStream;

public interface Configuration {
    Configuration getSubConfiguration(String name) throws ConfigurationException;

    Configuration createSubConfiguration(String name) throws ConfigurationException;

    Configuration createSubConfiguration(String name, int type) throws ConfigurationException;

    void deleteConfiguration() throws ConfigurationException;

    void deleteAllSubConfigurations() throws ConfigurationException;

    Object getConfigEntry(String name) throws ConfigurationException;

    void addConfigEntry(String name, Object value) throws ConfigurationException;

    void modifyConfigEntry(String name, Object value) throws ConfigurationException;

    InputStream getFile(String name) throws ConfigurationException;

    PropertySheet getPropertySheetInterface() throws ConfigurationException;
}
