/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

/**
 * Opens configurations by path ("a/b/c"); mode 0 reads, 1 writes. A configuration that one
 * handler holds open for writing cannot be opened by another (ConfigurationLockedException).
 */
public interface ConfigurationHandler {
    Configuration openConfiguration(String path, int mode) throws ConfigurationException;

    Configuration createRootConfiguration(String name) throws ConfigurationException;

    /** Creates the configuration of the path, with the missing ones above it, open for writing. */
    Configuration createSubConfiguration(String path) throws ConfigurationException;

    void commit() throws ConfigurationException;

    void closeConfiguration(Configuration configuration) throws ConfigurationException;

    void closeAllConfigurations() throws ConfigurationException;
}
