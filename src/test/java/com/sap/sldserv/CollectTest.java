/*
 * Starts the engine that TestEngine builds from properties in the temporary folder, runs collects
 * and checks what they gathered. Most tests switch on sld.FullDataTrace, so a manual doCollect
 * writes a J2EEDATA*.xls trace into the working directory; collectTrace finds, reads and deletes
 * that file, and count tallies the lines that open an instance of one class. Other tests call a
 * data provider directly, load the collector list through a separate class loader, or fire the
 * scheduled timeout listener against a landscape server. Each started engine and landscape server
 * goes into the fields inherited from TestEngine.
 */
package com.sap.sldserv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.sldserv.data.GetDataClasses;
import com.sap.sldserv.data.GetSAPComputerSystem;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.spi.ToolProvider;

import org.junit.Test;

import standin.LandscapeServer;
import standin.Node;
import standin.Timeouts;

/** The collect (jobs 3 and 4) on the stand-in engine that stubs/engine.properties describes. */
public class CollectTest extends TestEngine {
    /**
     * Keys and values alternate, e.g. start("sld.FullDataTrace", "true"); the engine is kept in
     * the inherited field and server node 0 is returned.
     */
    private Node.Server start(String... keyValues) throws Exception {
        engine = TestEngine.start(TestEngine.properties(tmp.getRoot(), keyValues));
        return TestEngine.server(engine, 0);
    }

    /**
     * The node's management interface is cast directly, so a node without one gives null and one
     * of another type throws ClassCastException.
     */
    private static ServiceManagementInterface management(Node.Server node) {
        return (ServiceManagementInterface) node.getManagementInterface();
    }

    /** A manual collect with FullDataTrace=true; the J2EEDATA*.xls it wrote, read and deleted. */
    private String collectTrace(ServiceManagementInterface mi) throws Exception {
        // Rounded down to a whole second, e.g. 123456 ms becomes 123000, so a file stamped within
        // the same second still passes the filter where modification times carry no milliseconds.
        long begin = System.currentTimeMillis() / 1000 * 1000;
        mi.doCollect();
        // Only traces written since begin count, which leaves out older trace files lying in the
        // working directory.
        File[] written = new File(".").listFiles((d, n) -> n.startsWith("J2EEDATA") && n.endsWith(".xls")
                && new File(d, n).lastModified() >= begin);
        assertEquals(1, written.length);
        String trace = new String(Files.readAllBytes(written[0].toPath()));
        // Deleting the trace keeps a later collectTrace in the same second from finding two files.
        written[0].delete();
        return trace;
    }

    private static int count(String trace, String className) {
        // Splits on a newline followed by the class name and " (", so only lines that start with
        // exactly that name count; limit -1 keeps a trailing empty piece, and the number of pieces
        // minus one is the number of matches, e.g. a trace with two such lines splits into three
        // pieces and gives 2. A match on the very first line has no newline before it and is not
        // counted.
        return trace.split("\n" + className + " \\(", -1).length - 1;
    }

    /**
     * The expected counts follow the engine properties TestEngine uses; status 0 and progress 100
     * are what a collect leaves when no collector failed.
     */
    @Test
    public void collectGathersWhatTheEngineDescribes() throws Exception {
        ServiceManagementInterface mi = management(start("sld.FullDataTrace", "true"));
        String trace = collectTrace(mi);
        assertEquals(0, mi.getCollectorStatus());
        assertEquals(100, mi.getCollectorProgress());
        assertEquals(2, count(trace, "SAP_J2EEEngineServerNode"));
        assertEquals(3, count(trace, "SAP_JavaDebugPort"));
        assertEquals(7, count(trace, "SAP_IPServicePort"));
        assertEquals(2, count(trace, "SAP_J2EEApplication"));
        assertEquals(7, count(trace, "SAP_J2EEDeployedObjectSoftwareComponent"));
        assertEquals(2, count(trace, "@SAP_IncludedFeature"));
        assertEquals(1, count(trace, "SAP_ApplicationSystem"));
        // Trace rows are tab-separated: a tab, the property name, a tab and the value, up to the
        // newline.
        assertTrue(trace.contains("\tName\tJ2E.DBTypeForSAP.ORA.SystemHome.localhost\n"));
    }

