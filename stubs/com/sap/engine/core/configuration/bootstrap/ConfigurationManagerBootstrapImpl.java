/*
 * Stand-in for the host engine's offline access to its configuration store (the engine is not
 * available here): opens the store file that the engine keeps, as named by the "store.file"
 * entry of the given config.properties, while the engine is down. Those of one JVM share one
 * store per file, so that a handler's write-open locks the others out, as the engine's locks do
 * across processes.
 */
package com.sap.engine.core.configuration.bootstrap;

import com.sap.engine.frame.core.configuration.ConfigurationHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import standin.ConfigStore;

public class ConfigurationManagerBootstrapImpl {

    private static final Map<String, ConfigStore> STORES = new HashMap<>();

    private final ConfigStore store;

    public ConfigurationManagerBootstrapImpl(String configFile) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(configFile)) {
            p.load(in);
        }
        String storeFile = p.getProperty("store.file");
        if (storeFile == null) {
            throw new IOException(configFile + " names no store.file");
        }
        String key = new File(storeFile).getAbsolutePath();
        synchronized (STORES) {
            if (!STORES.containsKey(key)) {
                STORES.put(key, new ConfigStore(new File(key)));
            }
            store = STORES.get(key);
        }
    }

    public ConfigurationHandler getConfigurationHandler() {
        return store.getConfigurationHandler();
    }
}
