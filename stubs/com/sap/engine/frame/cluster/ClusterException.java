/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster;

public class ClusterException extends Exception {
    static final long serialVersionUID = 1L;

    public ClusterException(String msg) {
        super(msg);
    }
}
