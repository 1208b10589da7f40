/*
 * Parses the command line into connection settings and HTTP settings, then opens a JNDI
 * InitialContext with the connection settings. It looks up a remote object, narrows it to
 * ServiceManagementRmiInterface and hands it the HTTP settings through setConfigParams. Args does
 * all parsing in its constructor and afterwards serves each value through getters that fall back
 * to constants, so main only reads getters once construction has succeeded. Every outcome is
 * printed to standard output, followed by an "RC=" line with the exit code that is handed to
 * System.exit.
 */
package com.sap.sldserv.sapinst;

import com.sap.sldserv.ServiceManagementRmiInterface;

import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Command-line tool that looks up the "sld" object over JNDI and passes it the HTTP settings from
 * the command line. The process exits with 0, or with -1 when the command line is rejected, the
 * lookup yields null, the server does not store the settings or any exception is thrown.
 */
public class SetParams 
{
    /**
     * Standard JNDI environment keys. main fills each one from the matching Args getter, so the
     * user, URL, factory class and password always carry a value, either explicit or default.
     */
    private static final String P4_RMI_USER_PARAM = Context.SECURITY_PRINCIPAL;
    private static final String P4_RMI_URL_PARAM  = Context.PROVIDER_URL;
    private static final String P4_RMI_FACTORY_PARAM = Context.INITIAL_CONTEXT_FACTORY;
    private static final String P4_RMI_PW_PARAM   = Context.SECURITY_CREDENTIALS;

