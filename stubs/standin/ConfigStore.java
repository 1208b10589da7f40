/*
 * Stand-in for the host engine's configuration store and secure storage (the engine is not
 * available here): one tree of configurations, cluster-wide, with the secure storage's objects,
 * saved to one file so that the engine and the offline tool see the same data.
 */
package standin;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.ConfigurationLockedException;
import com.sap.engine.frame.core.configuration.NameAlreadyExistsException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.frame.core.configuration.addons.PropertyEntry;
import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.security.core.server.securestorage.SecureStorageRuntimeInterface;
import com.sap.security.core.server.securestorage.exception.ObjectStorageException;
import com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigStore implements ConfigurationHandlerFactory, SecureStorageRuntimeInterface,
        RemoteSecureStorageClientContextInterface {

    /** One configuration: sub-configurations, config entries, property entries and files. */
    static class Node implements Serializable {
        static final long serialVersionUID = 1L;
        final Map<String, Node> subs = new LinkedHashMap<>();
        final Map<String, Object> entries = new LinkedHashMap<>();
        final Map<String, Object> properties = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    private final File file;
    private Node root = new Node();
    private HashMap<String, byte[]> secure = new HashMap<>();
    /** Paths held open for writing, by the handler that holds them. */
    private final Map<String, Handler> writeLocks = new HashMap<>();

    /** The store kept in the given file; the file is read if it exists. */
    @SuppressWarnings("unchecked")
    public ConfigStore(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                root = (Node) in.readObject();
                secure = (HashMap<String, byte[]>) in.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
    }

    synchronized void save() throws ConfigurationException {
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(root);
                out.writeObject(secure);
            }
        } catch (IOException e) {
            throw new ConfigurationException("Cannot save the configuration store: " + e);
        }
    }

    /** The node of the path, or null; with create, the missing ones are created. */
    synchronized Node node(String path, boolean create) {
        Node n = root;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            Node sub = n.subs.get(name);
            if (sub == null) {
                if (!create) {
                    return null;
                }
                sub = new Node();
                n.subs.put(name, sub);
            }
            n = sub;
        }
        return n;
    }

    private static boolean overlaps(String a, String b) {
        return a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private synchronized void checkLock(String path, Handler h) throws ConfigurationLockedException {
        for (Map.Entry<String, Handler> l : writeLocks.entrySet()) {
            if (l.getValue() != h && overlaps(l.getKey(), path)) {
                throw new ConfigurationLockedException("Configuration " + path + " is locked");
            }
        }
    }

    public ConfigurationHandler getConfigurationHandler() {
        return new Handler();
    }

    private static String join(String parent, String name) {
        return parent.isEmpty() ? name : parent + "/" + name;
    }

    class Handler implements ConfigurationHandler {

        private Cfg open(String path, int mode, boolean create) throws ConfigurationException {
            synchronized (ConfigStore.this) {
                checkLock(path, this);
                if (node(path, false) == null) {
                    if (!create) {
                        throw new NameNotFoundException("Configuration " + path + " does not exist");
                    }
                    node(path, true);
                }
                if (mode == 1) {
                    writeLocks.put(path, this);
                }
                return new Cfg(this, path);
            }
        }

        public Configuration openConfiguration(String path, int mode) throws ConfigurationException {
            return open(path, mode, false);
        }

        public Configuration createRootConfiguration(String name) throws ConfigurationException {
            if (node(name, false) != null) {
                throw new NameAlreadyExistsException("Configuration " + name + " exists");
            }
            return open(name, 1, true);
        }

        public Configuration createSubConfiguration(String path) throws ConfigurationException {
            return open(path, 1, true);
        }

        public void commit() throws ConfigurationException {
            // This writes the whole tree, including changes made through other handlers. Every
            // change is applied to the shared tree at once, so other handlers see it before any
            // commit. In the engine's configuration manager, a handler's changes become visible
            // only when it commits.
            save();
        }

        public void closeConfiguration(Configuration configuration) {
            synchronized (ConfigStore.this) {
                writeLocks.remove(((Cfg) configuration).path, this);
            }
        }

        public void closeAllConfigurations() {
            synchronized (ConfigStore.this) {
                writeLocks.values().removeIf(h -> h == this);
            }
        }
    }

    class Cfg implements Configuration, PropertySheet {
        final Handler handler;
        final String path;

        Cfg(Handler handler, String path) {
            this.handler = handler;
            this.path = path;
        }

        private Node self() throws NameNotFoundException {
            Node n = node(path, false);
            if (n == null) {
                throw new NameNotFoundException("Configuration " + path + " does not exist");
            }
            return n;
        }

        private <V> V get(Map<String, V> map, String name) throws NameNotFoundException {
            synchronized (ConfigStore.this) {
                if (!map.containsKey(name)) {
                    throw new NameNotFoundException(name + " does not exist in " + path);
                }
                return map.get(name);
            }
        }

        public Configuration getSubConfiguration(String name) throws ConfigurationException {
            get(self().subs, name);
            return new Cfg(handler, join(path, name));
        }

        public Configuration createSubConfiguration(String name) throws ConfigurationException {
            synchronized (ConfigStore.this) {
                if (self().subs.containsKey(name)) {
                    throw new NameAlreadyExistsException("Configuration " + join(path, name) + " exists");
                }
                self().subs.put(name, new Node());
            }
            return new Cfg(handler, join(path, name));
        }

        public Configuration createSubConfiguration(String name, int type) throws ConfigurationException {
            return createSubConfiguration(name);
        }

        public void deleteConfiguration() throws ConfigurationException {
            synchronized (ConfigStore.this) {
                int i = path.lastIndexOf('/');
                Node parent = i < 0 ? root : node(path.substring(0, i), false);
                if (parent == null || parent.subs.remove(path.substring(i + 1)) == null) {
                    throw new NameNotFoundException("Configuration " + path + " does not exist");
                }
            }
        }

        public void deleteAllSubConfigurations() throws ConfigurationException {
            synchronized (ConfigStore.this) {
                self().subs.clear();
            }
        }

        public Object getConfigEntry(String name) throws ConfigurationException {
            return get(self().entries, name);
        }

        public void addConfigEntry(String name, Object value) throws ConfigurationException {
            synchronized (ConfigStore.this) {
                if (self().entries.containsKey(name)) {
                    throw new NameAlreadyExistsException(name + " exists in " + path);
                }
                self().entries.put(name, value);
            }
        }

        public void modifyConfigEntry(String name, Object value) throws ConfigurationException {
            synchronized (ConfigStore.this) {
                get(self().entries, name);
                self().entries.put(name, value);
            }
        }

        public InputStream getFile(String name) throws ConfigurationException {
            return new ByteArrayInputStream(get(self().files, name));
        }

        public PropertySheet getPropertySheetInterface() throws ConfigurationException {
            self();
            return this;
        }

        public PropertyEntry getPropertyEntry(String name) throws ConfigurationException {
            get(self().properties, name);
            return new Entry(this, name);
        }

        public PropertyEntry createPropertyEntry(String name, Object value, String description)
                throws ConfigurationException {
            synchronized (ConfigStore.this) {
                if (self().properties.containsKey(name)) {
                    throw new NameAlreadyExistsException(name + " exists in " + path);
                }
                self().properties.put(name, value);
            }
            return new Entry(this, name);
        }

        /** The stand-in keeps a secure entry like any other. */
        public PropertyEntry createSecurePropertyEntry(String name, Object value, String description)
                throws ConfigurationException {
            return createPropertyEntry(name, value, description);
        }

        public void deletePropertyEntry(String name) throws ConfigurationException {
            synchronized (ConfigStore.this) {
                get(self().properties, name);
                self().properties.remove(name);
            }
        }
    }

    class Entry implements PropertyEntry {
        private final Cfg cfg;
        private final String name;

        Entry(Cfg cfg, String name) {
            this.cfg = cfg;
            this.name = name;
        }

        public Object getValue() {
            synchronized (ConfigStore.this) {
                Node n = node(cfg.path, false);
                return n == null ? null : n.properties.get(name);
            }
        }

        public void setValue(Object value) throws ConfigurationException {
            synchronized (ConfigStore.this) {
                cfg.get(cfg.self().properties, name);
                cfg.self().properties.put(name, value);
            }
        }
    }

    // ---- secure storage: objects by id, saved with the configuration store

    public RemoteSecureStorageClientContextInterface getSecureStorageClientContext() {
        return this;
    }

    public synchronized boolean exist(String id) {
        return secure.containsKey(id);
    }

    public synchronized Object retrieveObject(String id) throws ObjectStorageException {
        byte[] b = secure.get(id);
        if (b == null) {
            throw new ObjectStorageException("No object " + id);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new ObjectStorageException("Cannot read object " + id + ": " + e);
        }
    }

    public synchronized void storeObject(Serializable object, String id) throws ObjectStorageException {
        if (secure.containsKey(id)) {
            throw new ObjectStorageException("Object " + id + " exists");
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(b)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new ObjectStorageException("Cannot store object " + id + ": " + e);
        }
        // The object stays as plain serialized bytes and is saved in the same file as the
        // configuration tree. The engine's secure storage keeps its objects encrypted.
        secure.put(id, b.toByteArray());
        commitSecure();
    }

    public synchronized void deleteObject(String id) throws ObjectStorageException {
        if (secure.remove(id) != null) {
            commitSecure();
        }
    }

    private void commitSecure() throws ObjectStorageException {
        try {
            save();
        } catch (ConfigurationException e) {
            throw new ObjectStorageException(e.getMessage());
        }
    }
}
