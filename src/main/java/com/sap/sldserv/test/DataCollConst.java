/*
 * Shared constants gathered in one interface, so a class that implements it, as DataColl and
 * DataTab do, can use them unqualified; interface fields are implicitly public, static and final.
 * They cover change and type codes, configuration keys under the datasupplier prefix with their
 * defaults, request markers and state names. DataColl reads the collector thread name and the wait
 * and stop timings from here.
 */
package com.sap.sldserv.test;

public interface DataCollConst {

	// the following constants are used to access valid sld data in the NameMap
	public static final java.lang.String SLD_DATA_MTE = "\\SLD";
	/**
	 * A doubled backslash in Java source is one character, so these values are a backslash
	 * followed by the word.
	 */
	public static final java.lang.String SLD_DATA_OBJECT = "\\OBJECT";
	public static final java.lang.String SLD_DATA_ASSOCIATION = "\\ASSOCIATION";

	/**
	 * Change codes run from -1 to 2, with NO_CHANGE the only negative one; VALID_CHANGE_ID lists
	 * all four.
	 */
	public static final int NO_CHANGE = -1;
	public static final int ADD_CHANGE = 0;
	public static final int DEL_CHANGE = 1;
	public static final int DAT_CHANGE = 2;

	/**
	 * final fixes only the array reference, so any code can still overwrite its elements; the same
	 * holds for VALID_TYPE_ID.
	 */
	public static final int[] VALID_CHANGE_ID = { NO_CHANGE, ADD_CHANGE,
			DEL_CHANGE, DAT_CHANGE };

	/**
	 * Type codes follow the same pattern as the change codes, with -1 meaning no type.
	 */
	public static final int NO_TYPE = -1;
	public static final int CLASS_TYPE = 0;
	public static final int INST_TYPE = 1;

	public static final int[] VALID_TYPE_ID = { NO_TYPE, CLASS_TYPE, INST_TYPE };

	public static final String OBJECT_TYPE_STR = "object";
	public static final String ASSOC_TYPE_STR = "association";

	public final static String LOCALHOST = "localhost";

	// constants supplied for CIM-Server
	public static final String DEFAULT_CIM_SERVER_HOST = "localhost";
	public static final int DEFAULT_CIM_SERVER_PORT = 80;

	/**
	 * DataColl.collWait multiplies this by 1000, so an idle wait lasts at most 300 * 1000 = 300000
	 * ms, five minutes.
	 */
	public static final int WAIT_TIME_SEC = 5 * 60; // trigger collection cycle
													// at max
	// after this time

	public final static String COLL_THREAD_NAME = "Collector";

	/**
	 * DataColl.stopCollector runs up to this many rounds, each waiting WAIT_ON_TERM_SEC and then
	 * interrupting the thread if it still lives, so it gives up after about 5 * 2 = 10 seconds.
	 */
	public final static int MAX_LOOP_ON_TERM = 5; // max. loop before killing
													// thread
	public final static int WAIT_ON_TERM_SEC = 2;

	// constants supplied for all communication types
	public static final int DEFAULT_SYSTEMNUMBER = 0;
	public static final String DEFAULT_NMAP_FILE_NAME = "agentnmap.xml";

	// constants supplied for ServerConnect and SAPSocketServer
	public static final int DEFAULT_SOCKET_PORT = 27499;
	public static final int SOCKET_TIMEOUT = 20000;

	// constants supplied for RfcServerConnect
	public static final int DEFAULT_RFC_SERVER_COUNT = 5;
	public static final String DEFAULT_GATEWAY_HOST = "localhost";
	public static final String DEFAULT_GATEWAY_SERVICE = "sapgw00";
	public static final String UC_DEFAULT_GATEWAY_REG_ID = "SLD_UC";
	public static final String NUC_DEFAULT_GATEWAY_REG_ID = "SLD_NUC";

