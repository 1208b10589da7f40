/*
 * Stand-in for the engine's local security interface UserStore (not available here).
 */
package com.sap.engine.interfaces.security.userstore;

import com.sap.engine.interfaces.security.userstore.context.GroupContext;

public interface UserStore {
    GroupContext getGroupContext();
}
