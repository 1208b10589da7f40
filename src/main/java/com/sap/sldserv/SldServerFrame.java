package com.sap.sldserv;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ApplicationServiceFrame;
import com.sap.engine.frame.ServiceContext;
import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.core.locking.LockingContext;
import com.sap.engine.frame.core.locking.ServerInternalLocking;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.engine.services.timeout.TimeoutManager;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.rmi.RemoteException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Application-service frame. start wires up the timer, locking, data collector, admin and RMI
 * interfaces and JNDI binding, and stop takes most of them down again.
 */
public class SldServerFrame implements ApplicationServiceFrame {

	/**
	 * used to provide access to the application context.
	 */
	private ApplicationServiceContext applServCtx = null;
	/**
	 * the timeout service is used to register a timeout handler wich runs in 
	 * a separate thread in the server VM. Such an handler is used here to 
	 * check the connection to the CIM Server and to collet the CIM Server 
	 *  activity data.
	 */ 
	private TimeoutManager timeoutMgr = null;
	/**
	 * the lock context(_SLD_) is used as a store for internal data. 
	 */
	private LockingContext lockCtx = null;
	/**
	 * the lock context(SLD) is used to lock internal data 
	 * that can be altered concurrently by several threads.
	 */
	private ServerInternalLocking siLocking = null;
	/**
	 * the runnable that checks thre cim server connection and collects 
	 * activity data.
	 */ 
	private DataCollector dataCollector = null;
	/**
	 * the elements in the prop.-file can be parsed and processed with this obj.
	 */
	private Params cfgParams = null;
	/**
	 * get the logging objects for that class
	 */
	private static final Location LOCATION       = Location.getLocation(SldServerFrame.class);
	
	private static final Category CATEGORY       = 
		Category.getCategory(LoggingHelper.SYS_SERVER,"SLDService");
	private ServiceManagementInterface serviceManagement = null;
	private ServiceManagementRmiInterface serviceManagementRmi = null;

	/**
	 * @param servCtx
	 * @throws ServiceException
	 */
	public void start(ApplicationServiceContext servCtx) 
	throws ServiceException {
		// Store the context before start(), because every init step reads applServCtx.
		applServCtx = servCtx;
		start();
	}

	/**
	 * @throws ServiceException
	 */
	protected void start()
	throws ServiceException {

		final String method = "start(void)";

		// The order matters. cfgParams must exist before the collector and RMI interface use it.
		// timeoutMgr and siLocking must exist before the collector is built and registered. The
		// collector must exist before the admin and RMI interfaces receive it. Binding comes last
		// so clients only see a fully initialised service.
		try {

			LOCATION.debugT(method,
			ResourceUtil.formatString("sld_9073"));

			// set the parameters
			if (!setParams())
				LOCATION.debugT(method, ResourceUtil.formatString("sld_9040"));

			// init activity monitor 				
			initTimer();

			// init internal locking data
			initLocking();

			// init the runnable that connects to the CIMOM and collects data
			initDataCollector();

			// init the SLD service inerface for the admin console
			initAdminInterface();

			// init the RMI interface
			initRmiInterface();

			// init the application service interface (hence the service is ready
			// when it gets bound to the registry)
			initApplicationInterface();

			// log the start of the service
			LOCATION.debugT(method, ResourceUtil.formatString("sld_9011"));
		} catch (Exception e) {
			// Any failure from any step, including a bound ServiceException, is rethrown as
			// ServiceException "sld_3012" with the cause attached. A collector already registered
			// is taken off the timer first.
			if (dataCollector != null) {
				timeoutMgr.unregisterTimeoutListener(dataCollector);
			}
			CATEGORY.errorT(LOCATION, 
					ResourceUtil.formatString("sld_3012"));
					LoggingHelper.traceThrowable(Severity.DEBUG,LOCATION,method,e);
					throw new ServiceException("sld_3012", null, e);
		}
	}

	/**
	 * 
	 */
	public void stop() {
		// Assumes start completed. dataCollector, timeoutMgr and applServCtx are dereferenced
		// without null checks. The collector is asked to stop before it is removed from the
		// timeout manager.
		final String method = "stop";
		// terminate the dataCollector thread (= timer)
		this.dataCollector.stopRequest();
		{
		// deregister the checker from the timmeout manager
		timeoutMgr.unregisterTimeoutListener(dataCollector);
		}
		// unregister the admin interface
		((ServiceContext)applServCtx).getServiceState().unregisterManagementInterface();

		// unregister the listener used by other cluster nodes
		((ClusterContext) applServCtx.getClusterContext())
				.getMessageContext().unregisterListener();

		// unbind the application service interface
		unbindApplicationServiceInterface();

		// log the stop of the service
		LOCATION.debugT(method, ResourceUtil.formatString("sld_9012"));
	}

	/**
	 * Get the name of the package of this class.
	 *
	 * @param cls
	 *                  the class in the package.
	 *
	 * @return the name of the package.
	 */
	public static String getName(Class cls) {

		// get the qualified class name
		final String name = cls.getName();

		// extract the package name
		final int i = name.lastIndexOf('.');
		// For example, "com.sap.sldserv.SldServerFrame" yields "com.sap.sldserv". A class without
		// a dot gives null.
		if (i != -1)
			return name.substring(0, i);

		return null;
	}

