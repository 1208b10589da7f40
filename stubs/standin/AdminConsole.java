/*
 * Stand-in for the engine's admin console (not available here): starts standin.Engine in-process,
 * opens one window with the service's plug-in com.sap.sldserv.vaclient.ClientManagement as the
 * console would (setEnvironment, setFrame, its buttons and component, show with the first server
 * node's management interface), and shows the task items the plug-in gives it, polled every second.
 * Closing the window stops the engine.
 *
 * Start: java standin.AdminConsole [engine.properties]
 */
package standin;

import com.sap.engine.interfaces.visual_administration.EditorViewManager;
import com.sap.engine.interfaces.visual_administration.TaskItem;
import com.sap.engine.interfaces.visual_administration.UnsupportedEditorException;
import com.sap.engine.interfaces.visual_administration.VisualRuntimeControl;
import com.sap.sldserv.vaclient.ClientManagement;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class AdminConsole implements EditorViewManager {

    private final List<TaskItem> tasks = new CopyOnWriteArrayList<>();
    private final JTextArea taskArea = new JTextArea(12, 80);

    public void addTask(TaskItem task) {
        tasks.add(task);
    }

    public static void main(String[] args) throws Exception {
        Engine engine = Engine.start(args.length > 0 ? args[0] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(engine::stop));
        SwingUtilities.invokeAndWait(() -> {
            try {
                new AdminConsole().open(engine);
            } catch (UnsupportedEditorException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void open(Engine engine) throws UnsupportedEditorException {
        JFrame window = new JFrame("Admin console (stand-in)");
        VisualRuntimeControl plugin = new ClientManagement();
        plugin.setEnvironment("SAPJ2EEEngineVisualAdministrator", this);
        plugin.setFrame(window);
        JToolBar toolBar = new JToolBar();
        for (JButton b : plugin.getRuntimeButtons()) {
            toolBar.add(b);
        }
        taskArea.setEditable(false);
        taskArea.setLineWrap(true);
        JScrollPane taskPane = new JScrollPane(taskArea);
        taskPane.setBorder(BorderFactory.createTitledBorder("Tasks"));
        window.add(toolBar, BorderLayout.NORTH);
        window.add(plugin.getRuntimeControlComponent(), BorderLayout.CENTER);
        window.add(taskPane, BorderLayout.SOUTH);
        plugin.show(engine.nodes().stream().filter(n -> n instanceof Node.Server).findFirst()
                .orElseThrow().getManagementInterface());
        new Timer(1000, e -> showTasks()).start();
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.pack();
        window.setVisible(true);
    }

    private void showTasks() {
        StringBuilder text = new StringBuilder();
        for (TaskItem t : tasks) {
            text.append(t.getName()).append("   progress ").append(t.getProgress()).append(" %   status ")
                    .append(t.getStatus()).append('\n').append(t.getAdditionalInfo()).append("\n\n");
        }
        if (!text.toString().equals(taskArea.getText())) {
            taskArea.setText(text.toString());
            taskArea.setCaretPosition(0);
        }
    }
}
