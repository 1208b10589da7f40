package com.sap.sldserv;

import com.sap.sldserv.exception.SldServiceException;
import com.sap.sldserv.test.IInstance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The J2EEInst class implements the common functionality for 
 *  J2EE Objects and Associations.
 * 
 */
public abstract class J2EEInst implements IInstance, ServiceConst, Cloneable {
  
  /** the name of the class this instence belongs to (e.g., com.sap.test.ClientuserDisp) */ 
  protected String className = "";
  
  /** the name of the this instance */
  protected String instName = "";
  
  /** the arraylist of properties */
  protected ArrayList instProps;
  
  
  /**
   * The J2EEIstanceProp class represents a single value of a property.
   */
  public static class J2EEInstProp implements ServiceConst, Cloneable, Comparable {
    
    /**
     * Holds one property of one instance. Values arrive either as ValueId entries read from CIM
     * (propValueIds) or as plain strings (propValues), and the create* methods convert between the
     * two.
     */
    private String className = "";
    private String instName = "";
    private String propName = "";
    
    private ArrayList propValues;     // store the property values received from CIM as is, multiple parts may exist
    /**
     * createIdsFromValues rebuilds this list with no entry longer than 255 chars.
     */
    private ArrayList propValueIds;   // store the property values in a format, suitable for CIM, no parts
    
    /**
     * A single value of a property together with its ID.
     */
    public static class ValueId implements Cloneable {
      
      private String propName = "";
      private String id = "";
      private String value = "";
      
      ValueId(String propName, String id, String value) {
        this.propName = propName;
        this.id = id;
        this.value = value;
      }
      
      public Object clone() {
        ValueId v = null;
        try {
          // ValueId holds only Strings, so a shallow clone is a full copy.
          v = (ValueId)super.clone();
        } catch (CloneNotSupportedException cns) {}
        return v;
      }
      
      public String getId() {
        return id;
      }
      
      public String getValue() {
        return value;
      }
      
      /**
       * If the ID of the value looks like this:
       * Computer_hostname_2
       * the method will return 2.
       * If the ID has no '_' or the text after the last '_' is not
       * a number (e.g., Computer_hostname_a), the method will return -1.
       * 
       * Find out what part of the value this belongs to. We use the last '_' to
       * determine the part number. If we cannot find one, return "-1".
       * @return the part number of the value or -1 if the value has not been stuffed  
       */
      int getPartNumber() {
        if (null != id) {
          int idx = id.lastIndexOf("_");
          // idx > 0 means a '_' at position 0 is ignored, so "_5" gives -1. The suffix may carry a
          // sign: "x_-3" gives -3, and "x_-1" cannot be told apart from an unchopped ID.
          if (idx > 0) {
            String subStr = id.substring(idx + 1);
            if (subStr.length() != 0) {
              try {
                Integer intVal = new Integer(subStr);
                return intVal.intValue();
              } catch (NumberFormatException nfe) {}
            }
          }
        }
        return -1;
      }
      
      /**
       * If the property value has not been stuffed, the method will
       * return the propName. Otherwise, it will return the ID
       * without the part after its last '_', the name shared by all parts of one value. 
       * 
       * For instance, if the ID is "Device_hostname_113", 
       * the method will return "Device_hostname".
       * 
       * @return the real name of the property 
       */
      String getRealName() {
        if (getPartNumber() == -1) {
          return propName;
        }
        int idx = id.lastIndexOf("_");
        return id.substring(0, idx);
      }
      
    }
    
    J2EEInstProp(String className, String instName, String propName) {
      this.className = className;
      this.instName = instName;
      this.propName = propName;
      // Both lists start empty, so the iterators below never see null here.
      this.propValues = new ArrayList();
      this.propValueIds = new ArrayList();
    }
    
    /**
     * Orders by class name, then instance name, then property name, all case-sensitive. Values
     * play no part.
     */
    public int compareTo(Object o) throws ClassCastException {
      int rvalue = 0;
      J2EEInstProp p = (J2EEInstProp)o;
      
      if (this.className.compareTo(p.className) == 0) {
        if (this.instName.compareTo(p.instName) == 0) {
          rvalue = this.propName.compareTo(p.propName);
        } else {
          rvalue = this.instName.compareTo(p.instName);
        }
      } else {
        rvalue = this.className.compareTo(p.className);
      }
      
      return rvalue;
    }
    
