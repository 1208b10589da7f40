/*
 * Stand-in for the host engine's security services (not available here): the remote security
 * service that the engine binds in naming as "remotesecurity", the local "security" service of
 * the object registry, and the state behind them and behind the user-management API
 * (com.sap.security.api.UMFactory): the groups of the active user store, the user-management
 * roles, the policy configurations with their security roles and role references, and the
 * protection domains. In memory, created from the "security" section of engine.properties when
 * first used, one per running engine.
 */
package standin;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import com.sap.engine.interfaces.security.AuthorizationContext;
import com.sap.engine.interfaces.security.SecurityContext;
import com.sap.engine.interfaces.security.SecurityRole;
import com.sap.engine.interfaces.security.SecurityRoleContext;
import com.sap.engine.interfaces.security.userstore.UserStore;
import com.sap.engine.interfaces.security.userstore.UserStoreFactory;
import com.sap.engine.interfaces.security.userstore.context.GroupContext;
import com.sap.engine.services.security.remote.RemoteAuthorization;
import com.sap.engine.services.security.remote.RemoteGroupContext;
import com.sap.engine.services.security.remote.RemoteGroupInfo;
import com.sap.engine.services.security.remote.RemotePolicyConfiguration;
import com.sap.engine.services.security.remote.RemoteProtectionDomains;
import com.sap.engine.services.security.remote.RemoteSecurity;
import com.sap.engine.services.security.remote.RemoteUserStore;
import com.sap.engine.services.security.remote.RemoteUserStoreFactory;
import com.sap.engine.services.security.remote.roles.RemoteSecurityRoles;
import com.sap.engine.services.security.roles.SecurityRoleReference;

public class SecurityServices {

    /** The remote security service, bound in naming as "remotesecurity". */
    public static RemoteSecurity remote() {
        return new RemoteService(state());
    }

    /** The local security service, the service interface "security". */
    public static SecurityContext local() {
        return new LocalService(state(), null);
    }

    /** The security state of the running engine. */
    public static State state() {
        Engine engine = Engine.current();
        if (engine == null) {
            throw new IllegalStateException("No engine is running");
        }
        return engine.shared(State.class, () -> new State(engine.getProperties()));
    }

    /** What the security services hold. */
    public static final class State {
        /** The groups of the active user store, by their names in lower case. */
        private final Map<String, String> groups = new LinkedHashMap<>();
        /** The user-management roles and the unique ids of their member groups. */
        private final Map<String, Set<String>> umeRoles = new LinkedHashMap<>();
        /**
         * The policy configurations and their security roles by their names in lower case: role
         * names compare ignoring case, as group names do.
         */
        private final Map<String, Map<String, SecurityRole>> policies = new LinkedHashMap<>();
        private final String[] domains;

        public State(Properties p) {
            for (String g : Engine.list(p, "security.groups")) {
                groups.put(g.toLowerCase(), g);
            }
            for (String r : Engine.list(p, "security.ume.roles")) {
                Set<String> ids = new LinkedHashSet<>();
                for (String g : Engine.list(p, "security.ume.role." + r + ".groups")) {
                    ids.add(groupId(groups.getOrDefault(g.toLowerCase(), g)));
                }
                umeRoles.put(r, ids);
            }
            for (String id : Engine.list(p, "security.policies")) {
                Map<String, SecurityRole> roles = new LinkedHashMap<>();
                for (String r : Engine.list(p, "security.policy." + id + ".roles")) {
                    String key = "security.policy." + id + ".role." + r;
                    roles.put(key(r), new Role(r, Engine.list(p, key + ".users"), Engine.list(p, key + ".groups")));
                }
                policies.put(id, roles);
            }
            for (String id : policies.keySet()) {
                for (String r : Engine.list(p, "security.policy." + id + ".references")) {
                    String key = "security.policy." + id + ".reference." + r;
                    String[] target = p.getProperty(key, "").split("/", 2);
                    Map<String, SecurityRole> other = policies.get(target[0]);
                    SecurityRole role = other == null || target.length < 2 ? null : other.get(key(target[1]));
                    if (!(role instanceof Role)) {
                        throw new IllegalArgumentException(key + ": no such role");
                    }
                    policies.get(id).put(key(r), new SecurityRoleReference(r, role));
                }
            }
            domains = Engine.list(p, "security.domains").toArray(new String[0]);
        }


