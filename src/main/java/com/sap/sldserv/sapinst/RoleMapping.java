/*
 * Reads a group-to-role map file and applies it to the security role configurations of a remote
 * Java application server. The nested Args class parses the command line, and main takes the map
 * file name and the JNDI connection settings from it. main looks up the remote security service,
 * then makes three passes for each configuration ID in the map. It drops pairs whose group or role
 * is not on the server, then replaces role references that are still mapped with real roles. Last,
 * it adds each remaining group to its role. Messages go to standard output, and the process exit
 * status is 0 or -1.
 */
package com.sap.sldserv.sapinst;

import com.sap.engine.interfaces.security.SecurityRole;
import com.sap.engine.services.security.remote.RemoteAuthorization;
import com.sap.engine.services.security.remote.RemoteGroupContext;
import com.sap.engine.services.security.remote.RemotePolicyConfiguration;
import com.sap.engine.services.security.remote.RemoteSecurity;
import com.sap.engine.services.security.remote.RemoteUserStore;
import com.sap.engine.services.security.remote.RemoteUserStoreFactory;
import com.sap.engine.services.security.remote.roles.RemoteSecurityRoles;
import com.sap.engine.services.security.roles.SecurityRoleReference;
import com.sap.sldserv.util.RoleMapInfo;
import com.sap.sldserv.util.XMLRoleParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * This class is used to map ABAP user groups to J2EE roles. At start up it reads a XML map file which defines which ABAP group gets in effect which J2EE role.
 */
public class RoleMapping
{

  /**
   * JNDI environment keys under which the principal, provider URL, context factory and credentials
   * built by Args are passed to InitialContext.
   */
  private static final String P4_RMI_USER_PARAM = Context.SECURITY_PRINCIPAL;
  private static final String P4_RMI_URL_PARAM  = Context.PROVIDER_URL;
  private static final String P4_RMI_FACTORY_PARAM  = Context.INITIAL_CONTEXT_FACTORY;
  private static final String P4_RMI_PW_PARAM = Context.SECURITY_CREDENTIALS;