    public Object clone() {
      J2EEInstProp prop = null;
      try {
        prop = (J2EEInstProp)super.clone();
        
        // Fresh lists, so adding to the clone leaves the original untouched. The String elements
        // are shared because they are immutable.
        prop.propValues = new ArrayList(this.propValues.size());
        Iterator it = this.propValues.iterator();
        while (it.hasNext()) {
          prop.propValues.add(it.next());
        }
        
        prop.propValueIds = new ArrayList(this.propValueIds.size());
        Iterator idIt = this.propValueIds.iterator();
        while (idIt.hasNext()) {
          ValueId vid = (ValueId)idIt.next();
          // Each ValueId is cloned, so the two property objects share no ValueId.
          prop.propValueIds.add(vid.clone());
        }
        return prop;
      } catch (CloneNotSupportedException cns) {
      }
      return prop;
    }
    
    public String getName() {
      return this.propName;
    }
    
    /**
     * The name and the values, for example "Name=[a, b]". Instances compare by this text.
     */
    public String toString() {
      return propName + "=" + propValues;
    }
    
    void setName(String propName) {
      this.propName = propName;
    }
    
    /**
     * The ValueId takes the property name current at this call. A later setName or stripePropName
     * does not reach ValueIds already added.
     */
    void addValueId(String id, String propValue) {
      this.propValueIds.add(new ValueId(this.propName, id, propValue));
    }
    
    void addValue(String propValue) {
      this.propValues.add(propValue);
    }
    
    Iterator iterator() {
      return this.propValues.iterator();
    }
    
    public String getFirstValue() throws SldServiceException {
      if ((null == propValues) || (propValues.size() == 0)) {
        // sld_3009 carries the instance and class name when there is no value.
        throw new SldServiceException("sld_3009", new Object[] {instName, className});
      }
      return (String)propValues.get(0);
    }
    
    public boolean equals(Object otherObj) {
      
      if (!(otherObj instanceof J2EEInstProp)) {
        return false;
      }
      
      J2EEInstProp otherProp = (J2EEInstProp)otherObj;
      
      // if only we get compared to ourselves, return true
      if (this == otherProp) {
        return true;
      }
      
      // first check if the name is the same
      if (!otherProp.propName.equalsIgnoreCase(this.propName)) {
        return false;
      }
      
      // the number of property values must also be equal
      if (otherProp.valueCount() != this.valueCount()) {
        return false;
      }
      
      // now compare the values
      Iterator it = otherProp.iterator();
      while (it.hasNext()) {
        String v = (String)it.next();
        if (!this.hasValue(v)) {
          return false;
        }
      }
      
      return true;
    }
    
    public int hashCode() {
      // Lowercased so that properties equal by name hash alike.
      return this.propName.toLowerCase().hashCode();
    }
    
    public boolean hasMultipleValues() {
      return (this.propValues.size()) > 1;
    }
    
    public boolean hasValue(String v) {
      Iterator it = propValues.iterator();
      while (it.hasNext()) {
        String s = (String)it.next();
        // Values added through addPropValue are never null, because null becomes "".
        if (s.equals(v)) {
          return true;
        }
      }
      return false;
    }
    
    /**
     * If the property name looks like this:
     * Computer_hostname_2
     * the method will return 2.
     * If the property name has no '_' or the text after the last '_' is not
     * a number (e.g., Computer_hostname_a), the method will return -1.
     * 
     * Find out what part of the value this belongs to. We use the last '_' to
     * determine the part number. If we cannot find one, return "-1".
     * @return the part number of the value or -1 if the value has not been stuffed  
     */
    int getPartNumber() {
      if (null != propName) {
        int idx = propName.lastIndexOf("_");
        if (idx > 0) {
          String subStr = propName.substring(idx + 1);
          if (subStr.length() != 0) {
            try {
              Integer intVal = new Integer(subStr);
              return intVal.intValue();
            } catch (NumberFormatException nfe) {}
          }
        }
      }
      return -1;
    }
    
    /**
     * If the property value has not been stuffed, the method will
     * return the propName. Otherwise, it will return the name of
     * of the property acording to the scheme. 
     * 
     * For instance, if the property name has a part number, 
     * the method will return the substring before the last '_'
     * 
     * @return the real name of the property 
     */
    String getRealName() {
      if (getPartNumber() == -1) {
        return propName;
      }
      int idx = propName.lastIndexOf("_");
      return propName.substring(0, idx);
    }
    
