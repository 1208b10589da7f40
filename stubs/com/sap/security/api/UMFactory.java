/*
 * Stand-in for the user-management API's UMFactory (the engine's user management, not available
 * here): group and role factories over the security state of the running engine stand-in
 * (standin.SecurityServices). Groups are those of the active user store; roles come from
 * engine.properties and are only looked up. A new group, or a changed mutable role, enters the
 * store on save and commit.
 */
package com.sap.security.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import standin.SecurityServices;

public class UMFactory {

    private static final String ROLE_ID = "role:";

    public static IGroupFactory getGroupFactory() {
        final SecurityServices.State state = SecurityServices.state();
        return new IGroupFactory() {
            public IGroup getGroupByUniqueName(String uniqueName) throws UMException {
                String name = state.groupName(uniqueName);
                if (name == null) {
                    throw new NoSuchGroupException("No such group: " + uniqueName);
                }
                return new Group(state, name, false);
            }

            public IGroup newGroup(String uniqueName) throws UMException {
                if (state.groupName(uniqueName) != null) {
                    throw new UMException("Group exists already: " + uniqueName);
                }
                return new Group(state, uniqueName, true);
            }
        };
    }

    public static IRoleFactory getRoleFactory() {
        final SecurityServices.State state = SecurityServices.state();
        return new IRoleFactory() {
            public IRole getRoleByUniqueName(String uniqueName) throws UMException {
                return role(uniqueName, false);
            }

            public IRole getMutableRole(String uniqueId) throws UMException {
                if (!uniqueId.startsWith(ROLE_ID)) {
                    throw new UMException("No such role: " + uniqueId);
                }
                return role(uniqueId.substring(ROLE_ID.length()), true);
            }

            private IRole role(String name, boolean mutable) throws UMException {
                Set<String> members = state.umeRoleMembers(name);
                if (members == null) {
                    throw new UMException("No such role: " + name);
                }
                return new Role(state, name, members, mutable);
            }
        };
    }

    /** A group of the store, or a new one that is added on save and commit. */
    private static final class Group implements IGroup {
        private final SecurityServices.State state;
        private final String name;
        private boolean isNew;
        private boolean saved;

        Group(SecurityServices.State state, String name, boolean isNew) {
            this.state = state;
            this.name = name;
            this.isNew = isNew;
        }

        public String getUniqueID() {
            return SecurityServices.State.groupId(name);
        }

        public void save() {
            saved = true;
        }

        public void commit() throws UMException {
            if (saved && isNew) {
                if (!state.addGroup(name)) {
                    throw new UMException("Group exists already: " + name);
                }
                isNew = false;
            }
            saved = false;
        }
    }

    /** A role as read from the store; a mutable one writes its members back on save and commit. */
    private static final class Role implements IRole {
        private final SecurityServices.State state;
        private final String name;
        private final Set<String> members;
        private final boolean mutable;
        private boolean saved;

        Role(SecurityServices.State state, String name, Set<String> members, boolean mutable) {
            this.state = state;
            this.name = name;
            this.members = members;
            this.mutable = mutable;
        }

        public String getUniqueID() {
            return ROLE_ID + name;
        }

        /** Groups have no member groups here, so recursive gives the same ids. */
        public Iterator getGroupMembers(boolean recursive) {
            return new ArrayList<>(members).iterator();
        }

        public void addGroupMember(String groupUniqueId) throws UMException {
            checkMutable();
            members.add(groupUniqueId);
        }

        public void save() throws UMException {
            checkMutable();
            saved = true;
        }

        public void commit() {
            if (saved) {
                state.setUmeRoleMembers(name, members);
            }
            saved = false;
        }

        private void checkMutable() throws UMException {
            if (!mutable) {
                throw new UMException("Role is not mutable: " + name);
            }
        }
    }
}
