/*
 * Stand-in for the engine security service's SecurityRole (not available here): a security role
 * of a policy configuration, with the users and groups mapped to it. The remote security service
 * hands roles out as copies (values).
 */
package com.sap.engine.interfaces.security;

public interface SecurityRole {
    String getName();

    String[] getUsers();

    String[] getGroups();

    void addUser(String user);

    void addGroup(String group);
}