	public static final String PING_REQ = "GET_PING";
	public static final String PING_RESP = "PING";
	public static final String OBJ_DATA_REQ = "GET_OBJ_DATA";
	public static final String ASSOC_DATA_REQ = "GET_ASSOC_DATA";
	public static final String START_DATA = "START_DATA";
	public static final String END_DATA = "END_DATA";
	public static final String CLASS_ID = "/CLAS/";
	public static final String INST_ID = "/INST/";
	public static final String PROP_ID = "/PROP/";
	public static final String VALUE_ID = "/VALU/";
	/**
	 * Each of the four markers above is six characters long, for example "/CLAS/", matching this
	 * size.
	 */
	public static final int DATA_ID_SIZE = 6;

	public static final int PACKAGE_BYTE_SIZE = 1000;

	// identifier of multiple parts (for char type property)
	public static final String MULTIPLE_PART_SEPERATOR = "_";

	public static final String ASSOCIATION_REF_SEPERATOR = "@";

	// common parameter for all comm types
	public static final String AGENT_SECTION = "datasupplier";
	/**
	 * Equals AGENT_SECTION plus a dot; the parameter keys that follow, up to CACHESYNCTIME, all
	 * start with it.
	 */
	public static final String AGENT_SECTION_PREFIX = "datasupplier.";
	public static final String AGENT_SYSTEM_NUMBER = "datasupplier.NumberForAgent";
	public static final String AGENT_CIM_SERVER_HOST = "datasupplier.CIMServerHost";
	public static final String AGENT_CIM_SERVER_PORT = "datasupplier.CIMServerPort";
	public static final String AGENT_CIM_SERVER_USER = "datasupplier.CIMServerUser";
	public static final String AGENT_CIM_SERVER_PASS = "datasupplier.CIMServerPass";
	public static final String NMAP_FILE_NAME_PARAM = "datasupplier.NameMapFile";
	public static final String AGENT_USED_DATA_CONNECT = "datasupplier.DataConnect";
	public static final String USED_SOCKET_PORT = "datasupplier.SocketPort";

	// constants supplied for RfcServer communication
	public static final String AGENT_RFC_SERVER_NUMBER = "datasupplier.RfcServerCount";
	public static final String AGENT_GATEWAY_HOST = "datasupplier.GatewayHost";
	public static final String AGENT_GATEWAY_SERVICE = "datasupplier.GatewayService";
	public static final String AGENT_DATA_TRACE = "datasupplier.DataTrace";
	public static final String AGENT_SERVER_TRACE = "datasupplier.ServerTrace";
	public static final String UC_AGENT_GATEWAY_REG_ID = "datasupplier.UnicodeGatewayRegistrationId";
	public static final String NUC_AGENT_GATEWAY_REG_ID = "datasupplier.NoneUnicodeGatewayRegistrationId";

	// error detection
	public static final String MAXUPDATEINTERVAL = "datasupplier.MaxUpdateInterval";

	// cache sync
	public static final String CACHESYNCTIME = "datasupplier.CacheSyncTime";

	// cim client setting prefix
	public static final String CIMCLIENTPREFIX = "dscimclient";

	// strings used for agent communication configuration
	public static final String USE_JNI = "jni";
	public static final String USE_SOCKET = "socket";
	public static final String USE_RFC = "rfc";

	// numeric identifiers for supported communication types
	public static final int RFC_COMM_TYPE = 0;
	public static final int SOCK_COMM_TYPE = 1;
	public static final int JNI_COMM_TYPE = 2;

	/**
	 * State names are plain strings, so comparisons against them need equals rather than ==.
	 */
	public static final String STATE_STOPPED = "STOPPED";
	public static final String STATE_STARTED = "STARTED";
	public static final String STATE_LISTENING = "LISTENING";
	public static final String STATE_TRANSACTION = "TRANSACTION";
	public static final String STATE_BUSY = "BUSY";

	// object type ids
	public static final String OBJECT_TYPE_ID = "0";
	/**
	 * Like OBJECT_TYPE_ID, this is a string, so "0" and "1" compare by equals and never equal the
	 * int codes CLASS_TYPE and INST_TYPE.
	 */
	public static final String ASSOC_TYPE_ID = "1";
}
