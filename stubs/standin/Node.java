/*
 * Stand-in for a node of the host engine (the engine is not available here): what one server or
 * dispatcher node hands to the service — cluster, messages, object registry, service state,
 * configuration, locking and threads.
 */
package standin;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.CommunicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.cluster.ClusterException;
import com.sap.engine.frame.cluster.message.ListenerAlreadyRegisteredException;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.message.MessageListener;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;
import com.sap.engine.frame.container.ApplicationContainerContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.container.monitor.SystemMonitor;
import com.sap.engine.frame.container.registry.ObjectRegistry;
import com.sap.engine.frame.core.CoreContext;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.licensing.LicensingContext;
import com.sap.engine.frame.core.locking.LockException;
import com.sap.engine.frame.core.locking.LockingContext;
import com.sap.engine.frame.core.locking.ServerInternalLocking;
import com.sap.engine.frame.core.monitor.CoreMonitor;
import com.sap.engine.frame.core.thread.ThreadSystem;
import com.sap.engine.frame.state.ManagementInterface;
import com.sap.engine.frame.state.ServiceState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Node implements ClusterContext, ClusterMonitor, MessageContext, ApplicationContainerContext,
        ServiceContainerContext, ObjectRegistry, ServiceState, CoreContext, LockingContext, ThreadSystem {

    /** Where the service's properties are kept in the configuration store, cluster-wide and per node. */
    static final String GLOBAL_PROPERTIES = "cluster_data/server/cfg/services/sld";

    final Engine engine;
    final ClusterElement element;
    private volatile MessageListener listener;
    private volatile ManagementInterface managementInterface;
    private volatile Object remoteInterface;

    Node(Engine engine, ClusterElement element) {
        this.engine = engine;
        this.element = element;
    }

    public ClusterElement getElement() {
        return element;
    }

    /** The management interface that the service registered on this node, or null. */
    public ManagementInterface getManagementInterface() {
        return managementInterface;
    }

    // ---- cluster

    public Node getClusterContext() {
        return this;
    }

    public MessageContext getMessageContext() {
        return this;
    }

    public ClusterMonitor getClusterMonitor() {
        return this;
    }

    public ClusterElement getCurrentParticipant() {
        return element;
    }

    public ClusterElement[] getParticipants() {
        List<ClusterElement> others = new ArrayList<>();
        for (Node n : engine.nodes()) {
            if (n != this) {
                others.add(n.element);
            }
        }
        return others.toArray(new ClusterElement[0]);
    }

    public ClusterElement[] getServiceNodes() {
        return engine.nodes().stream().map(n -> n.element).toArray(ClusterElement[]::new);
    }

    public void registerListener(MessageListener l) throws ListenerAlreadyRegisteredException {
        synchronized (this) {
            if (listener != null) {
                throw new ListenerAlreadyRegisteredException("A listener is registered on " + element);
            }
            listener = l;
        }
    }

    public void unregisterListener() {
        listener = null;
    }

    /**
     * The timeout is ignored in this stub, which calls the target node's listener directly on the
     * caller's thread; the engine's message context sends the message across the cluster and waits
     * no longer than the timeout for the answer.
     */
    public MessageAnswer sendAndWaitForAnswer(int clusterId, int messageType, byte[] data, int offset, int length,
            long timeout) throws ClusterException {
        Node target = engine.node(clusterId);
        MessageListener l = target == null ? null : target.listener;
        if (l == null) {
            throw new ClusterException("No listener on cluster node " + clusterId);
        }
        return l.receiveWait(element.getClusterId(), messageType, data.clone(), offset, length);
    }

    // ---- container

    public Node getContainerContext() {
        return this;
    }

    public ObjectRegistry getObjectRegistry() {
        return this;
    }

    public SystemMonitor getSystemMonitor() {
        return engine.monitors;
    }

    public Object getServiceInterface(String name) {
        switch (name) {
            case "timeout":
                return engine.timeouts;
            case "tc~sec~securestorage~service":
                return engine.store;
            case "security":
                return SecurityServices.local();
            case "deploy":
                return engine.monitors;
            default:
                return null;
        }
    }

    /** The service's remote interface, reachable in naming under the service's name "sld". */
    public void registerInterface(Object remote) {
        remoteInterface = remote;
        engine.naming.rebind("sld", remote);
    }

    // ---- service state

    /** The service properties: the cluster-wide ones in the store, then this node's own. */
    public Properties getProperties() {
        Properties p = new Properties();
        for (String path : new String[] { GLOBAL_PROPERTIES,
                "cluster_data/server/ID" + element.getClusterId() + "/services/sld" }) {
            ConfigStore.Node n = engine.store.node(path, false);
            if (n != null) {
                synchronized (engine.store) {
                    for (Map.Entry<String, Object> e : n.properties.entrySet()) {
                        p.setProperty(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
        }
        return p;
    }

    public void registerManagementInterface(ManagementInterface mi) {
        managementInterface = mi;
    }

    public void unregisterManagementInterface() {
        managementInterface = null;
    }

    /** What the engine takes down when the service stops: its remote interface. */
    void serviceStopped() {
        if (remoteInterface != null) {
            engine.naming.unbind("sld", remoteInterface);
            remoteInterface = null;
        }
    }

    // ---- core

    public Node getServiceState() {
        return this;
    }

    public Node getCoreContext() {
        return this;
    }

    public ConfigurationHandlerFactory getConfigurationHandlerFactory() {
        return engine.store;
    }

    public LockingContext getLockingContext() {
        return this;
    }

    public ThreadSystem getThreadSystem() {
        return this;
    }

    public CoreMonitor getCoreMonitor() {
        return engine.monitors;
    }

    public LicensingContext getLicensingContext() {
        return engine.monitors;
    }

    /**
     * The system flag is ignored in this stub, and each call starts a new daemon thread, while the
     * engine's thread system runs the task on one of its pooled system or application threads.
     */
    public void startThread(Runnable task, boolean system) {
        Thread t = new Thread(task, "node " + element.getClusterId());
        t.setDaemon(true);
        t.start();
    }

    /** Cluster-wide locks held by this node; another node's lock on the same entry refuses. */
    public ServerInternalLocking createServerInternalLocking(String namespace, String description) {
        return new ServerInternalLocking() {
            // The mode character is ignored in this stub, so only name and argument identify the
            // lock, while the engine's locking takes the mode into account, such as shared or
            // exclusive.
            public void lock(String name, String argument, char mode) throws LockException {
                engine.lock(name + "/" + argument, element.getClusterId());
            }

            public void unlock(String name, String argument, char mode) {
                engine.unlock(name + "/" + argument, element.getClusterId());
            }
        };
    }

    /** A server node's context. */
    public static class Server extends Node implements ApplicationServiceContext, ServiceContext {
        Server(Engine engine, ClusterElement element) {
            super(engine, element);
        }
    }

    /** A dispatcher node's context. */
    public static class Dispatcher extends Node implements CommunicationServiceContext {
        Dispatcher(Engine engine, ClusterElement element) {
            super(engine, element);
        }
    }
}
