/*
 * Stand-in for the host engine (the application-server engine that runs this service, not
 * available here). One JVM plays one engine cluster, described by engine.properties: it builds
 * the nodes, starts the service's dispatcher frame on each dispatcher node and its server frame
 * on each server node, as the engine does, and stops them at shutdown.
 *
 * Start: java standin.Engine [engine.properties]
 */
package standin;

import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.locking.LockException;
import com.sap.sldserv.SldDispatcherFrame;
import com.sap.sldserv.SldServerFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Builds one in-process engine cluster from engine.properties: it copies system.* entries into JVM
 * system properties, seeds the configuration store, creates a dispatcher or server node for each
 * listed node, binds remote security into naming and opens the naming socket, then starts every
 * dispatcher frame before any server frame. stop() runs in reverse order, server frames first, and
 * a failed start calls it before rethrowing. Only one engine may run per JVM at a time, and
 * current() and naming() reach it statically.
 */
public class Engine {

    private static volatile Engine current;

    private final Properties properties;
    private final Map<Class<?>, Object> shared = new ConcurrentHashMap<>();
    private final List<Node> nodes = new ArrayList<>();
    private final Map<Node, Object> frames = new HashMap<>();
    private final Map<String, int[]> locks = new HashMap<>();
    final ConfigStore store;
    final Naming naming = new Naming();
    final Timeouts timeouts = new Timeouts();
    final Monitors monitors;

    private Engine(Properties properties) throws IOException {
        this.properties = properties;
        this.store = new ConfigStore(new File(properties.getProperty("store.file", "engine-store.ser")));
        this.monitors = new Monitors(properties);
    }

