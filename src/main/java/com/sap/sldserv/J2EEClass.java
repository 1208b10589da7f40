package com.sap.sldserv;

import com.sap.sldserv.exception.SldServiceException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Objects of this class are used to collect data about J2EE classes.
 */
public class J2EEClass implements Cloneable {
	
	/**
	 * Unique name of this class.
	 */
	private String className;
	
	/**
	 * All instances of this class.<br>
	 * Key into the map are the instance names.
	 */
	private java.util.HashMap data;
	
	/**
	 * True for object classes and false for association classes. It decides which of
	 * createObjectInst and createAssocInst is allowed.
	 */
	private boolean isObjectClass;
	
	//---------------------------------------------------------------
	
	public J2EEClass(String name)  {
		super();
		this.className = name;
		// Instances are keyed by instance name. Adding a second instance with the same name
		// replaces the first.
		data = new HashMap();
		isObjectClass = true;
	}

	public J2EEClass(String name,boolean isObjectClass)  {
		super();
		this.className = name;
		this.isObjectClass = isObjectClass;
		data = new HashMap();
	}
	
	//---------------------------------------------------------------

	public Object clone() {
		J2EEClass newObj = null;
		try {
			newObj = (J2EEClass) super.clone();
			// The map is rebuilt from cloned instances, so the copy and this object share no
			// instance objects.
			newObj.data = new HashMap(this.data.size());
			Iterator it = this.data.values().iterator();
			while (it.hasNext()) {
				Object value = it.next();
				newObj.addInstance((J2EEInst)((J2EEInst)value).clone());
			}
		} catch (CloneNotSupportedException ex) {
			// this object is cloneable, otherwise we have a different problem
		}
		return newObj;
	}

	//---------------------------------------------------------------

	public void addInstance(J2EEInst newInst) {
		data.put(newInst.getInstName(), newInst);
	}

	public void removeInstance(J2EEInst removeInst) {
		data.remove(removeInst.getInstName());
	}

	public J2EEInst getInstance(String instName) {
		return (J2EEInst)data.get(instName);
	}

	/**
	 * Linear search by equals, not a lookup by name. It can find an instance stored under a
	 * different name.
	 */
	public J2EEInst getInstance(J2EEInst inst) throws SldServiceException {
		
		Iterator it = this.instanceIterator();
		while (it.hasNext()) {
			J2EEInst currInst = (J2EEInst)it.next();
			if (currInst.equals(inst)) {
				return currInst;
			}
		}

		return null;
	}

	public int getMaxInstNumber() throws SldServiceException {
		// Every instance name must parse as an int, otherwise it throws sld_3013. An empty class
		// returns Integer.MIN_VALUE.
		int maxInstNr = Integer.MIN_VALUE;
		
		Iterator it = this.instanceIterator();

		while (it.hasNext()) {
			J2EEInst currInst = (J2EEInst)it.next();
			try
			{
				maxInstNr = Math.max(maxInstNr, Integer.parseInt(currInst.getInstName()));
			}
			catch(NumberFormatException e)
			{
				throw new SldServiceException("sld_3013", new Object[] {className, e.getMessage()}, e);
			}
		}
		return maxInstNr;
	}
	
	public J2EEAssocInst getInstance(J2EEAssocInst inst) throws SldServiceException {
		
		Iterator it = this.instanceIterator();
		while (it.hasNext()) {
			Object currInst = it.next();
			// Throws sld_3006 on the first non-association instance met, even if a match would
			// come later.
			if (!(currInst instanceof J2EEAssocInst)) {
				throw new SldServiceException("sld_3006",new Object[] { currInst.getClass().toString() });
			}
			if (((J2EEAssocInst)currInst).equals(inst)) {
				return (J2EEAssocInst)currInst;
			}
		}
		
		return null;
	}

	public static J2EEObjInst getNewObjInst(String className, String instName) {
		return new J2EEObjInst(className, instName);
	}
	
	public J2EEObjInst createObjectInst(String instName) throws SldServiceException {
		if (!this.isObjectClass()) {
			// an object instance cannot be created for an association class
			throw new SldServiceException("sld_2006", new Object[] { this.className, "object", "association" });					
		}
		return new J2EEObjInst(this.className, instName);
	}

	public static J2EEAssocInst getNewAssocInst(String className, String instName) {
		return new J2EEAssocInst(className, instName);
	}
	
	public J2EEAssocInst createAssocInst(String instName) throws SldServiceException {
		if (this.isObjectClass()) {
			// an association instance cannot be created for an object class
			throw new SldServiceException("sld_2006", new Object[] { this.className, "association", "object" });
					
		}
		return new J2EEAssocInst(this.className, instName);
	}
	
	public Iterator instanceIterator() {
		return data.values().iterator();
	}
	
	public String getName() {
		return this.className;
	}

	void setName(String newName) {
		this.className = newName;
	}

	public boolean isObjectClass() {
		return isObjectClass;
	}

	public boolean isAssocClass() {
		return !isObjectClass;
	}
	//---------------------------------------------------------------
	
	public boolean equals(Object obj) {
		if (!(obj instanceof J2EEClass)) {
			return false;
		}
		// Class names compare ignoring case. Each instance of the other class must equal some
		// instance here, and the counts must match.
		if (this != obj) {
			// class data must be equal
			J2EEClass otherClass = (J2EEClass)obj;
			if (!otherClass.className.equalsIgnoreCase(className)) {
				return false;
			}
			// both classes must have the same number of instances
			if (otherClass.getInstanceCount() != this.getInstanceCount()) {
				return false;
			}
			
			// each instance must be contained in the other class
			for (Iterator oiit = otherClass.instanceIterator(); oiit.hasNext(); ) {
				J2EEInst otherInst = (J2EEInst)oiit.next();
				boolean found = false;
				for (Iterator tiit = this.instanceIterator(); tiit.hasNext(); ) {
					J2EEInst thisInst = (J2EEInst)tiit.next();
					if (thisInst.equals(otherInst)) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
		}
		return true;
	}

	public int hashCode() {
		// Only what equals compares, and alike for classes equal by it: the name, ignoring case,
		// and the instance count. Equal classes need not hold the same set of instances, since an
		// instance may repeat under another name.
		return className.toLowerCase().hashCode() + getInstanceCount();
	}

	/**
	 * Get the number of instances of this class.
	 * @return number of instances
	 */
	public int getInstanceCount() {
		return this.data.size();
	}

	public void merge(J2EEClass addClass) throws SldServiceException {
		// the classes must have the same name
		if (!className.equalsIgnoreCase(addClass.className)) {
			return;
		}
		int nextNewInstNumber = -1;
		try
		{
			// Added instances are numbered after the highest existing number. For example,
			// existing "3" and "7" give new names 8, 9 and so on, and an empty class gives 0, 1 and
			// so on. A non-numeric name fails here, before anything is added.
			nextNewInstNumber = (getInstanceCount() == 0) ? 0 : getMaxInstNumber() + 1;
			for (Iterator ait = addClass.instanceIterator(); ait.hasNext(); ) {
				J2EEInst addInst = (J2EEInst)ait.next();
				// do not change the addClass instance object
				addInst = (J2EEInst)addInst.clone();
				addInst.setInstName(nextNewInstNumber++);
				this.addInstance(addInst);
			}
		}
		catch(NumberFormatException e)
		{
			throw new SldServiceException("sld_3013", new Object[] {className, e.getMessage()}, e);
		}
	}
}
