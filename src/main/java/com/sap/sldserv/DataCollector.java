/*
 * Runs SAP J2EE Engine host data collection for SLD on one cluster node, either on a timer through
 * timeoutProcessing and timeout or on demand through doMgmCollect. Before a timer run, check
 * limits how often it evaluates, takes a cluster-wide exclusive lock and compares the current time
 * with a collect time interval stored in the system configuration database, so that only one node
 * collects per period. doCollect builds a J2EEData by reflectively instantiating the classes from
 * GetDataClasses and merging what their getData methods return, then, depending on the send-data
 * setting and the kind of run, passes it to an RFC or HTTP bridge and records a SendInfo. After a
 * timer run, timeout writes a new interval starting at the time check recorded and releases the
 * lock that a successful check left held. Progress, status and a timestamped text log are kept in
 * volatile fields so status queries can read them while a run is in progress.
 */
package com.sap.sldserv;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.locking.ServerInternalLocking;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.engine.services.timeout.TimeoutManager;
import com.sap.sldserv.comm.BridgeCommunicationHTTP;
import com.sap.sldserv.comm.BridgeCommunicationRfc;
import com.sap.sldserv.comm.IBridgeCommunication;
import com.sap.sldserv.data.GetData;
import com.sap.sldserv.data.GetDataClasses;
import com.sap.sldserv.data.SldMessage;
import com.sap.sldserv.data.listen.SldListener;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.sldserv.util.ServiceUtils;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

////////////////////////////////////////////////////////////////////////////////////////
// class DataCollector
////////////////////////////////////////////////////////////////////////////////////////
class DataCollector implements TimeoutListener
{
	////////////////////////////////////////////////////////////////////////////////////
	// constants:
	////////////////////////////////////////////////////////////////////////////////////
	private static final String GETTER_METHOD = "getData";
	/**
	 * Public no-argument method looked up on each collector class; the String it returns is
	 * checked against the negative list before getData is invoked.
	 */
	private static final String CLASS_NAME_METHOD = "getServedClassName";
	/**
	 * Platform line separator placed before every timestamped entry appended to collectorInfo.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
    /**
     * Passed as the timeout argument when the timer listener is registered; its value is 0.
     */
    private static final long WITHOUT_CALL_TIMEOUT = 0;
    /**
     * On the first check, a stored interval whose begin lies more than this many minutes in the
     * past makes the node start a run at once.
     */
    private static final long MINIMUM_CHECK_PERIOD_MIN = 5;
    /**
     * Later checks closer than this to the last evaluated check return false without locking; e.g.
     * last check at 10000 ms and now 13000 ms gives 3000 < 5000, so nothing happens.
     */
    private static final long MINIMUM_CHECK_PERIOD_MS = 5000; // 5 sec
    
    private static final boolean useDatabase4SendInfo = true;
    
	////////////////////////////////////////////////////////////////////////////////////
	// instance data:
	////////////////////////////////////////////////////////////////////////////////////
    private ApplicationServiceContext applServCtx = null;
    /**
     * Supplies communication type, repeat time, send setting and runtime settings; refreshConfig
     * is called before most decisions to pick up cluster-wide changes.
     */
    private Params params = null;
    /**
     * Rebuilt on every setBridgeCommunication call; stays null while the HTTP parameters are
     * invalid, which the send path and doMgmCollect test for.
     */
    private IBridgeCommunication bridgeComm = null;
    /**
     * Provides the cluster-wide lock taken by lock and released by unlock.
     */
    private ServerInternalLocking siLocking = null;
    /**
     * Obtained once from SldListener and registered with the cluster message context in the
     * constructor.
     */
    private SldListener listener = null;
    /**
     * Set by check at the start of each evaluation; setTimeIntervalDatabase uses it as the begin
     * of the interval it stores, so the stored interval belongs to the run that check allowed.
     */
    private long processingStartTime = 0;
    private static final Location LOCATION = Location.getLocation(DataCollector.class);
    private static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");
    
    /**
     * Set from another thread by stopRequest; timeout, doCollect and the collecting loop in
     * getJ2EEData test it between steps.
     */
    private volatile boolean stopIt = false;
    /**
     * Data of the previous timer run; management runs never replace it, so the comparison in
     * doCollect is always against timer-run data.
     */
    private J2EEData oldJ2EEData = null;
    /**
     * JNDI context created at construction, where an initial CollectTimeInterval is bound under
     * SLD_COLLECT_TIME_INTERVAL.
     */
    private Context jndiCtx = null;
	private static MessageContext msgCtx = null;
	/**
	 * True when the configured communication type is "jco", compared ignoring case.
	 */
	private boolean useRfc = false;
	/**
	 * True only while doMgmCollect runs doCollect; it changes the send decision, whether
	 * oldJ2EEData is updated and where SendInfo takes its next start time from.
	 */
	private boolean isManagementRun = false;
	/**
	 * Set by a successful lock and cleared by a successful unlock; finalize uses it to release a
	 * lock that is still held.
	 */
	private boolean thisIsTheLockHolder = false;
	/**
	 * Run status: 1 while a run is in progress, 0 after a successful run, 2 after an error.
	 */
	private volatile int collectorStatus = 0;
	/**
	 * Percentage of collector classes processed; timeout and doMgmCollect force it to 100 when
	 * they finish.
	 */
	private volatile int collectorProgress = 0;
	/**
	 * True while doCollect runs; doMgmCollect refuses to start a second run while it is set.
	 */
	private volatile boolean collectIsRunning = false;
	/**
	 * Computed at the start of each timeout as now plus the repeat time; setSendInfo reports it as
	 * the next scheduled run.
	 */
	private Date nextStartTime = null;
	
	/**
	 * Timestamped log of the current run, reset by newCollectorInfo at the start of a run and
	 * extended by addCollectorInfo.
	 */
	private volatile String collectorInfo = "<unknown>";	// status info to be displayed while observing SAP J2EE Engine status
	/**
	 * Formats the timestamps in collectorInfo and the traced next start time.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd@HH:mm:ss");
	private final Object accessObject = new Object();

	private ServiceManagementInterface serviceManagement = null;
	/**
	 * Timer service fetched in initTimer; timeoutProcessing unregisters and re-registers this
	 * object with it around each run.
	 */
	private TimeoutManager timeoutMgr = null;
	/**
	 * Error text of a failed HTTP send; reset to null at the start of each doCollect and reported
	 * by timeout and doMgmCollect.
	 */
	private String collectMessage = null;
	
	/**
	 * Time of the last check that got past the rate limit; starts at 0.
	 */
	private long lastCheckTime = 0;
	/**
	 * Static, so it is shared by all instances and replaced by each constructor call.
	 */
	private static ClusterMonitor clusterMonitor = null;
	
