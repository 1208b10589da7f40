/*
 * Stand-in for the host engine's timeout service "timeout" (the engine is not available here):
 * after the delay and then every period it calls check(), and timeout() when check() is true.
 */
package standin;

import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.engine.services.timeout.TimeoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Timeouts implements TimeoutManager {

    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "timeout");
        t.setDaemon(true);
        return t;
    });
    private final Map<TimeoutListener, ScheduledFuture<?>> registered = new ConcurrentHashMap<>();

    public void registerTimeoutListener(TimeoutListener l, long delay, long period, long callTimeout,
            boolean synchronous) {
        unregisterTimeoutListener(l);
        registered.put(l, timer.scheduleAtFixedRate(() -> {
            try {
                if (l.check()) {
                    l.timeout();
                }
            } catch (RuntimeException e) {
                System.err.println("ERROR timeout listener " + l + ": " + e);
            }
        }, delay, period, TimeUnit.MILLISECONDS));
    }

    public void unregisterTimeoutListener(TimeoutListener l) {
        ScheduledFuture<?> f = registered.remove(l);
        if (f != null) {
            f.cancel(false);
        }
    }

    /** The listeners registered now (for a caller that runs them itself, such as a test). */
    public List<TimeoutListener> listeners() {
        return new ArrayList<>(registered.keySet());
    }

    void shutdown() {
        timer.shutdownNow();
    }
}
