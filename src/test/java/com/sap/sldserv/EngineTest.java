/*
 * Runs the service on the engine TestEngine starts before each test, with a dispatcher at index 0
 * of nodes() and two server nodes. Tests reach the service through the JNDI names applsld and sld
 * and through each server node's management interface, restart the engine from the same properties
 * to see what the shared store keeps, exchange SldMessage requests between nodes, and fire the
 * timeout listeners the service registers. The engine in use is kept in the inherited engine
 * field.
 */
package com.sap.sldserv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.sldserv.data.SldMessage;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;

import org.junit.Before;
import org.junit.Test;

import standin.Node;
import standin.Timeouts;

/** The service started and stopped by the stand-in engine, its settings, messages and timer (jobs 1, 2, 5, 6, 9-11, 13-15). */
public class EngineTest extends TestEngine {
    @Before
    public void start() throws Exception {
        // A fresh engine for each test, built from properties in the temporary folder.
        engine = TestEngine.start(TestEngine.properties(tmp.getRoot()));
    }

    private void restart() throws Exception {
        // Stopping before starting again from the same properties reuses the same store, so what
        // one run wrote is there for the next.
        engine.stop();
        engine = TestEngine.start(engine.getProperties());
    }

    @Test
    public void startBindsTheInterfacesAndStopTakesThemDown() throws Exception {
        InitialContext naming = new InitialContext();
        SldApplicationServiceInterface appl = (SldApplicationServiceInterface) naming.lookup("applsld");
        // Both server nodes are counted; before any collect the status is 0 and the collector
        // information reads "<unknown>".
        assertEquals(2, appl.getServerNodesCount());
        assertNotNull(naming.lookup("sld"));
        ServiceManagementInterface mi = TestEngine.management(engine, 1);
        assertEquals(0, mi.getCollectorStatus());
        assertEquals("<unknown>", mi.getCollectorInformation());
        engine.stop();
        // After stop neither server node has a management interface, so stop takes both down.
        assertNull(TestEngine.server(engine, 0).getManagementInterface());
        assertNull(TestEngine.server(engine, 1).getManagementInterface());
        // Started again so the engine field holds a running engine when the test ends.
        engine = TestEngine.start(engine.getProperties());
    }

    @Test
    public void httpParametersAreKeptInTheSecureStoreAcrossARestart() throws Exception {
        ServiceManagementInterface mi = TestEngine.management(engine, 0);
        // No HTTP parameters exist before the first setConfigParams.
        assertFalse(mi.hasValidConnectParams());
        assertTrue(mi.setConfigParams(TestEngine.http(50100, "user", "pw")));
        assertEquals("50100", mi.getConfigParams().getProperty("HttpPort"));
        restart();
        // Written through node 0 and read through node 1 after a restart, so the parameters are
        // kept for the cluster, not for one node.
        mi = TestEngine.management(engine, 1);
        assertTrue(mi.hasValidConnectParams());
        assertEquals("user", mi.getConfigParams().getProperty("HttpUser"));
        assertEquals("pw", mi.getConfigParams().getProperty("HttpPassword"));

        Properties empty = new Properties();
        empty.setProperty("HttpHost", "");
        // An empty host makes the stored parameters invalid; after deleteHttpParams and a restart
        // the host reads as an empty string, not null.
        mi.setConfigParams(empty);
        assertFalse(mi.hasValidConnectParams());
        assertTrue(mi.deleteHttpParams());
        restart();
        assertEquals("", TestEngine.management(engine, 0).getConfigParams().getProperty("HttpHost"));
    }

    @Test
    public void generationParametersAndTheApplicationInterface() throws Exception {
        ServiceManagementInterface mi = TestEngine.management(engine, 0);
        Properties gen = TestEngine.http(50200, "cim", "cimpw");
        gen.setProperty("UseHttps", "true");
        // The generation parameters feed the application interface: host, port and password, and
        // UseHttps true turns the protocol into https.
        assertTrue(mi.setGenerationParams(gen));
        assertEquals("cim", mi.getGenerationParams().getProperty("HttpUser"));
        SldApplicationServiceInterface appl = (SldApplicationServiceInterface) new InitialContext().lookup("applsld");
        assertEquals("localhost", appl.getCimHost());
        assertEquals(50200, appl.getCimPort());
        assertEquals("cimpw", appl.getCimPass());
        assertEquals("https", appl.getProtocol());
        assertTrue(mi.deleteClientParams());
        // deleteClientParams removes the generation parameters, so the getter then returns null.
        assertNull(mi.getGenerationParams());
    }

    @Test
    public void theRemoteInterfaceSetsTheParametersInProcess() throws Exception {
        // The remote interface bound as sld sets the same parameters as the local one;
        // setGenerationInfo's port shows up as the string "50301" in node 0's generation
        // parameters.
        ServiceManagementRmiInterface rmi = (ServiceManagementRmiInterface) new InitialContext().lookup("sld");
        assertTrue(rmi.setConfigParams(TestEngine.http(50300, "rmi", "rmipw")));
        assertEquals("rmi", rmi.getConfigParams().getProperty("HttpUser"));
        assertTrue(rmi.setGenerationInfo("localhost", 50301, "gen", "genpw"));
        assertEquals("50301", TestEngine.management(engine, 0).getGenerationParams().getProperty("HttpPort"));
    }

