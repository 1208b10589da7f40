/*
 * Offers the same read and write of SLD configuration objects as the typed variant, but reaches
 * the storage API only by reflection, looking its interfaces up by name on every call. The
 * constructor only keeps the container's object registry. Each call fetches the storage service
 * from it, checks its type, obtains a client context for the given object ID and invokes retrieve,
 * store or delete on it. Calls are synchronized, run under this class's context class loader and
 * restore the saved loader, and errors end in a logged warning with a null or false result.
 */
package com.sap.sldserv.auth;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.container.registry.ObjectRegistry;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * SecureStoreSldReflect stores SLD configuration stuff in SecureStore
 * 
 */

public class SecureStoreSldReflect
	implements
		SecureStoreSldInterface {
	private static final Location LOCATION = Location
		.getLocation( SecureStoreSldReflect.class );
	private static final Category CATEGORY = Category.getCategory(
		LoggingHelper.SYS_SERVER,
		"SLDService" );

	/**
	 * Only state kept between calls; the storage service itself is looked up anew in each method.
	 */
	private ObjectRegistry objectRegistry = null;

	public SecureStoreSldReflect( final ApplicationServiceContext _applServCtx )
	{
		// try get Secure Store runtime interface from ObjectRegistry
		objectRegistry = ( ( ServiceContainerContext )
			_applServCtx.getContainerContext() ).getObjectRegistry();
	}

	/**
	 * implementation of interface method
	 */
	public synchronized Object getFromSecureStore( final String _objId )
	{
		final String method = "getFromSecureStore"; // method name of currently
													// executed method

		Class secureStoreRuntimeIf = null;
		Class secureStoreClientContextIf = null;

		// try to load needed classes, return immediately if impossible
		try {
			// Resolving the interfaces by name at call time means their absence ends this call
			// with a warning and null, rather than failing when this class loads.
			secureStoreRuntimeIf = Class
				.forName( "com.sap.security.core.server.securestorage.SecureStorageRuntimeInterface" );
			secureStoreClientContextIf = Class
				.forName( "com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface" );
		}
		catch ( ClassNotFoundException e ) {
			CATEGORY.warningT( LOCATION, ResourceUtil.formatString( "sld_3032" ) );
			LoggingHelper.traceThrowable(
				Severity.DEBUG,
				LOCATION,
				method,
				e );
			return null;
		}

		Object rvalue = null;
		ClassLoader cl = null;
		try {

			Object secureStoreClientObj = objectRegistry
				.getServiceInterface( "tc~sec~securestorage~service" );
			// isInstance is false both for a null lookup and for an object of another type; either
			// case logs sld_3033 and returns null.
			if ( secureStoreRuntimeIf.isInstance( secureStoreClientObj ) ) {

				Method getClientContextIfMethod = secureStoreRuntimeIf
					.getDeclaredMethod(
						"getSecureStorageClientContext",
						new Class[] { String.class } );
				// The client context is obtained per object ID, by invoking
				// getSecureStorageClientContext(String) with _objId.
				Object secureStoreContextObject = getClientContextIfMethod
					.invoke(
						secureStoreClientObj,
						new Object[] { _objId } );

				Method retrieveObjMethod = secureStoreClientContextIf
					.getDeclaredMethod(
						"retrieveObject",
						new Class[] { String.class } );

				cl = Thread.currentThread().getContextClassLoader();
				Thread.currentThread().setContextClassLoader(
					SecureStoreSldReflect.class.getClassLoader() );
				// The result is cast to Properties; any other stored type raises
				// ClassCastException, which the handler below logs and turns into null.
				rvalue = ( Properties ) retrieveObjMethod.invoke(
					secureStoreContextObject,
					new Object[] { _objId } );

				LOCATION.debugT(
					method,
					ResourceUtil.formatStringNoParameterLocalization(
						"sld_9055",
						new Object[] { _objId } ) );
			}
			else {
				CATEGORY.warningT( LOCATION, ResourceUtil
					.formatString( "sld_3033" ) );
				rvalue = null;
			}
		}
		catch ( Exception e ) {
			// if any error occurred trying to read from SecureStore
			// assume no configuration data there
			CATEGORY.warningT( LOCATION, ResourceUtil.formatString( "sld_3036" ) );
			LoggingHelper.traceThrowable(
				Severity.DEBUG,
				LOCATION,
				method,
				e );
			rvalue = null;
		}
		finally {
			if ( cl != null ) {
				Thread.currentThread().setContextClassLoader( cl );
			}
		}

		// Logs the class name of the result, or the text null, on every path except the earlier
		// return after a class-loading failure.
		LOCATION.debugT( ResourceUtil
			.formatString( "sld_9066", new Object[] {
				rvalue == null ? "null" : rvalue.getClass().getName(),
			} ) );

		return rvalue;
	}

	/**
	 * implementation of interface method
	 */
	public synchronized boolean setInSecureStore(
		final String _objId,
		final Serializable _ser )
	{
		final String method = "setConfigInSecureStore";

		Class secureStoreRuntimeIf = null;
		Class secureStoreClientContextIf = null;

		// try to load needed classes, return immediately if impossible
		try {
			secureStoreRuntimeIf = Class
				.forName( "com.sap.security.core.server.securestorage.SecureStorageRuntimeInterface" );
			secureStoreClientContextIf = Class
				.forName( "com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface" );
		}
		catch ( ClassNotFoundException e ) {
			CATEGORY.warningT( LOCATION, ResourceUtil.formatString( "sld_3032" ) );
			LoggingHelper.traceThrowable(
				Severity.DEBUG,
				LOCATION,
				method,
				e );
			return false;
		}

		// Holds the first store failure once the delete-and-rewrite path starts, so the outer
		// handler can trace it along with the later exception.
		InvocationTargetException ite = null;

		ClassLoader cl = null;
		try {
			Object secureStoreClientObj = objectRegistry
				.getServiceInterface( "tc~sec~securestorage~service" );
			// As in the read path, a null or foreign service object gives a warning and false.
			if ( secureStoreRuntimeIf.isInstance( secureStoreClientObj ) ) {
				try {
					Method getClientContextIfMethod = secureStoreRuntimeIf
						.getDeclaredMethod(
							"getSecureStorageClientContext",
							new Class[] { String.class } );
					Object secureStoreContextObject = getClientContextIfMethod
						.invoke(
							secureStoreClientObj,
							new Object[] { _objId } );

					if ( _ser != null ) {
						Method storeObjMethod = secureStoreClientContextIf
							.getDeclaredMethod(
								"storeObject",
								new Class[] {
									Serializable.class,
									String.class } );
						try {
							cl = Thread.currentThread()
								.getContextClassLoader();
							Thread.currentThread()
								.setContextClassLoader(
									SecureStoreSldReflect.class
										.getClassLoader() );
							// A store that throws inside the storage method arrives as
							// InvocationTargetException and triggers one delete followed by one
							// rewrite of the same object.
							storeObjMethod.invoke(
								secureStoreContextObject,
								new Object[] { _ser, _objId } );
						}
						catch ( InvocationTargetException _ite ) {
							ite = _ite;
							// first delete the entry, then write again
							Method deleteObjMethod = secureStoreClientContextIf
								.getDeclaredMethod(
									"deleteObject",
									new Class[] { String.class } );
							deleteObjMethod.invoke(
								secureStoreContextObject,
								new Object[] { _objId } );

							// The loader is set again before the rewrite; cl already holds the
							// caller's loader from the first attempt, so it is not saved a second
							// time.
							Thread.currentThread()
								.setContextClassLoader(
									SecureStoreSldReflect.class
										.getClassLoader() );
							storeObjMethod.invoke(
								secureStoreContextObject,
								new Object[] { _ser, _objId } );
						}
					}
					else { // null value is interpreted as delete
						// A null value deletes the entry without the context loader swap, so the
						// finally block has nothing to restore.
						Method deleteObjMethod = secureStoreClientContextIf
							.getDeclaredMethod(
								"deleteObject",
								new Class[] { String.class } );
						deleteObjMethod.invoke(
							secureStoreContextObject,
							new Object[] { _objId } );
					}
				}
				catch ( IllegalAccessException e ) {
					// if any error occurred trying to write to SecureStore
					CATEGORY.warningT( LOCATION, ResourceUtil
						.formatString( "sld_3035" ) );
					LoggingHelper.traceThrowable(
						Severity.DEBUG,
						LOCATION,
						method,
						e );
					return false;
				}
				catch ( InvocationTargetException e ) {
					// if any error occurred trying to write to SecureStore
					CATEGORY.warningT( LOCATION, ResourceUtil
						.formatString( "sld_3035" ) );
					LoggingHelper.traceThrowable(
						Severity.DEBUG,
						LOCATION,
						method,
						e );
					return false;
				}
			}
			else {
				CATEGORY.warningT( LOCATION, ResourceUtil
					.formatString( "sld_3033" ) );
				return false;
			}
		}
		catch ( Exception e ) {
			// if any error occurred trying to write to SecureStore
			CATEGORY.warningT( LOCATION, ResourceUtil.formatString( "sld_3035" ) );
			// Exceptions not caught above, such as NoSuchMethodException from getDeclaredMethod,
			// arrive here; if the retry path had begun, its first failure is traced too.
			if ( ite != null ) {
				LoggingHelper.traceThrowable(
					Severity.DEBUG,
					LOCATION,
					method,
					ite );
			}
			LoggingHelper.traceThrowable(
				Severity.DEBUG,
				LOCATION,
				method,
				e );
			return false;
		}
		finally {
			if ( cl != null ) {
				Thread.currentThread().setContextClassLoader( cl );
			}
		}

		// Reached only when the store, rewrite or delete completed without an exception.
		return true;
	}
}
