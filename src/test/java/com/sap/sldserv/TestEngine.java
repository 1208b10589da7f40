package com.sap.sldserv;

import com.sap.sldserv.data.GetData;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.Engine;
import standin.LandscapeServer;
import standin.Node;

/**
 * Starts the stand-in engine of stubs/engine.properties in this JVM, for the tests; a test that
 * extends it has the engine and landscape server it started stopped after each test.
 */
public abstract class TestEngine {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected Engine engine;
    protected LandscapeServer server;

    @After
    public void stopEngineAndServer() {
        if (engine != null) {
            engine.stop();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Runs a command-line tool in its own JVM: its output, then "exit=" and its exit status. */
    public static String run(String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), mainClass));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        return out + "exit=" + p.waitFor();
    }

    /** engine.properties with a store in the folder, naming on a free port and the given keys changed (null removes). */
    public static Properties properties(File folder, String... keyValues) throws Exception {
        Properties p = new Properties();
        try (InputStream in = TestEngine.class.getResourceAsStream("/engine.properties")) {
            p.load(in);
        }
        p.setProperty("store.file", new File(folder, "store.ser").getPath());
        p.setProperty("services.p4.port", "0");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] == null) {
                p.remove(keyValues[i]);
            } else {
                p.setProperty(keyValues[i], keyValues[i + 1]);
            }
        }
        return p;
    }

    public static Engine start(Properties p) throws Exception {
        // GetData keeps the contexts of the first engine it served in static fields (an engine
        // loads the service anew on each start); a new engine in this JVM needs them cleared.
        for (Field f : GetData.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType().isInterface()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        return Engine.start(p);
    }

    /** The i-th server node. */
    public static Node.Server server(Engine engine, int i) {
        return (Node.Server) engine.nodes().stream().filter(n -> n instanceof Node.Server).skip(i).findFirst().get();
    }

    public static ServiceManagementInterface management(Engine engine, int i) {
        return (ServiceManagementInterface) server(engine, i).getManagementInterface();
    }

    /** HTTP parameters for a landscape server on this machine. */
    public static Properties http(int port, String user, String password) {
        Properties http = new Properties();
        http.setProperty("HttpHost", "localhost");
        http.setProperty("HttpPort", String.valueOf(port));
        http.setProperty("HttpUser", user);
        http.setProperty("HttpPassword", password);
        return http;
    }
}
