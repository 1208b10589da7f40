/*
 * Sends J2EE data to a servlet as one XML message by HTTP POST. setData() turns the class,
 * instance and property tree into a string held in xmlmsg, and each value passes through
 * prepareData(). connect() builds a Connection with basic authentication, adding an IAIK socket
 * provider for https, and send() posts xmlmsg to "/sld/ds". The shared isOpen flag sets the call
 * order: connect does nothing while it is true, send requires it, and every post attempt clears
 * it, so connect must run again before the next send. release() drops the built message.
 */
package com.sap.sldserv.comm;

import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.tssap.dtr.client.lib.protocol.Connection;
import com.tssap.dtr.client.lib.protocol.IResponse;
import com.tssap.dtr.client.lib.protocol.entities.StringEntity;
import com.tssap.dtr.client.lib.protocol.requests.RequestBase;
import com.tssap.dtr.client.lib.protocol.requests.http.PostRequest;
import com.tssap.dtr.client.lib.protocol.session.BasicAuthenticator;
import com.tssap.dtr.client.lib.protocol.session.SessionContext;
import com.tssap.dtr.client.lib.protocol.ssl.IAIKSecureSocketProvider;

import java.net.URL;
import java.util.Iterator;

public class BridgeCommunicationHTTP implements IBridgeCommunication
{

  /**
   * Sent as the User-Agent header of each POST.
   */
  private static final String J2EE_DS_AGENT = "SLD Data Supplier J2EE";

  /**
   * Tag names, attribute names and punctuation that setData() joins into the message.
   */
  private static final String XML_TAG_SAPDATA   = "sapdata";
  private static final String XML_TAG_INSTANCE  = "instance";
  private static final String XML_TAG_PROPERTY  = "property";
  private static final String XML_TAG_REFERENCE = "reference";
  private static final String XML_TAG_VALUE     = "value";
  private static final String XML_TAG_START     = "<";
  private static final String XML_TAG_END       = ">";

  private static final String XML_ATTRIBUT_TYPE      = "type";
  private static final String XML_ATTRIBUT_VERSION   = "version";
  private static final String XML_ATTRIBUT_CLASSNAME = "classname";
  private static final String XML_ATTRIBUT_INST_ID   = "inst_id";
  private static final String XML_ATTRIBUT_NAME      = "name";
  private static final String XML_ATTRIBUT_ROLENAME  = "rolename";

  private static final String XML_CONST_SPACE  = " ";
  private static final String XML_CONST_EQUAL  = "=";
  private static final String XML_CONST_DQUOTE = "\"";
  private static final String XML_CONST_SLASH  = "/";

// communication paprameters - begin
 
  private static final String DS_SERVLET_URL = "/sld/ds";
  /**
   * Picked by the https flag in both connect methods; syncParams() also compares the configured
   * communication type against "http", ignoring case.
   */
  private static final String PROTOCOL_HTTP  = "http";
  private static final String PROTOCOL_HTTPS = "https";

// communication paprameters - end

  private String         xmlmsg = null;
  /**
   * Created by connect and used by send(); the next connect after a send replaces it, because
   * send() has cleared isOpen by then.
   */
  private Connection     httpConnect;
  private Params     params = null;
   /**
    * Becomes true only at the end of a successful connect and is cleared by disconnect() or by any
    * post attempt in send().
    */
   private boolean        isOpen = false;

// <------------------- trace parameters ------------------->

  private static final Location LOCATION = Location.getLocation( BridgeCommunicationHTTP.class );
  private static final Category CATEGORY = Category.getCategory( LoggingHelper.SYS_SERVER, "SLDService" );
    
  /**
   * The params are read by connect(), by syncParams() and for the trace switch in setData().
   */
  public BridgeCommunicationHTTP( Params params )
  {
    this.params = params;
  }


  /**
   * Takes the user, password, host, port, https flag and trust store from params. Any failure,
   * including a null params, is wrapped as sld_1014 and leaves isOpen false, so a later call tries
   * again.
   */
  public void connect() throws SldServiceException
  {
    final String  method = "connect(void)";
    SessionContext  sessionContext = null;
    if( !isOpen )
    {      
      try
      {
		    sessionContext = new SessionContext( params.getHttpUser(), params.getHttpPassword() );
		    sessionContext.setAuthenticator( new BasicAuthenticator(sessionContext) );
  
		    boolean useHttps = params.getHttpsSetting();
		  
		    URL url = new URL( (useHttps ?  PROTOCOL_HTTPS : PROTOCOL_HTTP),
		                           params.getHttpHost(),
		                           params.getHttpPort(),
		                           "" );      
		    httpConnect = new Connection( url.toString(), sessionContext);
  
		    if (useHttps)
		    {
		      // Only the trust store comes from params; the key store argument is null in this
		      // variant.
		      IAIKSecureSocketProvider sslProvider = new IAIKSecureSocketProvider(params.getTrustStore(), null);
		      httpConnect.setSecureSocketProvider(sslProvider);
		    }
		    isOpen = true;
      }
      catch (Exception ex)
      {
      	LoggingHelper.traceThrowable(Severity.DEBUG,LOCATION,method, ex);
        throw new SldServiceException("sld_1014", ex);
      }
    }
  }

