package com.sap.sldserv;

import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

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

/**
 * Basic collection object for J2EE classes.
 */
public class J2EEData implements Cloneable {
	/**
	 * Base name of exported J2EE data file.
	 */
	private static final String FILE_BASE_NAME = "J2EEDATA";
	
	/**
	 * typeId and versionId are set only in the constructor. clone shares them with the copy.
	 */
	private String typeId;
	
	private String versionId;

	/**
	 * Map holding the J2EE classes.<br>
	 * Key into the map is the class name, case sensitive.
	 */
	private HashMap data = null;
	
    /**
     * Used only for the debug message when writing the export file.
     */
    private static final Location LOCATION = Location.getLocation(J2EEData.class);

	//---------------------------------------------------------------

	/**
	 * Creates a new empty object.
	 * 
	 * @param typeId type of the data
	 * @param versionId version of the data
	 * @see #merge(J2EEData)
	 */
	public J2EEData(String typeId, String versionId)  {
		super();
		data = new HashMap();
		this.typeId = typeId;
		this.versionId = versionId;
	}
	
	//---------------------------------------------------------------

	public Object clone() {
		J2EEData newObj = null;
		try
		{
			// Classes are cloned, so the copy can be changed without affecting this object. The
			// map key is taken again from getName, as addClass does.
			newObj = (J2EEData)super.clone();
			newObj.data = new HashMap(data.size());
			for(Iterator it = data.values().iterator(); it.hasNext();)
			{
				J2EEClass clazz = (J2EEClass)it.next();
				newObj.data.put(clazz.getName(), clazz.clone());
			}
		}
		catch(CloneNotSupportedException e)
		{
			// this object is cloneable, otherwise we have a different problem
		}
		return newObj;
	}

	//---------------------------------------------------------------

	/**
	 * Add a J2EE class object to this collection.<br>
	 * If the class is empty (contains no instances), it is not added.
	 * 
	 * @param clazz new class
	 */
	public void addClass(J2EEClass clazz) {
		// Null and empty classes are dropped silently. A class with the same name replaces the
		// existing one whole, with no merge.
		if((clazz != null) && (clazz.getInstanceCount() > 0))
		{
			data.put(clazz.getName(), clazz);
		}
	}

	/**
	 * Add a J2EE class object to this collection.<br>
	 * If the class is empty (contains no instances), it is not added.
	 * If another class with the same name already exists, the contents is
	 * merged with the class to be added.
	 * 
	 * @param clazz new class
	 */
	public void mergeClass(J2EEClass clazz) throws SldServiceException {
		if (clazz != null) 
		{
			if(clazz.getInstanceCount() > 0)
			{
				// The key lookup is case-sensitive, while J2EEClass.merge compares names ignoring
				// case. A new class is stored by reference, not copied.
				if (data.containsKey(clazz.getName())) 
				{
					J2EEClass exClass = (J2EEClass)data.get(clazz.getName());
					exClass.merge(clazz);
				} 
				else 
				{
					this.addClass(clazz);
				}
			}
		}
	}

	public void removeClass(J2EEClass clazz) {
		if (clazz != null) {
			data.remove(clazz.getName());
		}
	}
	
	/**
	 * Remove several classes.
	 * 
	 * @param classList list of classes to be removed.
	 */
	public void removeClasses(ArrayList classList) {
		for(Iterator it = classList.iterator(); it.hasNext(); ) {
			J2EEClass clazz = (J2EEClass)it.next();
			if (clazz != null) {
				data.remove(clazz.getName());
			}
		}
	}

	/**
	 * Get the number of classes.
	 * 
	 * @return number of classes
	 */
	public int classCount() {
		return data.size();
	}

	/**
	 * Create a new J2EE object class.
	 * 
	 * @param name name of the J2EE class to create
	 * @return a newly created J2EE class
	 * @throws SldServiceException if the class already exists
	 */
	J2EEClass getNewObjectClass(String name) throws SldServiceException {
		// Only checks for an existing class; the new class is not stored here. addClass will also
		// drop it as long as it has no instances.
		if (data.containsKey(name)) {
			// class already existed
			throw new SldServiceException("sld_3007",new Object[] { name });
		} else {
			return new J2EEClass(name);
		}
	}

	/**
	 * Create a new J2EE association class.
	 * 
	 * @param name name of the J2EE class to create
	 * @return a newly created J2EE class
	 * @throws SldServiceException if the class already exists
	 */
	J2EEClass getNewAssocClass(String name) throws SldServiceException {
		// Like getNewObjectClass, but the created class is an association class and the error is
		// sld_3008.
		if (data.containsKey(name)) {
			// class already existed
			throw new SldServiceException("sld_3008",new Object[] { name });
		} else {
			return new J2EEClass(name,false);
		}
	}
	