    /**
     * This method iterates the IDs of the values, decodes the ID. If the ID says
     * that this value is stuffed, the value it decoded and placed in the collection of values.
     */
    void createValuesFromIds() {
      
      // Unchopped values are copied as they are. For a chopped one, all parts with the same real
      // name are gathered and joined once, at its first part.
      Set joinedNames = new HashSet();
      int sz = propValueIds.size();
      for (int i = 0; i < sz; ++i) {
        ValueId vid = (ValueId)propValueIds.get(i);
        if (vid.getPartNumber() != -1) {  // stuffed!
          String realName = vid.getRealName();
          if (!joinedNames.add(realName)) {
            continue;
          }
          StringBuffer resultValue = new StringBuffer();
          // Integer keys order the parts numerically: part 10 joins after part 2, not after part
          // 1. If a part number repeats, the later entry wins.
          Map valueParts = new TreeMap(); // will contain a index/value pairs; the index is <integer>
          
          // let's iterate the loop again and pick up the parts of the value
          for (int j = 0; j < sz; ++j) {
            ValueId vidPart = (ValueId)propValueIds.get(j);
            if (realName.equals(vidPart.getRealName())) {
              int partNum = vidPart.getPartNumber();
              if (partNum != -1) {
                valueParts.put(new Integer(partNum), vidPart.value);
              }
            }
          }
          
          // create a resulting string
          Iterator it = valueParts.values().iterator();
          while (it.hasNext()) {
            String valuePart = (String)it.next();
            resultValue.append(valuePart);
          }
          // Appends to propValues without clearing it, so each call adds to the values already
          // there.
          this.propValues.add(resultValue.toString()); // build the new string value
        } else {
          propValues.add(vid.value);
        }
      }
    }
    
    /**
     * This method iterates through the propValues and at the same time 
     * populates the propValueIds collection.
     */
    void createIdsFromValues() {
      // vc counts values, not parts: the third value, if chopped, yields ids "2_0", "2_1", and so
      // on.
      int vc = 0;
      ArrayList vp = null;
      // Cleared first, so calling this again does not duplicate ids.
      propValueIds.clear();
      Iterator it = propValues.iterator();
      while (it.hasNext()) {
        String propValue = (String)it.next();
        
        // if value is longer than 255 chars, stuff it before putting into propValueIds
        if (propValue.length() > 255) {
          // chop
          vp = chopValue(String.valueOf(vc), propValue);
          Iterator iter = vp.iterator();
          while (iter.hasNext()) {
            this.propValueIds.add(iter.next());
          }
        } else {
          this.propValueIds.add(new ValueId(this.propName, 
              String.valueOf(vc), propValue));
        }        
        
        ++vc;
      }
    }
    
    /**
     * This method creates a chopped version of the value that does not fit into CIM.
     * Each part of the chopped value is returned as a ValueId object. The ID of the 
     * value is "index_partNo", where index is the position 
     * of the value in the string array of values, and partNo is its partNumber.
     * @param valueCount The index of the value in the array of values (e.g., 0)   
     * @param value The value that does not fit into CIM
     * @return A list of ValueId objects: the stuffed version of the unstuffed value
     */
    private ArrayList chopValue(String valueCount, String value) {
      // A 600-char value with valueCount "0" yields three ValueIds. Id "0_0" holds chars 0-254,
      // "0_1" holds 255-509 and "0_2" holds 510-599.
      ArrayList parts = new ArrayList();
      
      if (value.length() > 255) {
        StringBuffer vb = new StringBuffer(value);
        int pc = 0;
        int b = 0, e = 255;
        while (b < vb.length()) {
          String ts = vb.substring(b, e);
          parts.add(new ValueId(
              this.propName, (new StringBuffer().append(valueCount).append("_").append(String.valueOf(pc)).toString()),
              ts
          ));
          b = e;
          // e is capped at the length, so the last part may be shorter than 255 and substring
          // never runs past the end.
          e = Math.min(e+255, vb.length());
          pc++;
        }
        return parts;
      } else {
        // Values of 255 chars or fewer keep the plain index as their id.
        parts.add(new ValueId(this.propName, valueCount, value));
      }
      return parts;
    }
    
    int valueCount() {
      // Created lazily so the count is 0 rather than failing when the list is missing.
      if (propValues == null) {
        propValues = new ArrayList();
      }
      return this.propValues.size();
    }
    
