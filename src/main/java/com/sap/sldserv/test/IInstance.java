/*
 * Accessors for one instance; SAPData reads association targets, a single value, or else a value
 * list per property.
 */
package com.sap.sldserv.test;

import java.util.List;

public interface IInstance {
	public String getID();

	public List getPropertyNames();

	public boolean isAssociation();

	public String getProperty(String propName);

	public List getPropertyArray(String propName);

	public String getAssociationClassname(String propName);

	public String getAssociationID(String propName);
}
