/*
 * Two entry points: main prints 1, 2, 3 to show try/finally ordering, and main2 builds instances,
 * clones them and prints the clones.
 */
package com.sap.sldserv;

/**
 * Test class.
 */
public class Main {
    
    public static void main(String[] args) {
        try {
            System.out.println("1");
        } finally {
            // Runs after the try body prints 1 and before 3.
            System.out.println("2");
        }
        System.out.println("3");
    }
    
    public static void main2(String[] args) {
        
        J2EEInst inst = new J2EEAssocInst("A_class", "inst_0");
        inst.addRefValue("class_a", "role_a", "ref_a");
        inst.addRefValue("class_b", "role_b", "ref_b");
        J2EEInst inst2 = (J2EEInst)inst.clone();
        System.out.println(inst2);
        
        J2EEInst inst3 = new J2EEObjInst("O_class", "inst_0");
        inst3.addPropValue("p1", "v1");
        inst3.addPropValue("p2", "v2");
        inst3.addPropValue("p3", "v3");
        // J2EEObjInst inherits the base addRefValue, which does nothing.
        inst3.addRefValue("1", "2", "3"); // will not be added here ...
        // Each property is cloned, so inst4's values can change without touching inst3.
        J2EEInst inst4 = (J2EEObjInst)inst3.clone();
        System.out.println(inst4);
    }
}
