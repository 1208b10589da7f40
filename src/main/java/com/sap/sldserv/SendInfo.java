/*
 * Records the outcome of one send run (timestamps, HTTP connection values, node and host, flags)
 * and stores it so it can be read back later. Writers build an instance with the public
 * constructor, which also puts the application service context in a static field shared by all
 * instances, then call setInfoLocalNode. Readers call getInfoLocalNode and format the result
 * through the string getters. Storage is either a configuration subtree SLD/SendInfo, with one
 * string entry per field, or a JNDI binding of the serialized object. The configuration-store
 * methods only log an error, or return null, until a context has been set through the constructor
 * or setServiceContext.
 */
package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.ConfigurationLockedException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.util.ServiceUtils;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class SendInfo
	implements Serializable
{
	static final long serialVersionUID = -1528470864076046196L;
	private static final Location LOCATION = Location.getLocation(SendInfo.class);
	private static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");
	/**
	 * Selects the storage in setInfoLocalNode and getInfoLocalNode; being true, both route to the
	 * configuration-store variants.
	 */
	private static final boolean useDatabase4SendInfo = true;
	public static final String SEND_INFO_NAME = "SLD_LAST_SEND_INFO";
	private static final String TIME_FORMAT = "yyyy/MM/dd  HH:mm:ss:SSS";
	/**
	 * Returned by each string getter when the data it needs is missing.
	 */
	private static final String UNKNOWN_VALUE = "<unknown>";
	/**
	 * Static, so it is not serialized with an instance; the last constructor call or
	 * setServiceContext call sets it for all instances.
	 */
	private static ApplicationServiceContext applServCtx = null;

	private Date timestamp = null;
	private Date nextTimestamp = null;
	private HttpInfo httpInfo = null;
	/**
	 * -1 marks an unknown node; getHostIds treats it as missing.
	 */
	private int nodeId = -1;
	private String hostName = null;
	private boolean useRfc = true;
	private boolean success = false;
	private boolean managementRun = false;
	private boolean httpsUsed = false;

	/**
	 * Used only by getInfoLocalNodeDb, which fills the fields from stored entries.
	 */
	private SendInfo()
	{
	}

	/**
	 * Stamps timestamp with the current time, and a null nextTimestamp also becomes the current
	 * time, so both dates are non-null after construction; setInfoLocalNodeDb relies on this when
	 * it calls getTime. connectParams must be non-null because HttpInfo reads from it directly.
	 */
	public SendInfo(
		ApplicationServiceContext applServCtx,
		boolean useRfc,
		Params.RuntimeParams connectParams,
		int nodeId,
		String hostName,
		boolean success,
		boolean managementRun,
		boolean httpsUsed,
		Date nextTimestamp)
	{
		SendInfo.applServCtx = applServCtx;
		this.useRfc = useRfc;
		this.timestamp = new Date();
		this.nextTimestamp = (nextTimestamp != null) ? nextTimestamp : new Date();
		this.nodeId = nodeId;
		this.hostName = hostName;
		this.httpInfo = new HttpInfo(connectParams);
		this.success = success;
		this.httpsUsed = httpsUsed;
		this.managementRun = managementRun;
	}

	public String getTimeString()
	{
		String rvalue = UNKNOWN_VALUE;

		if (this.timestamp != null)
		{
			// A new formatter is made per call, so no formatter instance is shared between
			// threads.
			rvalue = (new SimpleDateFormat(TIME_FORMAT)).format(this.timestamp);
		}

		return rvalue;
	}

	public String getNextTimeString()
	{
		String rvalue = UNKNOWN_VALUE;

		if (this.nextTimestamp != null)
		{
			rvalue = (new SimpleDateFormat(TIME_FORMAT)).format(this.nextTimestamp);
		}

		return rvalue;
	}

	public Date getNextTime()
	{
		return this.nextTimestamp;
	}

	public boolean useRfcConnection()
	{
		return this.useRfc;
	}

	/**
	 * Describes HTTP only when the run did not use RFC and all three HTTP values are present; host
	 * sld, port 8080, user u over plain HTTP give [sld:8080] [u] [http].
	 */
	public String getParamString()
	{
		String rvalue = UNKNOWN_VALUE;

		if ((this.httpInfo != null) && (this.httpInfo.isValid())
			&& (!this.useRfc))
		{
			rvalue = "[" + this.httpInfo.httpHost + ":"
					+ this.httpInfo.httpPort + "] [" + this.httpInfo.httpUser
					+ "] [" + (this.httpsUsed ? "https" : "http") + "]";
		}

		return rvalue;
	}

	/**
	 * Needs both a node id other than -1 and a non-empty host name; node 3 on host a gives [3]
	 * [a].
	 */
	public String getHostIds()
	{
		String rvalue = UNKNOWN_VALUE;

		if ((this.nodeId != -1)
			&& (this.hostName != null)
			&& (this.hostName.length() != 0))
		{
			rvalue = "[" + this.nodeId + "] [" + this.hostName + "]";
		}

		return rvalue;
	}

	public boolean getSuccess()
	{
		return this.success;
	}

	public boolean getManagementRunInfo()
	{
		return this.managementRun;
	}

	public static void	setInfoLocalNode(
		SendInfo sendInfo)
		throws NamingException
	{
		if (useDatabase4SendInfo)
		{
			setInfoLocalNodeDb(sendInfo);
		}
		else
		{
			setInfoLocalNodeJndi(sendInfo);
		}
	}

	static void
	setServiceContext(
		ApplicationServiceContext applServCtx)
	{
		SendInfo.applServCtx = applServCtx;
	}

	/**
	 * Writes each field as a string entry under SLD/SendInfo. Each pass opens the root, fetches
	 * the subconfiguration and overwrites the entries; a lock held elsewhere makes it wait one
	 * second and try again, for up to 100 passes. If the root or subconfiguration is missing,
	 * whichever is still null is created and the entries are added instead of modified. Every pass
	 * commits and closes all configurations in the finally block. Errors are logged as warnings
	 * and never thrown.
	 */
	public static void	setInfoLocalNodeDb(
		SendInfo sendInfo)
	{
		String method = "setInfoLocalNodeDb";
		final int MAX_WAITING_LOOP = 100;

		if(SendInfo.applServCtx==null){
			CATEGORY.errorT(LOCATION, ResourceUtil.formatString("sld_2020"));
		}
		else{
			try
			{
				ConfigurationHandlerFactory cfgFactory = ((ServiceContext)SendInfo.applServCtx)
						.getCoreContext().getConfigurationHandlerFactory();
				ConfigurationHandler cfgHandler = cfgFactory.getConfigurationHandler();
				Configuration tmCfgRoot = null;	// Root Configuration
				Configuration tmCfg = null; // SUBconfiguration for SLD
				int cnt;

				//add or modify entry
				for(cnt = 0; cnt < MAX_WAITING_LOOP; cnt++)
				{
					try
					{
						tmCfgRoot = cfgHandler.openConfiguration("SLD", 1);
						tmCfg = tmCfgRoot.getSubConfiguration("SendInfo");

						// Dates are stored as epoch milliseconds so getInfoLocalNodeDb can rebuild
						// them with Long.parseLong.
						tmCfg.modifyConfigEntry("ts", String.valueOf(sendInfo.timestamp.getTime()));
						tmCfg.modifyConfigEntry("next_ts", String.valueOf(sendInfo.nextTimestamp.getTime()));
						// An incomplete HttpInfo is stored as an empty string, which reads back as
						// an HttpInfo whose isValid is false.
						tmCfg.modifyConfigEntry("http", sendInfo.httpInfo.getAsString());
						tmCfg.modifyConfigEntry("node_id", String.valueOf(sendInfo.nodeId));
						tmCfg.modifyConfigEntry("host", sendInfo.hostName);
						tmCfg.modifyConfigEntry("used_rfc", String.valueOf(sendInfo.useRfc));
						tmCfg.modifyConfigEntry("result", String.valueOf(sendInfo.success));
						tmCfg.modifyConfigEntry("mgm", String.valueOf(sendInfo.managementRun));
						tmCfg.modifyConfigEntry("https", String.valueOf(sendInfo.httpsUsed));
						break;
					}
					catch(ConfigurationLockedException e)
					{
						ServiceUtils.waitSeconds(1);
						LOCATION.debugT(method, ResourceUtil.formatString("sld_9087"));
					}
					catch(NameNotFoundException e)
					{
						// tmCfgRoot is still null here when opening the root failed, so the root
						// has to be created before its subconfiguration.
						if(tmCfgRoot==null){
							tmCfgRoot = cfgHandler.createRootConfiguration("SLD");
						}
						if((tmCfg==null) && (tmCfgRoot!=null)){
							tmCfg = tmCfgRoot.createSubConfiguration("SendInfo");
						}

						if((tmCfg != null) && (tmCfgRoot != null))
						{
							tmCfg.addConfigEntry("ts", String.valueOf(sendInfo.timestamp.getTime()));
							tmCfg.addConfigEntry("next_ts", String.valueOf(sendInfo.nextTimestamp.getTime()));
							tmCfg.addConfigEntry("http", sendInfo.httpInfo.getAsString());
							tmCfg.addConfigEntry("node_id", String.valueOf(sendInfo.nodeId));
							tmCfg.addConfigEntry("host", sendInfo.hostName);
							tmCfg.addConfigEntry("used_rfc", String.valueOf(sendInfo.useRfc));
							tmCfg.addConfigEntry("result", String.valueOf(sendInfo.success));
							tmCfg.addConfigEntry("mgm", String.valueOf(sendInfo.managementRun));
							tmCfg.addConfigEntry("https", String.valueOf(sendInfo.httpsUsed));
						}
						else{
							CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3078"));
						}
						// A missing configuration is handled once and not retried, whether the
						// entries were added or only a warning was logged.
						break;
					}
					finally
					{
						//save changes
						cfgHandler.commit();
						cfgHandler.closeAllConfigurations();
					}
				}
			}
			catch (ConfigurationException e){
				CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3079"));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
			}
			catch (Exception e){
				CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3079"));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
			}
		}
	}

	/**
	 * Binds the whole serialized object under SEND_INFO_NAME, replacing any earlier binding. The
	 * thread's context class loader is switched to this class's loader while the InitialContext is
	 * created and used, and is put back in finally. Failures are traced at error level instead of
	 * being thrown.
	 */
	public static void	setInfoLocalNodeJndi(
		SendInfo sendInfo)
		throws NamingException
	{
		String method = "setInfoLocalNode";

		ClassLoader cl = null;

		try
		{
			cl = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(SendInfo.class.getClassLoader());
			Context jndiCtx = new InitialContext();

			jndiCtx.rebind(SEND_INFO_NAME, sendInfo);

			LOCATION.debugT(method, ResourceUtil.formatString("sld_9083"));
		}
		catch (Exception e)
		{
			LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, method, e);
		}
		finally
		{
			if (cl != null)
			{
				Thread.currentThread().setContextClassLoader(cl);
			}
		}
	}

	public static SendInfo	getInfoLocalNode()
	{
		if (useDatabase4SendInfo)
		{
			return getInfoLocalNodeDb();
		}
		else
		{
			return getInfoLocalNodeJndi();
		}
	}

	/**
	 * Rebuilds an instance from the entries written by setInfoLocalNodeDb, reversing each string
	 * conversion. Lock conflicts are retried once a second, up to 100 times, and all
	 * configurations are closed after each pass; nothing is committed because nothing changes. A
	 * missing root, subconfiguration or entry is caught without logging, and other failures are
	 * logged as warnings. Without a context the result is null.
	 */
	public static SendInfo	getInfoLocalNodeDb()
	{
		String method = "getInfoLocalNodeDb";
		final int MAX_WAITING_LOOP = 100;
		SendInfo rvalue = null;

		if(SendInfo.applServCtx==null){
			CATEGORY.errorT(LOCATION, ResourceUtil.formatString("sld_2020"));
		}
		else{
			try
			{
				ConfigurationHandlerFactory cfgFactory = ((ServiceContext)SendInfo.applServCtx)
						.getCoreContext().getConfigurationHandlerFactory();
				ConfigurationHandler cfgHandler = cfgFactory.getConfigurationHandler();
				Configuration tmCfgRoot = null;	// Root Configuration
				Configuration tmCfg = null; // SUBconfiguration for SLD
				int cnt;

				//read entries
				for(cnt = 0; cnt < MAX_WAITING_LOOP; cnt++)
				{
					try
					{
						tmCfgRoot = cfgHandler.openConfiguration("SLD", 0);
						tmCfg = tmCfgRoot.getSubConfiguration("SendInfo");
						rvalue = new SendInfo();

						rvalue.timestamp = new Date(Long.parseLong((String) tmCfg.getConfigEntry("ts")));
						rvalue.nextTimestamp = new Date(Long.parseLong( (String) tmCfg.getConfigEntry("next_ts")));
						rvalue.httpInfo = HttpInfo.getFromString((String) tmCfg.getConfigEntry("http"));
						// Integer.valueOf throws NumberFormatException on non-numeric text, which
						// is caught by the generic handler below.
						rvalue.nodeId = Integer.valueOf((String) tmCfg.getConfigEntry("node_id")).intValue();
						rvalue.hostName = (String) tmCfg.getConfigEntry("host");
						// Boolean.valueOf yields false for any text other than true, ignoring
						// case, including a null entry.
						rvalue.useRfc = Boolean.valueOf((String) tmCfg.getConfigEntry("used_rfc")).booleanValue();
						rvalue.success = Boolean.valueOf((String) tmCfg.getConfigEntry("result")).booleanValue();
						rvalue.managementRun = Boolean.valueOf((String) tmCfg.getConfigEntry("mgm")).booleanValue();
						rvalue.httpsUsed = Boolean.valueOf((String) tmCfg.getConfigEntry("https")).booleanValue();
						break;
					}
					catch(ConfigurationLockedException e)
					{
						ServiceUtils.waitSeconds(1);
						LOCATION.debugT(method, ResourceUtil.formatString("sld_9087"));
					}
					finally
					{
						cfgHandler.closeAllConfigurations();
					}
				}
			}
			catch (NameNotFoundException e){
				//ignore
			}
			catch (ConfigurationException e){
				CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3079"));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
			}
			catch (Exception e){
				CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3079"));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
			}
		}
		return rvalue;
	}

	/**
	 * Removes every subconfiguration under SLD, not only SendInfo, so later reads find nothing
	 * until the next write. Lock conflicts wait one second, for at most five passes, and each pass
	 * commits and closes in finally. Without a context it returns silently, and a missing SLD root
	 * is ignored.
	 */
	public static void deleteInfoLocalNodeDb(){
		String method = "deleteInfoLocalNodeDb";
		final int MAX_WAITING_LOOP = 5;

		if(SendInfo.applServCtx==null){
			//ignore
		}
		else{
			try
			{
				ConfigurationHandlerFactory cfgFactory = ((ServiceContext)SendInfo.applServCtx)
						.getCoreContext().getConfigurationHandlerFactory();
				ConfigurationHandler cfgHandler = cfgFactory.getConfigurationHandler();
				Configuration tmCfgRoot = null;	// Root Configuration
				int cnt;

				//remove all subconfigurations
				for(cnt = 0; cnt < MAX_WAITING_LOOP; cnt++)
				{
					try
					{
						tmCfgRoot = cfgHandler.openConfiguration("SLD", 1);
						tmCfgRoot.deleteAllSubConfigurations();
					}
					catch(ConfigurationLockedException e)
					{
						ServiceUtils.waitSeconds(1);
						LOCATION.debugT(method, ResourceUtil.formatString("sld_9087"));
					}
					finally
					{
						//save changes
						cfgHandler.commit();
						cfgHandler.closeAllConfigurations();
					}
				}
			}
			catch (NameNotFoundException e){
				//ignore
			}
			catch (ConfigurationException e){
				CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3079"));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
			}
			catch (Exception e){
				CATEGORY.warningT(LOCATION, ResourceUtil.formatString("sld_3079"));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
			}
		}
	}

	/**
	 * Reads back the object bound by setInfoLocalNodeJndi, using the same class-loader swap and
	 * restore. Any failure, including a missing binding, is traced at debug level and yields null.
	 */
	public static SendInfo	getInfoLocalNodeJndi()
	{
		String method = "getInfoLocalNodeJndi";
		SendInfo rvalue = null;
		ClassLoader cl = null;

		try
		{
			cl = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(SendInfo.class.getClassLoader());
			Context jndiCtx = new InitialContext();
			rvalue = (SendInfo) jndiCtx.lookup(SEND_INFO_NAME);

			LOCATION.debugT(method, ResourceUtil.formatString("sld_9084"));
		}
		catch (Exception e)
		{
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);
		}
		finally
		{
			if (cl != null)
			{
				Thread.currentThread().setContextClassLoader(cl);
			}
		}

		return rvalue;
	}

	/**
	 * Holds the three HTTP connection values as strings and converts them to and from one
	 * comma-separated key=value string for the configuration store.
	 */
	static class HttpInfo
		implements Serializable
	{
		static final long serialVersionUID = -2091291410001580448L;
		String httpHost = null;
		String httpPort = null;
		String httpUser = null;

		HttpInfo()
		{
		}

		HttpInfo(Params.RuntimeParams params)
		{
			this.httpHost = params.getHttpHost();
			this.httpPort = params.getHttpPortAsString();
			this.httpUser = params.getHttpUser();
		}

		/**
		 * All three values must be present; getAsString and getParamString both depend on this
		 * check.
		 */
		boolean isValid()
		{
			return (httpHost != null) && (httpPort != null)
					&& (httpUser != null);
		}

		/**
		 * Host sld, port 8080, user u give httpHost=sld,httpPort=8080,httpUser=u.
		 */
		String getAsString()
		{
			return isValid() ? (new StringBuffer().append("httpHost=").append(
				this.httpHost).append(",httpPort=").append(this.httpPort)
				.append(",httpUser=").append(this.httpUser).toString()) : "";
		}

		/**
		 * Parses the getAsString format: the text is split at commas and each token at its first
		 * '=', so a value may itself contain '='. Tokens without '=' and unknown keys are skipped,
		 * and absent keys leave their fields null; an empty string yields an instance that is not
		 * valid.
		 */
		static HttpInfo getFromString(
			String info)
		{
			StringTokenizer st = new StringTokenizer(info, ",");
			HttpInfo httpInfo = new HttpInfo();

			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				int eqIndex = token.indexOf('=');

				if (eqIndex >= 0)
				{
					String key = token.substring(0, eqIndex);
					String value = token.substring(eqIndex + 1);

					if (key.equals("httpHost"))
					{
						httpInfo.httpHost = value;
					}
					else if (key.equals("httpPort"))
					{
						httpInfo.httpPort = value;
					}
					else if (key.equals("httpUser"))
					{
						httpInfo.httpUser = value;
					}
				}
			}

			return httpInfo;
		}
	}
}
