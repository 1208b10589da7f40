package com.sap.sldserv.test;

/**
 * Interface for Data Collection.
 */
public interface IDataColl {
	public boolean isRunning();

	/**
	 * DataColl returns false on failure here instead of throwing.
	 */
	public boolean startCollector();

	public boolean stopCollector();
}