  /**
   * Runs the whole mapping in one try block, so any uncaught failure from parsing, lookup or a
   * remote call ends the run with exit status -1.
   */
  public static void main(String[] args)
  {

    // Return value of program
    int rvalue = 0;

    try {

      // == Now reading in start parameter and initialise RMI values ======= //

      RoleMapping.Args valueConnArgs = new RoleMapping.Args(args);

      // With -help only the help text printed by Args appears, and nothing is read or changed on
      // the server; the exit status stays 0.
      if ( valueConnArgs.helpOutputSet() == false ) {

        // Getting role mapping file

        String mapFileName = valueConnArgs.getMapFile();
        System.out.println("Using security role file: " + mapFileName);
        // Opening the file here raises FileNotFoundException before any remote work starts; the
        // first catch block below handles it.
        FileInputStream mapFileStream = new FileInputStream(mapFileName);

        // == Read the role map file =============================================================================================================== //

        RoleMapInfo mapInfo = XMLRoleParser.parseMapFile(mapFileStream);

        // == Configure Java environment =========================================================================================================== //

        Properties p4Props = new Properties();
        // Each value is either the one given on the command line or the default from Args, so
        // every key gets a value.
        p4Props.put(P4_RMI_USER_PARAM, valueConnArgs.getP4UserValue());
        p4Props.put(P4_RMI_URL_PARAM, valueConnArgs.getP4UrlValue());
        p4Props.put(P4_RMI_FACTORY_PARAM, valueConnArgs.getP4FactoryValue());
        p4Props.put(P4_RMI_PW_PARAM, valueConnArgs.getP4PasswordValue());

        // Connects with these four settings; no lookup is done until the call below.
        Context ctx = new InitialContext(p4Props);

        // Reading remote content ////////////////////////////////////////////////////////////////////////////////////////////////////////////

        System.out.println("Performing remote JNDI lookup: remotesecurity [" + valueConnArgs.getP4UrlValue() + "]");
        Object securityObj = ctx.lookup("remotesecurity");

        // A null lookup result skips all mapping work, and the run ends with status 0 after a
        // message.
        if ( securityObj != null ) {

          RemoteSecurity remoteSecurity = (RemoteSecurity)PortableRemoteObject.narrow(securityObj, RemoteSecurity.class);

          // The group context of the active user store is used only to check that each group from
          // the map file exists.
          RemoteUserStoreFactory rusf = remoteSecurity.getRemoteUserStoreFactory();
          RemoteUserStore rus = rusf.getActiveUserStore();
          RemoteGroupContext rgc = rus.getGroupContext();

          // Looping through all security role configurations to map user groups ////////////////////////////////////////////////////////////////////////////////

          Iterator it = mapInfo.getConfigIdIterator();

          // Pass one, once per configuration ID: filter out unknown pairs, then turn mapped role
          // references into real roles.
          while ( it.hasNext() ) {

            Map.Entry me = (Map.Entry)it.next();

            String configId = (String)me.getKey();
            ArrayList mappings = (ArrayList)me.getValue();

            // The role list is read once here and used both to check role names and to find role
            // references in the same configuration.
            RemoteSecurityRoles rsrs = remoteSecurity.getPolicyConfiguration(configId).getAuthorization().getSecurityRoles();
            // Snapshot of the roles as they are before this configuration is changed; later
            // changes in this iteration do not alter this array.
            SecurityRole[] allRoles = rsrs.listSecurityRoles();

            // Checking for user group and role existance ////////////////////////////////////////////////////////////////////////////////////////////////////
            //
            // Remove unknown role names and groups from the map file

            Iterator iter = mappings.iterator();

            // Invalid pairs are handed to addRemove and not removed from mappings here, so the
            // list being iterated is not changed by this loop itself.
            while ( iter.hasNext() ) {

              RoleMapInfo.Pair pair = (RoleMapInfo.Pair)iter.next();
              String abapRole = pair.getFirst();

              // Check for existance of user groups: Remove user groups not available on system

              try {

                // Only used for its exception: any exception thrown here counts as "group does not
                // exist", and the result is ignored.
                rgc.getGroupInfo(abapRole);
              }
              catch ( Exception e ) {

                System.out.println("Unknown user group removed (application, user group): " + configId + ", " + abapRole);
                mapInfo.addRemove(configId, pair);
                // Skips the role check, so a pair with an unknown group is passed to addRemove
                // only once.
                continue;
              }

              // Check for role names not available to application: Remove role names not available to application

              String j2eeRole = pair.getSecond();
              boolean found = false;

              // Role names match case-insensitively, so "Admin" in the map file matches a server
              // role named "admin".
              for ( int i = 0; i < allRoles.length; i++ ) {

                if ( allRoles[i].getName().equalsIgnoreCase(j2eeRole) ) {

                  found = true;
                  break;
                }
              }

              // Runs only when no entry in allRoles matched, so a role missing from the snapshot
              // causes the pair to be dropped.
              if ( found == false ) {

                System.out.println("Unknown J2EE security role remove: " + j2eeRole);
                mapInfo.addRemove(configId, pair);
              }

            } // END: Iterating through user groups and role names

            // Commit removal of role,group mappings from sets
            mapInfo.commitRemove();

            // Processing role references, overwriting existing roles ////////////////////////////////////////////////////////////////////////////////////////
            //
            // If a application still contains role references they will be replaced with a new real role

            for ( int i = 0; i < allRoles.length; i++ ) {

              String roleName = allRoles[i].getName();

              // This check runs after commitRemove, so only references that are still the target
              // of a kept pair are replaced; references whose pairs were dropped stay as they are.
              if ( allRoles[i] instanceof SecurityRoleReference && mapInfo.containsJ2eeRole(configId, roleName) == true ) { // Ok, we found a reference to a role

                String[] users = allRoles[i].getUsers(); // Backup all user names
                String[] groups = allRoles[i].getGroups(); // Backup all group names

                // Remove and add must happen in this order under the same name; the users and
                // groups were copied first because removing the role drops them.
                rsrs.removeSecurityRole(roleName); // Remove the role from the configuration and ...
                rsrs.addSecurityRole(roleName); // ... repleace it with a new role instance
                // Reads the new role instance back, so that the copied users and groups are added
                // to what the configuration now holds.
                SecurityRole newRole = rsrs.getSecurityRole(roleName);

                System.out.println("Repleaced role reference with role (application, role): " + configId + ", " + roleName);

                // Reassigning all saved users and user groups to the new role

                for ( int j = 0; j < users.length; j++ ) {

                  newRole.addUser(users[j]);
                  System.out
                      .println("Reassigning user from role reference to new role (application, role, user): " + configId + ", " + roleName + ", " + users[j]);
                }

                for ( int j = 0; j < groups.length; j++ ) {

                  newRole.addGroup(groups[j]);
                  System.out.println("Reassigning group from role reference to new role (application, role, group): " + configId + ", " + roleName + ", " + groups[j]);
                }
                // Without this call the users and groups added to newRole would not be written
                // back to the configuration.
                rsrs.modifySecurityRole(newRole); // persist the reassigned users and groups
              }
            }
          }

          // If no mappings to J2EE roles are left jump over the whole action

          if ( mapInfo.hasMappings() == true ) {

            // Looping over all names security role configurations

            Iterator it2 = mapInfo.getConfigIdIterator();

            // Pass two runs only when hasMappings is true and goes over the configuration IDs
            // again, now without the pairs removed in pass one.
            while ( it2.hasNext() ) {

              Map.Entry me = (Map.Entry)it2.next();

              String configId = (String)me.getKey();
              ArrayList mappings = (ArrayList)me.getValue();

              RemotePolicyConfiguration rpc = remoteSecurity.getPolicyConfiguration(configId);
              RemoteAuthorization ra = rpc.getAuthorization();
              RemoteSecurityRoles rsr = ra.getSecurityRoles();

              // Processing all role,group mappings of one application

              Iterator iter = mappings.iterator();

              while ( iter.hasNext() ) {

                RoleMapInfo.Pair pair = (RoleMapInfo.Pair)iter.next();

                String abapRole = pair.getFirst();
                String j2eeRole = pair.getSecond();

                // The lookup uses the map file's spelling of the role name, not the
                // case-insensitive match from pass one.
                SecurityRole sr = rsr.getSecurityRole(j2eeRole);

                // Each pair has its own try block, so a failure, including a null role from the
                // lookup above, is logged and the other pairs still run.
                try {

                  sr.addGroup(abapRole);
                  rsr.modifySecurityRole(sr);
                  System.out.println("Performed role to group mapping (application, group, role): " + configId + ", " + abapRole + ", " + j2eeRole);
                }
                catch ( Exception e ) {

                  // A failed pair leaves the run's exit status at 0; only the message shows that
                  // it failed.
                  System.out.println("Failed to add group info (application, group, role): " + configId + ", " + abapRole + ", " + j2eeRole);
                }

              } // /END/ Processing all role,group mappings of one application

            } // /END/ Looping over all names security role configurations

            System.out.println("All user groups processed.");
          }

          // Give feedback although all user groups were filtered out is not an error.

          else {

            // An empty result after filtering is reported and ends with status 0, as the comment
            // above says.
            System.out.println("All roles/groups are filtered out. Nothing left to be mapped!");
          }

        } // END: If-clause if the remote security context was found on the server

        // The security context was not found.

        else {

          // Missing remote security is logged but still gives exit status 0, unlike exceptions,
          // which give -1.
          System.out.println("No security context found! Reference is null.");
        }

      } // END: Checking if help information was requested --> Do NOT execute role mapping

    }
    catch ( FileNotFoundException e ) {

      // The working directory is printed because a relative map file name, including the default,
      // is resolved against it.
      System.out.println("Can not find file: " + e.getMessage());
      System.out.println("Current working directory: " + System.getProperty("user.dir"));
      rvalue = -1;
    }
    catch ( Exception e ) {

      // Every other exception, including one thrown while Args is parsed, is printed with its
      // stack trace and sets status -1.
      e.printStackTrace();
      System.out.println("Failed to map security roles.");
      rvalue = -1;
    }

    // Ends the JVM with the chosen status once mapping is done or has failed.
    System.exit(rvalue);
  }

