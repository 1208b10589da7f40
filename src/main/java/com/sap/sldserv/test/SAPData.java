/*
 * Holds J2EEClass objects keyed by class name, tagged with a type and a version id. Classes are
 * built with getNewObjectClass or getNewAssocClass, which only refuse an existing name, and are
 * stored through addClass. equals and hashCode compare class content only, ignoring type and
 * version; clone copies the map and clones every class. write2File dumps every instance's
 * properties to a tab-separated text file.
 */
package com.sap.sldserv.test;

import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.exception.SldServiceException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SAPData implements IData, Cloneable {
	private String typeId;

	private String versionId;

	private HashMap data = null;

	public SAPData(String typeId, String versionId) {
		data = new HashMap();
		this.typeId = typeId;
		this.versionId = versionId;
	}

	public Object clone() {
		SAPData o = null;
		try {
			// super.clone copies typeId, versionId and the map reference, so a new map is filled
			// with a clone of each class and the copy does not share this map.
			o = (SAPData) super.clone();
			o.data = new HashMap(data.size());
			Iterator it = data.values().iterator();
			while (it.hasNext()) {
				J2EEClass clazz = (J2EEClass) it.next();
				o.data.put(clazz.getName(), clazz.clone());
			}
			return o;
		} catch (CloneNotSupportedException e) {
			// not happening...
		}
		return o;
	}

	/**
	 * A class with the same name as a stored one replaces it.
	 */
	void addClass(J2EEClass clazz) {
		data.put(clazz.getName(), clazz);
	}

	/**
	 * Removal goes by name, so it drops whatever class is stored under that name, even a different
	 * object.
	 */
	void removeClass(J2EEClass clazz) {
		if (clazz != null) {
			data.remove(clazz.getName());
		}
	}

	/**
	 * Each element is cast to J2EEClass; null elements are skipped, and a non-class element throws
	 * ClassCastException.
	 */
	void removeClasses(ArrayList classList) {
		Iterator it = classList.iterator();
		while (it.hasNext()) {
			J2EEClass clazz = (J2EEClass) it.next();
			if (clazz != null) {
				data.remove(clazz.getName());
			}
		}
	}

	/**
	 * Only checks the name and does not store the class, so two calls with the same name both
	 * succeed until one result is passed to addClass.
	 */
	J2EEClass getNewObjectClass(String className) throws SldServiceException {
		if (data.containsKey(className)) {
			throw new SldServiceException(
					"Class already exists: " + className);
		}
		return new J2EEClass(className);
	}

	J2EEClass getNewAssocClass(String className) throws SldServiceException {
		if (data.containsKey(className)) {
			throw new SldServiceException(
					"Class already exists: " + className);
		}
		return new J2EEClass(className, false);
	}

	/**
	 * Iterates the live map, so adding or removing classes during the walk makes the fail-fast
	 * HashMap iterator throw ConcurrentModificationException.
	 */
	Iterator getClassIterator() {
		return data.values().iterator();
	}

	J2EEClass getClass(String className) {
		return (J2EEClass) data.get(className);
	}

	/**
	 * Matches by name only, not by object or content.
	 */
	boolean contains(J2EEClass clazz) {
		return data.get(clazz.getName()) != null;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof SAPData)) {
			return false;
		}

		if (this == obj)
			return true;

		SAPData otherData = (SAPData) obj;

		// Equal sizes plus every class of the other found here with equal content imply the same
		// key sets, since keys are unique.
		if (this.data.size() != otherData.data.size())
			return false;

		J2EEClass thisClass;
		Iterator cit = otherData.getClassIterator();
		while (cit.hasNext()) {
			J2EEClass otherClass = (J2EEClass) cit.next();
			thisClass = this.getClass(otherClass.getName());
			if (thisClass == null)
				return false; // different class
			if (!thisClass.equals(otherClass))
				return false; // different content
		}
		return true;
	}

	/**
	 * The order is HashMap iteration order, not insertion order.
	 */
	public List getClassNames() {
		ArrayList l = new ArrayList(data.size());
		Iterator it = data.values().iterator();
		while (it.hasNext()) {
			J2EEClass c = (J2EEClass) it.next();
			l.add(c.getName());
		}
		return l;
	}

	/**
	 * An unknown name gives a new empty list; otherwise a new list holding the class's instance
	 * objects, so changing the list leaves the class unchanged.
	 */
	public List getInstances(String className) {
		if (data.containsKey(className)) {
			J2EEClass clazz = (J2EEClass) data.get(className);
			ArrayList l = new ArrayList(clazz.getInstanceCount());
			Iterator it = clazz.instanceIterator();
			while (it.hasNext()) {
				l.add(it.next());
			}
			return l;
		}
		return new ArrayList();
	}

	public String getType() {
		return this.typeId;
	}

	public String getVersion() {
		return this.versionId;
	}

	/**
	 * The name is "SAPDATA", a four-digit year, two-digit month, day, hour, minute and second,
	 * then ".xls", in the working directory; two calls within one second reuse the name and
	 * FileWriter overwrites the file. Any exception is printed and not rethrown.
	 */
	public void write2File() {
		try {
			DecimalFormat dff = new DecimalFormat("00");
			DecimalFormat d4f = new DecimalFormat("0000");
			StringBuffer title = new StringBuffer(30);
			GregorianCalendar cal = new GregorianCalendar();
			cal.getTime();
			title.append(d4f.format(cal.get(Calendar.YEAR)));
			// Calendar.MONTH counts from 0, so one is added to print 1 to 12.
			title.append(dff.format(cal.get(Calendar.MONTH) + 1));
			title.append(dff.format(cal.get(Calendar.DATE)));
			title.append(dff.format(cal.get(Calendar.HOUR_OF_DAY)));
			title.append(dff.format(cal.get(Calendar.MINUTE)));
			title.append(dff.format(cal.get(Calendar.SECOND)));
			String fileName = "SAPDATA" + title.toString() + ".xls";
			File exportfile = new File(fileName);
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
					exportfile)));
			out.println("Classname\tProperty Name\tValue");
			Iterator iter = this.getClassNames().iterator();
			while (iter.hasNext()) {
				String className = (String) iter.next();
				Iterator institer = this.getInstances(className).iterator();
				while (institer.hasNext()) {
			        IInstance inst = (IInstance) institer.next();
			        out.println();
			        // Each instance starts with a blank line and a "className (id)" line, followed
			        // by one tab-indented line per property.
			        out.println(className +" ("+inst.getID()+")");
					Iterator propiter = inst.getPropertyNames().iterator();
					while (propiter.hasNext()) {
						String propName = (String) propiter.next();
						if (inst.isAssociation()) {
							out.println("\t" + propName + "\t"
									+ "class=" + inst.getAssociationClassname(propName)
									+ " - inst#=" + inst.getAssociationID(propName));
				        } else {
				            // A single value wins; otherwise list values are joined with commas,
				            // so ["a","b"] prints "a,b", and a null list prints an empty value.
				            if (inst.getProperty(propName) != null) {
				    			out.println("\t" + propName + "\t"
				    					+ inst.getProperty(propName));
				            } else {
								StringBuffer propValue = new StringBuffer();
								List propArray = inst.getPropertyArray(propName);
						        if (propArray != null) {
									Iterator valiter = propArray.iterator();
									while (valiter.hasNext()) {
										if (propValue.length() != 0) propValue.append(",");
										propValue.append((String) valiter.next());
									}
				    			}
				    			out.println("\t" + propName + "\t" + propValue.toString());
				            }
				        }
			        }
			    }
			}
			out.flush();
			out.close();			
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	private int cumulateHash(int oldHash, int hash) {
		return oldHash + hash;
	}

	/**
	 * Covers class names, property names and values, but not type, version or instance ids, in
	 * line with equals. Example: cumulateHash(h1, h2) = h1 + h2, so the order in which the maps of
	 * classes and instances are walked does not matter. Overflow wraps silently.
	 */
	public int hashCode() {
		int hashCode = 0;
		Iterator iter = this.getClassNames().iterator();
		while (iter.hasNext()) {
			String className = (String) iter.next();
			hashCode = cumulateHash(hashCode, className.hashCode());
			Iterator institer = this.getInstances(className).iterator();
			while (institer.hasNext()) {
				IInstance inst = (IInstance) institer.next();
				Iterator propiter = inst.getPropertyNames().iterator();
				while (propiter.hasNext()) {
					String propName = (String) propiter.next();
					hashCode = cumulateHash(hashCode, propName.hashCode());
					if (inst.isAssociation()) {
						hashCode = cumulateHash(hashCode, inst.getAssociationClassname(propName).hashCode());
						hashCode = cumulateHash(hashCode, inst.getAssociationID(propName).hashCode());
			        } else {
			            if (inst.getProperty(propName) != null) {
			    			hashCode = cumulateHash(hashCode, inst.getProperty(propName).hashCode());
			            } else {
							List propArray = inst.getPropertyArray(propName);
					        if (propArray != null) {
								Iterator valiter = propArray.iterator();
								while (valiter.hasNext()) {
					    			// Each list value is added separately, so ["a","b"] and
					    			// ["b","a"] give the same hash.
					    			hashCode = cumulateHash(hashCode, valiter.next().hashCode());
								}
			    			}
			            }
			        }
				}
			}
		}
		return hashCode;
	}
}
