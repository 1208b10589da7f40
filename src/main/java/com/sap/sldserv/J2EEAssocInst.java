package com.sap.sldserv;

import com.sap.sldserv.exception.SldServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Objects of this class are used to store data
 * about J2EE association class instances.
 */
public class J2EEAssocInst extends J2EEInst
	implements Cloneable, Comparable {

	/**
	 * Elements are J2EEInstRef. They are filled by setValues from single-valued properties or by
	 * addRefValue.
	 */
	private ArrayList instRefs;
	
	//---------------------------------------------------------------
	
	public J2EEAssocInst(String className, String instName)  {
		super(className, instName);
		this.instRefs = new ArrayList();
	}

	//---------------------------------------------------------------

	public Object clone() {
		// super.clone copies only field references. The property and reference lists are
		// rebuilt with cloned elements so the copy can change without touching this object.
		J2EEAssocInst newObj = (J2EEAssocInst) super.clone();
		if (this.instProps != null) {
			newObj.instProps = new ArrayList(this.instProps.size());
			Iterator it = this.instProps.iterator();
			while (it.hasNext()) {
				J2EEInstProp prop = (J2EEInstProp) it.next();
				prop = (J2EEInstProp) prop.clone();
				newObj.instProps.add(prop);
			}
		}
		if (this.instRefs != null) {
			newObj.instRefs = new ArrayList(this.instRefs.size());
			Iterator it = this.instRefs.iterator();
			while (it.hasNext()) {
				J2EEInstRef ref = (J2EEInstRef) it.next();
				ref = (J2EEInstRef)ref.clone();
				newObj.instRefs.add(ref);
			}
		}
		return newObj;
	}

	//---------------------------------------------------------------
	/**
	 * Override of standard {@link java.lang.Object} method.<br>
	 * Returns true if all references are equal.
	 *
	 * @param otherObj Object to compare with.
	 * @return <code>true</code> if the object is equal to the parameter.
	 */
	public boolean equals(Object otherObj) {
		if (!(otherObj instanceof J2EEAssocInst)) {
			return false;
		}
		J2EEAssocInst otherInst = (J2EEAssocInst)otherObj;
		// Only the references are compared, matched by role name. Class name and instance name
		// play no part.
		if (this != otherObj) {
			if (otherInst.instRefs.size() != this.instRefs.size()) {
				return false;
			}
			Iterator it = this.instRefs.iterator();
			while (it.hasNext()) {
				J2EEInstRef ref = (J2EEInstRef)it.next();
				// Role lookup ignores case, so "Antecedent" matches "antecedent".
				J2EEInstRef check = otherInst.getRef(ref.getRoleName());
				if (check != null && ref.equals(check)) {
					continue;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Override of standard {@link java.lang.Object} method.<br>
	 * Returns a hash code from the internal field values.
	 * 
	 * @return hash code
	 */
	public int hashCode() {
		// Only what equals compares: the references, whose hash codes ignore case. The set's hash
		// code is the sum of theirs, so their order plays no part.
		return new HashSet(instRefs).hashCode();
	}

	//---------------------------------------------------------------
	
	public void setValues() throws SldServiceException {
		// Each property becomes one reference. A multi-valued property fails with sld_3004, and a
		// reference that cannot be built is rethrown as sld_3005.
		super.setValues();
		Iterator it = instProps.iterator();
		while(it.hasNext()) {
			J2EEInstProp currProp = (J2EEInstProp)it.next();
			if(currProp.hasMultipleValues())	{
				// a reference may only have a single value
				throw new SldServiceException("sld_3004", new Object[] { this.className, this.instName });
			} else {
				try {
					instRefs.add(new J2EEInstRef(currProp.getName(), currProp.getFirstValue()));
				} catch (SldServiceException ex) {
					throw new SldServiceException("sld_3005", new Object[] { ex.getMessage() }, ex);
				}
			}
		}
	}

	//---------------------------------------------------------------
	
	private J2EEInstRef getRef(String roleName) {
		// Returns the first reference whose role matches ignoring case, or null when none does.
		J2EEInstRef rvalue = null;
		Iterator it = instRefs.iterator ();
		while (it.hasNext ()) {
			rvalue = (J2EEInstRef) it.next();
			if (rvalue.getRoleName().equalsIgnoreCase(roleName)) {
				return rvalue;
			}
		}
		return null;
	}

	//---------------------------------------------------------------

	public boolean isAssociation() {
		return true;
	}

	public List getRoleNames() {
		ArrayList rvalue = new ArrayList(instRefs.size());
		Iterator it = instRefs.iterator ();
		while (it.hasNext ()) {
			rvalue.add(((J2EEInstRef)it.next()).getRoleName());
		}
		return rvalue;
	}
	
	public String getAssociationClassname(String roleName) {
		J2EEInstRef ref = this.getRef(roleName);
		return (ref != null) ? ref.getClassName() : null; 
	}
	
	/**
	 * Null when no reference has this role.
	 */
	public String getAssociationID(String roleName) {
		J2EEInstRef ref = this.getRef(roleName);
		return (ref != null) ? ref.getInstId() : null; 
	}
	
	/**
	 * Get an iterator over the object references.
	 * Object references are of type {@link J2EEInst.J2EEInstRef J2EEInstRef}.
	 * @return iterator over object references
	 */
	public Iterator getRefIterator() {
		// Iterates the live list, so a remove through it changes this instance.
		return this.instRefs.iterator();
	}

	/**
	 * Adds a reference whose role name may differ from the
	 * referenced class name.
	 * 
	 * @param refClassName String identifying a class within the SLD tree
	 * @param roleName String identifying role name to be used
	 * @param refValue String identifying an instance of refClass (the instance ID within the SLD tree)
	 */
	public void addRefValue(String refClassName, String roleName, String refValue) {
		// Duplicate roles are not checked. Lookups by role always find the earliest one added.
		instRefs.add(new J2EEInstRef(refClassName, roleName, refValue));
	}

	public int compareTo(Object o) {
		int rvalue = 0;
	
		// Throws ClassCastException for anything but J2EEAssocInst. Orders by class name first,
		// then by the text of the sorted property lists.
		J2EEAssocInst other = (J2EEAssocInst)o;
				
		if(this.className.equals(other.className)) 
		{
			ArrayList otherVals = (ArrayList)other.instProps.clone();
			Collections.sort(otherVals);
	
			ArrayList temp = (ArrayList)this.instProps.clone();
			Collections.sort(temp);
			
			rvalue = temp.toString().compareTo(otherVals.toString());
		} 
		else 
		{
			rvalue = this.className.compareTo(other.className);
		}
		
		return rvalue;			
	}

}