  /**
   * Stores command-line options in a Properties object keyed by the option text, and falls back to
   * constant defaults when an option was not given.
   */
  public static class Args
  {

    private final static String P4_RMI_DEFAULT_USER = "Administrator";
    private final static String P4_RMI_DEFAULT_HOST = "localhost";
    private final static String P4_RMI_DEFAULT_P4PORT = "50004";
    private final static String P4_RMI_DEFAULT_FACTORY = "com.sap.engine.services.jndi.InitialContextFactoryImpl";
    private final static String P4_RMI_DEFAULT_PASSWORD = "sap";
    private final static String CMD_OPTION_P4USER = "-p4user";
    private final static String CMD_OPTION_P4PASSWORD = "-p4pass";
    private final static String CMD_OPTION_P4HOST = "-p4host";
    private final static String CMD_OPTION_P4PORT = "-p4port";
    private final static String CMD_OPTION_P4FACTORY = "-p4factoryclass";
    private final static String MAP_FILE_DEFAULT_FILE_NAME = "roles.xml";
    private final static String CMD_OPTION_ROLE_MAP_FILE = "-rolemapfile";
    private final static String CMD_OPTION_SHOW = "-show";
    private final static String CMD_OPTION_SHOW_EXPLICIT = "-showexplicit";
    private final static String CMD_OPTION_HELP = "-help";