  /**
   * Uses explicit settings instead of params. The port arrives as text, so a non-numeric value
   * fails in Integer.parseInt and is wrapped without a message key.
   */
  public void connect( boolean useHttps, String httpHost, 
                       String httpPort, String httpUser, 
                       String httpPassword, String trustStore, 
                       String keyStore) throws SldServiceException
  {
    final String  method = "connect(boolean,String,String,String,String,String)";
  	SessionContext  sessionContext = null;
    try
    {
	    if (!isOpen) 
	    {
			  sessionContext = new SessionContext(httpUser,httpPassword);
			  sessionContext.setAuthenticator( new BasicAuthenticator(sessionContext) );
			  
			  URL url = new URL( (useHttps ?  PROTOCOL_HTTPS : PROTOCOL_HTTP),
			                         httpHost,
			                         Integer.parseInt(httpPort),
			                         "" );      
			  
			  httpConnect = new Connection( url.toString() , sessionContext);
			  
			  if (useHttps)
			  {
			    IAIKSecureSocketProvider sslProvider = new IAIKSecureSocketProvider(trustStore, keyStore);
			    httpConnect.setSecureSocketProvider(sslProvider);
			  }
			  isOpen = true;
	    }
    }
    catch (Exception ex)
    {
    	LoggingHelper.traceThrowable(Severity.DEBUG,LOCATION,method, ex);
      throw new SldServiceException(ex);
    }
  }