    @Test
    public void nodesAnswerEachOthersMessages() throws Exception {
        Node server0 = TestEngine.server(engine, 0);
        // Targets are cluster ids: server node 1 and the dispatcher at index 0 of nodes().
        int server1 = TestEngine.server(engine, 1).getElement().getClusterId();
        int dispatcher = engine.nodes().get(0).getElement().getClusterId();
        // Each answer is checked against the value the engine properties give for that message id
        // and parameter, e.g. 103 with http gives port 50000 and with https 50001.
        assertEquals("J2E", ask(server0, server1, 100, "SAPSYSTEMNAME", null).getFirstParamValue());
        assertEquals("localhost", ask(server0, server1, 108, "SAPLOCALHOST", null).getFirstParamValue());
        assertEquals("localhost", ask(server0, dispatcher, 106, null, null).getFirstParamValue());
        SldMessage nodeId = ask(server0, dispatcher, 101, null, null);
        assertEquals(String.valueOf(dispatcher), nodeId.getFirstParamValue());
        assertEquals(101, nodeId.getMsgId()); // the asking side takes id 0 for no answer
        assertEquals(101, ask(server0, server1, 101, null, null).getMsgId());
        assertEquals("50000", ask(server0, dispatcher, 103, "http", null).getFirstParamValue());
        assertEquals("50001", ask(server0, dispatcher, 103, "https", null).getFirstParamValue());

        CollectTimeInterval cti = new CollectTimeInterval(System.currentTimeMillis(), 30);
        // A node that stores a value answers with id 1; the interval sent with 105 comes back from
        // 107 and is compared as text through getAsString.
        assertEquals(1, ask(server0, server1, 105, "SetCollectTime", cti).getMsgId());
        assertEquals(cti.getAsString(),
                ((CollectTimeInterval) ask(server0, server1, 107, null, null).getFirstParamValue()).getAsString());

        TimeoutListener scheduled = ((Timeouts) server0.getServiceInterface("timeout")).listeners().get(0);
        scheduled.timeout(); // no valid HTTP parameters: the run stores a failed send information
        SendInfo info = TestEngine.management(engine, 0).getLastSendInfo();
        assertFalse(info.getSuccess());
        // A SendInfo is accepted with id 1, while a String in its place gets 0.
        assertEquals(1, ask(server0, server1, 104, "LastSendInfo", info).getMsgId());
        assertEquals(0, ask(server0, server1, 104, "LastSendInfo", "no send information").getMsgId());
    }

    /**
     * Sends a request from one node to another and waits for the answer: the message carries the
     * id and, when a name is given, one parameter, travels as the bytes of toByteArray, and the
     * answer's bytes are decoded with fromByteArray.
     */
    private static SldMessage ask(Node from, int to, int id, String name, Serializable value) throws Exception {
        SldMessage m = new SldMessage();
        m.setMsgId(id);
        if (name != null) {
            m.addCallParam(name, value);
        }
        byte[] b = m.toByteArray();
        return SldMessage.fromByteArray(from.sendAndWaitForAnswer(to, id, b, 0, b.length, 0).getMessage());
    }

    @Test
    public void onlyOneServerNodeCollectsInOneInterval() throws Exception {
        List<TimeoutListener> collectors = ((Timeouts) TestEngine.server(engine, 0).getServiceInterface("timeout")).listeners();
        // Node 0's timeout service holds two collect listeners; while the first holds the lock
        // after its check, the second's check is refused.
        assertEquals(2, collectors.size());
        assertTrue(collectors.get(0).check()); // the initial run takes the cluster-wide lock
        assertFalse(collectors.get(1).check());
        collectors.get(0).timeout(); // stores the interval and gives the lock back
    }

    @Test
    public void theInstallEntryIsTakenOverAtStartAndRemoved() throws Exception {
        // With the engine stopped, its store file is opened directly and an install entry is
        // written under SLDINST/SAPinst as a secure property.
        engine.stop();
        ConfigurationHandler h = new com.sap.engine.core.configuration.bootstrap.ConfigurationManagerBootstrapImpl(
                write("store.file=" + engine.getProperties().getProperty("store.file"))).getConfigurationHandler();
        h.createSubConfiguration("SLDINST/SAPinst").getPropertySheetInterface()
                .createSecurePropertyEntry("info", "sld.example:50400:inst:instpw:false", "");
        // Committed before the configurations close, so the entry is in the store when the engine
        // starts.
        h.commit();
        h.closeAllConfigurations();
        engine = TestEngine.start(engine.getProperties());
        ServiceManagement mi = (ServiceManagement) TestEngine.management(engine, 0);
        assertEquals("sld.example", mi.getConfigParams().getProperty("HttpHost"));
        // Taking over the entry also sets RepeatTimeMinutes to 720 in the service's configuration.
        assertEquals("720", mi.getSystemProperty("cluster_data/server/cfg/services/sld", "RepeatTimeMinutes"));
        try {
            // Opening SLDINST must fail with NameNotFoundException, which shows the service
            // removed it after taking it over.
            TestEngine.server(engine, 0).getConfigurationHandlerFactory().getConfigurationHandler()
                    .openConfiguration("SLDINST", 0);
            throw new AssertionError("SLDINST is still there");
        } catch (NameNotFoundException expected) {
            // taken over and removed
        }
    }

    private String write(String text) throws Exception {
        // Writes a properties file naming the same store.file, which the bootstrap configuration
        // manager reads.
        java.io.File f = tmp.newFile("config.properties");
        java.nio.file.Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }
}
