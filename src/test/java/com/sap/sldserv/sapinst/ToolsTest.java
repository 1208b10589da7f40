/*
 * Tests the SetParams and SetParamsOffline command-line tools, each run through run() in its own
 * JVM, by the "RC=0" or "RC=-1" they print and by what the engine then holds. The online tests
 * start the engine first, because p4() reads its naming port, and check the result through the
 * management interface of server node 0. The offline tests write a config.properties naming only
 * the store file, and either start the engine afterwards to see the entry taken over or hold the
 * configuration open through LockedStore. TestEngine's @After stops each engine.
 */
package com.sap.sldserv.sapinst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.engine.core.configuration.bootstrap.ConfigurationManagerBootstrapImpl;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.sldserv.SendInfo;
import com.sap.sldserv.TestEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import standin.LandscapeServer;

/**
 * The command-line tools SetParams and SetParamsOffline (jobs 16, 17 with 6), each run in its own JVM against an
 * engine started here; RoleMapping (job 18) is run by RoleMappingTest.
 */
public class ToolsTest extends TestEngine {
    /**
     * Needs a started engine, since properties() asks for port 0 and the real naming port is read
     * from it; the extra tool arguments go after the logon ones.
     */
    private String[] p4(String password, String... more) {
        List<String> l = new ArrayList<>(List.of("-p4host", "localhost", "-p4port", String.valueOf(engine.getNamingPort()),
                "-p4user", "Administrator", "-p4pass", password));
        l.addAll(List.of(more));
        return l.toArray(new String[0]);
    }

    @Test
    public void setParamsSetsTheHttpParametersAndTheCollectorSends() throws Exception {
        // A local server that receives the collector's data as files in its folder. It is stopped
        // in finally, since TestEngine's @After only stops the server field.
        LandscapeServer sld = new LandscapeServer(0, "sldds", "secret", tmp.newFolder("received"));
        sld.start();
        try {
            engine = TestEngine.start(TestEngine.properties(tmp.getRoot()));
            String out = run("com.sap.sldserv.sapinst.SetParams", p4("admin123", "-httphost", "localhost", "-httpport",
                    String.valueOf(sld.getPort()), "-httpuser", "sldds", "-httppass", "secret", "-runcollector"));
            assertTrue(out, out.contains("RC=0"));
            Properties cfg = TestEngine.management(engine, 0).getConfigParams();
            assertEquals(String.valueOf(sld.getPort()), cfg.getProperty("HttpPort"));
            assertEquals("sldds", cfg.getProperty("HttpUser"));
            // Polls at most 100 times, 100 ms apart (about 10 s), while neither server node 0 nor
            // node 1 reports a successful last send. A timeout is caught by the file count below.
            for (int i = 0; i < 100 && !sent(0) && !sent(1); i++) {
                Thread.sleep(100);
            }
            // Exactly one received file means one send.
            assertEquals(1, sld.getFolder().list().length);
        } finally {
            sld.stop();
        }
    }

    /**
     * A null SendInfo means the node has not sent yet.
     */
    private boolean sent(int server) {
        SendInfo info = TestEngine.management(engine, server).getLastSendInfo();
        return info != null && info.getSuccess();
    }

    @Test
    public void setParamsWithAWrongPasswordChangesNothing() throws Exception {
        engine = TestEngine.start(TestEngine.properties(tmp.getRoot()));
        String out = run("com.sap.sldserv.sapinst.SetParams", p4("wrong", "-httphost", "localhost", "-httpport", "50100"));
        assertTrue(out, out.contains("RC=-1"));
        // The empty host shows that the logon failure left the parameters untouched.
        assertEquals("", TestEngine.management(engine, 0).getConfigParams().getProperty("HttpHost"));
    }

    /** A store file that cannot be written (a folder in its place) makes the server's store call return false. */
    @Test
    public void setParamsFailsWhenTheServerCannotStoreTheParameters() throws Exception {
        Properties p = TestEngine.properties(tmp.getRoot());
        engine = TestEngine.start(p);
        // delete() succeeds only if the engine has already written the store file, so the
        // assertion also checks that. The folder put in its place makes the later write fail.
        File store = new File(p.getProperty("store.file"));
        assertTrue(store.delete() && store.mkdir());
        String out = run("com.sap.sldserv.sapinst.SetParams", p4("admin123", "-httphost", "localhost", "-httpport", "50100",
                "-httpuser", "sldds", "-httppass", "secret"));
        assertTrue(out, out.contains("Failed to store configuration data") && out.contains("RC=-1"));
    }

    @Test
    public void setParamsOfflineWritesTheEntryThatTheNextStartTakesOver() throws Exception {
        Properties p = TestEngine.properties(tmp.getRoot());
        File config = tmp.newFile("config.properties");
        // Backslashes become slashes because Properties.load treats a backslash as an escape.
        Files.writeString(config.toPath(), "store.file=" + p.getProperty("store.file").replace('\\', '/'));
        // Runs with no engine up, so the tool writes to the store file directly.
        String out = run("com.sap.sldserv.sapinst.SetParamsOffline", "-configfile", config.getPath(), "-httphost", "localhost",
                "-httpport", "50400", "-httpuser", "off", "-httppass", "offpw");
        assertTrue(out, out.contains("RC=0"));
        // The engine is started only after the offline write, so it must pick the entry up at
        // start.
        engine = TestEngine.start(p);
        Properties cfg = TestEngine.management(engine, 0).getConfigParams();
        assertEquals("50400", cfg.getProperty("HttpPort"));
        assertEquals("offpw", cfg.getProperty("HttpPassword"));
        // The engine is stopped first so that the store is opened offline, as the tool does.
        engine.stop();
        try {
            // Mode 0 opens for reading. NameNotFoundException shows that the engine removed
            // SLDINST after taking it over.
            new ConfigurationManagerBootstrapImpl(config.getPath()).getConfigurationHandler().openConfiguration("SLDINST", 0);
            fail("SLDINST is still there");
        } catch (NameNotFoundException e) {
            // taken over and removed
        }
    }

    /** Holds SLDINST open for writing, then runs SetParamsOffline in this JVM. */
    public static class LockedStore {
        /**
         * args[1] is the config file, because run() passes "-configfile" first.
         */
        public static void main(String[] args) throws Exception {
            // In one JVM the bootstrap shares one store per file, so this write-open locks out the
            // handler that SetParamsOffline opens in the same JVM.
            new ConfigurationManagerBootstrapImpl(args[1]).getConfigurationHandler().createRootConfiguration("SLDINST");
            SetParamsOffline.main(args);
        }
    }

    @Test
    public void setParamsOfflineFailsWhenTheConfigurationStaysLocked() throws Exception {
        File config = tmp.newFile("config.properties");
        // No engine is started here, so the store path is built by hand.
        Files.writeString(config.toPath(), "store.file=" + tmp.getRoot().getPath().replace('\\', '/') + "/store.ser");
        String out = run(LockedStore.class.getName(), "-configfile", config.getPath(), "-httphost", "localhost");
        // The tool must give up with RC=-1 while the lock is held.
        assertTrue(out, out.contains("RC=-1"));
    }
}
