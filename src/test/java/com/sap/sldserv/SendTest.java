package com.sap.sldserv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.sldserv.comm.BridgeCommunicationHTTP;
import com.sap.sldserv.exception.SldServiceException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import standin.LandscapeServer;
import standin.Timeouts;

/** Sending to the landscape server (jobs 3, 7, 8) and the CIM clients (jobs 11, 15). */
public class SendTest extends TestEngine {
    /** The engine, and a landscape server whose HTTP parameters the first server node got. */
    private ServiceManagementInterface start() throws Exception {
        server = new LandscapeServer(0, "sldds", "secret", tmp.newFolder("ds"));
        server.start();
        engine = TestEngine.start(TestEngine.properties(tmp.getRoot()));
        ServiceManagementInterface mi = TestEngine.management(engine, 0);
        assertTrue(mi.setConfigParams(TestEngine.http(server.getPort(), "sldds", "secret")));
        return mi;
    }

    private String stored(int n) throws Exception {
        return new String(Files.readAllBytes(new File(server.getFolder(), "ds-" + n + ".xml").toPath()), "UTF-8");
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
    }

    @Test
    public void doCollectSendsTheDataAndRecordsTheSend() throws Exception {
        ServiceManagementInterface mi = start();
        assertTrue(mi.doCollect().getResult());

        assertEquals(1, server.getFolder().list().length);
        String xml = stored(1);
        assertTrue(xml.startsWith("<sapdata type=\"J2EESystem\" version=\"1.0\"><instance classname="));
        assertTrue(xml.contains("<property name=\"Name\"><value>J2E.SystemHome.localhost.NodeID.7000050</value></property>"));
        assertEquals("sapdata", parse(xml).getDocumentElement().getTagName());

        SendInfo info = mi.getLastSendInfo();
        assertEquals("[7000050] [localhost]", info.getHostIds());
        assertEquals("[localhost:" + server.getPort() + "] [sldds] [http]", info.getParamString());
        assertTrue(info.getSuccess());
        assertTrue(info.getManagementRunInfo());
        SendInfoCompositeData data = mi.getLastSendInfoCompositeData();
        assertEquals("[7000050] [localhost]", data.get("HostIds"));
        assertEquals(Boolean.TRUE, data.get("Success"));
        SendInfo.deleteInfoLocalNodeDb();
        engine.stop();
        engine = TestEngine.start(engine.getProperties());
        assertNull(TestEngine.management(engine, 0).getLastSendInfo());
    }

    @Test
    public void failedSendAnswersFalseAndRecordsFailure() throws Exception {
        ServiceManagementInterface mi = start();
        assertTrue(mi.setConfigParams(TestEngine.http(server.getPort(), "sldds", "wrong")));
        ServiceManagementResponse answer = mi.doCollect();
        assertFalse(answer.getResult());
        assertTrue(answer.getMessage(), answer.getMessage().contains("401"));
        assertFalse(mi.getLastSendInfo().getSuccess());
        assertEquals(0, server.getFolder().list().length);

        assertTrue(mi.setConfigParams(TestEngine.http(server.getPort(), "sldds", "secret")));
        server.stop();
        assertFalse(mi.doCollect().getResult());
        assertFalse(mi.getLastSendInfo().getSuccess());
    }

    @Test
    public void scheduledRunSends() throws Exception {
        start();
        TimeoutListener scheduled = ((Timeouts) TestEngine.server(engine, 0).getServiceInterface("timeout")).listeners().get(0);
        assertTrue(scheduled.check());
        scheduled.timeout();
        assertEquals(1, server.getFolder().list().length);
        SendInfo info = TestEngine.management(engine, 0).getLastSendInfo();
        assertTrue(info.getSuccess());
        assertFalse(info.getManagementRunInfo());
    }

    @Test
    public void cimClientsReachTheServer() throws Exception {
        ServiceManagementInterface mi = start();
        assertTrue(mi.setGenerationParams(TestEngine.http(server.getPort(), "sldds", "secret")));
        assertTrue(mi.validateCimClient());

        SldApplicationServiceInterface app = (SldApplicationServiceInterface) new InitialContext().lookup("applsld");
        assertEquals("http://localhost:" + server.getPort() + "/sld/cimom", app.getCimClient().getURL().toString());
        assertNotNull(app.getWbemClient());

        assertTrue(mi.setGenerationParams(TestEngine.http(server.getPort(), "sldds", "wrong")));
        assertFalse(mi.validateCimClient());
    }

    /** Sends one value through BridgeCommunicationHTTP to the server at port. */
    private static void send(int port, String value) throws SldServiceException {
        J2EEClass clazz = new J2EEClass("SAP_Test");
        J2EEObjInst inst = new J2EEObjInst("SAP_Test", "0");
        inst.addPropValue("Caption", value);
        clazz.addInstance(inst);
        J2EEData data = new J2EEData("J2EESystem", "1.0");
        data.addClass(clazz);
        BridgeCommunicationHTTP http = new BridgeCommunicationHTTP(null);
        http.connect(false, "localhost", String.valueOf(port), "sldds", "secret", null, null);
        http.setData(data);
        http.send();
    }

    @Test
    public void valuesAreEscapedAndForbiddenCharactersDropped() throws Exception {
        server = new LandscapeServer(0, "sldds", "secret", tmp.newFolder("ds"));
        server.start();
        send(server.getPort(), "a&b<c>\"d'e\tf\u0001g");
        String xml = stored(1);
        assertTrue(xml.contains("<value>a&amp;b&lt;c&gt;&quot;d&apos;efg</value>"));
        assertEquals("a&b<c>\"d'efg", parse(xml).getElementsByTagName("value").item(0).getTextContent());
    }

    @Test
    public void sendAcceptsOnlyStatus200() throws Exception {
        HttpServer accepting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        accepting.createContext("/sld/ds", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(202, -1);
            ex.close();
        });
        accepting.start();
        try {
            send(accepting.getAddress().getPort(), "x");
            fail("202 taken as success");
        } catch (SldServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("202"));
        } finally {
            accepting.stop(0);
        }
    }
}