	/**
	 * @return true if the connect parameters are valid
	 * @throws ServiceException
	 */
	private boolean setParams()
	throws ServiceException {
		cfgParams = new Params(applServCtx);
		cfgParams.printParametersToLog();
		// A false result only produces a debug message in start, so the service starts even with
		// invalid connect parameters.
		return cfgParams.hasValidConnectParams();
	}

	/**
	 * Inits the timeout manager. This task is critical so if it does not 
	 * complete successfully, the service is not start. 
	 */
	private void initTimer()
	throws SldServiceException {
		try {
			// The timeout service is looked up by the name "timeout". Any failure, including a
			// failed cast, becomes SldServiceException "sld_1004" and aborts start.
			timeoutMgr = (TimeoutManager)  
				((ServiceContainerContext) applServCtx.getContainerContext()).
					getObjectRegistry().getServiceInterface("timeout");
		} catch (Exception e) {
			throw new SldServiceException("sld_1004", e);
		}
	}

	/**
	 * Inits the locking mechanism. This task is critical so if it does not 
	 * complete successfully, the service is not start. 
	 */
	private void initLocking()
	throws SldServiceException {
		try {
			lockCtx = ((ServiceContext) applServCtx).getCoreContext().getLockingContext();
			// Creates the internal locking with the names "_SLD_" and "SLD". The result is handed
			// to the DataCollector, and any failure aborts start with "sld_1005".
			siLocking = lockCtx.createServerInternalLocking("_SLD_","SLD");
		} catch (Exception e) {
			throw new SldServiceException("sld_1005", e);
		}
	}

	/**
	 * Init the application service interface. This task is critical so if it 
	 * does not complete successfully, the service is not start. 
	 */
	private void initApplicationInterface()
	throws SldServiceException {
		InitialContext applContext = null;
		try {
			applContext = new InitialContext();
		} catch (NamingException nEx) {
			// A failure to create the context aborts start, as does a failed bind further down.
			throw new SldServiceException(nEx);
		}
		// registers a new application service accessible through JNDI. 
		bindApplicationServiceInterface(applContext);
	}

	/**
	 * @throws RemoteException
	 */
	private void initRmiInterface()
	throws RemoteException {
		// Needs cfgParams and dataCollector, so it must run after initDataCollector.
		serviceManagementRmi = new ServiceManagementRmi(applServCtx, cfgParams, dataCollector); 
		((ServiceContainerContext) applServCtx.getContainerContext()).
			getObjectRegistry().registerInterface(serviceManagementRmi);			
	}
	
	/**
	 * @throws ServiceException
	 */
	private void initAdminInterface()
	throws ServiceException {
		// Needs dataCollector, so it must run after initDataCollector.
		serviceManagement = new ServiceManagement(applServCtx, dataCollector);
		// register itself as the ManagementInterface to the ServiceState
		((ServiceContext)applServCtx).getServiceState().
			registerManagementInterface(serviceManagement);
	}
	
	/**
	 * sets the reoccurring timer to run the runnable for collecting 
	 * activity data. 
	 * 
	 */
	private void initDataCollector()
	throws SldServiceException {
		// The initial delay and repeat interval, both in milliseconds, come from the configuration
		// parameters.
		dataCollector = new DataCollector(applServCtx, cfgParams, siLocking);
		// register the checker with the timoute manager
		timeoutMgr.registerTimeoutListener(dataCollector,
				cfgParams.getInitialDelayTimeMs(), cfgParams.getRepeatTimeMs(),
				0, true);
	}

	/**
	 * 
	 * @param jndiContext
	 * @throws SldServiceException
	 */
	private void bindApplicationServiceInterface(InitialContext jndiContext)
	throws SldServiceException {

		// get the name to register the service
		final String key = SldApplicationServiceInterface.KEY;

		// rebind replaces any object already bound under KEY, so a restart does not fail on an
		// earlier binding.
		try {
			// instantiate the service object
			SldApplicationServiceInterface serviceForApplications =
							new SldApplicationService(applServCtx);
			// Bind the service to the JNDI tree
			jndiContext.rebind(key, serviceForApplications);

			// log if rebind successfull
			final String msg =
					"SldServerFrame: JNDI rebind successfull: " + key;
			CATEGORY.logT(Severity.DEBUG, LOCATION, msg);
			
		} catch (NamingException e) {
			// log the exception
			final String msg = "SldServerFrame: JNDI rebind failed: " + key;
			// Logged, then start is aborted: the service would run without its JNDI entry.
			CATEGORY.logThrowableT(Severity.ERROR, LOCATION, msg, e);
			throw new SldServiceException(e);
		}
	}

	/**
	 * Unregister the service bound to the JNDI tree when the SldServerFrame.stop
	 * method is called.
	 *
	 */
	private void unbindApplicationServiceInterface() {

		// get the name to register the service
		String key = SldApplicationServiceInterface.KEY;
		try {
			InitialContext jndiCtx = new InitialContext();
			// Unbind the service from the JNDI tree
			jndiCtx.unbind(key);

			// log if unbind successfull
			String msg =
					"SldServerFrame: JNDI unbind successfull: " + key;
			CATEGORY.logT(Severity.DEBUG, LOCATION, msg);

		} catch (NamingException nEx) {
			// log the exception
			String msg = 
				"SldServerFrame: JNDI unbind failed: " + key;
			// Logged only. An unbind failure does not make stop throw.
			CATEGORY.logThrowableT(Severity.ERROR, LOCATION, msg, nEx);
		}
	}
}