        private static String key(String roleName) {
            return roleName.toLowerCase();
        }

        /** The user-management unique id of a group. */
        public static String groupId(String name) {
            return "group:" + name;
        }

        /** The group's name as stored, looked up ignoring case, or null. */
        public synchronized String groupName(String name) {
            return groups.get(name.toLowerCase());
        }

        /** Adds a group; false if one of that name exists. */
        public synchronized boolean addGroup(String name) {
            return groups.putIfAbsent(name.toLowerCase(), name) == null;
        }

        /** A copy of the member group ids of a user-management role, or null if there is none. */
        public synchronized Set<String> umeRoleMembers(String role) {
            Set<String> members = umeRoles.get(role);
            return members == null ? null : new LinkedHashSet<>(members);
        }

        public synchronized void setUmeRoleMembers(String role, Set<String> members) {
            umeRoles.put(role, new LinkedHashSet<>(members));
        }

        synchronized String group(String name) {
            String stored = groupName(name);
            if (stored == null) {
                throw new SecurityException("No such group: " + name);
            }
            return stored;
        }

        synchronized String[] domains() {
            return domains.clone();
        }

        private Map<String, SecurityRole> roles(String policy) {
            Map<String, SecurityRole> roles = policies.get(policy);
            if (roles == null) {
                throw new SecurityException("No such policy configuration: " + policy);
            }
            return roles;
        }

        synchronized void checkPolicy(String policy) {
            roles(policy);
        }

        synchronized SecurityRole[] listRoles(String policy) {
            return roles(policy).values().toArray(new SecurityRole[0]);
        }

        synchronized SecurityRole getRole(String policy, String name) {
            return roles(policy).get(key(name));
        }

        synchronized void addRole(String policy, String name) {
            if (roles(policy).putIfAbsent(key(name), new Role(name, List.of(), List.of())) != null) {
                throw new SecurityException("Security role exists already: " + name);
            }
        }

        synchronized void removeRole(String policy, String name) {
            if (roles(policy).remove(key(name)) == null) {
                throw new SecurityException("No such security role: " + name);
            }
        }

        synchronized void modifyRole(String policy, SecurityRole role) {
            SecurityRole stored = roles(policy).get(key(role.getName()));
            if (stored == null) {
                throw new SecurityException("No such security role: " + role.getName());
            }
            if (!(stored instanceof Role)) {
                throw new UnsupportedOperationException("Security role " + role.getName()
                        + " is a reference");
            }
            ((Role) stored).set(role.getUsers(), role.getGroups());
        }
    }

    /** A security role with its users and groups. */
    static final class Role implements SecurityRole, Serializable {
        private final String name;
        private final Set<String> users = new LinkedHashSet<>();
        private final Set<String> groups = new LinkedHashSet<>();

        Role(String name, Collection<String> users, Collection<String> groups) {
            this.name = name;
            this.users.addAll(users);
            this.groups.addAll(groups);
        }

        public String getName() {
            return name;
        }

        public synchronized String[] getUsers() {
            return users.toArray(new String[0]);
        }

        public synchronized String[] getGroups() {
            return groups.toArray(new String[0]);
        }

        public synchronized void addUser(String user) {
            users.add(user);
        }

        /** Group names compare ignoring case: a group held already is not added again. */
        public synchronized void addGroup(String group) {
            if (groups.stream().noneMatch(group::equalsIgnoreCase)) {
                groups.add(group);
            }
        }

        synchronized void set(String[] users, String[] groups) {
            this.users.clear();
            this.users.addAll(Arrays.asList(users));
            this.groups.clear();
            this.groups.addAll(Arrays.asList(groups));
        }

