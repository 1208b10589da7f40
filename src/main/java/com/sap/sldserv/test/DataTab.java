/*
 * Holds a table of string rows with a fixed set of named columns. The constructor maps each field
 * name to its column index in fieldMap, which every DataLine shares to resolve names. addValue
 * fills one scratch header row, and appendHeader stores a copy of it as a new row, so the header
 * can be refilled for the next row. Bad names or indexes raise SldServiceException, except in
 * getIdx, getLastIdx and remove.
 */
package com.sap.sldserv.test;

import com.sap.sldserv.exception.SldServiceException;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTab implements DataCollConst {

	// ================================================================ //
	// nested class DataLine
	//
	static class DataLine implements Cloneable {
		private ArrayList line = null;
		private HashMap fieldMap = null;

		DataLine(ArrayList fieldList, HashMap fieldMap) {
			// Capacity alone adds no elements, so allocLine fills every cell with an empty string;
			// without it, set in setValue would fail with IndexOutOfBoundsException.
			this.line = new ArrayList(fieldList.size());
			allocLine(fieldList.size());
			this.fieldMap = fieldMap;
		}

		/**
		 * The line list is copied so that later setValue calls on the header do not change rows
		 * already appended; fieldMap stays shared.
		 */
		protected Object clone() {
			Object newObj = null;
			try {
				newObj = super.clone();
				((DataLine) newObj).line = (ArrayList) this.line.clone();
			} catch (CloneNotSupportedException ex) {
			}
			return newObj;
		}

		private void allocLine(int count) {
			for (int i = 0; i < count; i++) {
				this.line.add("");
			}
		}

		String getValue(String fieldName) throws SldServiceException {
			return (String) this.line.get(field2Idx(fieldName));
		}

		String getValue(int idx) throws SldServiceException {
			try {
				return (String) this.line.get(idx);
			} catch (Exception ex) {
				throw new SldServiceException("Invalid Field Index: " + idx, ex);
			}
		}

		int field2Idx(String fieldName) throws SldServiceException {
			Integer idx = (Integer) this.fieldMap.get(fieldName);
			if (idx == null) {
				throw new SldServiceException("Invalid Field: " + fieldName);
			}
			return idx.intValue();
		}

		void setValue(String fieldName, String fieldValue)
				throws SldServiceException {
			this.line.set(field2Idx(fieldName), fieldValue);
		}

		int size() {
			return this.line.size();
		}
	}

	// attributes
	private ArrayList fieldList = null;
	private final HashMap fieldMap = new HashMap();
	private DataLine headerLine = null;

	private final ArrayList tableLines = new ArrayList();

	// ////////////////////////////////////////////////////////////////////////
	// instance methods
	// ////////////////////////////////////////////////////////////////////////

	// ================================================================ //
	DataTab(ArrayList fieldList) {
		// Duplicate names keep the last index: for ["a","b","a"] the map holds a=2 and b=1, while
		// rows still have three cells and cell 0 is reachable only by index.
		this.fieldList = (ArrayList) fieldList.clone();
		for (int i = 0; i < fieldList.size(); i++) {
			fieldMap.put(fieldList.get(i), new Integer(i));
		}
		this.headerLine = new DataLine(fieldList, fieldMap);
	}

	// ================================================================ //
	void addValue(String fieldName, String fieldValue)
			throws SldServiceException {
		this.headerLine.setValue(fieldName, fieldValue);
	}

	// ================================================================ //
	void appendHeader() {
		tableLines.add(this.headerLine.clone());
	}

	// ================================================================ //
	void appendLine(DataLine line) throws SldServiceException {
		// A row must have exactly one cell per field; it is stored as given, not copied, so later
		// changes to it show in the table.
		if (line == null || line.size() != this.fieldList.size()) {
			throw new SldServiceException("Invalid line specified: " + line);
		}
		tableLines.add(line);
	}

	// ================================================================ //
	DataLine getLine(int idx) throws SldServiceException {
		if (idx < 0 || idx >= tableLines.size()) {
			throw new SldServiceException(
					"Invalid line index specified: " + idx);
		}
		return (DataLine) tableLines.get(idx);
	}

	// ================================================================ //
	int getLineCount() {
		return tableLines.size();
	}

	// ================================================================ //
	String getFieldValue(int lineIdx, String fieldName)
			throws SldServiceException {

		if (lineIdx < 0 || lineIdx >= tableLines.size()) {
			throw new SldServiceException("No such line: " + lineIdx);
		}

		DataLine line = (DataLine) tableLines.get(lineIdx);
		return line.getValue(fieldName);
	}

	// ================================================================ //
	ArrayList getFieldList() {
		return this.fieldList;
	}

	// ================================================================ //
	int size() {
		return tableLines.size();
	}

	// ================================================================ //
	void remove(int startIdx, int endIdx) {
		// Removes the inclusive range startIdx..endIdx, always at startIdx since later rows shift
		// down: remove(1, 3) on five rows leaves the old rows 0 and 4. If endIdx is below
		// startIdx, count is zero or less and nothing is removed.
		if (startIdx < 0 || endIdx >= tableLines.size()) {
			return;
		}
		int count = endIdx - startIdx + 1;
		for (int i = 0; i < count; i++) {
			tableLines.remove(startIdx);
		}
	}

	// ================================================================ //
	int getIdx(String field1, String value1, String field2, String value2) {
		for (int i = 0; i < tableLines.size(); i++) {
			DataLine line = (DataLine) tableLines.get(i);

			try {
				// Any exception, such as from an unknown field name or a null cell value, stops
				// the search and returns -1, as does no match.
				if (line.getValue(field1).equals(value1)
						&& line.getValue(field2).equals(value2)) {
					return i;
				}
			} catch (Exception ex) {
				return -1;
			}
		}
		return -1;
	}

	// ================================================================ //
	int getLastIdx(String field1, String value1, String field2, String value2) {
		// Same test as getIdx but scanning from the end, so it returns the last matching row.
		for (int i = tableLines.size() - 1; i >= 0; i--) {
			DataLine line = (DataLine) tableLines.get(i);

			try {
				if (line.getValue(field1).equals(value1)
						&& line.getValue(field2).equals(value2)) {
					return i;
				}
			} catch (Exception ex) {
				return -1;
			}
		}
		return -1;
	}

	// ================================================================ //
	static void copy(DataTab source, DataTab target)
			throws SldServiceException {

		// Target rows are replaced by the same DataLine objects as the source, so both tables
		// share them; the target's fields and header are kept and row sizes are not checked. If
		// source and target are one table, clear empties it and the loop copies nothing.
		target.tableLines.clear();
		for (int i = 0; i < source.size(); i++) {
			DataLine line = source.getLine(i);
			target.tableLines.add(line);
		}
	}
}
