/*
 * Checks parts of the service that need no engine: message texts from ResourceUtil, the data model
 * of J2EEData, J2EEClass and the instance classes, RuntimeParams, CollectTimeInterval, the role
 * file parser and the console output of Main and EntryPointTest. The data helper builds a J2EEData
 * of one class C with one instance whose property p holds the given value, which the merge test
 * compares and merges. Each test builds its own objects, so the tests do not depend on each
 * other's order.
 */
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The service's core: its messages, the data model, the collect interval and the role file. */
public class CoreTest {

    @Test
    public void messagesResolveAndFillTheirArguments() {
        // formatString looks the key up and fills in its arguments; the sld_3015 text puts the
        // second argument first, so { "1", "2" } reads as node 2 for node 1.
        assertEquals("Failed to initialize the timeout manager", ResourceUtil.formatString("sld_1004"));
        assertEquals("Failed to get data from node 2 for node 1",
                ResourceUtil.formatString("sld_3015", new Object[] { "1", "2" }));
        assertEquals("Processing class a.B",
                ResourceUtil.formatStringNoParameterLocalization("sld_4003", new Object[] { "a.B" }));
        // An unknown key gives null rather than throwing.
        assertNull(ResourceUtil.formatString("sld_0000"));
        // A SldServiceException built from a key resolves that key into its message text.
        assertEquals("Failed to initialize the timeout manager", new SldServiceException("sld_1004").getMessage());
    }

    @Test
    public void mergeRenumbersTheAddedInstancesAndEqualsComparesClasses() throws Exception {
        J2EEData a = data("v");
        J2EEData b = data("w");
        assertEquals(a, data("v"));
        assertNotEquals(a, b);
        // a already holds instance 0 of C, so b's instance is added under id 1, keeping its value
        // w.
        a.merge(b);
        assertEquals(2, a.getClass("C").getInstanceCount());
        assertTrue(a.getClass("C").getInstance("1").getProp("p").hasValue("w"));
    }

    /** Equal objects hash alike whatever the order and case of their parts, and compare as 0. */
    @Test
    public void equalObjectsHashAlikeAndCompareEqual() throws Exception {
        // The two instances differ in id and in the order their properties were added, yet are
        // equal, hash alike and compare as 0, so neither the id nor that order counts.
        J2EEObjInst a = new J2EEObjInst("C", "0");
        a.addPropValue("p", "x");
        a.addPropValue("q", "y");
        J2EEObjInst b = new J2EEObjInst("C", "1");
        b.addPropValue("q", "y");
        b.addPropValue("p", "x");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(0, a.compareTo(b));

        // Roles given as id@Class values are turned by setValues into the same references that
        // addRefValue sets directly; s differs from r in class name, id and the case of class and
        // role names, and still equals it.
        J2EEAssocInst r = new J2EEAssocInst("A", "0");
        r.addPropValue("Antecedent", "1@C");
        r.addPropValue("Dependent", "2@C");
        r.setValues();
        J2EEAssocInst s = new J2EEAssocInst("B", "1");
        s.addRefValue("c", "dependent", "2");
        s.addRefValue("C", "ANTECEDENT", "1");
        assertEquals(r, s);
        assertEquals(r.hashCode(), s.hashCode());
        // t never had setValues called and still compares as 0 with r.
        J2EEAssocInst t = new J2EEAssocInst("A", "1");
        t.addPropValue("Dependent", "2@C");
        t.addPropValue("Antecedent", "1@C");
        assertEquals(0, r.compareTo(t));

        // Class names differing only in case give equal classes with equal hashes.
        J2EEClass upper = new J2EEClass("C");
        upper.addInstance(a);
        J2EEClass lower = new J2EEClass("c");
        lower.addInstance(b);
        assertEquals(upper, lower);
        assertEquals(upper.hashCode(), lower.hashCode());
        J2EEData d = data("v");
        d.addClass(lower);
        // A clone hashes like the J2EEData it was made from.
        assertEquals(d.hashCode(), d.clone().hashCode());

        J2EEAssocInst empty = new J2EEAssocInst("A", "0");
        ((J2EEAssocInst) empty.clone()).addRefValue("C", "Antecedent", "1");
        assertTrue(empty.getRoleNames().isEmpty());
    }

