/*
 * Stand-in for the usage type library (not available here): what the running standin.Engine has
 * installed, as engine.properties describes it. "ut.instances" lists the installed product
 * instances, each "ut.instance.<id>.<field>" (name, ppmsNumber, productName, vendor, version,
 * includes: the ids of the instances it includes, described the same way); "ut.products" lists
 * the installed products, each with "ut.product.<id>.technicalUsages".
 */
package com.sap.sl.ut.infoprovider;

import com.sap.sl.ut.infoprovider.exceptions.UTInfoException;
import com.sap.sl.ut.infoprovider.info.PPMSProductDataIF;
import com.sap.sl.ut.infoprovider.info.SLDInstanceDataIF;
import com.sap.sl.ut.infoprovider.info.SystemIF;

import standin.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class UtlInfo implements UtlInfoIF {

    public SystemIF getSystemInfo() throws UTInfoException {
        Engine engine = Engine.current();
        if (engine == null) {
            throw new UTInfoException("No engine runs in this JVM");
        }
        Properties p = engine.getProperties();
        List<SLDInstanceDataIF> instances = new ArrayList<>();
        for (String id : Engine.list(p, "ut.instances")) {
            instances.add(new Instance(p, id));
        }
        List<PPMSProductDataIF> products = new ArrayList<>();
        for (String id : Engine.list(p, "ut.products")) {
            products.add(() -> Engine.list(p, "ut.product." + id + ".technicalUsages").toArray(new String[0]));
        }
        return new SystemIF() {
            public List<SLDInstanceDataIF> getInstalledInstances() {
                return instances;
            }

            public List<PPMSProductDataIF> getInstalledProducts() {
                return products;
            }
        };
    }


    private static class Instance implements SLDInstanceDataIF {
        private final Properties p;
        private final String id;

        Instance(Properties p, String id) {
            this.p = p;
            this.id = id;
        }

        private String field(String field) {
            return p.getProperty("ut.instance." + id + "." + field);
        }

        public String getName() {
            return field("name");
        }

        public String getPPMSNumber() {
            return field("ppmsNumber");
        }

        public String getProductName() {
            return field("productName");
        }

        public String getVendor() {
            return field("vendor");
        }

        public String getVersion() {
            return field("version");
        }

        public SLDInstanceDataIF[] getIncludedPPMSInstances() {
            return Engine.list(p, "ut.instance." + id + ".includes").stream().map(i -> new Instance(p, i))
                    .toArray(SLDInstanceDataIF[]::new);
        }
    }
}