    @Test
    public void aProviderReportsTheHostsOnEveryCall() throws Exception {
        // getData is called twice to check that the second call again reports the one computer
        // system instead of nothing.
        GetSAPComputerSystem provider = new GetSAPComputerSystem(start(), new Params.Ids());
        assertEquals(1, provider.getData().getInstances("SAP_ComputerSystem").size());
        assertEquals(1, provider.getData().getInstances("SAP_ComputerSystem").size());
    }

    @Test
    public void collectorsAreFoundInAFolderOrJarWhosePathHasASpace() throws Exception {
        // A File is built from the code source location, so the classes must come from a
        // directory, not a jar.
        File classes = new File(GetDataClasses.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File folder = tmp.newFolder("a b");
        // Linking the classes into the folder "a b" gives a path with a space, which a file URL
        // spells as %20.
        File linked = Files.createSymbolicLink(new File(folder, "classes").toPath(), classes.toPath()).toFile();
        File jar = new File(folder, "service.jar");
        // The jar tool packs the same classes into service.jar inside that folder.
        ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", jar.getPath(), "-C", classes.getPath(), ".");
        for (File place : new File[] { linked, jar }) {
            // With the platform loader as parent, GetDataClasses is loaded again from place
            // instead of the test class path, so getClasses searches that location.
            try (URLClassLoader loader = new URLClassLoader(new URL[] { place.toURI().toURL() }, ClassLoader.getPlatformClassLoader())) {
                Object found = loader.loadClass(GetDataClasses.class.getName()).getMethod("getClasses").invoke(null);
                // The copy loaded from the spaced path must find as many collector classes as the
                // one on the class path.
                assertEquals(GetDataClasses.getClasses().size(), ((List<?>) found).size());
            }
        }
    }

    @Test
    public void ignoredClassesAreLeftOut() throws Exception {
        // sld.IgnoredClasses takes a comma-separated list of class names; the classes not listed,
        // such as the server nodes, are still collected.
        String trace = collectTrace(management(start("sld.FullDataTrace", "true",
                "sld.IgnoredClasses", "SAP_JavaDebugPort,SAP_ApplicationSystem")));
        assertEquals(0, count(trace, "SAP_JavaDebugPort"));
        assertEquals(0, count(trace, "SAP_ApplicationSystem"));
        assertEquals(2, count(trace, "SAP_J2EEEngineServerNode"));
    }

    @Test
    public void collectorThatThrowsCountsAsError() throws Exception {
        // With a null value for ut.instance.javaserver.vendor a collector fails: the status
        // becomes 2, no SAP_SoftwareFeature lines appear, and the applications are still
        // collected.
        ServiceManagementInterface mi = management(start("sld.FullDataTrace", "true",
                "ut.instance.javaserver.vendor", null));
        String trace = collectTrace(mi);
        assertEquals(2, mi.getCollectorStatus());
        assertEquals(0, count(trace, "SAP_SoftwareFeature"));
        assertEquals(2, count(trace, "SAP_J2EEApplication"));
    }

    @Test
    public void sendDataFalseSendsOnlyManualCollects() throws Exception {
        Node.Server node = start("sld.SendData", "false");
        // The landscape server checks user and password and stores each document it receives in
        // its folder, so the file count is the number of sends.
        server = new LandscapeServer(0, "sldds", "secret", tmp.newFolder("ds"));
        server.start();
        assertTrue(management(node).setConfigParams(TestEngine.http(server.getPort(), "sldds", "secret")));

        // The first listener registered with node 0's timeout service is the scheduled collect;
        // check must return true before timeout is called.
        TimeoutListener scheduled = ((Timeouts) node.getServiceInterface("timeout")).listeners().get(0);
        assertTrue(scheduled.check());
        scheduled.timeout();
        // With sld.SendData false the scheduled run stores nothing, while the manual doCollect
        // below still sends one document.
        assertEquals(0, server.getFolder().list().length);

        assertTrue(management(node).doCollect().getResult());
        assertEquals(1, server.getFolder().list().length);
    }
}
