package com.sap.sldserv;

import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.security.api.IGroup;
import com.sap.security.api.IGroupFactory;
import com.sap.security.api.IRole;
import com.sap.security.api.IRoleFactory;
import com.sap.security.api.NoSuchGroupException;
import com.sap.security.api.UMException;
import com.sap.security.api.UMFactory;
import com.sap.sld.api.util.Generics;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.Iterator;

public class RoleMapping {

	private static final Location LOCATION = Location.getLocation( RoleMapping.class );
	private static final Category CATEGORY = Category.getCategory( LoggingHelper.SYS_SERVER, "SLDService" );
    
	/**
	 * Each name is used both as a group name and as the name of the role that group is assigned
	 * to.
	 */
	private static final String[] NAMES = {
		"SAP_SLD_GUEST",
		"SAP_SLD_SUPPORT",
		"SAP_SLD_DATA_SUPPLIER",
		"SAP_SLD_CONTENT_SYNC",
		"SAP_SLD_DEVELOPER",
		"SAP_SLD_CONFIGURATOR",
		"SAP_SLD_ORGANIZER",
		"SAP_SLD_ADMINISTRATOR"
		};
	
    
    // methods ----------------------------------------------------------------
    
    /**
     * Assign the groups (corresponding to particular SLD roles) to
     * the roles of the same name.
     * 
     * When errors occur, they are logged. If a group doesn't exist,
     * an attempt is made to create it.
     * 
     * @return
     * 		<code>true</code> when at least one group is assigned to the correct role.
     */
    public boolean performRoleMapping() {
		String method = "performRoleMapping";
		boolean rvalue = false;
		
		try {
			IGroupFactory groupFactory = UMFactory.getGroupFactory();
			IRoleFactory roleFactory = UMFactory.getRoleFactory();
			
			// Each name is handled on its own. A failure is logged and the loop goes on with the
			// next name.
			for ( int i = 0; i < NAMES.length; i++ ) {
		    	String name = NAMES[i];
		    	
		    	IGroup group;
		    	try {
			    	// when the group doesn't exist, create it
		    		group = groupFactory.getGroupByUniqueName( name );   	
		    	}
		    	catch ( NoSuchGroupException nsgEx ) {
		    		// A missing group is created, saved and committed. If that fails, the name is
		    		// skipped, because there is no group to assign.
		    		try { // catch exception to log it
		    			// create a group with this name
		    			group = groupFactory.newGroup( name );
		    			
		    			// save the group
		    			group.save();
		    			group.commit();
		    			
		    			info( ResourceUtil.formatString( "sld_3073", new Object[] { name } ), method, null );
		    		}
		    		catch ( UMException umEx ) {
		    			warning( ResourceUtil.formatString( "sld_3070", new Object[] { name } ), method, umEx );
		    			// skip this entry
		    			continue;
		    		} // end catch ( UMException )
		    	} // end catch ( NoSuchGroupException )
		    	
		    	// Any UMException from the role lookup or update is logged as sld_3069, and the
		    	// loop moves to the next name.
		    	try { // catch exception to log it
		    		String groupId = group.getUniqueID();
		    		
			        IRole role = roleFactory.getRoleByUniqueName( name );
		        	Iterator<String> groupMembers = Generics.<Iterator<String>>cast( role.getGroupMembers( true ) );
		        	if ( !contains( groupMembers, groupId ) ) {
		        		// A mutable copy is fetched before changing the role; the role found above
		        		// is used only to read its members.
		        		role = roleFactory.getMutableRole( role.getUniqueID() );
		        		
		        		// the group was not assigned to the role, so add it
		        		role.addGroupMember( groupId );

		        		// save the role
		        		role.save();
		        		role.commit();

		        		info( ResourceUtil.formatString( "sld_3072", new Object[] { name } ), method, null );
		        	}
		        	
		        	// This is set both when the group was already assigned and when it was just
		        	// added.
		        	rvalue = true;
		    	} // end try
		        catch ( UMException ex ) {
		            warning( ResourceUtil.formatString( "sld_3069", new Object[] { name } ), method, ex );
		        } // end catch ( UMException )
		    } // end for
			
			info( ResourceUtil.formatString( "sld_3068" ), method, null );
		} // end try
		catch ( Exception e ) {
			// log this error, but catch it so that the calling method will succeed
			warning( ResourceUtil.formatString( "sld_3071" ), method, e );
		} // end catch ( Exception )
		
		// The result is false when every name failed, or when something outside the per-name
		// handling threw.
		return rvalue; 
	}
     
    // helper methods ---------------------------------------------------------

    private boolean contains( Iterator<String> iter, String id ) {
    	while ( iter.hasNext() ) {
    		String next = iter.next();
    		// IDs are compared exactly, including case.
    		if ( next.equals( id ) ) {
    			return true;
    		}
    	}
    	return false;
    }
    
    private void warning( String message, String method, Throwable t ) {
        CATEGORY.warningT( LOCATION, message );
        // The throwable is traced only when one is passed. The message itself is always logged.
        if ( t != null ) {
            LoggingHelper.traceThrowable( Severity.DEBUG, LOCATION, method, t );
        }
    }

    private void info( String message, String method, Throwable t ) {
        CATEGORY.infoT( LOCATION, message );
        if ( t != null ) {
            LoggingHelper.traceThrowable( Severity.DEBUG, LOCATION, method, t );
        }
    }
    
}
