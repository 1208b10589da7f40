package com.sap.sldserv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The J2EEObjInst class represents an instance of a J2EEObject class.
 */
public class J2EEObjInst extends J2EEInst implements Cloneable, Comparable {
    
    /** Constructor
     * @param className   the name of the class this instence belongs to (e.g., com.sap.test.ClientuserDisp)
     * @param instName    the name of this instance 
     */
    public J2EEObjInst(String className, String instName) {
        super(className, instName);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object otherObj) {
        
        // Class and instance names are not compared. Instances are equal when they have the same
        // number of properties and each one matches by name (ignoring case) and by values.
        if (this == otherObj) {
            return true;
        }
        
        if (!(otherObj instanceof J2EEObjInst)) {
            return false;
        }
        
        J2EEObjInst otherInst = (J2EEObjInst)otherObj;
        
        // I expect that both objects must have the same
        // number of properties
        if (otherInst.instProps.size() != this.instProps.size()) {
            return false;
        }
        
        // compare O(n^2)
        Iterator it = this.instProps.iterator();
        while (it.hasNext()) {
            J2EEInst.J2EEInstProp p = (J2EEInst.J2EEInstProp)it.next();
            // Looked up ignoring case, in line with J2EEInstProp.equals.
            J2EEInst.J2EEInstProp otherProp = otherInst.getProp(p.getName());
            if ((null == otherProp) || (!p.equals(otherProp))) {
                return false;
            }
        }
        return true;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Only what equals compares: the properties, whose hash codes ignore the case of their
        // names. The set's hash code is the sum of theirs, so their order plays no part.
        return new HashSet(this.instProps).hashCode(); 
    }
    
    public Object clone() {
        J2EEObjInst o = (J2EEObjInst)super.clone();
        
        if (null == this.instProps) {
            return o;
        }
        // Each property is cloned, so the clone's values and ids are independent of the
        // original's.
        o.instProps = new ArrayList(this.instProps.size());
        Iterator it = this.instProps.iterator();
        while (it.hasNext()) {
            J2EEInst.J2EEInstProp p = (J2EEInst.J2EEInstProp)it.next();
            p = (J2EEInst.J2EEInstProp)p.clone();
            o.instProps.add(p);
        }
        return o;
    }
    
    public boolean isAssociation() {
        return false;
    }
    
    public int compareTo(Object o) {
        int rvalue = 0;
        J2EEObjInst oi = (J2EEObjInst)o;
        
        // Orders by class name first. Ties are broken by comparing the string forms of sorted
        // copies of the property lists.
        if ( className.equals( oi.className ) ) {
            ArrayList otherClonedInstProps = (ArrayList)oi.instProps.clone();
            Collections.sort(otherClonedInstProps);
            ArrayList clonedInstProps = (ArrayList)this.instProps.clone();
            Collections.sort(clonedInstProps);
            rvalue = clonedInstProps.toString().compareTo(otherClonedInstProps.toString());
        } else {
            rvalue = className.compareTo( oi.className );
        }
        
        return rvalue;
    }
    
}