	/**
	 * Serializes setConfigParams and getConfigParams so a reader never sees a half-applied
	 * parameter set.
	 */
	private final Object accessConfigParams = new Object();
	
	/**
	 * Byte counter, reset by check and doMgmCollect and written to the trace at the end of a run.
	 */
	private int sendReceiveBytes = 0;
	/**
	 * Makes the first check use the stored interval begin instead of the interval end, so a node
	 * restarted after a long stop can collect at once.
	 */
	private boolean isInitialRun = true;
	
	////////////////////////////////////////////////////////////////////////////////////
	// methods:
	////////////////////////////////////////////////////////////////////////////////////
	// constructors:

	// used for normal method 'timeout' call
	DataCollector( final ApplicationServiceContext applServCtx, 
                      final Params params,
                      final ServerInternalLocking siLocking ) throws SldServiceException
	{
		// Must be assigned before initTimer, which reads the container context from it.
		this.applServCtx = applServCtx;
		
		// Throws SldServiceException when the timeout service cannot be fetched, so no collector
		// exists without a timer.
		initTimer();

        this.params = params;
        this.siLocking = siLocking;
        
        // If the listener is already registered with the message context, construction fails with
        // sld_3016.
        this.listener = SldListener.getInstance( applServCtx );
        
		try {
		    ((ClusterContext)applServCtx.getClusterContext()).getMessageContext().registerListener( listener );
		}
		catch( com.sap.engine.frame.cluster.message.ListenerAlreadyRegisteredException ex ) {
			throw new SldServiceException( "sld_3016", ex );
		}
		
		// create special JNDI context for cluster wide time interval sync
		prepareMessaging();
		// Binds the initial collect time interval; any naming failure except an already bound name
		// aborts construction.
		prepareJndiContext();
		
		// Missing or invalid HTTP parameters are not fatal here: a warning is written, bridgeComm
		// stays null and each run rechecks them.
		if( !setBridgeCommunication() ) {
			CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3039" ) );
		}

		// Needed by lock and unlock, which trace the current cluster participant's id.
		clusterMonitor = ((ClusterContext)applServCtx.getClusterContext()).getClusterMonitor();
	}
	
	// used for service management call
	DataCollector( final ServiceManagementInterface serviceManagement,
			          final ApplicationServiceContext applServCtx, 
                      final Params params,
                      final ServerInternalLocking siLocking ) throws SldServiceException
	{
		// Runs the full initialisation first; the management interface is only stored once timer,
		// listener and JNDI context are set up.
		this( applServCtx, params, siLocking );
		this.serviceManagement = serviceManagement;
	}
	
    //  sets the bridge communication object
    //   - returns true if successfully set, false otherwise 
    private boolean setBridgeCommunication() throws SldServiceException
    {
        final String method = "setBridgeCommunication";
        boolean rvalue = true;
        
        // Refreshing first makes the communication type and HTTP parameters below reflect the
        // latest cluster-wide settings.
        params.refreshConfig();	// cluster wide config changes
        // Any type other than "jco", including an empty one, selects HTTP.
        useRfc = params.getCommunicationType().equalsIgnoreCase( "jco" );

        if ( !useRfc && !params.hasValidHttpParams() ) {
            CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9058" ) );
        }
        
        // A bridge is only created when the HTTP parameters are valid, and this holds for the RFC
        // bridge as well.
        if ( params.hasValidHttpParams() )
        {
        	LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatString(useRfc ? "sld_9041" : "sld_9042"));
        	bridgeComm = useRfc ? new BridgeCommunicationRfc( params ) 
        			   : new BridgeCommunicationHTTP( params );
        }
        else { // invalid communication parameters
        	// Returning false with a null bridge makes doCollect skip the send and record an
        	// unsuccessful SendInfo.
        	rvalue = false;
        	bridgeComm = null;
        }
        
