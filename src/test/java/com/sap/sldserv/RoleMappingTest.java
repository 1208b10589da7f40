/*
 * Checks role mapping and domain permissions on an engine started by TestEngine.
 * performRoleMapping applies the role file shipped as xmlroles/sldroles.xml; the test parses the
 * same file and checks its first configuration's pairs both in user management and in the remote
 * security policy, read through groups. Other tests set security.domains and check which domains
 * the service lists, and the last one runs the RoleMapping command-line tool against the running
 * engine through run from TestEngine.
 */
package com.sap.sldserv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sap.engine.services.security.remote.roles.RemoteSecurityRoles;
import com.sap.security.api.UMFactory;
import com.sap.sldserv.util.RoleMapInfo;
import com.sap.sldserv.util.XMLRoleParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import standin.SecurityServices;

/** Role mapping and protection domains (jobs 12 and 13) on the stand-in engine. */
public class RoleMappingTest extends TestEngine {
    /**
     * Starts the engine with alternating keys and values and returns server node 0's management
     * interface.
     */
    private ServiceManagementInterface start(String... keyValues) throws Exception {
        engine = TestEngine.start(TestEngine.properties(tmp.getRoot(), keyValues));
        return TestEngine.management(engine, 0);
    }

    /**
     * The groups mapped to one security role of a policy configuration; the policy name is a
     * configuration name from the role file.
     */
    private static List<String> groups(String policy, String role) throws Exception {
        RemoteSecurityRoles roles = SecurityServices.remote().getPolicyConfiguration(policy).getAuthorization()
                .getSecurityRoles();
        return Arrays.asList(roles.getSecurityRole(role).getGroups());
    }

    /** The file's groups are the user-management names; all but SAP_SLD_ADMINISTRATOR are missing first. */
    @Test
    public void performRoleMappingCreatesGroupsAndMapsThemToTheirRoles() throws Exception {
        assertTrue(start().performRoleMapping());
        RoleMapInfo file = XMLRoleParser.parseMapFile(
                ServiceManagement.class.getResourceAsStream("xmlroles/sldroles.xml"));
        // Only the first configuration is checked; each pair's first name is a group and a role in
        // user management, its second a security role of the policy.
        Map.Entry config = (Map.Entry) file.getConfigIdIterator().next();
        for (Object o : (ArrayList) config.getValue()) {
            RoleMapInfo.Pair pair = (RoleMapInfo.Pair) o;
            String id = UMFactory.getGroupFactory().getGroupByUniqueName(pair.getFirst()).getUniqueID();
            List<Object> members = new ArrayList<>();
            UMFactory.getRoleFactory().getRoleByUniqueName(pair.getFirst()).getGroupMembers(true)
                    .forEachRemaining(members::add);
            // The group with the same name must be the role's only member.
            assertEquals(List.of(id), members);
            assertTrue(pair.getSecond(), groups((String) config.getKey(), pair.getSecond()).contains(pair.getFirst()));
        }
        // Guest keeps Everyone ahead of SAP_SLD_GUEST, and List.of equality needs that order.
        assertEquals(List.of("Everyone", "SAP_SLD_GUEST"), groups("sldapp", "Guest"));
    }

    @Test
    public void domainsAreTheApplicationDomainsSorted() throws Exception {
        // Entries with a prefix such as service:, ext: or interface: are left out, and the rest
        // comes back sorted, so zeta and alpha give alpha, zeta.
        ServiceManagementInterface mi = start("security.domains",
                "zeta,service:sld,alpha,ext:logging,interface:security");
        assertArrayEquals(new String[] { "alpha", "zeta" }, mi.getDomainNames());
        assertEquals(Set.of("alpha", "zeta"), mi.getSldPermissionsForDomains());
        assertTrue(mi.setSldPermissionsForDomains(Set.of("alpha")));
        assertTrue(mi.domainInfoIsPersistent());
    }

    @Test
    public void noApplicationDomainGivesNoNames() throws Exception {
        ServiceManagementInterface mi = start("security.domains", "service:sld,ext:logging,interface:security");
        // When only prefixed entries are configured, the names are null and the permissions an
        // empty set.
        assertNull(mi.getDomainNames());
        assertTrue(mi.getSldPermissionsForDomains().isEmpty());
    }

    /**
     * Through the command-line tool, which takes any role file (role names match ignoring case); the reference
     * Guest becomes a role that keeps the groups of the role it referred to.
     */
    @Test
    public void unknownRoleIsDroppedWhileTheGroupsOtherMappingStays() throws Exception {
        start();
        File roles = tmp.newFile("roles.xml");
        Files.writeString(roles.toPath(), "<roles><role-config name='sldapp'>"
                + "<role-item abap='SAP_SLD_ADMINISTRATOR' j2ee='NoSuchRole'/>"
                + "<role-item abap='SAP_SLD_ADMINISTRATOR' j2ee='support'/>"
                + "<role-item abap='SAP_SLD_ADMINISTRATOR' j2ee='Guest'/></role-config></roles>");
        // The tool reaches the engine through its naming port, and its output must end with
        // exit=0.
        String out = run("com.sap.sldserv.sapinst.RoleMapping", "-p4port", String.valueOf(engine.getNamingPort()),
                "-p4pass", "admin123", "-rolemapfile", roles.getPath());
        assertTrue(out, out.endsWith("exit=0"));
        // NoSuchRole is dropped, support lands on the role Support, and Guest gets the group added
        // next to Everyone.
        assertEquals(List.of("SAP_SLD_ADMINISTRATOR"), groups("sldapp", "Support"));
        assertEquals(List.of("Everyone", "SAP_SLD_ADMINISTRATOR"), groups("sldapp", "Guest"));
    }
}
