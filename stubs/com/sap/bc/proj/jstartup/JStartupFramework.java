/* Stand-in for the engine startup framework (part of the host engine, not available here). */
package com.sap.bc.proj.jstartup;

import standin.Engine;

public class JStartupFramework {
    /** A startup (profile) parameter of the running engine: its "startup.<name>" entry, or null. */
    public static String getParam(String name) {
        Engine engine = Engine.current();
        return engine == null ? null : engine.getProperties().getProperty("startup." + name);
    }
}