    /**
     * Keys are the option strings themselves, such as "-p4user"; flag options store "true", and
     * any key here counts as set explicitly.
     */
    private Properties props = new Properties();

    /**
     * Option names match case-insensitively, and unknown arguments are ignored. A value option
     * reads the next argument and skips it, so a value option given as the last argument throws
     * ArrayIndexOutOfBoundsException.
     */
    public Args(String args[])
    {

      if ( args.length > 0 ) {

        // A later copy of the same option overwrites the earlier value in props.
        for ( int i = 0; i < args.length; i++ ) {

          if ( args[i].equalsIgnoreCase(CMD_OPTION_P4USER) ) {

            props.put(CMD_OPTION_P4USER, args[++i]);
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_P4PASSWORD) ) {

            props.put(CMD_OPTION_P4PASSWORD, args[++i]);
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_P4HOST) ) {

            props.put(CMD_OPTION_P4HOST, args[++i]);
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_P4PORT) ) {

            props.put(CMD_OPTION_P4PORT, args[++i]);
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_P4FACTORY) ) {

            props.put(CMD_OPTION_P4FACTORY, args[++i]);
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_ROLE_MAP_FILE) ) {

            props.put(CMD_OPTION_ROLE_MAP_FILE, args[++i]);
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_SHOW) ) {

            props.put(CMD_OPTION_SHOW, Boolean.TRUE.toString());
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_SHOW_EXPLICIT) ) {

            props.put(CMD_OPTION_SHOW_EXPLICIT, Boolean.TRUE.toString());
          }
          else if ( args[i].equalsIgnoreCase(CMD_OPTION_HELP) ) {

            props.put(CMD_OPTION_HELP, Boolean.TRUE.toString());
          }
        } // FOR: Through command line options

        // The show and help output is printed during construction, in the order show, explicit,
        // help, before main has done any work.
        if ( props.getProperty(CMD_OPTION_SHOW) != null ) printSettings();
        if ( props.getProperty(CMD_OPTION_SHOW_EXPLICIT) != null ) printExplicitSettings();
        if ( props.getProperty(CMD_OPTION_HELP) != null ) printCommandLineHelp();

      } // IF: Command line parameters were specified

    }

    /**
     * Prints option usage; it is called only from the constructor when -help is present.
     */
    private void printCommandLineHelp()
    {

      System.out.println("java -classpath ... [<options (1)>] [<options (2)>] <[options (3)]>");
      System.out.println();
      System.out.println("(1) P4 connect parameters (optional)");
      System.out.println("-p4user <user>   : User for P4 access (default: " + P4_RMI_DEFAULT_USER + ")");
      System.out.println("-p4pass <pw>     : Password of P4 user (default: " + P4_RMI_DEFAULT_PASSWORD + ")");
      System.out.println("-p4host <host>   : Hostname of J2EE server (default: " + P4_RMI_DEFAULT_HOST + ")");
      System.out.println("-p4port <port nr>: P4 Port number (default: " + P4_RMI_DEFAULT_P4PORT + ")");
      System.out.println();
      System.out.println("(2) Map file configuration parameter");
      System.out.println("-rolemapfile <map file>: Name of seurity role map XML file (default: rolemap.xml)");
      System.out.println();
      System.out.println("(3) 'Show' options used by program (options)");
      System.out.println("-show        : Shows all parameters used by the program inclusive defaults");
      System.out.println("-showexplicit: Show only explicitly set parameters, i.e. shows no default settings");
      System.out.println("-help        : Prints this help output");
    }

    /**
     * True when -help appeared anywhere on the command line; main then skips all mapping.
     */
    public boolean helpOutputSet()
    {
      return this.props.getProperty(CMD_OPTION_HELP) != null;
    }

    /**
     * Prints only the entries stored in props, flag options included, in the Properties iteration
     * order, with no defaults added.
     */
    public void printExplicitSettings()
    {

      Iterator i = props.keySet().iterator();

      while ( i.hasNext() ) {

        String name = (String)i.next();
        String value = props.getProperty(name);

        System.out.println("name=" + name + " / value=" + value);
      }
    }

    /**
     * Prints the effective value of each connection and file setting, defaults included; the
     * password is printed as well.
     */
    public void printSettings()
    {

      System.out.println("name=" + CMD_OPTION_P4USER + " / value=" + getP4UserValue());
      System.out.println("name=" + CMD_OPTION_P4PASSWORD + " / value=" + getP4PasswordValue());
      System.out.println("name=" + CMD_OPTION_P4HOST + " / value=" + getP4HostValue());
      System.out.println("name=" + CMD_OPTION_P4PORT + " / value=" + getP4PortValue());
      System.out.println("name=" + CMD_OPTION_P4FACTORY + " / value=" + getP4FactoryValue());
      System.out.println("name=" + CMD_OPTION_ROLE_MAP_FILE + " / value=" + getMapFile());
    }

    /**
     * Each getter returns the stored option or its default, so none of these getters return null.
     */
    public String getP4UserValue()
    {
      return props.getProperty(CMD_OPTION_P4USER, P4_RMI_DEFAULT_USER);
    }

    public String getP4PasswordValue()
    {
      return props.getProperty(CMD_OPTION_P4PASSWORD, P4_RMI_DEFAULT_PASSWORD);
    }

    public String getP4HostValue()
    {
      return props.getProperty(CMD_OPTION_P4HOST, P4_RMI_DEFAULT_HOST);
    }

    public String getP4PortValue()
    {
      return props.getProperty(CMD_OPTION_P4PORT, P4_RMI_DEFAULT_P4PORT);
    }

    /**
     * Joins host and port with a colon for the provider URL; with no options given it returns
     * "localhost:50004".
     */
    public String getP4UrlValue()
    {
      return this.getP4HostValue() + ":" + this.getP4PortValue();
    }

    public String getP4FactoryValue()
    {
      return props.getProperty(CMD_OPTION_P4FACTORY, P4_RMI_DEFAULT_FACTORY);
    }

    /**
     * A relative path here is opened against the working directory; with no -rolemapfile option
     * the name is "roles.xml".
     */
    public String getMapFile()
    {
      return props.getProperty(CMD_OPTION_ROLE_MAP_FILE, MAP_FILE_DEFAULT_FILE_NAME);
    }

  }
}
