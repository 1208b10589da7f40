/*
 * Writes the HTTP settings from the command line into the configuration manager database. Args
 * parses the options, getConfigString joins their values into one colon-separated string, and main
 * opens the store through a bootstrap built from a properties file, then replaces one property
 * entry with that string. Opening is retried while the configuration is locked, and a missing
 * configuration is created on the spot. Every attempt ends with commit and closeAllConfigurations
 * on the shared handler. testReading reads such an entry back and then deletes the whole
 * configuration, while encode and decode convert between text and Base64 bytes.
 */
package com.sap.sldserv.sapinst;

import com.sap.engine.core.configuration.bootstrap.ConfigurationManagerBootstrapImpl;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationLockedException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.frame.core.configuration.addons.PropertyEntry;
import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.engine.lib.security.Base64;
import com.sap.sldserv.util.ServiceUtils;

import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Stores SLD configuration data in the configuration manager database.
 * 
 * The data is written as a secure entry of a property sheet
 * in the "SLDINST/SAPinst" configuration.
 */

public class SetParamsOffline
{
    /**
     * Thrown by Args for an empty or malformed command line. main prints its message followed by
     * the help text.
     */
    public static class CommandLineException extends Exception
    {

        public CommandLineException(String s)
        {
            super(s);
        }
    }

    /**
     * Parsed options keyed by the declared option string, with fallbacks applied in the getters.
     * isSet and the package-visible show constants let code in the package test whether an option
     * was given.
     */
    static class Args
    {

        /**
         * -configfile selects the properties file passed to the bootstrap constructor; without it,
         * the fallback name is used.
         */
        private static final String CMD_OPTION_DB_CONN_FILE = "-configfile";
        private static final String DB_DEFAULT_CONN_FILE = "config.properties";
        /**
         * The HTTP fallbacks are empty strings, so an omitted option becomes an empty field in the
         * stored colon-separated string rather than an error.
         */
        private static final String HTTP_DEFAULT_USER = "";
        private static final String HTTP_DEFAULT_PASSWORD = "";
        private static final String HTTP_DEFAULT_HOST = "";
        private static final String HTTP_DEFAULT_PORT = "";
        private static final String CMD_OPTION_HTTPUSER = "-httpuser";
        private static final String CMD_OPTION_HTTPPASSWORD = "-httppass";
        private static final String CMD_OPTION_HTTPHOST = "-httphost";
        private static final String CMD_OPTION_HTTPPORT = "-httpport";
        private static final String CMD_OPTION_USE_HTTPS = "-usehttps";
        static final String CMD_OPTION_SHOW = "-show";
        static final String CMD_OPTION_SHOW_EXPLICIT = "-showexplicit";
        private Properties props;

