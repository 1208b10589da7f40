package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.ConfigurationLockedException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.frame.core.configuration.addons.PropertyEntry;
import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.engine.frame.state.ManagementListener;
import com.sap.engine.interfaces.security.AuthorizationContext;
import com.sap.engine.interfaces.security.SecurityContext;
import com.sap.engine.interfaces.security.SecurityRole;
import com.sap.engine.interfaces.security.SecurityRoleContext;
import com.sap.engine.interfaces.security.userstore.UserStore;
import com.sap.engine.interfaces.security.userstore.UserStoreFactory;
import com.sap.engine.interfaces.security.userstore.context.GroupContext;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.engine.services.security.remote.RemoteAuthorization;
import com.sap.engine.services.security.remote.RemoteGroupContext;
import com.sap.engine.services.security.remote.RemoteGroupInfo;
import com.sap.engine.services.security.remote.RemotePolicyConfiguration;
import com.sap.engine.services.security.remote.RemoteSecurity;
import com.sap.engine.services.security.remote.RemoteUserStore;
import com.sap.engine.services.security.remote.RemoteUserStoreFactory;
import com.sap.engine.services.security.remote.roles.RemoteSecurityRoles;
import com.sap.engine.services.security.roles.SecurityRoleReference;
import com.sap.lcr.api.cimclient.CIMOMClient;
import com.sap.lcr.api.cimclient.HttpRequestSender;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.util.RoleMapInfo;
import com.sap.sldserv.util.ServiceUtils;
import com.sap.sldserv.util.XMLRoleParser;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.tssap.dtr.client.lib.protocol.URL;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Management facade of the SLD service. Collection and connection settings are delegated to the
 * DataCollector, and generation parameters live in the secure store. Role mapping and property
 * reads go through the engine's security and configuration services. Failures are logged and
 * surface as null or false rather than as exceptions.
 */
public class ServiceManagement implements ServiceManagementInterface {

    /**
     * Socket read timeout for the CIM client built in getCimClient; 20000 ms is 20 seconds.
     */
    public static final int DEFAULT_READ_TIMEOUT_MS = 20000;

    private DataCollector dataCollector = null;

    private ApplicationServiceContext applServCtx = null;

    private InitialContext jndiCtx = null;

    private com.sap.sldserv.auth.SecureStoreSldInterface secureStore = null;

    /**
     * Each locked attempt waits one second, so getSystemProperty waits about 10 seconds at most
     * before giving up.
     */
    private static final int MAX_ATTEMPTS = 10; // max attempts to open the configuration while it is locked

    private static final String PREFIX_SERVICE = "service";

    private static final String PREFIX_LIBRARY = "ext";

    private static final String PREFIX_INTERFACE = "interface";

    private static final String ROLES_FILE_NAME = "sldroles.xml";

    private static final String ROLES_ARCHIVE_PATH = "xmlroles/";
    
    private static final Location LOCATION = Location.getLocation(ServiceManagement.class);

    private static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");