    public static void main(String[] args) throws Exception {
        Engine engine = start(args.length > 0 ? args[0] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(engine::stop));
        System.err.println("INFO standin.Engine started; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** Starts the engine described by the file (null: the engine.properties on the class path). */
    public static Engine start(String path) throws Exception {
        Properties p = new Properties();
        try (InputStream in = path != null ? new FileInputStream(path)
                : Engine.class.getResourceAsStream("/engine.properties")) {
            p.load(in);
        }
        return start(p);
    }

    public static synchronized Engine start(Properties p) throws Exception {
        if (current != null) {
            throw new IllegalStateException("An engine runs already");
        }
        for (String k : p.stringPropertyNames()) {
            if (k.startsWith("system.")) {
                System.setProperty(k.substring(7), p.getProperty(k));
            }
        }
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sap.engine.services.jndi.InitialContextFactoryImpl");
        Engine e = new Engine(p);
        e.seedStore();
        for (String n : list(p, "cluster.nodes")) {
            byte type = Byte.parseByte(p.getProperty("node." + n + ".type"));
            ClusterElement ce = new ClusterElement(Integer.parseInt(p.getProperty("node." + n + ".id")),
                    Integer.parseInt(p.getProperty("node." + n + ".groupId", "0")), type,
                    p.getProperty("node." + n + ".name"),
                    InetAddress.getByName(p.getProperty("node." + n + ".address", "127.0.0.1")));
            e.nodes.add(type == 1 ? new Node.Dispatcher(e, ce) : new Node.Server(e, ce));
        }
        current = e;
        try {
            e.naming.rebind("remotesecurity", SecurityServices.remote());
            e.naming.serve(Integer.parseInt(p.getProperty("services.p4.port", "0")), p);
            for (Node n : e.nodes) {
                if (n instanceof Node.Dispatcher) {
                    SldDispatcherFrame f = new SldDispatcherFrame();
                    f.start((Node.Dispatcher) n);
                    e.frames.put(n, f);
                    System.err.println("INFO dispatcher frame started on " + n.element);
                }
            }
            for (Node n : e.nodes) {
                if (n instanceof Node.Server) {
                    SldServerFrame f = new SldServerFrame();
                    f.start((Node.Server) n);
                    e.frames.put(n, f);
                    System.err.println("INFO server frame started on " + n.element);
                }
            }
        } catch (Exception ex) {
            e.stop();
            throw ex;
        }
        return e;
    }

    /** Stops the service on every node, server nodes first, and the engine's own parts. */
    public synchronized void stop() {
        if (current != this) {
            return;
        }
        for (Node n : nodes) {
            Object f = frames.get(n);
            if (f instanceof SldServerFrame) {
                frames.remove(n);
                ((SldServerFrame) f).stop();
                n.serviceStopped();
                System.err.println("INFO server frame stopped on " + n.element);
            }
        }
        for (Node n : nodes) {
            Object f = frames.remove(n);
            if (f instanceof SldDispatcherFrame) {
                ((SldDispatcherFrame) f).stop();
                System.err.println("INFO dispatcher frame stopped on " + n.element);
            }
        }
        timeouts.shutdown();
        naming.close();
        current = null;
    }

    /** The running engine of this JVM, or null. */
    public static Engine current() {
        return current;
    }

    /** What engine.properties describes. */
    public Properties getProperties() {
        return properties;
    }

    /** One object of the given kind per running engine, created on first use. */
    public <T> T shared(Class<T> key, Supplier<T> create) {
        return key.cast(shared.computeIfAbsent(key, k -> create.get()));
    }

    /** A comma-separated entry of engine.properties: its items, trimmed, empty ones left out. */
    public static List<String> list(Properties p, String key) {
        List<String> l = new ArrayList<>();
        for (String s : p.getProperty(key, "").split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    /** The nodes of the cluster, in the order of engine.properties. */
    public List<Node> nodes() {
        return nodes;
    }

    /** The port that the engine's naming answers on. */
    public int getNamingPort() {
        return naming.port();
    }

    Node node(int clusterId) {
        for (Node n : nodes) {
            if (n.element.getClusterId() == clusterId) {
                return n;
            }
        }
        return null;
    }

    /** A naming context: the running engine's own, or a remote one for a provider URL. */
    public static Context naming(Hashtable<?, ?> env) throws NamingException {
        if (env != null && env.get(Context.PROVIDER_URL) != null) {
            return Naming.remote(env);
        }
        Engine e = current;
        if (e == null) {
            throw new javax.naming.ServiceUnavailableException("No engine runs in this JVM");
        }
        return e.naming.context(env);
    }

    synchronized void lock(String key, int owner) throws LockException {
        int[] l = locks.get(key);
        if (l != null && l[0] != owner) {
            throw new LockException(key + " is locked by cluster node " + l[0]);
        }
        if (l == null) {
            locks.put(key, new int[] { owner, 1 });
        } else {
            l[1]++;
        }
    }

    synchronized void unlock(String key, int owner) {
        int[] l = locks.get(key);
        if (l != null && l[0] == owner && --l[1] == 0) {
            locks.remove(key);
        }
    }

    /** Writes what engine.properties describes into the configuration store. */
    private void seedStore() throws ConfigurationException {
        synchronized (store) {
            ConfigStore.Node sld = store.node(Node.GLOBAL_PROPERTIES, true);
            for (String k : properties.stringPropertyNames()) {
                if (k.startsWith("sld.")) {
                    sld.properties.put(k.substring(4), properties.getProperty(k));
                }
            }
            for (String n : list(properties, "cluster.nodes")) {
                String port = properties.getProperty("node." + n + ".debugPort");
                if (port != null) {
                    String type = "1".equals(properties.getProperty("node." + n + ".type")) ? "dispatcher" : "server";
                    store.node("cluster_data/" + type + "/ID" + properties.getProperty("node." + n + ".id")
                            + "/element-info", true).properties.put("debug.port", port);
                }
            }
            for (String app : properties.getProperty("deploy.applications", "").split(",")) {
                byte[] mf = Monitors.manifest(properties, "application." + app.trim() + ".manifest.");
                if (mf != null) {
                    store.node(Monitors.manifestPath(app.trim()), true).files.put("SAP_MANIFEST.MF", mf);
                }
            }
        }
        store.save();
    }
}