    /**
     * Create and return an array of property values. The size of the array is the
     * one that is returned by valueCount().
     * @return String[] an array of property values
     */
    String[] getValueArray() {
      int i = 0;
      // The array follows the order in which the values were added.
      String[] vals = new String[valueCount()];
      Iterator it = this.propValues.iterator();
      while (it.hasNext()) {
        String val = (String)it.next();
        vals[i++] = val;
      }
      return vals;
    }
    
    public Iterator getValueIdsIterator() {
      return propValueIds.iterator();
    }
    /**
     * Counts ValueIds, which can exceed valueCount once values are chopped.
     */
    public int getValudIdsCount() {
      return propValueIds.size();
    }
    
    public Iterator getValueIterator() {
      return propValues.iterator();
    }
  }
  

  
  /**
   * The J2EEInstRef class represents an association instance reference
   * to a J2EE object or to a J2EE object of a different type.
   */
  public static class J2EEInstRef implements ServiceConst, Cloneable, Comparable {
    
    /**
     * A reference from an association role to another instance. refValue is the referenced
     * instance's name and must parse as an int when built from a raw value.
     */
    private String className = "";
    private String roleName = "";
    private String refValue = "";   // the instance name (id) of the referenced instance
    
    public J2EEInstRef(String roleName, String rawValue) throws SldServiceException {
      this.roleName = roleName;
      StringBuffer instName = new StringBuffer();
      StringBuffer className = new StringBuffer();
      // For "12@ABCIntersection" this sets refValue "12" and className "ABCIntersection".
      getRefInfoFromValue(rawValue, instName, className);
      this.className = className.toString();
      this.refValue = instName.toString();
    }
    
    public J2EEInstRef(String className, String roleName, String refValue) {
      this.className = className;
      this.roleName = roleName;
      this.refValue = refValue;
    }
    
    /**
     * Orders by class name, then role name. refValue is not compared.
     */
    public int compareTo(Object o) throws ClassCastException {
      int rvalue = 0;
      J2EEInstRef r = (J2EEInstRef)o;
      
      if (this.className.compareTo(r.className) == 0) {
        rvalue = this.roleName.compareTo(r.roleName);
      } else {
        rvalue = this.className.compareTo(r.className); 
      }
      
      return rvalue;
    }
    
    public Object clone() {
      J2EEInstRef ref = null;
      try {
        ref = (J2EEInstRef)super.clone();
        // Strings are immutable, so the shallow copy already shares them without harm.
        ref.refValue = this.refValue;
      } catch (CloneNotSupportedException cns) {
      }
      return ref;
    }
    
    public String getClassName() {
      return this.className;
    }
    
    void setClassName(String className) {
      this.className = className;
    }
    
    public String getRoleName() {
      return this.roleName;
    }
    
    void setRoleName(String roleName) {
      this.roleName = roleName;
    }
    
    public String getInstId() {
      return this.refValue;
    }
    
    /**
     * Get the info about an instance that participates in an association 
     * from the raw value of the role property. The role property contains
     * both the name and the class of the instance (e.g. 12@ABCIntersection).
     * @param rawValue
     * @param instName an empty stringbuffer into which we'll store the instName
     * @param className an empty stringbuffer into which we'll store the className
     */
    void getRefInfoFromValue(String rawValue, StringBuffer instName, StringBuffer className)
    throws SldServiceException {
      // Emptied first, so reused buffers do not keep earlier text.
      instName.delete(0, instName.length());
      className.delete(0, className.length());
      // Splits at the first '@': "12@a@b" gives the class "a@b".
      int idx = rawValue.indexOf("@");
      if (idx < 0) {
        throw new SldServiceException("sld_3010", new Object[] {rawValue});
      }
      String instNameStr = rawValue.substring(0, idx);
      String classNameStr = rawValue.substring(idx+1);
      instNameStr = instNameStr.trim(); 
      classNameStr = classNameStr.trim();
      try {
        // The instance part must be a decimal int. An empty or non-numeric part fails with
        // sld_3011.
        Integer.valueOf(instNameStr);
      } catch (NumberFormatException nfe) {
        throw new SldServiceException("sld_3011", new Object[] {rawValue}, nfe);
      }
      instName.insert(0, instNameStr);
      className.insert(0, classNameStr);
      // Catches an empty class part, e.g. "12@".
      if ((instName.length() == 0) || (className.length() == 0)) {
        throw new SldServiceException("sld_3011", new Object[] {rawValue});
      }
    }
    