    public static void main(String[] args) 
	{
	    // Exit code. It starts at 0, and each failing branch or catch block resets it to -1 before
	    // it is printed and passed to System.exit.
	    int rvalue = 0;
	    try {
            // Construction does the parsing and may already print help or settings. An empty
            // argument array, or a value option with no value after it, throws
            // CommandLineException, and everything below is skipped.
            Args valueConnArgs = new Args(args);
	        Properties p4Props = new Properties();
	        p4Props.put(P4_RMI_USER_PARAM, valueConnArgs.getP4UserValue());
	        // The provider URL is host and port joined by a colon, with no scheme prefix. For
	        // example, "-p4host srv1" alone gives "srv1:50004".
	        p4Props.put(P4_RMI_URL_PARAM, valueConnArgs.getP4UrlValue());
	        p4Props.put(P4_RMI_FACTORY_PARAM, valueConnArgs.getP4FactoryValue());
	        p4Props.put(P4_RMI_PW_PARAM, valueConnArgs.getP4PasswordValue());

	        // get connection
	        Context ctx = new InitialContext(p4Props);
	        System.out.println("Performing JNDI lookup for >sld<");
	        // A NamingException from the lookup, such as an unknown name or an unreachable host,
	        // is caught by the generic handler below and yields -1.
	        Object remoteObj = ctx.lookup("sld");
	        if (remoteObj != null) {
	            // get remote interface
	            System.out.println("Got remote object reference");
	            // narrow, rather than a plain cast, lets an RMI-IIOP stub be converted to the
	            // interface. A ClassCastException from an object of the wrong type falls to the
	            // generic catch.
	            ServiceManagementRmiInterface serviceManagementRmi = (ServiceManagementRmiInterface)PortableRemoteObject.narrow(remoteObj, ServiceManagementRmiInterface.class);
	            System.out.println("Got remote service interface");
	            
	            // HTTP Settings transfer
	            // store parameters for communication handling via HTTP channel of SLD J2EE Service
                
                // set new parameters for HTTP bridge
                Properties httpProps = new Properties();
                // These keys are the names setConfigParams receives. Each HTTP getter returns an
                // empty string for an omitted option and never null, so all five keys are always
                // present and put never fails.
                httpProps.put("HttpHost",  valueConnArgs.getHttpHost());
                httpProps.put("HttpPort",  valueConnArgs.getHttpPort());
                // Stored as the text "true" or "false", not as a Boolean object, so the properties
                // hold only strings.
                httpProps.put("UseHttps",  valueConnArgs.doHttps() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
                httpProps.put("HttpUser",  valueConnArgs.getHttpUser());
                httpProps.put("HttpPassword",  valueConnArgs.getHttpPass());
                // doCollectorRun is called three times, and each call reads the same parsed value,
                // so this message, the call argument and the follow-up line always agree.
                System.out.println("Running parameters transfer "+(valueConnArgs.doCollectorRun() ? "with" : "without")+" data collector run");
                // The first argument asks the remote side to run the data collector as well. A
                // false return, not an exception, signals that storing failed.
                if (serviceManagementRmi.setConfigParams(valueConnArgs.doCollectorRun(), httpProps) == true) {
                    System.out.println("Configuration parameters successfully transfered");
					if (valueConnArgs.doCollectorRun()) {
						System.out.println("Data collector run triggered");
					}
                } else {
                    System.out.println("Failed to store configuration data on J2EE server");
                    rvalue = -1;
                }
                
	        } else {
	            System.out.println("No SLD J2EE service found via remote JNDI lookup");
                rvalue = -1;
	        }
	    } catch (CommandLineException e) {
            System.out.println("Invalid command line: "+e.getMessage());
            rvalue = -1;
        } catch (Exception e) {
	        System.out.println("Failed to transfer configuration data to SLD J2EE Service");
	        e.printStackTrace();
            rvalue = -1;
	    }
        System.out.println("RC="+rvalue);
	    // On platforms that keep only the low eight bits of the exit status, -1 reaches the shell
	    // as 255.
	    System.exit(rvalue);
	}

    /**
     * Holds only the options actually given, keyed by the declared lower-case option string
     * whatever case was typed. Defaults live in the getters, which is why printExplicitSettings
     * can list just the given options while printSettings shows defaults too.
     */
    public static class Args
    {

        private static final String P4_RMI_DEFAULT_USER = "Administrator";
        private static final String P4_RMI_DEFAULT_HOST = "localhost";
        private static final String P4_RMI_DEFAULT_P4PORT = "50004";
        private static final String P4_RMI_DEFAULT_FACTORY = "com.sap.engine.services.jndi.InitialContextFactoryImpl";
        private static final String P4_RMI_DEFAULT_PASSWORD = "sap";
        /**
         * The HTTP fallbacks are empty strings, so an omitted HTTP option still yields a non-null
         * value for Properties.put in main.
         */
        private static final String HTTP_DEFAULT_USER = "";
        private static final String HTTP_DEFAULT_PASSWORD = "";
        private static final String HTTP_DEFAULT_HOST = "";
        private static final String HTTP_DEFAULT_PORT = "";
        /**
         * Option names are matched ignoring case, so "-P4User" and "-p4user" are the same option.
         */
        private static final String CMD_OPTION_P4USER = "-p4user";
        private static final String CMD_OPTION_P4PASSWORD = "-p4pass";
        private static final String CMD_OPTION_P4HOST = "-p4host";
        private static final String CMD_OPTION_P4PORT = "-p4port";
        private static final String CMD_OPTION_P4FACTORY = "-p4factoryclass";
        private static final String CMD_OPTION_HTTPUSER = "-httpuser";
        private static final String CMD_OPTION_HTTPPASSWORD = "-httppass";
        private static final String CMD_OPTION_HTTPHOST = "-httphost";
        private static final String CMD_OPTION_HTTPPORT = "-httpport";
        private static final String CMD_OPTION_USE_HTTPS = "-usehttps";
        private static final String CMD_OPTION_DATATRANSFER = "-runcollector";
        private static final String CMD_OPTION_SHOW = "-show";
        private static final String CMD_OPTION_SHOW_EXPLICIT = "-showexplicit";
        private Properties props;

        public Args(String args[])
            throws CommandLineException
        {
            props = new Properties();
            if(args.length > 0)
            {
                try
                {
                    // Each value option consumes the next token through ++i whatever it looks
                    // like, so "-p4user -show" stores "-show" as the user. Flags store "true",
                    // unknown tokens are skipped, and a repeated option keeps its last value. A
                    // value option as the final token indexes past the array end, and that
                    // exception is turned into CommandLineException below.
                    for(int i = 0; i < args.length; i++)
                        if(args[i].equalsIgnoreCase(CMD_OPTION_P4USER))
                            props.put(CMD_OPTION_P4USER, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_P4PASSWORD))
                            props.put(CMD_OPTION_P4PASSWORD, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_P4HOST))
                            props.put(CMD_OPTION_P4HOST, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_P4PORT))
                            props.put(CMD_OPTION_P4PORT, args[++i]);
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_P4FACTORY))
                            props.put(CMD_OPTION_P4FACTORY, args[++i]);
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
                        else
                        if(args[i].equalsIgnoreCase(CMD_OPTION_DATATRANSFER))
                            props.put(CMD_OPTION_DATATRANSFER, Boolean.TRUE.toString());

                }
                catch(Exception e)
                {
                    // The cause is dropped; only this fixed message reaches main.
                    throw new CommandLineException("Invalid command line");
                }
                // The show options run after the whole line is parsed, so they reflect every
                // option regardless of position. If both are given, both outputs print, one after
                // the other.
                if(props.getProperty(CMD_OPTION_SHOW) != null)
                    printSettings();
                if(props.getProperty(CMD_OPTION_SHOW_EXPLICIT) != null)
                    printExplicitSettings();
            } else
            {
                // Help is printed only for an empty command line; a malformed one gets just the
                // exception message in main.
                printCommandLineHelp();
                throw new CommandLineException("Mandatory command line arguments missing");
            }
        }

        private void printCommandLineHelp()
        {
            System.out.println("java -classpath <...> com.sap.sldserv.sapinst.SetParams [<options (1)>] <options (2)> [<options (3)>] [<options (4)>]");
            System.out.println();
            System.out.println("(1) P4 connect parameters (optional)");
            System.out.println("-p4user <user>   : User for P4 access (default: "+P4_RMI_DEFAULT_USER+")");
            System.out.println("-p4pass <pw>     : Password of P4 user (default: "+P4_RMI_DEFAULT_PASSWORD+")");
            System.out.println("-p4host <host>   : Hostname of J2EE server (default: "+P4_RMI_DEFAULT_HOST+")");
            System.out.println("-p4port <port nr>: P4 Port number (default: "+P4_RMI_DEFAULT_P4PORT+")");
            System.out.println();
            System.out.println("(2) HTTP configuration parameters (mandatory)");
            System.out.println("-httpuser <HTTP user>   : User name used for HTTP communication to SLD bridge");
            System.out.println("-httppass <HTTP user pw>: Password for HTTP user");
            System.out.println("-httphost <HTTP host>   : Hostname of SLD bridge used for HTTP communication");
            System.out.println("-httpport <HTTP port>   : Port number of SLD HTTP bridge used for HTTP communication");
            System.out.println("(3)");
            System.out.println("-runcollector: Triggers the immediate data collect and transfer on the connected server node");
            System.out.println("-usehttps    : The HTTP port specified is used as (secure) HTTPS port");
            System.out.println();
            System.out.println("(4) 'Show' options used by program (options)");
            System.out.println("-show        : Shows all parameters used by the program inclusive defaults");
            System.out.println("-showexplicit: Show only explicitly set parameters, i.e. shows no default settings");
        }

        public void printExplicitSettings()
        {
            String name;
            // The for update clause prints each entry after the body has read its key. Entries
            // therefore appear in the hash order of the Properties, not in command-line order, and
            // flags show as "true".
            for(Iterator i = props.keySet().iterator(); i.hasNext(); System.out.println("name=" + name + " / value=" + props.getProperty(name)))
                name = (String)i.next();

        }

        public void printSettings()
        {
            // Goes through the getters, so each line shows the explicit value or the fallback
            // constant.
            System.out.println("name=" + CMD_OPTION_P4USER + " / value=" + getP4UserValue());
            System.out.println("name=" + CMD_OPTION_P4PASSWORD + " / value=" + getP4PasswordValue());
            System.out.println("name=" + CMD_OPTION_P4HOST + " / value=" + getP4HostValue());
            System.out.println("name=" + CMD_OPTION_P4PORT + " / value=" + getP4PortValue());
            System.out.println("name=" + CMD_OPTION_P4FACTORY + " / value=" + getP4FactoryValue());
            System.out.println("name=" + CMD_OPTION_HTTPUSER + " / value=" + getHttpUser());
            System.out.println("name=" + CMD_OPTION_HTTPPASSWORD + " / value=" + getHttpPass());
            System.out.println("name=" + CMD_OPTION_HTTPHOST + " / value=" + getHttpHost());
            System.out.println("name=" + CMD_OPTION_HTTPPORT + " / value=" + getHttpPort());
            System.out.println("name=" + CMD_OPTION_USE_HTTPS + " / value=" + doHttps());
        }

        /**
         * Each getter returns the explicit value or, if the option was absent, its fallback
         * constant, so none returns null.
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
         * With no P4 options, the result is the default host and the default port joined by a
         * colon.
         */
        public String getP4UrlValue()
        {
            return getP4HostValue() + ":" + getP4PortValue();
        }

        public String getP4FactoryValue()
        {
            return props.getProperty(CMD_OPTION_P4FACTORY, P4_RMI_DEFAULT_FACTORY);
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
         * Flags are only ever stored as "true", so this is in effect a presence test; the null
         * check covers the unset case.
         */
        public boolean doHttps()
        {
            String v = props.getProperty(CMD_OPTION_USE_HTTPS);
            return v != null && v.equalsIgnoreCase(Boolean.TRUE.toString());
        }

        public boolean doCollectorRun()
        {
            String v = props.getProperty(CMD_OPTION_DATATRANSFER);
            return v != null && v.equalsIgnoreCase(Boolean.TRUE.toString());
        }
    }

    /**
     * Signals a rejected command line. main catches it separately to print only its message,
     * without a stack trace.
     */
    public static class CommandLineException extends Exception
    {

        public CommandLineException(String s)
        {
            super(s);
        }
    }

}
