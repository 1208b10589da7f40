/*
 * Drives the ClientManagement plug-in against the management interface of server node 0, with a
 * LandscapeServer receiving the sends. Every Swing access goes through onEdt, which runs a
 * Callable on the event thread and hands back its value or its exception. press clicks a button
 * there while a second thread answers the expected number of dialogs with their first button and
 * collects their messages. Expected texts come from resource keys, so no wording is hard-coded.
 * The second test checks that rows set on a DomainTableModel reach a sorted JTable.
 */
package com.sap.sldserv.vaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sap.engine.interfaces.visual_administration.EditorViewManager;
import com.sap.engine.interfaces.visual_administration.TaskItem;
import com.sap.sldserv.ServiceManagementInterface;
import com.sap.sldserv.TestEngine;
import com.sap.sldserv.exception.ResourceUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.LandscapeServer;

/** The admin-console plug-in (job 20), driven as the console drives it, on the stand-in engine. */
public class ClientManagementTest extends TestEngine {
    /**
     * Created and used on the event thread only.
     */
    private ClientManagement cm;

    /**
     * The timeout of 120000 ms (2 min) bounds the unlimited waits and a press() whose dialogs
     * never appear.
     */
    @Test(timeout = 120000)
    public void buttonsWorkOnTheRunningService() throws Exception {
        // Kept in the inherited field so that @After stops it.
        server = new LandscapeServer(0, "sldds", "secret", tmp.newFolder("sld"));
        server.start();
        String port = String.valueOf(server.getPort());
        engine = TestEngine.start(TestEngine.properties(tmp.getRoot()));
        ServiceManagementInterface mi = TestEngine.management(engine, 0);
        // Thread-safe, because the plug-in adds task items on the event thread while the test
        // thread reads them.
        List<TaskItem> tasks = new CopyOnWriteArrayList<>();
        onEdt(() -> {
            cm = new ClientManagement();
            // Each task item the plug-in hands to the view manager lands in tasks; exactly one is
            // expected.
            cm.setEnvironment("SAPJ2EEEngineVisualAdministrator", (EditorViewManager) tasks::add);
            cm.setFrame(new JFrame());
            cm.show(mi);
            return null;
        });
        // the plug-in fills its tabs once it has seen the interface
        while (onEdt(() -> cm.genPortField.getText()).isEmpty()) {
            Thread.sleep(100);
        }
        assertEquals(1, tasks.size());

        // HTTP tab: an empty host is refused; the server's parameters are saved
        httpFields("", port, "sldds", "secret");
        // One dialog with the empty-host text, and the connect parameters stay invalid.
        assertEquals(List.of(text("sld_5027")), press(cm.httpSaveButton, 1));
        assertFalse(mi.hasValidConnectParams());
        httpFields("localhost", port, "sldds", "secret");
        // With 0 dialogs the answerer ends at once, so an empty list means no message appeared.
        assertEquals(List.of(), press(cm.httpSaveButton, 0));
        assertTrue(mi.hasValidConnectParams());
        press(cm.refreshButton, 0);
        assertEquals(text("sld_5091"), cell(6));

        // Send, Yes: the server receives the data, a message tells the success, the Info table shows the send
        List<String> said = press(cm.sendButton, 2);
        assertEquals(text("sld_5001"), said.get(0));
        // The placeholder is removed from the sld_5002 text and the rest is trimmed, so "X {0}" is
        // matched as the prefix "X".
        assertTrue(said.get(1), said.get(1).startsWith(text("sld_5002").replace("{0}", "").trim()));
        // The send finishes asynchronously; row 3 turns to sld_5086 when it is done.
        while (!text("sld_5086").equals(cell(3))) {
            Thread.sleep(100);
        }
        assertNotEquals(ClientManagementGui.DEFAULT_VALUE, cell(0));
        assertEquals("[localhost:" + port + "] [sldds] [http]", cell(1));
        assertEquals("[7000050] [localhost]", cell(2));
        assertEquals(1, server.getFolder().list().length);
        assertEquals(100, tasks.get(0).getProgress());
        assertEquals(0, tasks.get(0).getStatus());

        // a send that failed elsewhere shows after Refresh
        mi.setConfigParams(TestEngine.http(server.getPort(), "sldds", "wrong"));
        assertFalse(mi.doCollect().getResult());
        press(cm.refreshButton, 0);
        assertEquals(text("sld_5087"), cell(3));

        // client tab: seeded from the HTTP save; Test OK, then failed with a wrong password
        press(cm.genRefreshButton, 0);
        assertEquals(port, onEdt(() -> cm.genPortField.getText()));
        assertEquals(List.of(text("sld_5078")), press(cm.genTestButton, 1));
        onEdt(() -> {
            cm.genPassField.setText("wrong");
            return null;
        });
        // Saving the wrong password shows no dialog; only Test reports the failure.
        assertEquals(List.of(), press(cm.genSaveButton, 0));
        assertEquals(List.of(text("sld_5079")), press(cm.genTestButton, 1));

        // Assign roles, Yes
        assertEquals(List.of(text("sld_5098"), text("sld_5099")), press(cm.assignRolesButton, 2));
    }

    @Test
    public void aTableShowsTheRowsSetOnItsDomainModel() throws Exception {
        // Every step below runs on the event thread. The sort on column 1 is set before the data,
        // so the row has to pass through the sorter to be counted.
        DomainTableModel model = new DomainTableModel(null, new String[] { "Use", "Domain" });
        assertEquals(1, (int) onEdt(() -> {
            JTable table = new JTable(model);
            table.setAutoCreateRowSorter(true);
            table.getRowSorter().toggleSortOrder(1);
            model.setData(new ArrayList<>(List.<String[]>of(new String[] { "true", "alpha" })));
            return table.getRowCount();
        }));
    }

    private static String text(String key) {
        return ResourceUtil.formatString(key);
    }

    /**
     * Column 1 of the info table holds the values.
     */
    private String cell(int row) throws Exception {
        return onEdt(() -> (String) cm.infoTable.getValueAt(row, 1));
    }

    private void httpFields(String host, String port, String user, String password) throws Exception {
        onEdt(() -> {
            cm.httpHostField.setText(host);
            cm.httpPortField.setText(port);
            cm.httpUserField.setText(user);
            cm.httpPassField.setText(password);
            return null;
        });
    }

    /** Clicks the button; answers the next dialogs with their first button (OK, Yes) and returns their texts. */
    private static List<String> press(JButton button, int dialogs) throws Exception {
        // answered holds each dialog once, so one that is still showing on the next 50 ms pass is
        // not counted twice.
        List<String> texts = new CopyOnWriteArrayList<>();
        Set<Window> answered = ConcurrentHashMap.newKeySet();
        Thread answerer = new Thread(() -> {
            while (answered.size() < dialogs) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && answered.add(w)) {
                        // Assumes the option pane is the content pane's first component, as in the
                        // standard option dialogs.
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        texts.add(String.valueOf(pane.getMessage()).replace('\n', ' '));
                        // YES_OPTION and OK_OPTION are both 0, so this value answers either kind
                        // of dialog, and setting it closes the dialog.
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        answerer.start();
        // Returns only after the click handler, with its modal dialogs, has ended. join() then
        // waits until all the expected dialogs have been answered.
        SwingUtilities.invokeAndWait(button::doClick);
        answerer.join();
        return texts;
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        // The FutureTask keeps the result or exception, and get() rethrows a failure wrapped in
        // ExecutionException.
        FutureTask<T> f = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }
}