    public boolean equals(Object obj) {
      
      if (!(obj instanceof J2EEInstRef)) {
        return false;
      }
      
      J2EEInstRef otherRef = (J2EEInstRef)obj;
      if ((this == obj) || 
         ((this.className.equalsIgnoreCase(otherRef.className)) &&
          (this.roleName.equalsIgnoreCase(otherRef.roleName)) &&
          (this.refValue.equalsIgnoreCase(otherRef.refValue)))) {
        return true;
      }
      return false;
    }
    
    public int hashCode() {
      // refValue is left out, so references differing only in target instance hash alike.
      // Lowercased so that references equal ignoring case hash alike.
      return new StringBuffer().append(this.className).append(this.roleName).toString().toLowerCase().hashCode(); 
    }
  }
  
  /** Constructor
   * @param className   the name of the class this instence belongs to (e.g., com.sap.test.ClientuserDisp)
   * @param instName    the name of this instance 
   */
  J2EEInst(String className, String instName) {
    this.className = className;
    this.instName = instName;
    // Starts with no properties. getProp and the add methods rely on this list being non-null.
    this.instProps = new ArrayList();
   }
  
  /**
   * @return the className  
   */
  public String getClassName() {
    return this.className;
  }
  
  /**
   * @return the instName
   */
  public String getInstName() {
    return this.instName;
  }
  
  /**
   * @param instName the instName to set
   * @throws SldServiceException
   */
  protected void setInstName(String instName) throws SldServiceException {
    try {
      // Only int-parsable names are accepted. On failure sld_3013 is thrown and instName stays as
      // it was.
      Integer.parseInt(instName);
    } catch (NumberFormatException nfe) {
      throw new SldServiceException("sld_3013", new Object[] {className, nfe.getMessage()}, nfe);
    }
    this.instName = instName;
  }
  
  /**
   * @param instNameInt the instName to set
   */
  protected void setInstName(int instNameInt) {
    this.instName = Integer.toString(instNameInt);
  }
  
/**
 * Looks up a property of this instance by name, ignoring case.
 * @param propName
 * @return the J2EEInstProp with the given name or null if there is none
 */
  protected J2EEInstProp getProp(String propName) {
    // Matching ignores case and returns the first match.
    Iterator it = instProps.iterator();
    while (it.hasNext()) {
      J2EEInstProp prop = (J2EEInstProp)it.next();
      if (prop.getName().equalsIgnoreCase(propName)) {
        return prop;
      }
    }
    return null;
  }
  
  /**
   * Add an internal representation of a property value to an instance.
   * @param propName
   * @param propValueId
   */
  public void addPropValue(String propName, String propValueId, String propValue) {
    
    // A null name or id is ignored silently. A null value is stored as "".
    if ((null==propName)||(null==propValueId)) {
      return;
    }
    
    // An existing property is reused whatever its case, so it keeps the spelling it was first
    // added with.
    J2EEInstProp prop = getProp(propName);
    if (null == prop) {
      // Looked up again to get the object just added.
      instProps.add(new J2EEInstProp(this.className, this.instName, propName));
      prop = getProp(propName);
    }
    prop.addValueId(propValueId, (null==propValue) ? "" : propValue);
  }

  /**
   * Add an internal representation of a property value to an instance.
   * @param propName
   * @param propValue
   */
  public void addPropValue(String propName, String propValue) {
    
    // A null name is ignored silently. A null value is stored as "".
    if (null==propName) {
      return;
    }
    
    J2EEInstProp prop = getProp(propName);
    if (null == prop) {
      instProps.add(new J2EEInstProp(this.className, this.instName, propName));
      prop = getProp(propName);
    }
    prop.addValue((null==propValue) ? "" : propValue);
  }

/**
   * When clients add properties to an instance,  
   * they supply properties in their original form, i.e.
   * if a property is longer than 255 chars, it is chopped
   * into pieces, and the pieces are sent to CIM one after
   * another. When the property values are received, however, 
   * we need to temporarily store them
   * in the J2EEInst object in the same format in which
   * we've received it from CIM. 
   * 
   * After all property and reference values have been received,
   * the method must be called in order to retrieve the 
   * original values from their chopped representation.
   * 
   */
  public void setValues() throws SldServiceException {
    // Call once, after all ValueIds are in. Each call appends rebuilt values again and strips the
    // names further.
    Iterator it = instProps.iterator();
    while (it.hasNext()) {
      J2EEInstProp currProp = (J2EEInstProp)it.next();
      currProp.createValuesFromIds();
      // Stripped after rebuilding, which goes by the ids of the ValueIds. Every property is
      // stripped, chopped or not.
      currProp.propName = stripePropName(currProp.propName);
    }
  }
  