    /** A value too long for one piece goes out chopped and comes back whole, once. */
    @Test
    public void choppedValuesAreJoinedOnceEach() throws Exception {
        // Two values of one property, each long enough to be chopped into pieces by setValueIds.
        String first = "a".repeat(300);
        String second = "b".repeat(600);
        J2EEObjInst sent = new J2EEObjInst("C", "0");
        sent.addPropValue("Desc", first);
        sent.addPropValue("Desc", second);
        sent.setValueIds();
        J2EEObjInst received = new J2EEObjInst("C", "0");
        // Each piece is passed on with its id, so setValues on the receiving instance can join the
        // pieces of each value back together.
        for (Iterator it = sent.getProp("Desc").getValueIdsIterator(); it.hasNext();) {
            J2EEInst.J2EEInstProp.ValueId vid = (J2EEInst.J2EEInstProp.ValueId) it.next();
            received.addPropValue("Desc", vid.getId(), vid.getValue());
        }
        received.setValues();
        // The joined result holds each value once and in the order it was added.
        assertEquals(List.of(first, second), received.getPropertyArray("Desc"));
    }

    @Test
    public void setCloneKeepsTheRepeatTimeInMillisecondsInStep() throws Exception {
        Params.RuntimeParams changed = new Params.RuntimeParams(null, null);
        // setClone copies the repeat time in minutes and must derive the milliseconds as well: 30
        // minutes give 30 × 60000 = 1800000 ms.
        changed.setRepeatTimeMin(30);
        Params.RuntimeParams p = new Params.RuntimeParams(null, null);
        p.setClone(changed);
        assertEquals(30 * 60000L, p.getRepeatTimeMs());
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
        // The interval began 3 minutes ago, so its begin is history for 2 minutes but not for 5.
        CollectTimeInterval cti = new CollectTimeInterval(now - 3 * 60000L, 10);
        assertFalse(cti.checkIntervalBeginIsHistoryForMin(5));
        assertTrue(cti.checkIntervalBeginIsHistoryForMin(2));
        // Reading the second argument as a length in minutes, an interval begun 20 minutes ago
        // ended 10 minutes ago: history for 5 minutes, not for 15.
        assertFalse(new CollectTimeInterval(now - 20 * 60000L, 10).checkIntervalEndIsHistoryForMin(15));
        assertTrue(new CollectTimeInterval(now - 20 * 60000L, 10).checkIntervalEndIsHistoryForMin(5));
    }

    @Test
    public void roleFileGivesTheMappingsPerConfiguration() throws Exception {
        // cfg1 maps two groups to two roles and cfg2 has no items, so its list comes back empty
        // rather than missing.
        String xml = "<roles><role-config name='cfg1'><role-item abap='G1' j2ee='R1'/>"
                + "<role-item abap='G2' j2ee='R2'/></role-config><role-config name='cfg2'/></roles>";
        RoleMapInfo info = XMLRoleParser.parseMapFile(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        Map<String, ArrayList> configs = new HashMap<>();
        info.getConfigIdIterator().forEachRemaining(e -> configs.put((String) ((Map.Entry) e).getKey(),
                (ArrayList) ((Map.Entry) e).getValue()));
        assertEquals(2, configs.get("cfg1").size());
        assertTrue(configs.get("cfg2").isEmpty());
        // containsJ2eeRole finds R2 when asked for r2, so role names match ignoring case.
        assertTrue(info.containsJ2eeRole("cfg1", "r2"));
        assertFalse(info.containsJ2eeRole("cfg2", "R1"));
    }

    @Test
    public void mainAndEntryPointTestPrintTheirTexts() throws Exception {
        // System.out is swapped for a buffer and restored in finally, even when one of the mains
        // throws.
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
        // The first three lines read 1, 2 and 3, the fourth opens the dialog text, and both mains
        // print six lines in all.
        assertEquals("1 2 3", String.join(" ", lines[0], lines[1], lines[2]));
        assertEquals("Dialog of SLD service for J2EE VA tool. This", lines[3]);
        assertEquals(6, lines.length);
    }
}
