package com.sap.sldserv;

import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.security.api.IGroup;
import com.sap.security.api.IGroupFactory;
import com.sap.security.api.IRole;
import com.sap.security.api.IRoleFactory;
import com.sap.security.api.NoSuchGroupException;
import com.sap.security.api.UMException;
import com.sap.security.api.UMFactory;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.Iterator;

/**
 * Provides the functionality to initialize the role mapping in the UME. <br>
 *
 */
final class UMERoleMapping {

	/**
	 * Logging things
	 */
	private static final Location LOCATION = Location.getLocation(
			UMERoleMapping.class);
	private static final Category CATEGORY =
		Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");

	/**
	 * the roles and groups must exist in the UME for this purpose
	 */
	private static final String[] NAMES = {
		"SAP_SLD_GUEST",
		"SAP_SLD_SUPPORT",
		"SAP_SLD_DEVELOPER",
		"SAP_SLD_CONFIGURATOR",
		"SAP_SLD_ORGANIZER",
		"SAP_SLD_ADMINISTRATOR", 
	};


	/**
	 * check, whether the appropriate groups and roles exist in the UME.
	 * Perform role mapping if not
	 * @return  true  role mapping performed, all is right<br>
	 *          false role mapping not possible
	 */
	boolean performRoleMapping() {

		final String method = "performRoleMapping";

		// Set to true as soon as any single name is mapped or found already mapped. A partial
		// result therefore still returns true.
		boolean rvalue = false;

		try {
			final IGroupFactory groupFactory = UMFactory.getGroupFactory();
			final IRoleFactory roleFactory = UMFactory.getRoleFactory();

			// Each name is used both as a group name and as a role name. Missing groups are
			// created, but roles are only looked up, never created.
			for (int i=0; i<NAMES.length; i++) {
				IGroup group;
				final String name = NAMES[i];
				try {
					// get the appropriate group
					group = groupFactory.getGroupByUniqueName(name);
				} catch (NoSuchGroupException nsgEx) {
					// no such group found, create it
					try {
						group = groupFactory.newGroup(name);
						group.save();
						group.commit();
						info(ResourceUtil.formatString("sld_7005", new Object[]{name}), method, null);
					} catch (UMException umEx) {
						warning(
								ResourceUtil.formatString
								("sld_7002", new Object[]{name}),
								method,
								umEx);
						// Without a group there is nothing to add to the role, so this name is
						// skipped and the loop continues.
						continue;
					}
				}

				try {
					final String groupId = group.getUniqueID();
					IRole role = roleFactory.getRoleByUniqueName(name);
					final Iterator iter =
						role.getGroupMembers(true);
					if (!contains(iter,groupId)) {
						// The role from the lookup is only read. A mutable copy is fetched by
						// unique ID before adding the member and saving.
						role =
							roleFactory.getMutableRole(
									role.getUniqueID());
						role.addGroupMember(groupId);
						role.save();
						role.commit();
						info(
								ResourceUtil.formatString("sld_7004", new Object[] {name}),
								method,
								null);
					}
					rvalue = true;
				} catch (UMException ex) {
					warning(
						ResourceUtil.formatString
							("sld_7001", new Object[] {name}),
						method,
						ex);
				}
			}
			// Logged once the loop completes, even if every name failed.
			info(ResourceUtil.formatString("sld_7000"), method, null);
		} catch (Exception e) {
			// Failures outside the per-name handlers, for example from the factories, end the
			// loop, are logged as a warning, and return the current rvalue.
			warning(ResourceUtil.formatString("sld_7003"), method, e);
		}
		return rvalue;
	}

	/**
	 * @param iter
	 * @param id
	 * @return true if the iterator yields the given id
	 */
	private boolean contains(Iterator iter, String id) {
		// Consumes the iterator. Every element must be a String, otherwise the cast throws.
		while (iter.hasNext()) {
			final String next = (String) iter.next();
			if (next.equals(id)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * @param message
	 * @param method
	 * @param t
	 */
	private void warning(String message, String method, Throwable t) {
		// The message always goes to the category. A throwable is traced only at debug level.
		CATEGORY.warningT(LOCATION, message);
		if (t != null) {
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, t);
		}
	}

	/**
	 * @param message
	 * @param method
	 * @param t
	 */
	private void info(String message, String method, Throwable t) {
		CATEGORY.infoT(LOCATION, message);
		if (t != null) {
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, t);
		}
	}

}
