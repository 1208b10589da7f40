/*
 * Stand-in for the software logistics library's component version registry (not available
 * here): the components installed in the running standin.Engine, as engine.properties lists them
 * ("cvers.SC" and "cvers.DC", each component "cvers.<type>.<name>.<field>").
 */
package com.sap.sl.util.cvers.api;

import com.sap.sl.util.components.api.ComponentElementIF;

import standin.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CVersFactoryIF {

    public static CVersFactoryIF getInstance() {
        return new CVersFactoryIF();
    }

    public CVersManagerIF createCVersManager() {
        return CVersFactoryIF::read;
    }

    private static ComponentElementIF[] read() throws CVersAccessException {
        Engine engine = Engine.current();
        if (engine == null) {
            throw new CVersAccessException("No engine runs in this JVM");
        }
        Properties p = engine.getProperties();
        List<ComponentElementIF> result = new ArrayList<>();
        for (String type : new String[] { "SC", "DC" }) {
            for (String name : Engine.list(p, "cvers." + type)) {
                result.add(new Element(p, type, name));
            }
        }
        return result.toArray(new ComponentElementIF[0]);
    }

    private static class Element implements ComponentElementIF {
        private final Properties p;
        private final String type;
        private final String name;

        Element(Properties p, String type, String name) {
            this.p = p;
            this.type = type;
            this.name = name;
        }

        private String field(String field) {
            return p.getProperty("cvers." + type + "." + name + "." + field);
        }

        public String getComponentType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getVendor() {
            return field("vendor");
        }

        public String getRelease() {
            return field("release");
        }

        public String getSPVersion() {
            return field("spVersion");
        }

        public String getSPName() {
            return field("spName");
        }

        public String getServiceLevel() {
            return field("serviceLevel");
        }

        public String getPatchLevel() {
            return field("patchLevel");
        }

        public String getApplyTime() {
            return field("applyTime");
        }

        public String getComponentProvider() {
            return field("provider");
        }

        public String getSCName() {
            return field("scName");
        }
    }
}
