/*
 * Stand-in for the engine's local security service interface SecurityContext (not available
 * here): the service ("security" in the object registry) and its policy configurations.
 */
package com.sap.engine.interfaces.security;

import com.sap.engine.interfaces.security.userstore.UserStoreFactory;

public interface SecurityContext {
    UserStoreFactory getUserStoreContext();

    /** The context of one policy configuration. */
    SecurityContext getPolicyConfigurationContext(String configurationId);

    /** The authorization of this policy configuration. */
    AuthorizationContext getAuthorizationContext();
}
