/*
 * Stand-in for the engine's local security interface AuthorizationContext (not available here).
 */
package com.sap.engine.interfaces.security;

public interface AuthorizationContext {
    SecurityRoleContext getSecurityRoleContext();
}
