/*
 * Stand-in for the engine security service's SecurityRoleReference (not available here): a
 * security role of a policy configuration that refers to a role of another one. Its users and
 * groups are those of that role; it takes none itself (to map a group, put a role in its place).
 */
package com.sap.engine.services.security.roles;

import java.io.Serializable;

import com.sap.engine.interfaces.security.SecurityRole;

public class SecurityRoleReference implements SecurityRole, Serializable {
    private final String name;
    private final SecurityRole role;

    public SecurityRoleReference(String name, SecurityRole role) {
        this.name = name;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String[] getUsers() {
        return role.getUsers();
    }

    public String[] getGroups() {
        return role.getGroups();
    }

    public void addUser(String user) {
        throw new UnsupportedOperationException("Security role " + name + " is a reference");
    }

    public void addGroup(String group) {
        throw new UnsupportedOperationException("Security role " + name + " is a reference");
    }
}