        /** What the remote service hands out: a copy, as if it had crossed to another JVM. */
        static SecurityRole copy(SecurityRole role) {
            return role instanceof Role
                    ? new Role(role.getName(), Arrays.asList(role.getUsers()),
                            Arrays.asList(role.getGroups()))
                    : role;
        }
    }

    /** The remote security service; its calls run here, in the engine. */
    private static final class RemoteService implements RemoteSecurity {
        private final State state;

        RemoteService(State state) {
            this.state = state;
        }

        public RemoteUserStoreFactory getRemoteUserStoreFactory() {
            return new RemoteStore(state);
        }

        public RemotePolicyConfiguration getPolicyConfiguration(String configurationId) {
            state.checkPolicy(configurationId);
            return new RemotePolicy(state, configurationId);
        }

        public RemoteProtectionDomains getProtectionDomains() {
            return state::domains;
        }
    }

    /** The active user store of the remote service and its groups. */
    private static final class RemoteStore
            implements RemoteUserStoreFactory, RemoteUserStore, RemoteGroupContext {
        private final State state;

        RemoteStore(State state) {
            this.state = state;
        }

        public RemoteUserStore getActiveUserStore() {
            return this;
        }

        public RemoteGroupContext getGroupContext() {
            return this;
        }

        public RemoteGroupInfo getGroupInfo(String groupName) {
            String name = state.group(groupName);
            return () -> name;
        }
    }

    /** A policy configuration of the remote service; roles go out as copies. */
    private static final class RemotePolicy
            implements RemotePolicyConfiguration, RemoteAuthorization, RemoteSecurityRoles {
        private final State state;
        private final String policy;

        RemotePolicy(State state, String policy) {
            this.state = state;
            this.policy = policy;
        }

        public RemoteAuthorization getAuthorization() {
            return this;
        }

        public RemoteSecurityRoles getSecurityRoles() {
            return this;
        }

        public SecurityRole[] listSecurityRoles() {
            SecurityRole[] roles = state.listRoles(policy);
            for (int i = 0; i < roles.length; i++) {
                roles[i] = Role.copy(roles[i]);
            }
            return roles;
        }

        public SecurityRole getSecurityRole(String name) {
            SecurityRole role = state.getRole(policy, name);
            return role == null ? null : Role.copy(role);
        }

        public void addSecurityRole(String name) {
            state.addRole(policy, name);
        }

        public void removeSecurityRole(String name) {
            state.removeRole(policy, name);
        }

        public void modifySecurityRole(SecurityRole role) {
            state.modifyRole(policy, role);
        }
    }

    /**
     * The local security service (policy null) or one of its policy configurations; roles are
     * handed out as the stored objects.
     */
    private static final class LocalService
            implements SecurityContext, AuthorizationContext, SecurityRoleContext {
        private final State state;
        private final String policy;

        LocalService(State state, String policy) {
            this.state = state;
            this.policy = policy;
        }

        public UserStoreFactory getUserStoreContext() {
            return new LocalStore(state);
        }

        public SecurityContext getPolicyConfigurationContext(String configurationId) {
            state.checkPolicy(configurationId);
            return new LocalService(state, configurationId);
        }

        public AuthorizationContext getAuthorizationContext() {
            return this;
        }

        public SecurityRoleContext getSecurityRoleContext() {
            return this;
        }

        public SecurityRole[] listSecurityRoles() {
            return state.listRoles(policy);
        }

        public SecurityRole getSecurityRole(String name) {
            return state.getRole(policy, name);
        }

        public void addSecurityRole(String name) {
            state.addRole(policy, name);
        }

        public void removeSecurityRole(String name) {
            state.removeRole(policy, name);
        }
    }

    /** The active user store of the local service and its groups. */
    private static final class LocalStore implements UserStoreFactory, UserStore, GroupContext {
        private final State state;

        LocalStore(State state) {
            this.state = state;
        }

        public UserStore getActiveUserStore() {
            return this;
        }

        public GroupContext getGroupContext() {
            return this;
        }

        public String getGroupInfo(String groupName) {
            return state.group(groupName);
        }
    }
}
