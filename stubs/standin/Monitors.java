/*
 * Stand-in for the host engine's system and core monitors, licensing numbers and deploy service
 * (the engine is not available here), read from engine.properties:
 * - "services.<name>.<property>" describes a running service's properties; "engine.services",
 *   "engine.libraries" and "engine.interfaces" list the services, libraries and interfaces, each
 *   described by "<service|library|interface>.<name>.<field>" (displayName, provider, core, and
 *   manifest.<attribute>: the main attributes of its SAP_MANIFEST.MF);
 * - "engine.version", "manager.<manager>.<property>", and "runtime.<manager>.<property>" (a runtime
 *   property; "runtime.<manager>.<property>.<name>" makes it a sorted table of names and values);
 * - "licensing.installationNumber", "licensing.systemNumber";
 * - "deploy.applications" lists the deployed applications, each with
 *   "application.<name>.originalName" and "application.<name>.manifest.<attribute>", whose
 *   SAP_MANIFEST.MF the engine writes into the configuration store at start (manifestPath).
 */
package standin;

import com.sap.engine.frame.container.monitor.InterfaceMonitor;
import com.sap.engine.frame.container.monitor.LibraryMonitor;
import com.sap.engine.frame.container.monitor.ServiceMonitor;
import com.sap.engine.frame.container.monitor.SystemMonitor;
import com.sap.engine.frame.core.licensing.LicensingContext;
import com.sap.engine.frame.core.monitor.CoreMonitor;
import com.sap.engine.services.deploy.ApplicationInformation;
import com.sap.engine.services.deploy.DeployService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class Monitors implements SystemMonitor, CoreMonitor, LicensingContext, DeployService {

    private final Properties props;

    Monitors(Properties props) {
        this.props = props;
    }

    private List<String> list(String key) {
        return Engine.list(props, key);
    }

    // ---- system monitor

    public ServiceMonitor getService(String name) {
        String prefix = "services." + name + ".";
        if (!list("engine.services").contains(name)
                && props.stringPropertyNames().stream().noneMatch(k -> k.startsWith(prefix))) {
            return null;
        }
        return new Component("service", name);
    }

    public ServiceMonitor[] getServices() {
        return list("engine.services").stream().map(n -> new Component("service", n))
                .toArray(ServiceMonitor[]::new);
    }

    public LibraryMonitor[] getLibraries() {
        return list("engine.libraries").stream().map(n -> new Component("library", n))
                .toArray(LibraryMonitor[]::new);
    }

    public InterfaceMonitor[] getInterfaces() {
        return list("engine.interfaces").stream().map(n -> new Component("interface", n))
                .toArray(InterfaceMonitor[]::new);
    }

    /** A service, library or interface as the system monitor shows it. */
    private class Component implements ServiceMonitor, LibraryMonitor, InterfaceMonitor {
        private final String kind;
        private final String name;

        Component(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }

        public String getComponentName() {
            return name;
        }

        public String getDisplayName() {
            return props.getProperty(kind + "." + name + ".displayName");
        }

        public String getProviderName() {
            return props.getProperty(kind + "." + name + ".provider");
        }

        public InputStream getSAPManifest() {
            byte[] mf = manifest(props, kind + "." + name + ".manifest.");
            return mf == null ? null : new ByteArrayInputStream(mf);
        }

        public String getProperty(String property) {
            return props.getProperty("services." + name + "." + property);
        }

        public boolean isCore() {
            return Boolean.parseBoolean(props.getProperty(kind + "." + name + ".core"));
        }
    }

    /** The manifest whose main attributes are the keys under the prefix, or null if there are none. */
    static byte[] manifest(Properties p, String prefix) {
        Manifest mf = new Manifest();
        Attributes main = mf.getMainAttributes();
        for (String k : p.stringPropertyNames()) {
            if (k.startsWith(prefix)) {
                main.putValue(k.substring(prefix.length()), p.getProperty(k));
            }
        }
        if (main.isEmpty()) {
            return null;
        }
        main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            mf.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- core monitor

    public String getCoreVersion() {
        return props.getProperty("engine.version");
    }

    public String getManagerProperty(String manager, String name) {
        return props.getProperty("manager." + manager + "." + name);
    }

    @SuppressWarnings("unchecked")
    public Properties getManagerRuntimeProperties(String manager) {
        Properties result = new Properties();
        String prefix = "runtime." + manager + ".";
        for (String k : props.stringPropertyNames()) {
            if (k.startsWith(prefix)) {
                String rest = k.substring(prefix.length());
                int dot = rest.indexOf('.');
                if (dot < 0) {
                    result.put(rest, props.getProperty(k));
                } else {
                    TreeMap<String, String> table = (TreeMap<String, String>) result
                            .computeIfAbsent(rest.substring(0, dot), t -> new TreeMap<String, String>());
                    table.put(rest.substring(dot + 1), props.getProperty(k));
                }
            }
        }
        return result;
    }

    public String getManagerRuntimeProperty(String manager, String name) {
        Object value = getManagerRuntimeProperties(manager).get(name);
        return value == null ? null : value.toString();
    }

    // ---- licensing

    public String getInstNo() {
        return props.getProperty("licensing.installationNumber");
    }

    public String getSysNo() {
        return props.getProperty("licensing.systemNumber");
    }

    // ---- deploy service

    /** The configuration that holds a deployed application's SAP_MANIFEST.MF. */
    static String manifestPath(String application) {
        return "apps/" + application;
    }

    public String[] listApplications(String filter1, String filter2) {
        return list("deploy.applications").toArray(new String[0]);
    }

    public ApplicationInformation getApplicationInformation(String name) {
        if (!list("deploy.applications").contains(name)) {
            return null;
        }
        return new ApplicationInformation() {
            public String getOriginalAppName() {
                return props.getProperty("application." + name + ".originalName");
            }

            public String getSapManifestCfgPath() {
                return manifestPath(name);
            }
        };
    }
}
