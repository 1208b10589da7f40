package com.sap.sldserv;

import com.sap.engine.frame.CommunicationServiceContext;
import com.sap.engine.frame.CommunicationServiceFrame;
import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.ServiceRuntimeException;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.message.ListenerAlreadyRegisteredException;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.data.listen.SldListener;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

/**
 * Communication-service frame whose only job is to hook the SldListener into the cluster message
 * context: start registers it and stop unregisters it.
 */
public class SldDispatcherFrame implements CommunicationServiceFrame {

	/**
	 * used to provide access to the cluster context.
	 */
	private CommunicationServiceContext commServCtx = null;

	/**
	 * the listener is used to get callback messages from other cluster
	 * nodes.
	 */
	private SldListener listener = null;

	/**
	 * Logging things
	 */
	private static final Location LOCATION = Location
			.getLocation(SldDispatcherFrame.class);
	private static final Category CATEGORY = Category.getCategory(
			LoggingHelper.SYS_SERVER, "SLDService");

	/**
	 * Registers the cluster message listener.
	 * 
	 * @param commServiceContext
	 * @throws ServiceException
	 */
	public void start(CommunicationServiceContext commServiceContext)
			throws ServiceException {

		final String method = "start";

		// remember service context
		this.commServCtx = commServiceContext;

		// init the message listener that is used to receive requests from
		// other cluster nodes
		listener = SldListener.getInstance(commServCtx);
		// A listener that is already registered is not fatal. It is logged as a warning, the
		// details are traced at debug level, and start still completes without throwing.
		try {
			((ClusterContext) commServCtx.getClusterContext())
			.getMessageContext().registerListener(listener);
			
		} catch (ListenerAlreadyRegisteredException llEx) {
			CATEGORY.warningT(LOCATION, ResourceUtil
					.formatString("sld_3016"));
			LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method,
					llEx);
		}
	}

	/**
	 * Unregisters the cluster message listener.
	 * 
	 * @throws ServiceRuntimeException
	 */
	public void stop() throws ServiceRuntimeException {

		((ClusterContext) commServCtx.getClusterContext())
				.getMessageContext().unregisterListener();
	}

	/**
	 * Get the name of the package of this class.
	 * 
	 * @param cls
	 *            the class in the package.
	 * 
	 * @return the name of the package.
	 */
	public static String getName(Class cls) {

		// get the qualified class name
		String name = cls.getName();

		// extract the package name
		int i = name.lastIndexOf('.');
		// A class in the default package has no dot, so null is returned rather than an empty
		// string. For example, "com.sap.sldserv.SldDispatcherFrame" yields "com.sap.sldserv".
		if (i != -1) {
			return name.substring(0, i);
		}
		return null;
	}

}
