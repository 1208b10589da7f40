/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster;

import java.io.Serializable;
import java.net.InetAddress;

/** A node of the cluster: id, group (instance), type (1 dispatcher, 2 server), name, address. */
public class ClusterElement implements Serializable {
    static final long serialVersionUID = 1L;

    private final int clusterId;
    private final int groupId;
    private final byte type;
    private final String name;
    private final InetAddress address;

    public ClusterElement(int clusterId, int groupId, byte type, String name, InetAddress address) {
        this.clusterId = clusterId;
        this.groupId = groupId;
        this.type = type;
        this.name = name;
        this.address = address;
    }

    public int getClusterId() {
        return clusterId;
    }

    public int getGroupId() {
        return groupId;
    }

    public byte getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public InetAddress getAddress() {
        return address;
    }

    public String toString() {
        return name + " (" + clusterId + ")";
    }
}
