package com.sap.sldserv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.sldserv.util.RoleMapInfo;
import com.sap.sldserv.util.XMLRoleParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The service's core: its messages, the data model, the collect interval and the role file. */
public class CoreTest {

    @Test
    public void messagesResolveAndFillTheirArguments() {
        assertEquals("Failed to initialize the timeout manager", ResourceUtil.formatString("sld_1004"));
        assertEquals("Failed to get data from node 2 for node 1",
                ResourceUtil.formatString("sld_3015", new Object[] { "1", "2" }));
        assertEquals("Processing class a.B",
                ResourceUtil.formatStringNoParameterLocalization("sld_4003", new Object[] { "a.B" }));
        assertNull(ResourceUtil.formatString("sld_0000"));
        assertEquals("Failed to initialize the timeout manager", new SldServiceException("sld_1004").getMessage());
    }

    @Test
    public void mergeRenumbersTheAddedInstancesAndEqualsComparesClasses() throws Exception {
        J2EEData a = data("v");
        J2EEData b = data("w");
        assertEquals(a, data("v"));
        assertNotEquals(a, b);
        a.merge(b);
        assertEquals(2, a.getClass("C").getInstanceCount());
        assertTrue(a.getClass("C").getInstance("1").getProp("p").hasValue("w"));
    }

    private static J2EEData data(String value) throws Exception {
        J2EEData d = new J2EEData("J2EESystem", "1.0");
        J2EEClass c = new J2EEClass("C");
        J2EEInst inst = c.createObjectInst("0");
        inst.addPropValue("p", value);
        c.addInstance(inst);
        d.addClass(c);
        return d;
    }

    @Test
    public void historyChecksCountMinutes() throws Exception {
        long now = System.currentTimeMillis();
        CollectTimeInterval cti = new CollectTimeInterval(now - 3 * 60000L, 10);
        assertFalse(cti.checkIntervalBeginIsHistoryForMin(5));
        assertTrue(cti.checkIntervalBeginIsHistoryForMin(2));
        assertFalse(new CollectTimeInterval(now - 20 * 60000L, 10).checkIntervalEndIsHistoryForMin(15));
        assertTrue(new CollectTimeInterval(now - 20 * 60000L, 10).checkIntervalEndIsHistoryForMin(5));
    }

    @Test
    public void roleFileGivesTheMappingsPerConfiguration() throws Exception {
        String xml = "<roles><role-config name='cfg1'><role-item abap='G1' j2ee='R1'/>"
                + "<role-item abap='G2' j2ee='R2'/></role-config><role-config name='cfg2'/></roles>";
        RoleMapInfo info = XMLRoleParser.parseMapFile(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        Map<String, ArrayList> configs = new HashMap<>();
        info.getConfigIdIterator().forEachRemaining(e -> configs.put((String) ((Map.Entry) e).getKey(),
                (ArrayList) ((Map.Entry) e).getValue()));
        assertEquals(2, configs.get("cfg1").size());
        assertTrue(configs.get("cfg2").isEmpty());
        assertTrue(info.containsJ2eeRole("cfg1", "r2"));
        assertFalse(info.containsJ2eeRole("cfg2", "R1"));
    }

    @Test
    public void mainAndEntryPointTestPrintTheirTexts() throws Exception {
        java.io.PrintStream saved = System.out;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(out, true));
        try {
            Main.main(new String[0]);
            com.sap.sldserv.test.EntryPointTest.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        String[] lines = out.toString().split("\\R");
        assertEquals("1 2 3", String.join(" ", lines[0], lines[1], lines[2]));
        assertEquals("Dialog of SLD service for J2EE VA tool. This", lines[3]);
        assertEquals(6, lines.length);
    }
}