  /**
   * Closes only while isOpen is true. A failed close is logged as a warning and rethrown, and
   * isOpen stays true.
   */
  public void disconnect() throws SldServiceException
  {
    final String  method = "disconnect";
    try
    {
	    if( isOpen )
	    {
	      httpConnect.close();
	      isOpen = false;
	      LOCATION.debugT(method, ResourceUtil.formatString("sld_9007"));
	    }
    }
    catch (Exception ex)
    {	    
      CATEGORY.warningT(LOCATION, ResourceUtil.formatStringNoParameterLocalization("sld_9008", new Object[] { ex.getMessage()}) );
      LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, method, ex);
    	throw new SldServiceException(ex);
    }
  }

  public void prepare()
  {
    // Everything to be prepared is done in setData();
  }
  
  /**
   * After this, send() throws sld_3076 until setData() builds a new message.
   */
  public void release()
  {
	  final String  method = "release";
	  xmlmsg = null;
	  LOCATION.debugT(method, "BridgeCommunicationHTTP instance released");
  }


  /**
   * Needs an open connection and a built message, and handles one request per connect.
   */
  public void send() throws SldServiceException
  {
    final String  method = "send";
    if (isOpen && xmlmsg != null) 
    {
      try 
      {
        // The path is relative to the host URL given to the Connection.
        PostRequest request = new PostRequest( DS_SERVLET_URL );
        
        request.setHeader("User-Agent", J2EE_DS_AGENT);
        
        // The message goes out as text/xml encoded in UTF-8.
        StringEntity msgentity = new StringEntity("text/xml", "UTF-8", xmlmsg);
        
        request.setRequestEntity(msgentity);
        
        IResponse response = request.perform(httpConnect);

        int status = response.getStatus();
        
        // Any status other than 200 counts as failure. The exception thrown here is caught by the
        // catch below and wrapped a second time, so the caller gets the sld_3049 exception as a
        // cause.
        if (status != 200)
        {
        	CATEGORY.errorT(LOCATION, ResourceUtil.formatString( "sld_3050", new Object[] { 
              String.valueOf( response.getStatus() ),
              response.getStatusDescription() } ));
          throw new SldServiceException("sld_3049", new Object[] { 
              String.valueOf( response.getStatus() ),
              response.getStatusDescription() });
        }
      }
      catch(Exception ex) 
      {
      	LoggingHelper.traceThrowable(Severity.DEBUG,LOCATION,method, ex);
        throw new SldServiceException(ex);
      }
      finally
      {
        // the connection is used for a single request only
        isOpen = false;
      }
    }
    else 
    {
      // Reached when connect has not run since the last send, or when no message was built.
      throw new SldServiceException("sld_3076");
    }
  }


  /**
   * Builds the XML message. Clearing it first means that null input or a failure leaves nothing to
   * send. Example: <sapdata type="T" version="1"><instance classname="C" inst_id="7"><property
   * name="P"><value>a&amp;b</value></property></instance></sapdata>. Value text is escaped by
   * prepareData().
   */
  public void setData( J2EEData j2eeData ) throws SldServiceException
  {
    // Cleared first, so a null argument or a failure in the build leaves send() with nothing to
    // post.
    this.xmlmsg = null;

    try 
    {
      if( j2eeData != null )
      {
        StringBuffer buf = new StringBuffer( "" );
        buf.append( XML_TAG_START + XML_TAG_SAPDATA       + XML_CONST_SPACE 
                                  + XML_ATTRIBUT_TYPE      + XML_CONST_EQUAL 
                                  + XML_CONST_DQUOTE       + j2eeData.getType() + XML_CONST_DQUOTE
                                  + XML_CONST_SPACE
                                  + XML_ATTRIBUT_VERSION   + XML_CONST_EQUAL
                                  + XML_CONST_DQUOTE       + j2eeData.getVersion() + XML_CONST_DQUOTE
                              + XML_TAG_END );

        // Every instance of every class becomes one instance element, in iterator order.
        for( Iterator cit = j2eeData.getClassIterator(); cit.hasNext(); )
        {
          J2EEClass j2eeclass = (J2EEClass)cit.next();
  
          for( Iterator iit = j2eeclass.instanceIterator(); iit.hasNext(); )
          {
            J2EEInst inst = (J2EEInst)iit.next();
            
            
            buf.append( XML_TAG_START + XML_TAG_INSTANCE  + XML_CONST_SPACE
                                      + XML_ATTRIBUT_CLASSNAME + XML_CONST_EQUAL
                                      + XML_CONST_DQUOTE   + j2eeclass.getName() + XML_CONST_DQUOTE);
            // The inst_id attribute is left out for a null or empty id.
            if (inst.getID() != null && inst.getID().length() != 0)
            {
              buf.append( XML_CONST_SPACE
                                      + XML_ATTRIBUT_INST_ID   + XML_CONST_EQUAL
                                      + XML_CONST_DQUOTE       + inst.getID() + XML_CONST_DQUOTE );
            }
            buf.append( XML_TAG_END );

  
            // references of an association
        	  if (inst.isAssociation())
        	  {
              for( Iterator refIt = inst.getRefIterator(); refIt.hasNext(); )
              {
                  J2EEInst.J2EEInstRef curRef = (J2EEInst.J2EEInstRef)refIt.next();
                  
                  buf.append( XML_TAG_START + XML_TAG_REFERENCE + XML_CONST_SPACE
                                            + XML_ATTRIBUT_ROLENAME + XML_CONST_EQUAL
                                            + XML_CONST_DQUOTE + curRef.getRoleName() + XML_CONST_DQUOTE
                                            + XML_CONST_SPACE
                                            + XML_ATTRIBUT_CLASSNAME + XML_CONST_EQUAL
                                            + XML_CONST_DQUOTE + curRef.getClassName() + XML_CONST_DQUOTE
                                            + XML_CONST_SPACE 
                                            + XML_ATTRIBUT_INST_ID + XML_CONST_EQUAL
                                            + XML_CONST_DQUOTE + curRef.getInstId() + XML_CONST_DQUOTE
                                            + XML_CONST_SLASH  + XML_TAG_END );
              }
        	  }

            // A property holds one value element per value; a property without values gives an
            // empty property element.
            for ( Iterator pit = inst.getPropertyIterator(); pit.hasNext(); )
            {
              J2EEInst.J2EEInstProp curprop = (J2EEInst.J2EEInstProp)pit.next();
  
              buf.append( XML_TAG_START   + XML_TAG_PROPERTY + XML_CONST_SPACE
                                          + XML_ATTRIBUT_NAME  + XML_CONST_EQUAL
                                          + XML_CONST_DQUOTE + curprop.getName() + XML_CONST_DQUOTE
                          + XML_TAG_END );
  
              for( Iterator pvit = curprop.getValueIterator(); pvit.hasNext(); )
              {
                // A non-String value fails this cast; the exception is caught below and reported
                // as sld_3001.
                String value = (String)pvit.next();
  
                buf.append( XML_TAG_START + XML_TAG_VALUE  + XML_TAG_END
                            + prepareData( value )
                            + XML_TAG_START + XML_CONST_SLASH + XML_TAG_VALUE + XML_TAG_END );
              }
              buf.append( XML_TAG_START   + XML_CONST_SLASH + XML_TAG_PROPERTY + XML_TAG_END );
            }
  
            buf.append( XML_TAG_START + XML_CONST_SLASH + XML_TAG_INSTANCE + XML_TAG_END );
          }
        }
  
        buf.append( XML_TAG_START + XML_CONST_SLASH + XML_TAG_SAPDATA + XML_TAG_END );
        // Assigned only after the closing tag is appended, so a partly built buffer is never
        // stored.
        this.xmlmsg = new String( buf );
  
        // The whole message is traced only when full data trace is switched on and params is not
        // null.
        if (params != null && params.isFullDataTrace())
        {
          LOCATION.debugT( "J2EE data: " + this.xmlmsg );
        }  
        
      }
    } 
    catch( Exception ex ) 
    {
      // Any failure in the build is wrapped as sld_3001 carrying the cause's message.
      throw new SldServiceException( "sld_3001", 
                                   new Object[] {ex.getMessage() }, ex );
    }
  }


  /**
   * Reloads the configuration before checking it. Invalid HTTP parameters or a communication type
   * other than "http" give sld_9058; a null communication type throws NullPointerException
   * instead.
   */
  public void syncParams() throws SldServiceException
  {
    params.refreshConfig();
    if (  !params.hasValidHttpParams() || 
          !params.getCommunicationType().equalsIgnoreCase(PROTOCOL_HTTP) )
    {
      throw new SldServiceException(ResourceUtil.formatString( "sld_9058" ));
    }
  }

  // ------------------------------------------------------------------
  // helper methods
  // ------------------------------------------------------------------

  /*
   * Escapes XML special characters and drops characters
   * that are not allowed in XML data.
   */
    
   static String prepareData(String s)
     {
        // s must not be null. Allowed characters are copied in runs: start marks the first
        // character not yet appended, and each escaped or dropped character first flushes the run
        // before it. Example: "a<b" gives "a&lt;b".
        String ret = "";

        //  iterate all caracter of the string, if the character
        //  is allowed in XML, just append it to the end, otherwise
        //  replace it with an escaped XML sequence or skip it.

        int i     = 0;
        // start and i delimit the run of allowed characters not yet copied into ret.
        int start = 0;
        int end   = s.length();

        while ( i < end )
        {
            char character = s.charAt(i);

            String escapeSequence = null;

            // Only these five characters are replaced; for example a single quote becomes
            // "&apos;".
            switch (character)
            {
                case '<':
                    escapeSequence = "&lt;";
                    break;

                case '>':
                    escapeSequence = "&gt;";
                    break;

                case '&':
                    escapeSequence = "&amp;";
                    break;

                case '\"':
                    escapeSequence = "&quot;";
                    break;

                case '\'':
                    escapeSequence = "&apos;";
                    break;
            }

            // character has to be replaced, because in must not apear
            // unescaped in XML
            if ( escapeSequence != null )
            {
                // add all allowed characters

                int length = i - start;

                // The pending run before the escaped character is copied first so the output keeps
                // the input order.
                if ( length > 0 )
                {
                    ret += s.substring( start, start + length );
                }

                // Moving start past the escaped character keeps it from being copied again with
                // the next run.
                start = i + 1;

                // add escape sequence
                ret += escapeSequence;
            }

            else
            if ( ((character >= 0x00) && (character <= 0x1F)) ||
                 ((character >= 0xD800) && (character <= 0xDFFF)) ||
                 ((character >= 0xFFFE) && (character <= 0xFFFF)) )
            {
                // add all allowed characters

                int length = i - start;

                // Dropped characters are the control range 0x00 to 0x1F, including tab, line feed
                // and carriage return, every surrogate code unit, and 0xFFFE and 0xFFFF.
                // Characters outside the Basic Multilingual Plane arrive as surrogate pairs and so
                // are removed whole. For example, "a\tb" gives "ab".
                if ( length > 0 )
                {
                    ret += s.substring( start, start + length );
                }

                // Skips the dropped character without writing anything for it.
                start = i + 1;

                // skip this character
            }

            i++;
        }

        // add all allowed characters

        int length = i - start;

        // Copies the final run. For "x&" the loop flushes "x", appends "&amp;" and sets start to
        // 2; the length here is 0, so the result is "x&amp;".
        if ( length > 0 )
        {
            ret += s.substring( start, start + length );
        }

        // An empty input returns an empty string.
        return ret;
    }

}