        public Args(String args[])
            throws CommandLineException
        {
            props = new Properties();
            if(args.length > 0)
            {
                try
                {
                    // Same scheme as SetParams.Args: value options take the next token through
                    // ++i, flags store "true", unknown tokens are skipped and repeats keep the
                    // last value. There is no collector option here, so "-runcollector" is skipped
                    // like any unknown token.
                    for(int i = 0; i < args.length; i++)
                        if(args[i].equalsIgnoreCase(CMD_OPTION_DB_CONN_FILE))
                            props.put(CMD_OPTION_DB_CONN_FILE, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_HTTPUSER))
                            props.put(CMD_OPTION_HTTPUSER, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_HTTPPASSWORD))
                            props.put(CMD_OPTION_HTTPPASSWORD, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_HTTPHOST))
                            props.put(CMD_OPTION_HTTPHOST, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_HTTPPORT))
                            props.put(CMD_OPTION_HTTPPORT, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_USE_HTTPS))
                            props.put(CMD_OPTION_USE_HTTPS, Boolean.TRUE.toString());
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_SHOW))
                            props.put(CMD_OPTION_SHOW, Boolean.TRUE.toString());
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_SHOW_EXPLICIT))
                            props.put(CMD_OPTION_SHOW_EXPLICIT, Boolean.TRUE.toString());

                }
                catch(Exception e)
                {
                    // A value option as the last token runs past the array end; that cause is
                    // replaced by this fixed message.
                    throw new CommandLineException("Invalid command line");
                }
                // Show output is printed once parsing is complete, before main touches the
                // database.
                if(props.getProperty(CMD_OPTION_SHOW) != null)
                    printSettings();
                if(props.getProperty(CMD_OPTION_SHOW_EXPLICIT) != null)
                    printExplicitSettings();
            } else
            {
                printCommandLineHelp();
                throw new CommandLineException("Mandatory command line arguments missing");
            }
        }

        /**
         * Static so that main's catch can call it without an Args instance, which does not exist
         * when the constructor threw.
         */
        static void printCommandLineHelp()
        {
            System.out.println("java -classpath <...> com.sap.sldserv.sapinst.SetParamsOffline <options (1)> <options (2)> [<options (3)>] [<options (4)>]");
            System.out.println();
            System.out.println("(1) DB connect parameters");
            System.out.println("-configfile < file>      : Properties file for database access (default: "+DB_DEFAULT_CONN_FILE+")");
            System.out.println();
            System.out.println("(2) HTTP configuration parameters (mandatory)");
            System.out.println("-httpuser <HTTP user>   : User name used for HTTP communication to SLD bridge");
            System.out.println("-httppass <HTTP user pw>: Password for HTTP user");
            System.out.println("-httphost <HTTP host>   : Hostname of SLD bridge used for HTTP communication");
            System.out.println("-httpport <HTTP port>   : Port number of SLD HTTP bridge used for HTTP communication");
            System.out.println();
            System.out.println("(3) Optional Settings");
            System.out.println("-usehttps               : The HTTP port specified is used as (secure) HTTPS port");
            System.out.println();
            System.out.println("(4) 'Show' options used by program (options)");
            System.out.println("-show        : Shows all parameters used by the program inclusive defaults");
            System.out.println("-showexplicit: Show only explicitly set parameters, i.e. shows no default settings");
        }

        public void printExplicitSettings()
        {
            String name;
            // Lists only the options given, in the hash order of the Properties, with flags shown
            // as "true".
            for(Iterator i = props.keySet().iterator(); i.hasNext(); System.out.println("name=" + name + " / value=" + props.getProperty(name)))
                name = (String)i.next();

        }

        public void printSettings()
        {
            // Shows effective values, defaults included, by going through the getters.
            System.out.println("name=" + CMD_OPTION_DB_CONN_FILE + " / value=" + getDatabaseConnectFileValue());
            System.out.println("name=" + CMD_OPTION_HTTPUSER + " / value=" + getHttpUser());
            System.out.println("name=" + CMD_OPTION_HTTPPASSWORD + " / value=" + getHttpPass());
            System.out.println("name=" + CMD_OPTION_HTTPHOST + " / value=" + getHttpHost());
            System.out.println("name=" + CMD_OPTION_HTTPPORT + " / value=" + getHttpPort());
            System.out.println("name=" + CMD_OPTION_USE_HTTPS + " / value=" + doHttps());
        }

        public String getDatabaseConnectFileValue()
        {
            return props.getProperty(CMD_OPTION_DB_CONN_FILE, DB_DEFAULT_CONN_FILE);
        }

        public String getHttpUser()
        {
            return props.getProperty(CMD_OPTION_HTTPUSER, HTTP_DEFAULT_USER);
        }

        public String getHttpPass()
        {
            return props.getProperty(CMD_OPTION_HTTPPASSWORD, HTTP_DEFAULT_PASSWORD);
        }

        public String getHttpHost()
        {
            return props.getProperty(CMD_OPTION_HTTPHOST, HTTP_DEFAULT_HOST);
        }

        public String getHttpPort()
        {
            return props.getProperty(CMD_OPTION_HTTPPORT, HTTP_DEFAULT_PORT);
        }

        /**
         * Flags are only ever stored as "true", so this tests presence.
         */
        public boolean doHttps()
        {
            String v = props.getProperty(CMD_OPTION_USE_HTTPS);
            return v != null && v.equalsIgnoreCase(Boolean.TRUE.toString());
        }

        /**
         * True when the option was given at all. The argument must be the option string as stored,
         * such as CMD_OPTION_SHOW.
         */
        public boolean isSet(String cmdArg)
        {
            return props.getProperty(cmdArg) != null;
        }

    }

    public static void main(String[] args)
    {
        int MAX_WAITING_LOOP = 10;
        int rvalue = 0;
        try
        {
            Args valueConnArgs = new Args(args);
            // The value string is built before any database access, so show output and parse
            // errors come first, and the same string is reused on every retry.
            String cfgData = getConfigString(valueConnArgs);
            // Any exception while building the bootstrap or getting the handler reaches the
            // generic catch and yields -1.
            ConfigurationManagerBootstrapImpl cfgMgr = new ConfigurationManagerBootstrapImpl(valueConnArgs.getDatabaseConnectFileValue());
            ConfigurationHandler cfgHandler = cfgMgr.getConfigurationHandler();
            Configuration instCfgRoot = null;
            Configuration instCfg = null;
            // retry while the configuration is locked, waiting one second per attempt
            for(int cnt = 0; cnt < MAX_WAITING_LOOP; cnt++)
            {
                try
                {
                    // Each attempt reopens from the root. The finally block's commit and
                    // closeAllConfigurations run before both continue and break, so nothing stays
                    // open between attempts. At most ten attempts are made, with about nine seconds
                    // of waiting in total.
                    instCfgRoot = cfgHandler.openConfiguration("SLDINST", 1);
                    instCfg = instCfgRoot.getSubConfiguration("SAPinst");
                    PropertySheet ips = instCfg.getPropertySheetInterface();
                    try
                    {
                        // Deleting first lets the create below start from no entry. A failed
                        // delete, for instance when no entry exists yet, is ignored.
                        ips.deletePropertyEntry("info");
                    }
                    catch(Exception e) { }
                    // The entry is created with empty strings and then filled through setValue, so
                    // the whole colon-joined string ends up in the single entry named info.
                    PropertyEntry pe = ips.createSecurePropertyEntry("info", "", "");
                    pe.setValue(cfgData);
                }
                catch(ConfigurationLockedException e)
                {
                    // Only a lock is retried; any other exception, and a lock on the last attempt,
                    // runs the finally block and then reaches the outer catch.
                    if(cnt == MAX_WAITING_LOOP - 1)
                        throw e;
                    ServiceUtils.waitSeconds(1L);
                    continue;
                }
                catch(NameNotFoundException e)
                {
                    // Which step failed decides what is created. On a first attempt, a failed root
                    // open leaves instCfgRoot null, so both levels are created; if only the
                    // subconfiguration was missing, just that one is created under the opened
                    // root.
                    if(instCfgRoot == null)
                        instCfgRoot = cfgHandler.createRootConfiguration("SLDINST");
                    if(instCfgRoot != null && instCfg == null)
                        instCfg = instCfgRoot.createSubConfiguration("SAPinst", 1);
                    // Repeats the try body's delete-then-create on the new or opened
                    // configuration. An exception here is not retried: the finally block runs, and
                    // then the outer catch takes over.
                    PropertySheet ips = instCfg.getPropertySheetInterface();
                    try
                    {
                        ips.deletePropertyEntry("info");
                    }
                    catch(Exception ee) { }
                    PropertyEntry pe = ips.createSecurePropertyEntry("info", "", "");
                    pe.setValue(cfgData);
                }
                finally
                {
                    cfgHandler.commit();
                    cfgHandler.closeAllConfigurations();
                }
                // Reached only after the write succeeded in either the try block or the
                // NameNotFoundException branch, so one success ends the loop.
                break;
            }
        }
        catch(CommandLineException e)
        {
            System.out.println("Invalid command line: " + e.getMessage());
            Args.printCommandLineHelp();
            rvalue = -1;
        }
        catch(Exception e)
        {
            // A lock still held on the last attempt, failures while creating the configuration and
            // any other Exception end here with -1 and a stack trace.
            System.out.println("Failed to transfer SLD configuration data to configuration manager database");
            e.printStackTrace();
            rvalue = -1;
        }
        catch(Throwable e)
        {
            // Errors, such as a class the runtime cannot load, are not Exceptions and land here
            // instead.
            System.out.println("Internal Error! Check for missing 'jar' files!");
            e.printStackTrace();
            rvalue = -1;
        }
        System.out.println("RC=" + rvalue);
        System.exit(rvalue);
    }

    private static String getConfigString(Args valueConnArgs)
        throws Exception
    {
        // Joins host, port, user, password and the https flag with colons, in that order. For
        // example, host h1, port 8443, user u, password p and -usehttps give "h1:8443:u:p:true";
        // with every option omitted the result is "::::false".
        StringBuffer sb = new StringBuffer();
        sb.append(valueConnArgs.getHttpHost() + ":");
        sb.append(valueConnArgs.getHttpPort() + ":");
        sb.append(valueConnArgs.getHttpUser() + ":");
        sb.append(valueConnArgs.getHttpPass() + ":");
        sb.append(valueConnArgs.doHttps());
        return sb.toString();
    }

    /**
     * getBytes here and new String in decode both use the platform default charset, so non-ASCII
     * text round-trips only when encoding and decoding run with the same default.
     */
    static byte[] encode(String s)
        throws Exception
    {
        return Base64.encode(s.getBytes());
    }

    static String decode(byte b[])
        throws Exception
    {
        return new String(Base64.decode(b));
    }

    /**
     * Reads the entry written by main back into five keys named like those SetParams sends, then
     * deletes the whole root configuration and commits.
     */
    static void testReading(ConfigurationHandler cfgHandler)
        throws ConfigurationException
    {
        try
        {
            cfgHandler.commit();
            Configuration instCfgRoot = cfgHandler.openConfiguration("SLDINST", 0);
            Configuration instCfg = instCfgRoot.getSubConfiguration("SAPinst");
            PropertySheet ips = instCfg.getPropertySheetInterface();
            PropertyEntry pe = ips.getPropertyEntry("info");
            String cfgData = (String)pe.getValue();
            Properties props = new Properties();
            // The break makes this loop run at most once, so it acts as an if: only a string with
            // exactly five colon-separated tokens is read. StringTokenizer drops empty fields, so
            // "::::false" counts as one token, and nothing is read or deleted.
            for(StringTokenizer st = new StringTokenizer(cfgData, ":"); st.countTokens() == 5;)
            {
                props.put("HttpHost", st.nextElement());
                props.put("HttpPort", st.nextElement());
                props.put("HttpUser", st.nextElement());
                props.put("HttpPassword", st.nextElement());
                props.put("UseHttps", st.nextElement());
                // All configurations are closed and the root is reopened before
                // deleteConfiguration, and the deletion is committed right away.
                cfgHandler.closeAllConfigurations();
                instCfgRoot = cfgHandler.openConfiguration("SLDINST", 1);
                instCfgRoot.deleteConfiguration();
                cfgHandler.commit();
                break;
            }

        }
        finally
        {
            // Runs even when reading fails, so no configuration stays open on the handler.
            cfgHandler.closeAllConfigurations();
        }
    }
}
