/*
 * Reads and writes SLD configuration objects in the server's secure storage through its typed
 * client API. The constructor looks up the storage service in the container's object registry and
 * keeps a client context, or throws SldServiceException. Both access methods are synchronized, run
 * storage calls under this class's context class loader, and turn storage errors into a logged
 * warning with a null or false result.
 */
package com.sap.sldserv.auth;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.container.registry.ObjectRegistry;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.security.core.server.securestorage.SecureStorageRuntimeInterface;
import com.sap.security.core.server.securestorage.exception.ObjectStorageException;
import com.sap.security.core.server.securestorage.remote.RemoteSecureStorageClientContextInterface;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.Serializable;

/**
 * SecureStoreSld stores SLD configuration stuff in SecureStore
 * 
 */

public class SecureStoreSld
	implements
		SecureStoreSldInterface {
	private static final Location LOCATION = Location
		.getLocation( SecureStoreSld.class );
	private static final Category CATEGORY = Category.getCategory(
		LoggingHelper.SYS_SERVER,
		"SLDService" );

	/**
	 * Used only in the constructor, to obtain the client context below.
	 */
	private SecureStorageRuntimeInterface secStoreRtIf = null;
	/**
	 * Client context shared by both access methods; the constructor either assigns it from the
	 * service or throws.
	 */
	private RemoteSecureStorageClientContextInterface remoteSecStoreCtxIf = null;

	public SecureStoreSld( final ApplicationServiceContext _applServCtx )
		throws SldServiceException
	{
		// try get Secure Store runtime interface from ObjectRegistry
		ObjectRegistry objectRegistry = ( ( ServiceContainerContext )
			_applServCtx.getContainerContext() ).getObjectRegistry();

		secStoreRtIf = ( SecureStorageRuntimeInterface ) objectRegistry
			.getServiceInterface(
				"tc~sec~securestorage~service" );

		// A missing registry entry aborts construction, so no instance exists without a storage
		// service.
		if ( secStoreRtIf == null ) {
			CATEGORY.errorT( LOCATION, ResourceUtil.formatString( "sld_3033" ) );
			throw new SldServiceException( "sld_3033" );
		}

		try {
			// get context from the secure store object.
			remoteSecStoreCtxIf = secStoreRtIf.getSecureStorageClientContext();
		}
		catch ( Exception e ) {
			throw new SldServiceException( e );
		}
	}

	/**
	 * implementation of interface method
	 */
	public synchronized Object getFromSecureStore( final String _objId )
	{
		final String method = "getFromSecureStore"; // method name of currently
													// executed method
		Object rvalue = null;
		ClassLoader cl = null;
		try {
			cl = Thread.currentThread().getContextClassLoader();
			// Storage calls run with this class's loader as the context loader; the caller's
			// loader is saved first so the finally block can put it back.
			Thread.currentThread().setContextClassLoader(
				SecureStoreSld.class.getClassLoader() );

			// An ID with no entry yields null without a retrieve call, the same result as a read
			// error.
			if ( remoteSecStoreCtxIf.exist( _objId ) ) {
				rvalue = remoteSecStoreCtxIf.retrieveObject( _objId );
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
			// Read failures count as no stored configuration, so callers get null rather than an
			// exception.
			rvalue = null;
		}
		finally {
			if ( cl != null ) {
				Thread.currentThread().setContextClassLoader( cl );
			}
		}

		return rvalue;
	}

	/**
	 * implementation of interface method
	 */
	public synchronized boolean setInSecureStore(
		final String _objId,
		final Serializable _ser )
	{
		final String method = "setInSecureStore"; // method name of currently
													// executed method
		ObjectStorageException ose = null;
		boolean rvalue = true;

		ClassLoader cl = null;
		try {
			if ( _ser != null ) {
				try {
					cl = Thread.currentThread().getContextClassLoader();
					Thread.currentThread().setContextClassLoader(
						SecureStoreSld.class.getClassLoader() );

					// If this store throws ObjectStorageException, the entry is deleted and
					// written once more; the first exception is kept so it can be traced if the
					// retry also fails.
					remoteSecStoreCtxIf.storeObject( _ser, _objId );
				}
				catch ( ObjectStorageException _ose ) {
					ose = _ose;
					// first delete the entry, then write again
					remoteSecStoreCtxIf.deleteObject( _objId );
					Thread.currentThread().setContextClassLoader(
						SecureStoreSld.class.getClassLoader() );
					remoteSecStoreCtxIf.storeObject( _ser, _objId );
				}
			}
			else {
				// A null value deletes the entry instead; this path does not swap the context
				// loader, so cl stays null and the finally block does nothing.
				remoteSecStoreCtxIf.deleteObject( _objId );
			}
		}
		catch ( Exception e ) {
			// if any error occurred trying to write to SecureStore
			rvalue = false;

			CATEGORY.warningT( LOCATION, ResourceUtil.formatString( "sld_3035" ) );
			// When the retry path ran, both the first store failure and the later failure are
			// traced.
			if ( ose != null ) {
				LoggingHelper.traceThrowable(
					Severity.DEBUG,
					LOCATION,
					method,
					ose );
			}
			LoggingHelper.traceThrowable(
				Severity.DEBUG,
				LOCATION,
				method,
				e );
		}
		finally {
			if ( cl != null ) {
				Thread.currentThread().setContextClassLoader( cl );
			}
		}

		return rvalue;
	}
}
