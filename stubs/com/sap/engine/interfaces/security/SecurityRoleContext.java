/*
 * Stand-in for the engine's local security interface SecurityRoleContext (not available here):
 * the security roles of one policy configuration, handed out as the stored objects, so changes
 * to them take effect at once.
 */
package com.sap.engine.interfaces.security;

public interface SecurityRoleContext {
    SecurityRole[] listSecurityRoles();

    /** The role of that name (looked up ignoring case), or null. */
    SecurityRole getSecurityRole(String name);

    /** Adds an empty role of that name. */
    void addSecurityRole(String name);

    void removeSecurityRole(String name);
}
