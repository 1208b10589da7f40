/*
 * Stand-in for the engine's local security interface UserStoreFactory (not available here).
 */
package com.sap.engine.interfaces.security.userstore;

public interface UserStoreFactory {
    UserStore getActiveUserStore();
}
