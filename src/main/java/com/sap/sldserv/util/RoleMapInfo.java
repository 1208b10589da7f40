/*
 * Keeps, for each role config id, a list of Pair objects that map an ABAP role to a J2EE role.
 * Entries go either to a named config id or to the config id added most recently. Removals are
 * queued per config id with addRemove and take effect only when commitRemove runs, which then
 * empties the queue. Lookups compare role names ignoring case, while removal matches pairs exactly
 * through Pair.equals.
 */
package com.sap.sldserv.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***
 * search for ABAP roles or search for J2EE roles
 * 
 * 
 */
public class RoleMapInfo {
	/***
	 * Hold the Info abap role and j2ee role
	 * 
	 * 
	 */
	public static class Pair {
		/**
		 * value1 holds the ABAP role and value2 the J2EE role, since containsAbapRole tests
		 * getFirst and containsJ2eeRole tests getSecond.
		 */
		private String value1 = null;
		private String value2 = null;

		public Pair(String value1, String value2) {
			this.value1 = value1;
			this.value2 = value2;
		}

		public String getFirst() {
			return value1;
		}

		public void setFirst(String value) {
			value1 = value;
		}

		public String getSecond() {
			return value2;
		}

		/**
		 * Equality compares both roles, case-sensitively, as hashCode does, so removeAll in
		 * commitRemove drops only the entries queued for removal.
		 */
		public boolean equals(Object p) {
			boolean rvalue = false;

			if (p instanceof Pair) {
				if (p == this)
					rvalue = true;
				else
					rvalue = value1.equals(((Pair) p).value1) && value2.equals(((Pair) p).value2);
			}

			return rvalue;
		}

		public int hashCode() {
			// The hash is that of the two roles joined, so Pair("A","B") hashes the string "AB".
			return new StringBuffer().append(value1).append(value2).toString()
					.hashCode();
		}
	}

	/*** roleConfigID => ArrayList => roleItems */
	private Map configs = new HashMap();

	/*** roleConfigID */
	private String lastConfigId = null;
	/*** roleConfigID => ArrayList => roleItems */
	private Map removeList = new HashMap();

	public RoleMapInfo() {
	}

	public void addConfigId(String configId) {
		// Adding an id that already exists replaces its list with an empty one, so its earlier
		// entries are lost.
		configs.put(configId, new ArrayList());
		
		// Later three-argument-free calls, addMapEntry(abap, j2ee), append to this config.
		lastConfigId = configId;
	}

	public void addMapEntry(String abapRoleName, String j2eeRoleName) {
		ArrayList lst = (ArrayList) configs.get(lastConfigId);

		if (lst == null && lastConfigId != null) {
			configs.put(lastConfigId, new ArrayList());
			
			lst = (ArrayList) configs.get(lastConfigId);
		}

		lst.add(new Pair(abapRoleName, j2eeRoleName));
	}

	public void addMapEntry(String configId, String abapRoleName, String j2eeRoleName) {
		ArrayList lst = (ArrayList) configs.get(configId);

		if (lst == null) {
			// An unknown id is registered through addConfigId, which also makes it the target of
			// later two-argument addMapEntry calls.
			addConfigId(configId);
			
			lst = (ArrayList) configs.get(configId);
		}

		lst.add(new Pair(abapRoleName, j2eeRoleName));
	}

	public Iterator getConfigIdIterator() {
		// Each entry maps a config id to its ArrayList of Pair, and the iterator runs over the
		// live map.
		return configs.entrySet().iterator();
	}

	public void addRemove(String configId, Pair pair) {
		// Only queues the pair; the mappings stay unchanged until commitRemove.
		ArrayList lst = (ArrayList) removeList.get(configId);

		if (lst == null) {
			removeList.put(configId, new ArrayList());
			lst = (ArrayList) removeList.get(configId);
		}

		lst.add(pair);
	}

	public void commitRemove() {
		Iterator it = removeList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry me = (Map.Entry) it.next();
			String removeConfigId = (String) me.getKey();
			ArrayList removeLst = (ArrayList) me.getValue();

			ArrayList foundLst = (ArrayList) configs.get(removeConfigId);

			if (foundLst != null) {
				// removeAll drops every pair equal to a queued one, so duplicates all go; queued
				// ids with no config are skipped.
				foundLst.removeAll(removeLst);
			}
		}
		// The queue is replaced so that a later commit does not apply the same removals again.
		removeList = new HashMap();
	}

	/**
	 * True once any config id has at least one pair; config ids with only empty lists give false.
	 */
	public boolean hasMappings() {
		boolean rvalue = false;
		if (!configs.isEmpty()) {
			Iterator it = configs.keySet().iterator();

			ArrayList mappings = null;
			while (it.hasNext()) {
				mappings = (ArrayList) configs.get(it.next());

				if (mappings != null && !mappings.isEmpty()) {
					rvalue = true;
					break;
				}
			}
		}
		return rvalue;
	}

	public boolean containsAbapRole(String configId, String roleName) {
		return containsElement(configId, roleName, true);
	}

	public boolean containsJ2eeRole(String configId, String roleName) {
		return containsElement(configId, roleName, false);
	}

	private boolean containsElement(String configId, String roleName,
			boolean first) {
		boolean rvalue = false;

		ArrayList mappings = (ArrayList) configs.get(configId);
		Pair p = null;
		for (Iterator it = mappings.iterator(); it.hasNext();) {
			p = (Pair) it.next();
			// Matching ignores case, so "Admin" finds a stored "ADMIN".
			if ((first && p.getFirst().equalsIgnoreCase(roleName))
					|| (!first && p.getSecond().equalsIgnoreCase(roleName))){
				rvalue = true;
				break;
			}
		}
		return rvalue;
	}
}