  /**
   * After all property values from CIM have been received
   * and all these values are accessable we need to translate
   * them into the format, suitable for sending to CIM.
   */
  public void setValueIds() {
    // Replaces each property's ValueIds with ones built from its current values.
    Iterator it = instProps.iterator();
    while (it.hasNext()) {
      J2EEInstProp currProp = (J2EEInstProp)it.next();
      currProp.createIdsFromValues();
    }
  }
  
  /**
   * Removes up to two trailing "_<suffix>" parts from the supplied
   * property name, i.e., "list_list_1" will return "list".
   * If the property name does not contain '_',
   * it will be returned unchaged.
   * 
   * @param stuffedPropName
   * @return the property name without its extension
   */
  protected static String stripePropName(String stuffedPropName) {
    // "a_b" gives "a", "x_y_z_1" gives "x_y", "abc" is returned unchanged.
    StringBuffer propName = new StringBuffer(stuffedPropName);
    int idx = stuffedPropName.lastIndexOf("_");
    if (idx >= 0) {
      propName.delete(idx, propName.length());
      stuffedPropName = propName.toString();
      idx = stuffedPropName.lastIndexOf("_");
      if (idx >= 0) {
        propName.delete(idx, propName.length());
      }
    }
    return propName.toString();
  }
  
  public abstract boolean equals(Object o); 
  public abstract int hashCode();
  public abstract boolean isAssociation();
  
  public Object clone() {
    Object o = null;
    try {
      // Shallow: instProps is shared with the original. Subclasses needing independent properties
      // must replace the list, as J2EEObjInst does.
      o = super.clone();
    } catch (CloneNotSupportedException cns) {
    }
    return o;
  }
  
 
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getID()
   */
  /**
   * @return the ID of the instance (so far the instance name)
   */
  public String getID() {
    return this.instName;
  }

  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getProperty(java.lang.String)
   */
  /**
   * @return the allowed single value for the supplied property name
   */
  public String getProperty(String propName) {
    
    J2EEInstProp p = getProp(propName);
    // Returns null when the property is absent or has zero or several values.
    if ((null != p) && (p.valueCount() == 1)) {
      try {
        // Cannot throw here, because the count was just checked to be 1.
        return p.getFirstValue();
      } catch (SldServiceException ex) {}  // impossible
    }
    return null;
  }
  
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getPropertyArray(java.lang.String)
   */
  public List getPropertyArray(String propName) {
    // Collects the values of every property whose name matches ignoring case. Returns an empty
    // list if none match.
    List values = new ArrayList();
    Iterator it = instProps.iterator();
    while (it.hasNext()) {
      J2EEInstProp p = (J2EEInstProp)it.next();
      if (p.getName().equalsIgnoreCase(propName)) {
        for (Iterator pit = p.iterator(); pit.hasNext();) {
          values.add(pit.next());
        }
      }
    }
    return values;
  }

  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getPropertyNames()
   */
  public List getPropertyNames() {
    ArrayList names = new ArrayList(instProps.size());
    Iterator it = instProps.iterator();
    while (it.hasNext()) {
      names.add(((J2EEInstProp)it.next()).getName());
    }
    return names;
  }
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getPropertyIterator()
   */
  public Iterator getPropertyIterator() {
    return instProps.iterator();
  }
  
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getPropertyCount()
   */
  public int getPropertyCount() {
    return instProps.size();
  }
  
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getRoleNames()
   */
  public List getRoleNames() {
    // Plain instances carry no references: these return empty results, and addRefValue ignores its
    // input.
    return new ArrayList();
  }
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getAssociationClassname(java.lang.String)
   */
  public String getAssociationClassname(String roleName) {
    return "";
  }
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getAssociationID(java.lang.String)
   */
  public String getAssociationID(String roleName) {
    return "";
  }
  /* (non-Javadoc)
   * @see com.sap.sldserv.test.IInstance#getRefIterator()
   */
  public Iterator getRefIterator() {
    return (new ArrayList()).iterator();
  }
  
  public void addRefValue(String className, String roleName, String refValue) {
  }
}