        return rvalue;
    }
    
    //  releases the lock if this object still holds it
    protected void finalize() throws Throwable
    {
    	try
    	{
            final String method = "finalize";
    		// Only a lock still held by this object is released, e.g. one taken by check when no
    		// timeout followed.
    		if ( thisIsTheLockHolder )
    		{
    			try {
					unlock();
				}
				catch (SldServiceException e) {
		            CATEGORY.warningT( LOCATION, 
		            				   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9003" ) );
		            // trace
					LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, e);    							   
				}
    		}
    	}
    	finally
    	{
    		// Object's finalize runs even if unlock threw.
    		super.finalize();
    	}
    }
	
    ////////////////////////////////////////////////////////////////////////////////////
	// SAP J2EE Engine calls this method in user defined time interval
	// 
	public void timeout()
	{
        final String method = "timeout";
        // trace
        LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatString("sld_9000"));
		// Computed before collecting, so it is call time plus the repeat time; a repeat time of
		// 3600000 ms puts it one hour after this call.
		this.nextStartTime = new Date( System.currentTimeMillis() + params.getRepeatTimeMs() );

		try 
		{
	        // A stop request skips collecting, but the interval write and unlock below still run.
	        if ( !stopIt ) 
	        {
	        	params.refreshConfig();	// cluster wide config changes
	        	
	        	// Without valid connect parameters nothing is collected and only an unsuccessful
	        	// SendInfo is recorded.
	        	if ( params.hasValidConnectParams() ) {
					doCollect(); // collect all collectors
	        	}
	        	else {
	        		CATEGORY.warningT( LOCATION, 
	        						   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9040" ) );
	        		
                    // set send information
                    setSendInfo( false );
	        	}
	        }
        } catch( Exception ex) {
        	// Replaces null so the warning text gets an empty string instead of a missing
        	// argument.
        	collectMessage = collectMessage != null ? collectMessage : "";
        	CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9002", new Object[] { collectMessage } ) );
        	// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
        } finally {
			// Set in finally, so status readers see 100 even after a failed run.
			collectorProgress = 100;
			
        	// trace
	        LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9001" ) );
        	// trace next start time
	        LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9072", new Object[] { timeFormat.format( nextStartTime ) } ) );
        }

        // write information that collector is finished and set new time interval 
        try {
        	try {
        		// Only timer runs store a new interval; a failure is logged and swallowed so the
        		// unlock below still happens.
        		setTimeInterval();
        	}
        	catch( Exception ex )  {
        		CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3017" ) );
        		// trace
    			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
        	}
        } finally {
        	try {
        		// unlocking in any case
        		if ( !unlock() ) {
        			CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9003" ) );
        		}
        	}
        	catch( SldServiceException ex ) {
        		// trace
    			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
        		CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9003" ) );
        	}
        }
        
        // trace
        LOCATION.debugT( method, "timeout: send/receive [bytes]: " + sendReceiveBytes );
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// checks if actual time is in the period when collect can be executed
	// checks at most once per MINIMUM_CHECK_PERIOD_MS except for the initial run
	// 
	public boolean check()
	{
        final String method = "check(void)";
		boolean rvalue = false;
		// Starts a fresh byte count for the run that this check may allow.
		sendReceiveBytes = 0;
		
		// keep current time for calculations during collecting
		processingStartTime = System.currentTimeMillis();
		
		// The rate limit is skipped on the initial run, so the first call is always evaluated.
		if ( processingStartTime - lastCheckTime < MINIMUM_CHECK_PERIOD_MS && !isInitialRun ) {
			return rvalue;
		}
		// Only evaluated checks move the window; rejected calls leave lastCheckTime as it was.
		lastCheckTime = processingStartTime;
		
		try
		{
			if ( isInitialRun )
			{
				// Null means no interval has been stored yet or it could not be read; both start a
				// run.
				final CollectTimeInterval cti = getLastCollectTime();
				// start run at initialisation if time limit is exceeded
				// i.e. 
				// 1. no collect time interval has been stored yet
				//    this is signed by interval==null
				// 2. time interval is defined but there is more than MINIMUM_CHECK_PERIOD since last run
				//    this is possible if the service/node has been shut down for long time
				if ( cti == null ||
				     cti != null && cti.checkIntervalBeginIsHistoryForMin( MINIMUM_CHECK_PERIOD_MIN ) )
				{
					// The lock taken here stays held when true is returned; timeout releases it.
					rvalue = lock(); // false if already locked by another node
				}
				
				// Cleared whatever the outcome, so from now on the interval end decides, even if
				// this first check did not run.
				isInitialRun = false;
			}
			else if ( lock() ) // false if already locked by another node
			{
				// Locking before reading the interval keeps two nodes from both seeing an ended
				// interval and both collecting.
				rvalue = checkTimeBasedRun();
				if ( !rvalue ) {
					// Not due yet, so the lock is given back at once for other nodes.
					unlock();
				}
			}
		
		}
		catch( SldServiceException ex ) {
			// A lock or unlock failure makes check return false.
			CATEGORY.warningT( LOCATION, 
							   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9003" ) );
			// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
		}
		
		return rvalue;
	}
	
	public void timeoutProcessing()
	{
		try
		{
			// Unregistering first keeps the timer from firing again while a long timeout run is in
			// progress.
			if ( timeoutMgr != null )
			{
				timeoutMgr.unregisterTimeoutListener( this );
				timeout();
			}
		}
		finally
		{
			// Always keep time listener registered to continue scheduled SLD host data collector run
			timeoutMgr.registerTimeoutListener( this, 
									params.getRepeatTimeMs(), 
									params.getRepeatTimeMs(), 
									WITHOUT_CALL_TIMEOUT, 
									true ); 
		}
	}
	
	/**
	 * Nothing in this class sets stopIt back to false, so once requested every later run skips
	 * collecting.
	 */
	public void stopRequest() {
		stopIt = true;
	}
	
	public boolean hasValidConnectParams() {
		// Null-safe; only the HTTP parameters are tested, whatever the communication type.
		return params != null && params.hasValidHttpParams();
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// collect run started by the service management
	// 
	public synchronized ServiceManagementResponse doMgmCollect()
	{
        // The method is synchronized, and doCollect is too, so management runs on this object are
        // serialized.
        final String method = "doMgmCollect";
        // restore send/receive bytes
        sendReceiveBytes = 0;

		// trace
		LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9068" ) );
		
		final StringBuffer returnMsg = new StringBuffer();
		final ServiceManagementResponse rvalue = new ServiceManagementResponse( false );

		// A timer run already in doCollect makes the request fail with sld_9030 instead of
		// waiting.
		if ( !collectIsRunning )
		{
			try {
				// Marks the run as manual so doCollect sends non-empty data even when the send
				// setting is not SEND_DATA_ALWAYS; no cluster lock is taken and no interval is
				// written.
				isManagementRun = true;
				doCollect();
                // doCollect rebuilds bridgeComm, so a null bridge here means invalid HTTP
                // parameters and the response carries sld_3001 with sld_3039 instead of success.
                if ( bridgeComm == null ) {
                    setMessage( returnMsg, com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_3001", new Object[] { "sld_3039" } ) );
                    rvalue.setMessage( returnMsg.toString() );
                }
                else {
                    rvalue.setResult( true );
                }
			} catch( Exception ex ) {
				// trace
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
				// Replaces null so the formatted message gets an empty string.
				collectMessage = collectMessage != null ? collectMessage : "";
				setMessage( returnMsg, com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_9002", new Object[] { collectMessage } ) );
				rvalue.setMessage( returnMsg.toString() );
			} finally {
				collectorProgress = 100;
				// Reset in finally so a failed management run does not leave later timer runs
				// treated as manual.
				isManagementRun = false;
			}
		}
		else
		{
			setMessage( returnMsg, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9030" ) );
			rvalue.setMessage( returnMsg.toString() );
		}
		
		LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9069" ) );
		
		LOCATION.debugT( method, "doMgmCollect: Send/receive [bytes]: " + sendReceiveBytes );
		return rvalue;
	}
	
	//	sets runtime parameters and stores HTTP parameters in the secure store if given
	public boolean setConfigParams( final Properties props )
	{
        synchronized( accessConfigParams )
        {
       	final String method = "setConfigParams";
        
		// Changes are made on a clone and written back in one call, so readers of the runtime
		// parameters see either the old or the complete new set.
		final Params.RuntimeParams rtParam = params.getRuntimeParams().getClone();
		
		final Iterator it = props.keySet().iterator();
		while( it.hasNext() )
		{
			final String keyName = (String)it.next();
			// runtime properties will be stored as temporary properties
			rtParam.setParameter( keyName, props.get( keyName ) != null ? ((String)props.get( keyName )).trim() : "" );
            if ( !keyName.equalsIgnoreCase( "HttpPassword" ) ) {	// do not trace password - security
            	LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_9053", new Object[] { keyName, props.get( keyName ) } ) );
            }
		}
		// update runtime parameters with cloned object
		params.getRuntimeParams().setClone( rtParam );

		boolean configOk = true;
		boolean httpOk = true;

		// The secure store is written only when the given properties contain HTTP parameters; its
		// result decides the return value, since configOk stays true.
		if ( params.containsHttpParams( props ) ) {
		    httpOk = params.setSecureStoreHttpParams();
		}
		
		if ( configOk && httpOk ) {
		    LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9054" ) );
		}
		else { // wrong input data
			CATEGORY.warningT( LOCATION, 
							   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3035" ) );
		}
		
		return configOk && httpOk;
        }
	}
	
	public Properties getConfigParams()
	{
        synchronized( accessConfigParams )
        {
		final Properties props = new Properties();

		// Runtime settings are added after these two keys, so a runtime setting with the same key
		// replaces them.
		props.setProperty( "VersionId", params.getVersionId() );
		props.setProperty( "TypeId", params.getTypeId() );
		// Refreshed before cloning so the returned properties reflect cluster-wide changes.
		params.refreshConfig();
		final Params.RuntimeParams rtParam = params.getRuntimeParams().getClone();
		
		props.putAll( rtParam.getSettings() );
		return props;
        }
	}
	
	public SendInfo getLastSendInfo()
	{
		// The service context is set before reading so SendInfo can reach the local node's stored
		// information.
		SendInfo.setServiceContext( applServCtx );
		
		return SendInfo.getInfoLocalNode();
	}
	
	public boolean deleteHttpParams()
	{
		return params.deleteHttpParams();
	}
	
	public boolean deleteClientParams()
	{
		return params.deleteClientParams();
	}

	protected void setManagementIf( final ServiceManagementInterface serviceManagement )
	{
		this.serviceManagement = serviceManagement;
	}
	
	protected ServiceManagementInterface getManagementIf()
	{
		return this.serviceManagement;
	}
	
	private void setTimeInterval() throws SldServiceException
	{
		setTimeIntervalDatabase();
	}
		
	private void setTimeIntervalDatabase() throws SldServiceException
	{
        final String method = "setTimeIntervalDatabase";
        final int MAX_WAITING_LOOP = 100;
        ConfigurationHandlerFactory cfgFactory = null;
        com.sap.engine.frame.core.configuration.ConfigurationHandler cfgHandler = null;
        com.sap.engine.frame.core.configuration.Configuration tmCfgRoot = null;
        com.sap.engine.frame.core.configuration.Configuration tmCfg = null;
        final String cfgName = "SLD";
        final String cfgItemName = "Interval";
		CollectTimeInterval cti = null;
		// One minute less than the repeat time when that exceeds one minute, so the next timer
		// tick finds the stored interval already ended; repeat 10 gives 9, repeat 1 stays 1.
		final long intervalTimeMin = params.getRepeatTimeMin() > 1 ? params.getRepeatTimeMin()-1 : params.getRepeatTimeMin();

        try
        {
            // Configuration access goes through the engine's core context; any failure there
            // becomes SldServiceException sld_3078.
            cfgFactory =  ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
            cfgHandler = cfgFactory.getConfigurationHandler();
            
            // Retries while the configuration is locked by someone else, waiting one second per
            // try, so at most about 100 seconds; if every try is locked the method returns without
            // writing.
            for( int cnt = 0; cnt < MAX_WAITING_LOOP; cnt++ )
            {
	            try
	            {
	            	// 1. open configuration in write mode
		            tmCfgRoot = cfgHandler.openConfiguration(cfgName, 1);
		            
		            tmCfg = tmCfgRoot.getSubConfiguration( "CollectTimeInterval" );
		            
		            // calculate time interval and get parameter value
		            // (one minute less than the repeat time)
		            cti = new CollectTimeInterval( processingStartTime, intervalTimeMin );
		            
		            // 2. set configuration parameter
		            tmCfg.modifyConfigEntry( cfgItemName, cti.getAsString() );
	            }
	            catch( com.sap.engine.frame.core.configuration.ConfigurationLockedException ex ) {
	            	ServiceUtils.waitSeconds(1);
	            	LOCATION.debugT( method, 
	            					 com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9087" ) );
	            	continue;
	            }
	            catch( com.sap.engine.frame.core.configuration.NameNotFoundException ex ) // names not existing
	            {
	            	// 1a. create root configuration
	            	if ( tmCfgRoot == null ) {
	            		// The root is null only when opening it failed, so it is created;
	            		// otherwise the existing root is reused.
	            		tmCfgRoot = cfgHandler.createRootConfiguration(cfgName);
	            	}
	            	// 2a. create subconfiguration
	            	if ( tmCfg == null && tmCfgRoot != null ) {
	            		tmCfg = tmCfgRoot.createSubConfiguration( "CollectTimeInterval" );
	            	}
	            	// 3a. all configuration items should be created below
	                if ( tmCfg != null && tmCfgRoot != null ) {
			            cti = new CollectTimeInterval( processingStartTime, intervalTimeMin );
			            
			            // The entry does not exist yet, so it is added rather than modified; the
			            // finally block commits before the method returns.
			            tmCfg.addConfigEntry( cfgItemName, cti.getAsString() ); // creates the item
	                    return;
	                }
	                else
	                {
	                    CATEGORY.warningT( LOCATION, 
	                    				   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3078" ) );
	                    // Neither configuration could be obtained, so the caller gets sld_3078.
	                    throw new SldServiceException( "sld_3078" );
	                }
	            }
	            finally
	            {
	            	// Commit and close run after every attempt, including locked retries, so the
	            	// configuration lock is always released.
	            	cfgHandler.commit();      // 4. commit the changes
	            	cfgHandler.closeAllConfigurations(); // 5. always needed to exit the configuration and unlock it
	            }
	            
	            // Reached only after a successful modify.
	            break; // normal way should exit the loop here
            }        
        }
        catch( com.sap.engine.frame.core.configuration.InconsistentReadException ex )
        {
            CATEGORY.warningT( LOCATION, 
                               com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3078" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			throw new SldServiceException( "sld_3078", ex );
        }
        catch( com.sap.engine.frame.core.configuration.ConfigurationException ex )
        {
            CATEGORY.warningT( LOCATION, 
                               com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3078" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			throw new SldServiceException( "sld_3078", ex );
        }
	}
	
	private void setTimeIntervalMessage() throws SldServiceException
	{
        final String method = "setTimeIntervalMessage";
		CollectTimeInterval cti = null;
		final long intervalTimeMin = params.getRepeatTimeMin() > 1 ? params.getRepeatTimeMin()-1 : params.getRepeatTimeMin();
		
		try {
			cti = (CollectTimeInterval) jndiCtx.lookup( "SLD_COLLECT_TIME_INTERVAL" );
			
			// calculate time interval
			if( intervalTimeMin > 1 ) { // in minutes (one minute less than the repeat time)
			    cti.setTimeInterval( processingStartTime, intervalTimeMin );
			}
			else { // fixed interval of five minutes in milliseconds
			    cti.setTimeIntervalMs( processingStartTime, 300000L );
			}
			
			final ClusterElement ce = ((ClusterContext)applServCtx.getClusterContext()).getClusterMonitor().getCurrentParticipant();
			
			final SldMessage smsg = new SldMessage();
			smsg.setMsgId( SldMessage.SET_COLLECT_TIME );
			smsg.addCallParam( "SetCollectTime", cti );
			
			final ClusterElement ces[] = getAllServerClusterElements();
	
			for( int i = 0; i < ces.length; i++ ) {
				if ( ces[i].getClusterId() != ce.getClusterId() ) { // without myself
					try {
					    final byte ba[] = smsg.toByteArray();
					    sendReceiveBytes += ba.length;
						final MessageAnswer answ = msgCtx.sendAndWaitForAnswer( ces[i].getClusterId(), smsg.getMsgId(), ba, 0, ba.length, WITHOUT_CALL_TIMEOUT );
						final SldMessage rmsg = SldMessage.fromByteArray( answ.getMessage() );
						
						if ( rmsg == null || rmsg.getMsgId() != SldMessage.SUCCESS_MESSAGE ) {
							CATEGORY.warningT( LOCATION, 
											   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1011", new Object[] { ces[i] } ) );
						}
						if ( rmsg != null ) {
						    sendReceiveBytes += rmsg.toByteArray().length;
						}
					}
					catch( Exception ex ) {
						CATEGORY.warningT( LOCATION, 
										   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1012", new Object[] { ces[i] } ) );
						// trace
						LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
					}
				}
			}
			
			jndiCtx.rebind( "SLD_COLLECT_TIME_INTERVAL", cti );
		}
		catch( javax.naming.directory.InvalidAttributesException ex ) {
            CATEGORY.warningT( LOCATION, 
            				   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1009" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
		}
		catch( javax.naming.NamingException ex ) {
            CATEGORY.warningT( LOCATION, 
				   			   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1010" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
		}
	}
	
	private CollectTimeInterval getLastCollectTime()
	{
		return getLastCollectTimeIntervalDatabase();
	}
	
	private boolean checkTimeBasedRun()
	{
		return checkTimeBasedRunDatabase();
	}
	
    // checks if collect can be executed
	//  - returns true if the stored collect time interval has ended, false otherwise
    private boolean checkTimeBasedRunDatabase()
    {
        CollectTimeInterval cti = getLastCollectTimeIntervalDatabase();
        // A null interval gives false; otherwise true only once the stored end lies before now,
        // e.g. end at minute 9 and now minute 10.
        return cti != null && ( cti.getIntervalEndTime().before( new Date() ) );
    }

    // returns last collect time interval
    private CollectTimeInterval getLastCollectTimeIntervalDatabase()
    {
        final String method = "getLastCollectTimeIntervalDatabase";
		CollectTimeInterval rvalue = null;
        final int MAX_WAITING_LOOP = 100;
        ConfigurationHandlerFactory cfgFactory = null;
        com.sap.engine.frame.core.configuration.ConfigurationHandler cfgHandler = null;
        com.sap.engine.frame.core.configuration.Configuration tmCfgRoot = null;
        com.sap.engine.frame.core.configuration.Configuration tmCfg = null;
        String cfgVal = null;
        final String cfgName = "SLD";
        final String cfgItemName = "Interval";

        try
        {
            cfgFactory =  ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
            cfgHandler = cfgFactory.getConfigurationHandler();
            
            for( int cnt = 0; cnt < MAX_WAITING_LOOP; cnt++ )
            {
            	try
            	{
            		// 1. open configuration in read mode
        		    tmCfgRoot = cfgHandler.openConfiguration(cfgName, 0);
        		
        		    tmCfg = tmCfgRoot.getSubConfiguration( "CollectTimeInterval" );
        		
        		    // 2. get configuration value
        		    cfgVal = (String)tmCfg.getConfigEntry( cfgItemName );
        		    
        		    // Parses the stored text back into an interval; the same string format is
        		    // written by setTimeIntervalDatabase.
        		    rvalue = CollectTimeInterval.getFromString( cfgVal );
            	}
	        	catch( com.sap.engine.frame.core.configuration.ConfigurationLockedException ex ) {
	            	// Waits one second and retries, up to 100 times; rvalue stays null if every
	            	// try is locked.
	            	ServiceUtils.waitSeconds(1);
	            	LOCATION.debugT( method, 
	            					 com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9087" ) );
	            	continue;
	            }
        		finally
        		{
        			// Closing releases the configuration even though nothing was changed.
        			cfgHandler.closeAllConfigurations(); // 3. exit the configuration and unlock it
        		}
        		break; // normal way should exit the loop here
            }
        }
        catch( com.sap.engine.frame.core.configuration.NameNotFoundException ex ) // names not existing, skip
        {}
        catch( com.sap.engine.frame.core.configuration.ConfigurationException ex )
        {
            // Errors are logged and null is returned; nothing is thrown because check must be able
            // to continue.
            CATEGORY.warningT( LOCATION, 
                               com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3078" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			// throw exception forbidden in context of checking last run time
        }
        catch( Exception ex )
        {
            CATEGORY.warningT( LOCATION, 
                               com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3078" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			// throw exception forbidden in context of checking last run time
        }
		
		return rvalue;
    }
    
    // checks if collect can be executed
	//  - returns true if the cluster wide collect time interval has ended, false otherwise
    private boolean checkTimeBasedRunMessage()
    {
        CollectTimeInterval cti = getLastCollectTimeIntervalMessage();
        return cti != null && ( !cti.isInitial() && cti.getIntervalEndTime().before( new Date() ) );
    }

	// collects the collect time intervals of all server nodes
	//  - returns the resulting interval, null if none found
	private CollectTimeInterval getLastCollectTimeIntervalMessage()
	{
        final String method = "getLastCollectTimeIntervalMessage";
		CollectTimeInterval rvalue = null;
		CollectTimeInterval cti = null;
		CollectTimeInterval localCti = null;
        
		try
		{
			final int currId = clusterMonitor.getCurrentParticipant().getClusterId();
			
			final SldMessage smsg = new SldMessage();
			smsg.setMsgId( SldMessage.GET_LAST_COLLECT_TIME_INTERVAL );
			
			final ClusterElement ces[] = getAllServerClusterElements();
			CollectTimeInterval maxInterval = null;
	
			for( int i = 0; i < ces.length; i++ ) {
				if ( ces[i].getClusterId() != currId ) { // without myself
					try {
					    final byte ba[] = smsg.toByteArray();
					    sendReceiveBytes += ba.length;
						final MessageAnswer answ = msgCtx.sendAndWaitForAnswer( ces[i].getClusterId(), smsg.getMsgId(), ba, 0, ba.length, WITHOUT_CALL_TIMEOUT );
						final SldMessage rmsg = SldMessage.fromByteArray( answ.getMessage() );
						
						if ( rmsg != null && rmsg.getMsgId() == SldMessage.SUCCESS_MESSAGE ) {
						    sendReceiveBytes += rmsg.toByteArray().length;
							if ( ( cti = (CollectTimeInterval) rmsg.getFirstParamValue() ) != null ) {
								if ( maxInterval == null || maxInterval.isInitial() ) {
									maxInterval = cti;
								}
							}
						}
					}
					catch( Exception ex ) {
						CATEGORY.warningT( LOCATION, 
										   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1013", new Object[] { ces[i] } ) );
						// trace
						LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
					}
				}
				else {
					// check the local cti (checks its existence and update if necessary)
					try {
						if ( ( localCti = (CollectTimeInterval) jndiCtx.lookup( "SLD_COLLECT_TIME_INTERVAL" ) ) != null ) {
							if ( localCti.isInitial() ) {
								localCti = new CollectTimeInterval( params.getRepeatTimeMin() );
							}
							
							if ( maxInterval == null || maxInterval.isInitial() ) {
								maxInterval = localCti;
							}
							else {
								if ( !maxInterval.isInitial() &&
									 !localCti.isInitial() &&
								 		!maxInterval.getIntervalEndTime().after( localCti.getIntervalEndTime() ) ) {
									// store maximum time interval which is the latest
									maxInterval = localCti;
								}
							}
						}
					}
					catch( NamingException ex ) {
						localCti = new CollectTimeInterval( params.getRepeatTimeMin() );
						jndiCtx.bind( "SLD_COLLECT_TIME_INTERVAL", localCti );
						if ( maxInterval != null ) {
							// updates maxInterval if localCti is not before (possible, clusterwide time delay)
							// in contrary ignores it to prevent wrong localCti creation
							if ( !maxInterval.getIntervalEndTime().after( localCti.getIntervalEndTime() ) ) {
								maxInterval = localCti;
							}
						}
					}
				}
			}
			
			rvalue = maxInterval;
		}
		catch( Exception ex ) {
			CATEGORY.warningT( LOCATION, 
							   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_2007" ) );
			// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
		}
		
		return rvalue;
	}
	
	//  locks the object
	//   - returns true if locking successful, false otherwise
	private boolean lock() throws SldServiceException
	{
        final String method = "lock(void)";
		boolean locked = true;
		try {
			// clusterwide name, exclusive mode
			siLocking.lock( "_SLD_", "sld_lock_arg", 'X');
	        LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9085", new Object[] { String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId()) } ) );			
			// Only set after the lock was granted, so finalize and timeout release only what this
			// object holds.
			thisIsTheLockHolder = true;
		}
		catch( com.sap.engine.frame.core.locking.LockException ex ) {
			// do nothing - entry is already locked
			locked = false;
		}
		catch( com.sap.engine.frame.core.locking.TechnicalLockException ex ) {
			locked = false;
			CATEGORY.warningT( LOCATION, 
							   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9005" ) );
			// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			// Technical failures are reported to the caller as SldServiceException instead of
			// false.
			throw new SldServiceException( "sld_3002", ex );
		}
		catch( java.lang.IllegalArgumentException ex ) {
			locked = false;
			CATEGORY.warningT( LOCATION, 
							   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_2003" ) );
			// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			throw new SldServiceException( "sld_2003", ex );
		}
		
		return locked;
	}
	
	//  unlocks the object
	//   - returns true if unlocking successful, false otherwise
	private boolean unlock() throws SldServiceException
	{
        final String method = "unlock";
		boolean unlocked = true;
		try {
			// clusterwide name, exclusive mode
			siLocking.unlock( "_SLD_", "sld_lock_arg", 'X');
	        LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9086", new Object[] { String.valueOf(clusterMonitor.getCurrentParticipant().getClusterId()) } ) );
			// Cleared only after a successful unlock, so a failed unlock leaves finalize a later
			// chance.
			thisIsTheLockHolder = false;
		}
		catch( com.sap.engine.frame.core.locking.TechnicalLockException ex ) {
			CATEGORY.warningT( LOCATION, 
							   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9005" ) );
			// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			unlocked = false;
			throw new SldServiceException( "sld_3003", ex );
		}
		catch( java.lang.IllegalArgumentException ex ) {
			CATEGORY.warningT( LOCATION, 
						   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_2004" ) );
			// trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			unlocked = false;
			throw new SldServiceException( "sld_2004", ex );
		}
		return unlocked;
	}
	
    //	for internal use
	private synchronized void doCollect() throws SldServiceException
	{
        final String method = "doCollect";

		try {
			// Cleared so an error text from an earlier run is not reported for this one.
			collectMessage = null;
			collectIsRunning = true;
			
			if ( !stopIt )
			{
				// Starts a new log, dropping the entries of the previous run.
				newCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString("sld_4001"));
				// in progress
				collectorStatus = 1;
				collectorProgress = 0;
				
				// collects own data to be sent into SLD
				final J2EEData currJ2EEData = getJ2EEData();
				
				// Checked again because collecting can take long and a stop request may arrive
				// meanwhile.
				if ( !stopIt )
				{
					if ( currJ2EEData.empty() ) {
						CATEGORY.warningT( LOCATION, 
										   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9027" ) );
					}
					
					// write into file if parameter set
					if( params.isFullDataTrace() )
					{
						addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString("sld_4007"));
						currJ2EEData.write2File();
					}
				
					// Rebuilt every run so configuration changes made since the last run take
					// effect.
					final boolean hasValidCommParams = setBridgeCommunication();
					// decides by the send data setting and the kind of run whether data are sent
					if ( ( !isManagementRun && params.getSendData() != ServiceConst.SEND_DATA_ALWAYS ||
							currJ2EEData.empty() ) && params.getSendData() != ServiceConst.SEND_DATA_TRUE ) 
					{
						addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString( params.useHttpCommunication() ? "sld_4010" : "sld_4008" ));
						LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatString( params.useHttpCommunication() ? "sld_4010" : "sld_4008" ));
						// set send information
	                    setSendInfo( true );
					}
					else {
						try {
							if ( hasValidCommParams ) {
								addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString( params.useHttpCommunication() ? "sld_4012" : "sld_4006" ));
								// The bridge is driven in this order: connect, prepare, hand over
								// data, send.
								bridgeComm.connect();
								bridgeComm.prepare();
								bridgeComm.setData( currJ2EEData );
								bridgeComm.send();
								addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString("sld_4015"));
								CATEGORY.infoT( LOCATION, method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_6001" ) );
							}
							else {
								addCollectorInfo( com.sap.sldserv.exception.ResourceUtil.formatString( "sld_4014" ) );
								CATEGORY.warningT( LOCATION, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9040" ) );
							}
						}
						catch( SldServiceException ex ) {
							// finished with error
							collectorStatus = 2;
							
							// The exception text is kept only for HTTP, where timeout and
							// doMgmCollect report it.
							if ( params.useHttpCommunication() ) {
								collectMessage = ex.getMessage();
								addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_4011", new Object[] {ex.getMessage()} ));
							}
	    					
		                    // set send information
		                    setSendInfo( false );
		                    CATEGORY.warningT( LOCATION, method, com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_6000", new Object[] { collectMessage } ));
							// Rethrown after recording the failure so timeout or doMgmCollect log
							// it and report it.
							throw ex;
						}
						finally {
							// Released after each send attempt; disconnect follows in the outer
							// finally.
							if ( bridgeComm != null ) {
								bridgeComm.release();
							}
						}
									
	                    // set send information
	                    setSendInfo( hasValidCommParams );
					}

					// The comparison with the previous timer run only writes trace entries; it
					// does not change whether data were sent.
					if ( oldJ2EEData != null ) {
						if ( currJ2EEData.equals( oldJ2EEData ) ) { // no change in data
							LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9026" ));
							if ( params.getSendData() == ServiceConst.SEND_DATA_ALWAYS || isManagementRun ) {
								LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9046" ));
							}
						}
					}
				}
				
				// Management runs do not replace the reference data of timer runs.
				if ( !isManagementRun ) {
					oldJ2EEData = currJ2EEData;
				}
			}
		}
		finally {
			collectIsRunning = false;
			// in progress becomes finished successfully, anything else finished with error
			collectorStatus = collectorStatus == 1 ? 0 : 2;
			// Disconnects whenever a bridge exists, even when nothing was sent.
			if ( bridgeComm != null ) {
				bridgeComm.disconnect();
			}
			addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString( "sld_4013" ));
		}
	}
	
	//	returns collected data
	//  stops collecting on stop request
	private J2EEData getJ2EEData() throws SldServiceException
	{
		final String method = "getJ2EEData";
		
		// The result carries the type and version ids from the parameters, and each collector's
		// data are merged into it.
		final J2EEData j2eeData = new J2EEData( params.getTypeId(), params.getVersionId() );
		final List classList = GetDataClasses.getClasses();
		Class clazz = null;

		addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString("sld_4002"));
		// Progress is measured against the size of the whole class list.
		final int totalCount = classList.size();
		int currCount = 0;
		
		// Starts a new collecting round in GetData before any collector is called.
		GetData.newCollecting(); // set call id 
		
		Iterator it = classList.iterator();
        Method meth = null;
        String servedClassName = null;
		// A stop request ends the loop early, and the data gathered so far are returned.
		while( it.hasNext() && !stopIt )
		{
			clazz = (Class)it.next();
			
			// we need not abstract nor interface
			if ( !Modifier.isAbstract( clazz.getModifiers() ) &&
				 !Modifier.isInterface( clazz.getModifiers() ) )
			{
				LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_9029", new Object[] { clazz.getName() } ) );
				addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization("sld_4003", new Object[] { clazz.getName() }));
					
				try {
					// to get instance of service class.
			    	//	to the constructor are passed:
			    	//		Interface applServCtx
			    	//		identification parameters (Params.Ids)
			    	final Constructor construct = clazz.getDeclaredConstructor( new Class[] { ApplicationServiceContext.class,
			    			                                                                  Params.Ids.class });
			    	
			    	final Object dataObject = construct.newInstance( new Object[] { applServCtx, params.getIdParams()} ); 
		    	
					// to get served class name during collecting
					try {
						// A class without the public no-argument method raises
						// NoSuchMethodException here, which the inner catch ignores, so it
						// contributes nothing but is still counted.
						meth = clazz.getMethod( CLASS_NAME_METHOD, null );
						servedClassName = (String) meth.invoke( dataObject, null );  
			    		
						// not collected class
						if ( params.negativeListContained( servedClassName ) ) {
							LOCATION.debugT(method, com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_9045", new Object[] { servedClassName } ) );
							continue;
						}
						
						meth = clazz.getMethod( GETTER_METHOD, null );
						// Each collector's result is merged into the shared J2EEData.
						j2eeData.merge( (J2EEData) meth.invoke( dataObject, null ) );
					}
					catch( NoSuchMethodException ex ) { // class does not serve the general interface
						// do nothing
					}
				}
				catch( Exception ex ) {
					// finished with error
					collectorStatus = 2;
					
					CATEGORY.warningT( LOCATION, 
							   new StringBuffer().append( com.sap.sldserv.exception.ResourceUtil.formatStringNoParameterLocalization( "sld_3014", new Object[] { clazz.getName() } ) ).toString() );
					// trace
					LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
				}
				
				currCount++;
				collectorProgress = calculateProgress(currCount, totalCount);
			}
		}
		
		// The closing log entry reflects whether any collector failed during this run.
		if ( collectorStatus == 2 ) {
			addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString("sld_4004"));
		}
		else {
			addCollectorInfo(com.sap.sldserv.exception.ResourceUtil.formatString("sld_4005"));
		}
	
		LOCATION.debugT( method, "GetData: send/receive [bytes]: " + GetData.getSendReceiveBytes() );

		return j2eeData;
	}
	
	private int calculateProgress(final int currentCount, final int totalCount)
	{
		// Integer percentage truncated toward zero; 3 of 12 gives 25, 7 of 9 gives 77, and an
		// empty list gives 0 instead of dividing by zero.
		return totalCount == 0 ? 0 : java.lang.Math.abs((int)((double)currentCount/totalCount*100));
	}

	// creates the JNDI context and binds the initial collect time interval
    private void prepareJndiContext() throws SldServiceException
    {
        final String method = "buildJndiContext";

        try {
    		// Uses the default InitialContext; failure aborts construction with sld_1008.
    		jndiCtx = new InitialContext();
        }
        catch( NamingException ex )
        {
            CATEGORY.warningT( LOCATION, 
                               com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1008" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			throw new SldServiceException( com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1008" ), ex );
        }
        
        try {
		    // When the name is already bound, the existing interval is kept and the exception
		    // ignored.
		    jndiCtx.bind( "SLD_COLLECT_TIME_INTERVAL", new CollectTimeInterval() );
        }
    	catch( javax.naming.NameAlreadyBoundException ex ) { // all the same
    		// do nothing
		}
		catch( javax.naming.directory.InvalidAttributesException ex ) {
            CATEGORY.warningT( LOCATION, 
            				   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1009" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			throw new SldServiceException( com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1009" ), ex );
		}
		catch( javax.naming.NamingException ex ) {
            CATEGORY.warningT( LOCATION, 
				   			   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1010" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
			throw new SldServiceException( com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1010" ), ex );
		}
    }
    
	private void prepareMessaging()
	{
		// Stored in a static field, so every instance uses the message context of the last
		// constructed one.
		msgCtx = ((ClusterContext)applServCtx.getClusterContext()).getMessageContext();
	}
	
	//	sets information about last sending into System database
	// 		false if nothing sent, true if at least message part was sent
    private void setSendInfo( final boolean success )
    {
        final String method = "setSendInfoMessage";
		SendInfo sendInfo = null;
		final ClusterElement ce = ((ClusterContext)applServCtx.getClusterContext()).getClusterMonitor().getCurrentParticipant();
		
		try {
			// calculate next time to observe scheduled jobs
			// SendInfo.nextTime value is used for displaying information to observe SLD host data JOB in SAP J2EE Engine status
			Date nst = null;
			// A management run takes the next time from the stored SendInfo, because nextStartTime
			// is only updated by timeout.
			if ( isManagementRun ) {
				// get nextTime from database as this data not refreshed in this case
				SendInfo.setServiceContext( applServCtx );
				final SendInfo si = SendInfo.getInfoLocalNode();
				if ( si != null ) {
					nst = si.getNextTime();
				}
			}
			else {
				// Falls back to now plus the repeat time when timeout has not run yet.
				nst = nextStartTime != null ? nextStartTime : new Date( System.currentTimeMillis() + params.getRepeatTimeMs() );
			}
			
			// Records this node's cluster id, the SAPLOCALHOST startup parameter, the result,
			// whether it was a management run and the next start time.
			sendInfo = new SendInfo( applServCtx, useRfc, params.getRuntimeParams(), ce.getClusterId(), JStartupFramework.getParam( "SAPLOCALHOST" ), success, isManagementRun, params.getHttpsSetting(), nst );
			
			SendInfo.setServiceContext( applServCtx );
			// Replaces the stored information for the local node; any failure is only logged so
			// collecting is not affected.
			SendInfo.setInfoLocalNode( sendInfo );
		}
		catch( Exception ex ) {
            CATEGORY.warningT( LOCATION, 
				   			   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_1010" ) );
            // trace
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
		}
    }
    
	//	returns the current element followed by the elements with server type
    private ClusterElement[] getAllServerClusterElements()
    {
        final ClusterElement currentElement = clusterMonitor.getCurrentParticipant();
        
        // all elements
        final ClusterElement clusterElements[] = clusterMonitor.getServiceNodes();
        ClusterElement ce[] = new ClusterElement[clusterElements.length];
        int count = 0;
        
        for( int i = 0; i < clusterElements.length; i++ ) {
        	if ( clusterElements[i].getType() == 2 ) { // server
        		ce[count++] = clusterElements[i];
        	}
        }
        
        ClusterElement rce[] = new ClusterElement[count+1];
        rce[0] = currentElement;
        
        for( int i = 0, j= 1; i < count; j++, i++ ) {
        	rce[j] = ce[i];
        }
    
        return rce;
    }
    
    private void setMessage( final StringBuffer msgOut, final String msgIn )
    {
    	// A null buffer is ignored; otherwise its content is replaced by the new message.
    	if( msgOut != null )
    	{
    		msgOut.delete( 0, msgOut.length() );
    		msgOut.append( msgIn );
    	}
    }
    
	public String getCollectorInformation() {
		synchronized( accessObject ) {
			return collectorInfo;
		}
   	}

    /**
     * Volatile read, so callers from other threads see the latest value without locking.
     */
    public int getCollectorProgress() {
    	return collectorProgress;
    }
    
	public int getCollectorStatus() {
    	return collectorStatus;
    }
	
	private void addCollectorInfo( final String info )
	{
		synchronized( collectorInfo )
		{
			// Appends a line separator, a formatted timestamp, ": " and the text, so each entry
			// starts on its own line.
			collectorInfo = new StringBuffer().append( collectorInfo ).append( LINE_SEPARATOR ).append( timeFormat.format( new Date() ) ).append( ": " ).append( info ).toString();
		}
	}
	
	private void newCollectorInfo( final String info )
	{
		synchronized( collectorInfo )
		{
			// Starting from an empty string means the new log begins with a line separator
			// followed by the first entry.
			collectorInfo = "";
			collectorInfo = new StringBuffer().append( collectorInfo ).append( LINE_SEPARATOR ).append( timeFormat.format( new Date() ) ).append( ": " ).append( info ).toString();
		}
	}


    private void initTimer() throws SldServiceException
	{
		try {
            // The timer is looked up by the service interface name "timeout"; any failure,
            // including a failed cast, becomes SldServiceException sld_1004.
            timeoutMgr = (TimeoutManager) ((ServiceContainerContext) applServCtx.getContainerContext()).getObjectRegistry().getServiceInterface("timeout");
		}
		catch( Exception ex ) {
			throw new SldServiceException( "sld_1004", ex );
		}
	}
	    
	//	deletes all sub-configurations of the SLD configuration in the System database
    public void deleteInfoLocalNodeDb()
    {
        final String method = "deleteInfoLocalNodeDb";
        final int MAX_WAITING_LOOP = 5;
        ConfigurationHandlerFactory cfgFactory= null;
        com.sap.engine.frame.core.configuration.ConfigurationHandler cfgHandler = null;
        com.sap.engine.frame.core.configuration.Configuration tmCfgRoot = null;
        
    	// Without a service context nothing is deleted.
    	if ( applServCtx != null )
    	{
            try
            {
                cfgFactory =  ((ServiceContext)applServCtx).getCoreContext().getConfigurationHandlerFactory();
                cfgHandler = cfgFactory.getConfigurationHandler();
                
                for( int cnt = 0; cnt < MAX_WAITING_LOOP; cnt++ )
                {
                	try
                	{
                		// 1. open configuration in write mode
            		    tmCfgRoot = cfgHandler.openConfiguration("SLD", 1);
	            		
	            		// 2. delete all sub-configurations and configuration elements
	            		tmCfgRoot.deleteAllSubConfigurations();
	            		
	            		// trace
	            		LOCATION.debugT( method, com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9088" ) );			
                	}
                	catch( com.sap.engine.frame.core.configuration.ConfigurationLockedException ex ) {
                		// Waits one second and tries again while another user holds the
                		// configuration, at most five attempts.
                		ServiceUtils.waitSeconds(1);
                    	LOCATION.debugT( method, 
                    					 com.sap.sldserv.exception.ResourceUtil.formatString( "sld_9087" ) );
                		continue;
                	}
                	finally
                	{
                		// Committed and closed after each attempt, so the configuration lock is
                		// always released.
                		cfgHandler.commit();        // 3. commit the changes
                		cfgHandler.closeAllConfigurations(); // 4. always needed to exit the configuration and unlock it
                	}
                }
            }
            catch( com.sap.engine.frame.core.configuration.NameNotFoundException ex ) // names not existing, skip
            {}
            catch( com.sap.engine.frame.core.configuration.ConfigurationException ex )
            {
                CATEGORY.warningT( LOCATION, 
                                   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3079" ) );
    			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
            }
            catch( Exception ex )
            {
                CATEGORY.warningT( LOCATION, 
                                   com.sap.sldserv.exception.ResourceUtil.formatString( "sld_3079" ) );
    			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
            }
    	}
    }
}