    public ServiceManagement(ApplicationServiceContext applServCtx, DataCollector dataCollector) {
        final String method = "ServiceManagement";

        this.dataCollector = dataCollector;

        this.applServCtx = applServCtx;

		try {
			// If InitialContext fails, secureStore is not created either, and both fields stay
			// null while the service keeps running.
			jndiCtx = new InitialContext();
            secureStore = new com.sap.sldserv.auth.SecureStoreSld(applServCtx);
		} catch (NamingException e) {
            // it's possible to have partial functionality so continue even if we have problems here
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3055"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        } catch (Exception e) {
            // it's possible to have partial functionality so continue even if we have problems here
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3056"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        }
    }

    /**
     * The listener is ignored, so no management notifications are ever sent.
     */
    public void registerManagementListener(ManagementListener managementListener) {
        // no notifications
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#doCollect()
     */
    public ServiceManagementResponse doCollect() {
        return this.dataCollector.doMgmCollect();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getLastSendInfo()
     */
    public com.sap.sldserv.SendInfo getLastSendInfo() {
        return this.dataCollector.getLastSendInfo();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getLastSendInfoCompositeData()
     */
    public com.sap.sldserv.SendInfoCompositeData getLastSendInfoCompositeData() {
        com.sap.sldserv.SendInfo sendInfoObj = this.getLastSendInfo();
        if (sendInfoObj == null) {
            return null;
        }
        // Null also when the send info cannot be converted to open MBean composite data.
        try {
            return new SendInfoCompositeDataImpl(sendInfoObj);
        } catch (javax.management.openmbean.OpenDataException ode) {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getCollectorInformation()
     */
    public String getCollectorInformation() {
        return this.dataCollector.getCollectorInformation();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getCollectorProgress()
     */
    public int getCollectorProgress() {
        return this.dataCollector.getCollectorProgress();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getCollectorStatus()
     */
    public int getCollectorStatus() {
        return this.dataCollector.getCollectorStatus();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getConfigParams()
     */
    public Properties getConfigParams() {
        return this.dataCollector.getConfigParams();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#hasValidConnectParams()
     */
    public boolean hasValidConnectParams() {
        return this.dataCollector.hasValidConnectParams();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#setConfigParams(java.util.Properties)
     */
    public boolean setConfigParams(Properties props) {
        return this.dataCollector.setConfigParams(props);
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#deleteHttpParams()
     */
    public boolean deleteHttpParams() {
        return this.dataCollector.deleteHttpParams();
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#deleteClientParams()
     */
    public boolean deleteClientParams() {
        return this.dataCollector.deleteClientParams();
    }



    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getDomainNames()
     */
    public String[] getDomainNames() {
        final String method = "getDomainNames";

        String[] domainNames = null;

        ClassLoader savedLoader = Thread.currentThread().getContextClassLoader();
        // The remote security lookup and calls run with this class's loader as context loader. The
        // finally block restores the caller's loader on every path.
        Thread.currentThread().setContextClassLoader(ServiceManagement.class.getClassLoader());

        try {
            RemoteSecurity rs = (RemoteSecurity) this.jndiCtx.lookup("remotesecurity");
            domainNames = filterApplicationDomains(rs.getProtectionDomains().getDomainsNames());
            Arrays.sort(domainNames);
        } catch (Exception e) {
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3054"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e); 
        } finally {
            Thread.currentThread().setContextClassLoader(savedLoader);
        }
        // Null when the lookup fails or when no application domain remains after filtering, since
        // sorting a null array throws and lands in the catch.
        return domainNames;
    }

	/* (non-Javadoc)
	 * @see com.sap.sldserv.ServiceManagementInterface#getSldPermissionsForDomains()
	 */
	public Set getSldPermissionsForDomains() {
        Set permissions = new HashSet();
        // the SLDService doesn't support domain based authorization, so all domains are always affected
        String[] domainNames = getDomainNames();
        // null when there is no application domain: the set stays empty
        if (domainNames != null) {
            permissions.addAll(Arrays.asList(domainNames));
        }
        return permissions;
    }

	/* (non-Javadoc)
	 * @see com.sap.sldserv.ServiceManagementInterface#setSldPermissionsForDomains(java.util.Set)
	 */
    public boolean setSldPermissionsForDomains(Set domainNames) {
        // the SLDService doesn't support domain based authorization so we always return true
        return true;
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#getGenerationParams()
     */
    public Properties getGenerationParams() {
        return (Properties) this.secureStore.getFromSecureStore("SLD_Service_Generation_Data");
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#setGenerationParams(java.util.Properties)
     */
    public boolean setGenerationParams(Properties genInfo) {
        return this.secureStore.setInSecureStore("SLD_Service_Generation_Data", genInfo);
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#validateCimClient()
     */
    public boolean validateCimClient() {
        // Returns true only if a client can be built from the generation parameters and a ping
        // reaches the server.
        final String method = "validateCimClient";

        boolean rvalue = false;

        CIMOMClient cimClient = getCimClient();
        if (cimClient != null) {
            try {
                com.sap.lcr.api.cimclient.ClientUtil.ping(cimClient);
                // rvalue is set before the disconnect, so a failing disconnect still returns true.
                // Throwable is caught, so errors from the ping or the disconnect also end in false
                // or true instead of propagating.
                rvalue = true;
                // disconnect explicitely to free system resources
                cimClient.getRequestSender().disconnect();
            } catch (Throwable e) {
                CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3062"));
                LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e); 
            }
        }
        return rvalue;
    }

    /**
     * Returns the CIMOMClient to be used during data generation.
     * The client is created using the supplied configuration parameters
     * and uses the default timeout values for connect and read operations.
     *
     * @return the CIMOMClient if generation params are set for the LCR, null otherwise
     */
    private CIMOMClient getCimClient() {
        final String method = "getCimClient";

        CIMOMClient rvalue = null;

        try {
            // Same secure store key as getGenerationParams and setGenerationParams. The stored
            // Properties supply HttpHost, HttpPort, HttpUser, HttpPassword and UseHttps.
            Properties genProp = (Properties) this.secureStore.getFromSecureStore("SLD_Service_Generation_Data");
            if (genProp != null) {
                String host = genProp.getProperty("HttpHost");
                // A missing or non-numeric HttpPort throws NumberFormatException here, which the
                // catch below turns into a warning and a null client.
                int port = Integer.parseInt(genProp.getProperty("HttpPort"));
                String user = genProp.getProperty("HttpUser");
                String pass = genProp.getProperty("HttpPassword");
                String useHttps = genProp.getProperty("UseHttps");
                URL url;
                // check if https should be used
                if (useHttps != null && useHttps.equalsIgnoreCase("true")) {
                    url = com.sap.lcr.api.cimclient.ClientFactory.newSAPHttpsURL(host, port);
                } else {
                    url = com.sap.lcr.api.cimclient.ClientFactory.newSAPHttpURL(host, port);
                }

                rvalue = com.sap.lcr.api.cimclient.ClientFactory.newInstance().createClient(url, user, pass);
                // set max time to wait for reply 
                HttpRequestSender reqSender = rvalue.getRequestSender();
                // 20000 ms, so a reply that does not arrive within 20 seconds ends the read.
                reqSender.getConnection().setSocketReadTimeout(DEFAULT_READ_TIMEOUT_MS);
            } else {
                // of course this usually means that generation parameters aren't set
                CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3059"));
            }
        } catch (Exception e) {
            // it's possible to have partial functionality so continue even if we have problems here
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3051"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        }
        return rvalue;
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#domainInfoIsPersistent()
     */
    public boolean domainInfoIsPersistent() {
        // always persistent
        return true;
    }

    /* (non-Javadoc)
     * @see com.sap.sldserv.ServiceManagementInterface#performRoleMapping()
     */
    public boolean performRoleMapping() {
        // The role mapping runs through the remote security interfaces.
        return performRoleMappingRemoteIf();
    }

    public boolean performRoleMappingLocalIf() {
        // Same steps as performRoleMappingRemoteIf, but through the local SecurityContext from the
        // service registry. Role changes here are made on the objects returned by the
        // SecurityRoleContext, with no modifySecurityRole call. The UME result is the starting
        // return value.
        boolean rvalue = new UMERoleMapping().performRoleMapping();

        final String method = "performRoleMappingLocalIf";
        // Without a leading slash the name resolves relative to the package of the runtime class,
        // e.g. com/sap/sldserv/xmlroles/sldroles.xml for this class.
        InputStream is = this.getClass().getResourceAsStream(ROLES_ARCHIVE_PATH + ROLES_FILE_NAME);
        if (is != null) {
            try {
                SecurityContext securityObj = (SecurityContext) ((ServiceContainerContext )applServCtx.getContainerContext())
                                                .getObjectRegistry().getServiceInterface("security");
                if(securityObj != null) {
                    UserStoreFactory usf = securityObj.getUserStoreContext();
                    UserStore us = usf.getActiveUserStore();
                    GroupContext gc = us.getGroupContext();
                    // obtain the roles defined in the xml file
                    // con tiene los base y los otros que son los mapeados, pero sin corroborar si existen en el alias.
                    // contiene pares para cada configid y cada par rol/grupo.
                    RoleMapInfo mapInfo = XMLRoleParser.parseMapFile(is);
                    // iterate the mappings per configuration id
                    Iterator it = mapInfo.getConfigIdIterator();
                    while(it.hasNext()){
                        // get the "entry" ( configid, mappings )
                        Map.Entry me = (Map.Entry)it.next();
                        String configId = (String) me.getKey();
                        SecurityRoleContext securityRoleContext = securityObj.getPolicyConfigurationContext(configId).getAuthorizationContext().getSecurityRoleContext();
                        SecurityRole allroles[] = securityObj.getPolicyConfigurationContext(configId).getAuthorizationContext().getSecurityRoleContext().listSecurityRoles();
                        // mantengo en "mappings" los LCR ROLE -> J2EE role
                        ArrayList mappings = (ArrayList) me.getValue();
                        Iterator iter = mappings.iterator();
                        while(iter.hasNext()){
                            RoleMapInfo.Pair pair = (RoleMapInfo.Pair) iter.next();
                            // 1ro el groupName
                            String groupname = pair.getFirst();
                            try {
                                gc.getGroupInfo(groupname);
                            } catch (Exception e)
                            {
                                LOCATION.debugT(method, ResourceUtil.formatString("sld_3070",
                                new Object[] { configId, groupname } ) );
                                // Marked pairs are removed only by commitRemove after the loop, so
                                // the ArrayList is not changed under its active iterator.
                                mapInfo.addRemove(configId, pair);
                                
                                continue;
                            }
                            // 2do el rol
                            String rolename = pair.getSecond();
                            boolean roleExists=false;
                            // aparentemente no podemos recuperar el rol directamente, habria que buscarlo en la lista.
                            for(int a = 0; a < allroles.length; a++) {        
                                if(allroles[a].getName().equalsIgnoreCase(rolename)) {
                                    roleExists=true;
                                    break;
                                }
                            }
                            if (!roleExists)
                            {
                                LOCATION.debugT(method, ResourceUtil.formatString("sld_3072", 
                                        new Object[] { rolename } ) );
                                
                                mapInfo.addRemove(configId, pair);
                            }
                        }
                        //si hubo algun eliminado..
                        mapInfo.commitRemove();
                        
                        // mapea los base role, es un poco tedioso, ya que hay que borrarlo y agregarlo uno a uno...
                        for(int a = 0; a < allroles.length; a++) {        
                            String rn = allroles[a].getName();
                            
                            if(allroles[a] instanceof SecurityRoleReference) {
                                // Referenced roles that are the target of a mapping are recreated
                                // under the same name with their previous users and groups, before
                                // the second pass adds the mapped groups.
                                if (mapInfo.containsJ2eeRole(configId, rn))
                                {
                                    // obtengo los usuarios y los grupos de este rol
                                    String users[] = allroles[a].getUsers();
                                    String groups[] = allroles[a].getGroups();
                                    // lo borro
                                    
                                    securityRoleContext.removeSecurityRole(rn);
                                    // lo vuelvo a crear
                                    securityRoleContext.addSecurityRole(rn);
                                    // ahora recuperamos el objeto nuevo
                                    SecurityRole newRole = securityRoleContext.getSecurityRole(rn);
                                    // mantener usuarios y grupos
                                    LOCATION.debugT(method, ResourceUtil.formatString("sld_9077",
                                            new Object[] { configId, rn } ) );
                                    for (int b=0; b < users.length; b++)
                                    {
                                        newRole.addUser(users[b]);
                                        LOCATION.debugT(method, ResourceUtil.formatString("sld_9078",
                                                new Object[] { configId, rn, users[b] } ) );
                                    }
                                    for (int b=0; b < groups.length; b++)
                                    {
                                        newRole.addGroup(groups[b]);
                                        LOCATION.debugT(method, ResourceUtil.formatString("sld_9079",
                                                new Object[] { configId, rn, groups[b] } ) );
                                    }
                                }
                                
                            }
                        }
                    }
                    if (mapInfo.hasMappings())
                    {
                        it = mapInfo.getConfigIdIterator();
                        while(it.hasNext()){
                            Map.Entry me = (Map.Entry)it.next();
                            String configId = (String) me.getKey();
                            ArrayList mappings = (ArrayList) me.getValue();
                            LOCATION.debugT(method, ResourceUtil.formatString("sld_9075",
                                    new Object[] { configId, String.valueOf(mappings.size()) } ) );

                            Iterator iter = mappings.iterator();
                            while(iter.hasNext()){
                                RoleMapInfo.Pair pair = (RoleMapInfo.Pair) iter.next();
                                // 1ro el groupName
                                String groupname = pair.getFirst();
                                // 2do el rol
                                String rolename = pair.getSecond();
                                // la forma de mapear grupos a roles es agregar el nombre del grupo a la lista de grupos del rol.
                                // (el nombre de grupo es case insensitive)
                                // obtengo el contexto necesario para poder agregar los mapeos.
                                SecurityContext sc = securityObj.getPolicyConfigurationContext(configId);
                                AuthorizationContext ac = sc.getAuthorizationContext();
                                SecurityRoleContext src = ac.getSecurityRoleContext();
                                // obtengo el rol (tiene un metodo para agregar grupos...)
                                SecurityRole sr = src.getSecurityRole(rolename);
                                // agrego el grupo al rol
                                try {
                                    sr.addGroup(groupname);
                                    rvalue = true;
                                    LOCATION.debugT(method, ResourceUtil.formatString("sld_9076",
                                            new Object[] { configId, groupname, rolename } ) );
                                }
                                catch (Exception e)
                                {
                                    // only print warning
                                    CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3071", 
                                                        new Object[] { configId, groupname, rolename } ) );
                                }
                            }
                        }
                        LOCATION.debugT(method, ResourceUtil.formatString("sld_9074") );
                    } else {
                        // no valid mappings left
                        CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3073"));
                    }
                } else {
                    // this will show in the logs if there's a problem
                    CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3068"));
                }
            } catch (Exception e) {
                // it's possible to have partial functionality so continue even if we have problems here
                CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3071"));
                LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
            }
        } else {
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3069"));
        }
        return rvalue;
    }

    public boolean performRoleMappingRemoteIf() {
        // The UME mapping runs first and its result is the starting return value. Afterwards the
        // result can only turn true, once at least one group is added to a role and persisted in
        // the second pass. A missing sldroles.xml or a later failure leaves the UME result as it
        // is.
        boolean rvalue = new UMERoleMapping().performRoleMapping();
        final String method = "performRoleMappingRemoteIf";

        ClassLoader savedLoader = Thread.currentThread().getContextClassLoader();
        // The remote security objects are looked up and used with this service's class loader as
        // context loader. The saved loader is restored by the finally block of the try below, or
        // by the else branch when the role file is missing.
        Thread.currentThread().setContextClassLoader(ServiceManagement.class.getClassLoader());

        InputStream is = this.getClass().getResourceAsStream(ROLES_ARCHIVE_PATH + ROLES_FILE_NAME);
        if (is != null) {
            try {
                RemoteSecurity remoteSecurity = (RemoteSecurity) this.jndiCtx.lookup("remotesecurity");
                if(remoteSecurity != null) {
                    RemoteUserStoreFactory rusf = remoteSecurity.getRemoteUserStoreFactory();
                    RemoteUserStore rus = rusf.getActiveUserStore();
                    RemoteGroupContext rgc = rus.getGroupContext();
                    // obtain the roles defined in the xml file
                    RoleMapInfo mapInfo = XMLRoleParser.parseMapFile(is);
                    // iterate the mappings per configuration id
                    Iterator it = mapInfo.getConfigIdIterator();
                    while(it.hasNext()){
                        // get the "entry" ( configid, mappings )
                        Map.Entry me = (Map.Entry)it.next();
                        String configId = (String) me.getKey();
                        // mantengo en "mappings" los LCR ROLE -> J2EE role
                        ArrayList mappings = (ArrayList) me.getValue();


                        RemotePolicyConfiguration rpc = remoteSecurity.getPolicyConfiguration(configId);
                        RemoteAuthorization ra = rpc.getAuthorization();
                        RemoteSecurityRoles rsrs = ra.getSecurityRoles();
                        SecurityRole allroles[] = rsrs.listSecurityRoles();
                        Iterator iter = mappings.iterator();
                        while(iter.hasNext()){
                            RoleMapInfo.Pair pair = (RoleMapInfo.Pair) iter.next();
                            // 1ro el groupName
                            String groupname = pair.getFirst();
                            try {
                                RemoteGroupInfo rgi = rgc.getGroupInfo(groupname);
                                // ajustar la capitalizacion (para compararlos con otros valores utilizados en el resto del codigo)
                                groupname = rgi.getName();
                                // The pair is the same object that mapInfo holds, so overwriting
                                // its first element with the user store's spelling makes the
                                // second pass add the group under that exact name rather than the
                                // spelling from sldroles.xml.
                                pair.setFirst(groupname);
                            } catch (Exception e)
                            {
                                LOCATION.debugT(method, ResourceUtil.formatString("sld_3070",
                                        new Object[] { configId, groupname } ) );
                                // Invalid pairs are only marked here, and commitRemove applies the
                                // removals after the loop. Removing from the ArrayList while its
                                // iterator is in use would throw ConcurrentModificationException.
                                // Any exception from getGroupInfo counts as a missing group and is
                                // logged at debug level only.
                                mapInfo.addRemove(configId, pair);

                                continue;
                            }
                            // 2do el rol
                            String rolename = pair.getSecond();
                            boolean roleExists=false;
                            // aparentemente no podemos recuperar el rol directamente, habria que buscarlo en la lista.
                            for(int a = 0; a < allroles.length; a++) {        
                                // Role names match ignoring case, so a pair survives when the role
                                // exists under another capitalisation. The second pass still asks
                                // for the role with the spelling from the file.
                                if(allroles[a].getName().equalsIgnoreCase(rolename)) {
                                    roleExists=true;
                                    break;
                                }
                            }
                            if (!roleExists)
                            {
                                LOCATION.debugT(method, ResourceUtil.formatString("sld_3072", 
                                        new Object[] { rolename } ) );

                                mapInfo.addRemove(configId, pair);
                            }
                        }
                        //si hubo algun eliminado..
                        mapInfo.commitRemove();

                        // mapea los base role, es un poco tedioso, ya que hay que borrarlo y agregarlo uno a uno...
                        for(int a = 0; a < allroles.length; a++) {
                            String rn = allroles[a].getName();

                            if(allroles[a] instanceof SecurityRoleReference) {
                                // A role that is a SecurityRoleReference and is the target of a
                                // remaining mapping is removed and added again under the same
                                // name. Its former users and groups are copied over and saved
                                // through modifySecurityRole. This happens for every configuration
                                // id before the second pass adds any group, so the mapped groups
                                // land on the recreated role. allroles was listed before the
                                // recreation, so its elements still hold the old users and groups.
                                if (mapInfo.containsJ2eeRole(configId, rn))
                                {
                                    // obtengo los usuarios y los grupos de este rol
                                    String users[] = allroles[a].getUsers();
                                    String groups[] = allroles[a].getGroups();
                                    // lo borro

                                    rsrs.removeSecurityRole(rn);
                                    // lo vuelvo a crear
                                    rsrs.addSecurityRole(rn);
                                    // ahora recuperamos el objeto nuevo
                                    SecurityRole newRole = rsrs.getSecurityRole(rn);
                                    // mantener usuarios y grupos
                                    LOCATION.debugT(method, ResourceUtil.formatString("sld_9077",
                                            new Object[] { configId, rn } ) );
                                    for (int b=0; b < users.length; b++)
                                    {
                                        newRole.addUser(users[b]);
                                        LOCATION.debugT(method, ResourceUtil.formatString("sld_9078",
                                                new Object[] { configId, rn, users[b] } ) );
                                    }
                                    for (int b=0; b < groups.length; b++)
                                    {
                                        newRole.addGroup(groups[b]);
                                        LOCATION.debugT(method, ResourceUtil.formatString("sld_9079",
                                                new Object[] { configId, rn, groups[b] } ) );
                                    }
                                    // persist changes
                                    rsrs.modifySecurityRole(newRole);
                                }

                            }
                        }
                    }
                    // When every pair was dropped, no group is added and the UME result is
                    // returned with a warning.
                    if (mapInfo.hasMappings())
                    {
                        it = mapInfo.getConfigIdIterator();
                        while(it.hasNext()){
                            Map.Entry me = (Map.Entry)it.next();
                            String configId = (String) me.getKey();
                            ArrayList mappings = (ArrayList) me.getValue();

                            RemotePolicyConfiguration rpc = remoteSecurity.getPolicyConfiguration(configId);
                            RemoteAuthorization ra = rpc.getAuthorization();
                            RemoteSecurityRoles rsr = ra.getSecurityRoles();

                            Iterator iter = mappings.iterator();
                            while(iter.hasNext()){
                                RoleMapInfo.Pair pair = (RoleMapInfo.Pair) iter.next();
                                // 1ro el groupName
                                String groupname = pair.getFirst();
                                // 2do el rol
                                String rolename = pair.getSecond();
                                SecurityRole sr = rsr.getSecurityRole(rolename);
                                try {
                                    sr.addGroup(groupname);
                                    // The group is written back with modifySecurityRole, as after
                                    // the recreation above. rvalue becomes true only after that
                                    // call returns. A failure for one pair is logged and the next
                                    // pair is still processed.
                                    rsr.modifySecurityRole(sr);
                                    rvalue = true;
                                    LOCATION.debugT(method, ResourceUtil.formatString("sld_9076",
                                            new Object[] { configId, groupname, rolename } ) );
                                }
                                catch (Exception e)
                                {
                                    // only print warning
                                    CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3071",
                                                        new Object[] { configId, groupname, rolename } ) );
                                    LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
                                }
                            }
                        }
                        LOCATION.debugT(method, ResourceUtil.formatString("sld_9074") );
                    } else {
                        // no valid mappings left
                        CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3073"));
                    }
                } else {
                    // this will show in the logs if there's a problem
                    CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3068"));
                }
            } catch (Exception e) {
                // it's possible to have partial functionality so continue even if we have problems here
                CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3071"));
                LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
            } finally {
                Thread.currentThread().setContextClassLoader(savedLoader);
            }
        } else {
            Thread.currentThread().setContextClassLoader(savedLoader);
        }
        return rvalue;
    }

    /**
     * Reads one property from the engine configuration at cfgPath, opened read-only, and returns
     * its value or null.
     */
    public String getSystemProperty(String cfgPath, String propName) {
        final String method = "getSystemProperty";

        String rvalue = null;

        ConfigurationHandler cfgHandler = null;

        // A missing path or property raises NameNotFoundException and returns null silently. Any
        // other failure returns null after a warning.
        try {
            ConfigurationHandlerFactory cfgHdlFctry = ((ServiceContext)(this.applServCtx)).getCoreContext()
                                                                                          .getConfigurationHandlerFactory();
            cfgHandler = cfgHdlFctry.getConfigurationHandler();

            Configuration someCfg = null;
            int i = 0;

			/* resolve the path and recover the system property */
            while (i < MAX_ATTEMPTS) {
                // Only a lock is retried. Any other exception from opening leaves the loop at once
                // through the outer catch.
                try {
                    // open for read access
                    someCfg = cfgHandler.openConfiguration(cfgPath, 1);
                    break;
                } catch (ConfigurationLockedException e) {
                    LOCATION.debugT(method,ResourceUtil.formatString("sld_9059"));
                    ServiceUtils.waitSeconds(1);
                }
                i++;
            }
            // i reaches MAX_ATTEMPTS only if every attempt was locked, because a successful open
            // breaks out with i below the limit. The early return still runs the finally block
            // that closes the configurations.
            if (i == MAX_ATTEMPTS) {
                CATEGORY.warningT(LOCATION,ResourceUtil.formatString("sld_3064", 
                                                                    new Object[] {propName, String.valueOf(i)}));
                return rvalue;
            }
            // A value that is not a String fails the cast and ends in the generic catch, which
            // returns null after a warning.
            if (someCfg != null) {
				// Now we get the PropertySheetInterface of this object
                PropertySheet propSheet = someCfg.getPropertySheetInterface();
				// Look up the property entry
                PropertyEntry propEntry = propSheet.getPropertyEntry(propName);
				// Getting property value
                rvalue = (String) propEntry.getValue();
            }
        } catch (NameNotFoundException e) {
            // it's possible that the property isn't defined, so ignore
        } catch (Exception e) {
            // it's possible to have partial functionality in this case so we ignore this problem
            // note that in this case we also return null but only after printing a warning
            CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3061", 
                                                                    new Object[] {propName}));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
        } finally {
            // Closing releases every configuration this handler opened, including after the early
            // return on lock timeout. A failure to close is only logged.
            if (cfgHandler != null) {
                try {
                    cfgHandler.closeAllConfigurations();
                } catch (ConfigurationException e) {
                    // non essential error so just ignore;
                    CATEGORY.warningT(LOCATION,ResourceUtil.formatString("sld_3041"));
                    LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
                }
            }
        }

        return rvalue;
    }
	
    /**
     * Removes domains of services, libraries and interfaces by name prefix, keeping the
     * application domains in their original order.
     */
    private String[] filterApplicationDomains(String[] allDomains) {
        ArrayList domainList = new ArrayList(allDomains.length);

        String[] applDomains = null;

        for (int i = 0; i < allDomains.length; i++) {
            // startsWith is case-sensitive and matches any name beginning with the prefix. For
            // example, "service:abc" and also "extended" are dropped, while "Service1" is kept.
            if (!allDomains[i].startsWith(PREFIX_SERVICE) &&
            	!allDomains[i].startsWith(PREFIX_LIBRARY) &&
            	!allDomains[i].startsWith(PREFIX_INTERFACE)
            	) {
                domainList.add(allDomains[i]);
            }
        }

        // With no remaining domain the result is null, not an empty array. For example,
        // {"service:a", "ext:b"} gives null.
        if (domainList.size() > 0) {
            applDomains = new String[domainList.size()];
            System.arraycopy(domainList.toArray(), 0, applDomains, 0, domainList.size());
        }
        return applDomains;
    }
}