	/**
	 * Get a class iterator.
	 * Elements of the iterator are of type {@link J2EEClass}.
	 * @return iterator of all classes 
	 */
	public Iterator getClassIterator() {
		return data.values().iterator();
	}
	
	/**
	 * Get the class for a given class name if it exists.
	 * @param className name of class to look up
	 * @return class object or NULL
	 */
	public J2EEClass getClass(String className) {
		return (J2EEClass)data.get(className);
	}
	
	/**
	 * Test for containment of the class with the given name.
	 * @param name name of the J2EE class to find
	 * @return true if a class with this name exists
	 */
	public boolean contains(String name) {
		// Equivalent to containsKey, because addClass never stores null.
		return data.get(name) != null;
	}
	
	/**
	 * Test for containment of a class with the same name (but maybe from another object).
	 * @param clazz class to be tested for containment
	 * @return true if a class with the same name exists
	 */
	public boolean contains(J2EEClass clazz) {
		return data.get(clazz.getName()) != null;
	}
	
	//---------------------------------------------------------------

	/**
	 * Override of standard {@link java.lang.Object} method.<br>
	 * Returns true if all classes are equal.<br>
	 * All existing classes in the other data object must
	 * exist in this object as well.
	 * 
	 * @param obj Object for comparison.
	 * @return true if both objects are equal.
	 */
	public boolean equals(Object obj) {
		// typeId and versionId are not compared. Classes are matched by exact name and then by
		// J2EEClass.equals.
		if(obj instanceof J2EEData && obj != null)
		{
			if(this != obj)
			{
				// both data sets must have the same number of classes
				J2EEData otherData = (J2EEData)obj;
				// Equal sizes plus every class of otherData found here means both hold the same
				// set of names.
				if(data.size() != otherData.data.size())
				{
					return false;
				}
				
				Iterator cit = otherData.getClassIterator();
				while(cit.hasNext())
				{
					J2EEClass otherClass = (J2EEClass)cit.next();
					J2EEClass thisClass = this.getClass(otherClass.getName());
					if (thisClass != null) 
					{
						if(!thisClass.equals(otherClass))
						{
							// one of the classes is different
							return false;
						}
					} 
					else 
					{
						// a class is missing
						return false;
					}
				}
				// all classes of B are in A
	
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Override of standard {@link java.lang.Object} method.<br>
	 * Returns hash code of the sum of the contained data.
	 * 
	 * @return hash code
	 */
	public int hashCode() {
		// The map's hash code sums those of its name and class pairs, so the order plays no part;
		// equals also matches the classes by their exact names.
		return data.hashCode();
	}

	//---------------------------------------------------------------
	
	/**
	 * Get the contained classes as a list of class names.
	 * 
	 * @return class names in a list
	 */
	public List getClassNames() {
		ArrayList names = new ArrayList(data.size());
		Iterator it = data.values().iterator();
		while (it.hasNext()) {
			J2EEClass c = (J2EEClass)it.next();
			names.add(c.getName());
		}
		return names;
	}
	/**
	 * Get the number of contained classes.
	 * @return number of classes.
	 */
	public int getClassCount() {
		return (this.data != null) ? this.data.size() : 0;
	}
	
	/**
	 * Get all instances of a named class. If there is no instance (or no class with this name), an empty list is returned.
	 * The elements of the list are of type J2EEInst.
	 * @param className name of the class
	 * @return none or all instances of the class
	 */
	public List getInstances(String className) {
		// The returned list is new, but its elements are the live instances of the class.
		if(this.data.containsKey(className)) {
			J2EEClass clazz = (J2EEClass)this.data.get(className);
			ArrayList instances = new ArrayList(clazz.getInstanceCount());
			for(Iterator inst = clazz.instanceIterator(); inst.hasNext(); ) {
				instances.add(inst.next());
			}
			return instances;
		}
		return new ArrayList();
	}
	
	/**
	 * @return this data's type.
	 */
	public String getType() {
		return typeId;
	}
	
	/**
	 * @return this data's version.
	 */
	public String getVersion() {
		return versionId;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * Test if this object is an empty data holder.
	 * 
	 * @return true if no data
	 */
	public boolean empty() {
		return (this.data == null) || (this.data.size() == 0);
	}

	/**
	 * Merge other data into this object.
	 * When data exists in both objects, the merge is done on the instance level.
	 * 
	 * @param otherData data to be merged
	 * @throws SldServiceException if merging a class fails, see {@link J2EEClass#merge(J2EEClass)}
	 */
	public void merge(J2EEData otherData) throws SldServiceException {
		// A null otherData is ignored. Classes not present here are stored by reference, so both
		// objects then share them. Classes already present receive renumbered clones of the added
		// instances.
		if(otherData != null) {
			for(Iterator it = otherData.getClassIterator(); it.hasNext();) {
				J2EEClass newClazz = (J2EEClass)it.next();
				J2EEClass exClazz = (J2EEClass)this.data.get(newClazz.getName());
				if (exClazz == null) {
					this.addClass(newClazz);
				} else {
					exClazz.merge(newClazz);
				}
			}
		}
	}
	
	//---------------------------------------------------------------
	
	/**
	 * Write J2EE data to file
	 */
	public void write2File() {
		try
		{
			// Generate file name
			DecimalFormat timeFormatter = new DecimalFormat("00");		  
			DecimalFormat yearFormatter = new DecimalFormat("0000");
			StringBuffer timeString = new StringBuffer(30);
			GregorianCalendar cal = new GregorianCalendar();
			cal.getTime();
			timeString.append(yearFormatter.format(cal.get(Calendar.YEAR)));
			// Calendar months are zero-based, hence the +1.
			timeString.append(timeFormatter.format(cal.get(Calendar.MONTH)+1));
			timeString.append(timeFormatter.format(cal.get(Calendar.DATE)));
			timeString.append(timeFormatter.format(cal.get(Calendar.HOUR_OF_DAY)));
			timeString.append(timeFormatter.format(cal.get(Calendar.MINUTE)));
			timeString.append(timeFormatter.format(cal.get(Calendar.SECOND)));
			String fileName = FILE_BASE_NAME + timeString.toString() + ".xls";
		  
			// The path is relative, so the file lands in the working directory. Two calls in the
			// same second write the same name, and FileWriter overwrites it.
			File exportfile = new File(fileName);
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(exportfile)));
			LOCATION.debugT(
					(new StringBuffer())
					.append("Writing J2EE data file: ")
					.append(exportfile.getAbsolutePath()).toString());
			// The output is tab-separated text despite the .xls name. Each instance gets a blank
			// line and a "class (id)" line, then one line per property.
			out.println("Classname\tProperty Name\tValue");
			Iterator classIt = this.data.values().iterator();
			while (classIt.hasNext()) {
				J2EEClass clazz = (J2EEClass)classIt.next();
				String className = clazz.getName();
				Iterator instIt = clazz.instanceIterator();
				while (instIt.hasNext()) {
					J2EEInst inst = (J2EEInst)instIt.next();
					out.println();
					out.println((new StringBuffer()).append(className).append(" (").append(inst.getID()).append(")").toString());
					Iterator propIt = inst.getPropertyIterator();
					while (propIt.hasNext()) {
						J2EEInst.J2EEInstProp prop = (J2EEInst.J2EEInstProp)propIt.next();
						String propName = prop.getName();
						if (inst.isAssociation()) {
							// For associations the property names serve as role names, so the
							// referenced class and instance ID are printed instead of a value.
							out.println((new StringBuffer()).append("\t").append(propName).append("\t").append("class=").append(inst.getAssociationClassname(propName)).append(" - inst#=").append(inst.getAssociationID(propName)).toString());
						} else {
							if (inst.getProperty(propName) != null) {
								out.println((new StringBuffer()).append("\t").append(propName).append("\t").append(inst.getProperty(propName)).toString());
							} else {
								// A property with no single value prints its array joined by
								// commas, for example "a,b". With no array at all it prints an
								// empty value.
								StringBuffer propValue = new StringBuffer();
								List propArray = inst.getPropertyArray(propName);
								if (propArray != null) {
									Iterator valueIt = propArray.iterator();
									while (valueIt.hasNext()) {
										if (propValue.length() != 0) {
											propValue.append(",");
										}
										propValue.append(valueIt.next());
									}
								}
								out.println((new StringBuffer()).append("\t").append(propName).append("\t").append(propValue.toString()).toString());
							}
						}
					}
				}			
			}
		  
			// Flush and close are reached only when every write succeeded.
			out.flush();
			out.close();
		} catch (Exception ex) {
			// Every failure is printed here and not passed to the caller, so a missing file gives
			// no error to whoever called this.
			System.out.println(ex.toString());
			ex.printStackTrace();
		}
	}
	
}
