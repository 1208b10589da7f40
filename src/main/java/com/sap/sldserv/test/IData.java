/*
 * Accessors for one collected data set: type, version, class names, instances.
 */
package com.sap.sldserv.test;

import java.util.List;

/**
 * Collected data interface.
 */
public interface IData {
	public String getType();

	public String getVersion();

	public List getClassNames();

	public List getInstances(String className);
}
