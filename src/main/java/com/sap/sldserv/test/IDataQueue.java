/*
 * Queue contract for IData items; only get declares InterruptedException.
 */
package com.sap.sldserv.test;

import java.util.Iterator;

public interface IDataQueue {

	void add(IData data);

	IData peek();

	IData get() throws InterruptedException;

	int size();

	void clear();

	Iterator iterator();
}
