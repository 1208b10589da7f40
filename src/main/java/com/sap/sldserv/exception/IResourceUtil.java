/*
 * Defines the string constants that other code passes wherever a message key is needed. Each value
 * is "sld_" followed by a four-digit number, and the leading digit sets the group. The interface
 * has no methods and no state. A class can implement it and use the names unqualified, or it can
 * refer to them as IResourceUtil.NAME. Every constant has a literal initializer, so the compiler
 * copies the value into each class that uses it, and changing a value only reaches those classes
 * after they are recompiled. No two constants here share a value, so each key points to exactly
 * one message.
 */
package com.sap.sldserv.exception;

/**
 * <p>
 * Title:  IResourceUtil<br>
 * Description: Keys for the resource classes<br>
 * </p>
 */
public interface IResourceUtil {
    // Basis Services Exception Keys
    public static final String UNABLE_TO_INIT_BRIDGE_CONNECTION             = "sld_1000";
    /**
     * This group runs from sld_1000 to sld_1014 with no gaps and in declaration order. It starts
     * at x000, while the configuration, collector, progress and user groups start at x001. A new
     * key in this group would take sld_1015. Java does not reject two constants with the same
     * value, so check any new value by hand against the whole interface.
     */
    public static final String UNABLE_TO_OPEN_RFC_CONNECTION                = "sld_1001";
    public static final String UNABLE_TO_CLOSE_RFC_CONNECTION               = "sld_1002";
    public static final String INVALID_REPEAT_TIME_SEPCIFIED                = "sld_1003";
    public static final String FAILED_TO_INIT_TIMEOUT_MANAGER               = "sld_1004";
    public static final String CAN_NOT_GET_LOCKING_CONTEXT                  = "sld_1005";
    public static final String UNSUPPORTED_PROTOCOL                         = "sld_1006";
    public static final String JAR_FILE_ERROR                               = "sld_1007";
    public static final String FAILED_TO_INITIALIZE_JNDI_CONTEXT            = "sld_1008";
    public static final String INVALID_JNDI_ATTRIBUTES                      = "sld_1009";
    public static final String JNDI_NAMING_FAILURE                          = "sld_1010";
    public static final String FAILED_TO_SET_SEND_INFO                      = "sld_1011";
    public static final String FAILED_TO_SET_COLLECT_TIME_INTERVAL          = "sld_1012";
    public static final String FAILED_TO_GET_COLLECT_TIME_INTERVAL          = "sld_1013";
    public static final String UNABLE_TO_OPEN_HTTP_CONNECTION               = "sld_1014";

    // Basis Services Exception Keys (Configuration)
    public static final String BRIDGE_FUNCTION_NOT_SET                      = "sld_2001";
    /**
     * The values run from sld_2001 to sld_2021 in the same order as the declarations, with none
     * skipped, so the next free number in this range is sld_2022.
     */
    public static final String CAN_NOT_SET_COMMUNICATION_REPOSITORY         = "sld_2002";
    public static final String ARGUMENT_ERROR_ON_LOCK_SETTING               = "sld_2003";
    public static final String ARGUMENT_ERROR_ON_UNLOCK_SETTING             = "sld_2004";
    public static final String NO_SUCH_DATA_CLASS_FILE_FOUND                = "sld_2005";
    public static final String INVALID_CLASS_TYPE_ON_INSTANCE_CREATE        = "sld_2006";
    public static final String FAILED_TO_CHECK_TIME_INTERVAL                = "sld_2007";
    public static final String FAILED_TO_CREATE_INSTANCE_OBJECT             = "sld_2008";
    public static final String CAN_NOT_GET_LAST_SEND_INFO                   = "sld_2009";
    public static final String FAILED_TO_READ_PROPERTIES_FILE               = "sld_2010";
    public static final String CAN_NOT_GET_CONFIGURATION_FACTORY            = "sld_2011";
    public static final String CAN_NOT_READ_FUNCTION_REPOSITORY             = "sld_2012";
    public static final String CAN_NOT_ACCESS_CVERS                         = "sld_2013";
    public static final String UNSUPPORTED_ENCODING_DETECTED                = "sld_2014";
    public static final String UNABLE_TO_IDENTIFY_DATA_GETTER_CLASSES       = "sld_2015";
    public static final String FAILED_TO_HANDLE_MESSAGE                     = "sld_2016";
    public static final String INITIAL_MESSAGE_RECEIVED                     = "sld_2017";
    public static final String UNKNOWN_MESSAGE_RECEIVED                     = "sld_2018";
    public static final String CAN_NOT_SET_LAST_SEND_INFO                   = "sld_2019";
    public static final String SERVICE_CONTEXT_NOT_SET_FOR_SEND_INFO        = "sld_2020";
    public static final String MISSING_SOFTWARE_ELEMENT_ID                  = "sld_2021";

    // Basis Services Exception Keys (Collector)
    public static final String FAILED_TO_SEND_DATA_TO_BRIDGE                = "sld_3001";
    /**
     * Starting here, the values climb one at a time from sld_3001 to sld_3077.
     * TECHNICAL_ERROR_ON_LOCK_SETTING and TECHNICAL_ERROR_ON_UNLOCK_SETTING (3002/3003) are
     * separate keys from ARGUMENT_ERROR_ON_LOCK_SETTING and ARGUMENT_ERROR_ON_UNLOCK_SETTING
     * (2003/2004). Code reporting a lock problem therefore chooses one group or the other, and
     * gets a different message for each.
     */
    public static final String TECHNICAL_ERROR_ON_LOCK_SETTING              = "sld_3002";
    public static final String TECHNICAL_ERROR_ON_UNLOCK_SETTING            = "sld_3003";
    public static final String INVALID_ASSOC_PROPERTY_VALUES                = "sld_3004";
    public static final String INVALID_REFERENCED_ASSOC_VALUE               = "sld_3005";
    public static final String INVALID_INSTANCE_TYPE                        = "sld_3006";
    public static final String OBJECT_CLASS_ALREADY_EXISTS                  = "sld_3007";
    public static final String ASSOC_CLASS_ALREADY_EXISTS                   = "sld_3008";
    public static final String CAN_NOT_GET_FIRST_DATA_VALUE                 = "sld_3009";
    public static final String MISSING_SEPERATOR_IN_INSTANCE_REFERENCE      = "sld_3010";
    public static final String INVALID_INSTANCE_REFERENCE_VALUE             = "sld_3011";
    public static final String SERVICE_STARTUP_FAILED                       = "sld_3012";
    public static final String INVALID_INSTANCE_NAME                        = "sld_3013";
    public static final String FAILED_TO_GET_DATA_ON_CLASS_EXCEUTE          = "sld_3014";
    public static final String FAILED_TO_GET_DATA_FROM_OTHER_NODE           = "sld_3015";
    public static final String FAILED_TO_REGISTER_LISTENER                  = "sld_3016";
    public static final String FAILED_TO_RESET_DATA_COLLECT_PROCESSING      = "sld_3017";
    public static final String CAN_NOT_READ_SAP_MANIFEST                    = "sld_3018";
    public static final String UNEXPECTED_EXCEPTION_CAUGHT                  = "sld_3019";
    public static final String CAN_NOT_GET_CONFIGURATION_CONTEXT            = "sld_3020";
    public static final String CAN_NOT_GET_CONFIGURATION_HANDLER            = "sld_3021";
    public static final String MISSING_ENTRY_IN_MANIFEST                    = "sld_3022";
    public static final String FAILED_TO_GET_SYSTEM_ID                      = "sld_3023";
    public static final String FAILED_TO_READ_DEBUG_PORT                    = "sld_3024";
    public static final String CAN_NOT_GET_CENTRAL_SERVICE_HOST             = "sld_3025";
    public static final String CAN_NOT_GET_CENTRAL_SERVICE_INST_NUMBER      = "sld_3026";
    public static final String FAILED_TO_READ_DATABASE_SCHEMA_NAME          = "sld_3027";
    public static final String FAILED_TO_GET_INSTANCE_INFO                  = "sld_3028";
    public static final String FAILED_TO_GET_DATABASE_INFO                  = "sld_3029";
    public static final String FAILED_TO_GET_DEPLOY_SERVICE_REFERENCE       = "sld_3030";
    public static final String FAILED_TO_GET_PORT_INFORMATION               = "sld_3031";
    public static final String SECURE_STORE_NOT_AVAILABLE                   = "sld_3032";
    /**
     * The five SECURE_STORE_* keys use sld_3032 to sld_3036. Each stage of reaching the store has
     * its own key: availability, the JNDI lookup, the missing service, writing and reading.
     */
    public static final String SECURE_STORE_JNDI_LOOKUP_FAILED              = "sld_3033";
    public static final String SECURE_STORE_SERVICE_MISSING                 = "sld_3034";
    public static final String SECURE_STORE_WRITE_ACCESS_FAILED             = "sld_3035";
    public static final String SECURE_STORE_READ_ACCESS_FAILED              = "sld_3036";
    public static final String FAILED_TO_SECURE_STORE_HTTP_PARAMS           = "sld_3037";
    public static final String SUCCESSULLY_SECURE_STORED_HTTP_PARAMS        = "sld_3038";
    public static final String INVALID_CONNECT_INFO_DETECTED                = "sld_3039";
    public static final String FAILED_TO_UPDATE_PROPERTY                    = "sld_3040";
    public static final String FAILED_TO_CLOSE_CONFIGURATION                = "sld_3041";
    /**
     * The RFC outcome keys take three consecutive numbers in the order incomplete, stored, failed
     * (3042, 3043, 3044). The HTTP outcome keys that follow repeat that order at 3045, 3046 and
     * 3047. Any code that computes one key from another by offset depends on these two runs
     * keeping the same layout.
     */
    public static final String INCOMPLETE_RFC_INFO_NOT_SECURE_STORED        = "sld_3042";
    public static final String RFC_INFO_SECURE_STORED                       = "sld_3043";
    public static final String FAILED_TO_SECURE_STORE_RFC_DATA              = "sld_3044";
    public static final String INCOMPLETE_HTTP_INFO_NOT_SECURE_STORED       = "sld_3045";
    public static final String HTTP_INFO_SECURE_STORED                      = "sld_3046";
    public static final String FAILED_TO_SECURE_STORE_HTTP_DATA             = "sld_3047";
    public static final String FAILED_TO_DELETE_COMMUNICATION_PROPERTY      = "sld_3048";
    public static final String FAILED_TO_SEND_HTTP_DATA                     = "sld_3049";
    public static final String ERROR_ON_SENDING_HTTP_DATA                   = "sld_3050";
    public static final String FAILED_TO_CREATE_CIM_CLIENT                  = "sld_3051";
    public static final String FAILED_TO_GET_PROTECTION_DOMAINS             = "sld_3052";
    public static final String FAILED_TO_SET_PROTECTION_DOMAINS             = "sld_3053";
    public static final String CAN_NOT_GET_DOMAIN_NAMES                     = "sld_3054";
    public static final String CAN_NOT_CREATE_INITIAL_CONTEXT               = "sld_3055";
    public static final String CAN_NOT_CREATE_SECURE_STORE_ACCESS_OBJ       = "sld_3056";
    public static final String FAILED_TO_CONSTRUCT_SERVICE_ACCESS_OBJ       = "sld_3057";
    public static final String INSUFFICIENT_SLD_PERMISSION                  = "sld_3058";
    public static final String INVALID_GENERATION_INFO_IN_SECURE_STORE      = "sld_3059";
    public static final String CIM_CLIENT_TEST_FAILED                       = "sld_3060";
    public static final String FAILED_TO_GET_PROPERTY                       = "sld_3061";
    public static final String FAILED_TO_TEST_CONNECT_SLD_SERVER            = "sld_3062";
    public static final String CAN_NOT_BIND_APPL_SERVICE_INTERFACE          = "sld_3063";
    public static final String FAILED_TO_GET_PROPERTY_ATTEMPTS_EXCEEDED     = "sld_3064";
    public static final String FAILED_TO_STORE_DEFAULT_GENERATION_INFO      = "sld_3065";
    public static final String FAILED_TO_GET_HOSTNAME                       = "sld_3066";
    public static final String FAILED_TO_SET_DEFAULT_GENERATION_INFO        = "sld_3067";
    public static final String SECURITY_CONTEXT_NOT_FOUND                   = "sld_3068";
    public static final String ROLE_MAPPING_FILE_NOT_FOUND                  = "sld_3069";
    public static final String UNKNOWN_USER_GROUP_REMOVED                   = "sld_3070";
    public static final String FAILED_TO_ADD_GROUP_INFO                     = "sld_3071";
    public static final String UNKNOWN_J2EE_ROLE_REMOVED                    = "sld_3072";
    public static final String NOTHING_LEFT_TO_BE_MAPPED                    = "sld_3073";
    public static final String FAILED_TO_RUN_TIMEOUT_PROCESSING             = "sld_3074";
    public static final String FAILED_TO_GET_CLUSTER_NODES                  = "sld_3075";
    public static final String FAILED_TO_SEND_HTTP_DATA_NOT_OPEN            = "sld_3076";
    public static final String FAILED_TO_GET_CIM_CLIENT_PROTOCOL            = "sld_3077";

    /**
     * These three keys carry on the collector numbering at sld_3078 to sld_3080, even though their
     * alignment differs from the block above.
     */
    public static final String FAILED_TO_ACCESS_CONFIGMGR_TIMEINTERVALL = "sld_3078";
    public static final String FAILED_TO_ACCESS_CONFIGMGR_SENDINFO      = "sld_3079";
    public static final String FAILED_TO_ACCESS_CONFIGMGR_INST_DATA     = "sld_3080";

    /**
     * Numbering goes on at sld_3081. FAILED_TO_SET_PROTECTION_DOMAIN is a separate key from
     * FAILED_TO_SET_PROTECTION_DOMAINS (sld_3053), and the two names differ only in the final
     * letter. Pick the intended one with care, because each leads to its own message.
     */
    public static final String FAILED_TO_SET_PROTECTION_DOMAIN      = "sld_3081";
    /**
     * The next four keys jump to sld_3502 to sld_3505. No constant in this interface uses any
     * number from sld_3082 to sld_3501.
     */
    public static final String CANNOT_GET_MESSAGE_SERVER          = "sld_3502";
    public static final String CANNOT_GET_ENQUEUE_SERVER         = "sld_3503";
    public static final String CANNOT_GET_SCS_INSTANCEID          = "sld_3504";
    public static final String CANNOT_GET_SCS_INSTANCEHOST        = "sld_3505";

    // Progress Information Keys
    public static final String PROGRESS_INFO_STARTED                        = "sld_4001";
    /**
     * Progress keys run from sld_4001 to sld_4015 without gaps.
     */
    public static final String PROGRESS_INFO_CLASSES_COLLECTED              = "sld_4002";
    public static final String PROGRESS_INFO_PROCESSING_CLASS               = "sld_4003";
    public static final String PROGRESS_INFO_PARTIAL_SUCCESS                = "sld_4004";
    public static final String PROGRESS_INFO_SUCCESS                        = "sld_4005";
    /**
     * The RFC and HTTP progress keys are not laid out the same way. RFC is send 4006, suppressed
     * 4008 and failed 4009, with 4007 used by PROGRESS_INFO_FULL_DATA_TRACE in between. HTTP is
     * suppressed 4010, failed 4011 and send 4012. Look up each key by name, not by its distance
     * from a related key.
     */
    public static final String PROGRESS_INFO_RFC_SEND                       = "sld_4006";
    public static final String PROGRESS_INFO_FULL_DATA_TRACE                = "sld_4007";
    public static final String PROGRESS_INFO_RFC_SEND_SUPPRESSED            = "sld_4008";
    public static final String PROGRESS_INFO_RFC_FAILED                     = "sld_4009";
    public static final String PROGRESS_INFO_HTTP_SEND_SUPPRESSED           = "sld_4010";
    public static final String PROGRESS_INFO_HTTP_FAILED                    = "sld_4011";
    public static final String PROGRESS_INFO_HTTP_SEND                      = "sld_4012";
    public static final String PROGRESS_INFO_ENDED                          = "sld_4013";
    public static final String PROGRESS_INFO_INVALID_CONNECT_INFO           = "sld_4014";
    public static final String PROGRESS_INFO_DATA_SENDED                    = "sld_4015";

    // User Info Keys 5000er Number Space
    public static final String USER_INFO_TRIGGER_DATA_TRANSFER              = "sld_5001";
    /**
     * The user-info numbering has gaps. No constant here uses sld_5024, sld_5049 to sld_5058,
     * sld_5063 to sld_5064, sld_5071 or sld_5084. Before taking one of these numbers or extending
     * the range, check all the values in this interface, because a repeated value compiles without
     * any warning.
     */
    public static final String USER_INFO_PERFORMED_SUCCESSFULLY             = "sld_5002";
    public static final String USER_INFO_OPERATION_FAILED                   = "sld_5003";
    public static final String USER_INFO_TOOL_TIP_SEND                      = "sld_5004";
    public static final String USER_INFO_TOOL_TIP_REFRESH                   = "sld_5005";
    public static final String USER_INFO_LAST_SEND_TIMESTAMP                = "sld_5006";
    public static final String USER_INFO_USED_PARAMETERS_RFC                = "sld_5007";
    public static final String USER_INFO_USED_PARAMETERS_HTTP               = "sld_5008";
    public static final String USER_INFO_SENDING_NODE                       = "sld_5009";
    public static final String USER_INFO_TOOL_TIP_HTTP_SAVE                 = "sld_5010";
    public static final String USER_INFO_TOOL_TIP_HTTP_RESET                = "sld_5011";
    public static final String USER_INFO_TOOL_TIP_HTTP_REFRESH              = "sld_5012";
    /**
     * The HTTP tooltip keys (5010 to 5012) and the HTTP button keys (5013 to 5015) list save,
     * reset and refresh in the same order. The RFC tooltips at 5036 to 5038 and the RFC buttons at
     * 5041 to 5043 follow that order too.
     */
    public static final String USER_INFO_BUTTON_HTTP_SAVE                   = "sld_5013";
    public static final String USER_INFO_BUTTON_HTTP_RESET                  = "sld_5014";
    public static final String USER_INFO_BUTTON_HTTP_REFRESH                = "sld_5015";
    public static final String USER_INFO_PANEL_TEXT_SEND_INFO               = "sld_5016";
    public static final String USER_INFO_PANEL_INFO_HTTP_PARAMETER          = "sld_5017";
    public static final String USER_INFO_BUTTON_SEND                        = "sld_5018";
    public static final String USER_INFO_BUTTON_REFRESH                     = "sld_5019";
    public static final String USER_INFO_HTTP_HOST_LABEL                    = "sld_5020";
    public static final String USER_INFO_HTTP_PORT_LABEL                    = "sld_5021";
    public static final String USER_INFO_HTTP_USER_LABEL                    = "sld_5022";
    public static final String USER_INFO_HTTP_PASS_LABEL                    = "sld_5023";
    /**
     * The tab-strip keys are spread out: information 5025, HTTP parameters 5026, RFC parameters
     * 5033 and auth info 5059. Each sits next to the keys for its own panel rather than in one
     * block.
     */
    public static final String USER_INFO_TAB_STRIP_INFORMATION              = "sld_5025";
    public static final String USER_INFO_TAB_STRIP_HTTP_PARAMETERS          = "sld_5026";
    public static final String USER_INFO_INVALID_HTTP_INPUT_VALUES          = "sld_5027";
    public static final String USER_INFO_FAILED_TO_UPDATE_HTTP_PARAMS       = "sld_5028";
    public static final String USER_INFO_PANEL_INFO_RFC_PARAMETER           = "sld_5029";
    public static final String USER_INFO_RFC_INFO_LABEL                     = "sld_5030";
    public static final String USER_INFO_RFC_GATEWAY_HOST_LABEL             = "sld_5031";
    public static final String USER_INFO_RFC_GATEWAY_SERVICE_LABEL          = "sld_5032";
    public static final String USER_INFO_TAB_STRIP_RFC_PARAMETERS           = "sld_5033";
    public static final String USER_INFO_INVALID_RFC_INPUT_VALUES           = "sld_5034";
    public static final String USER_INFO_FAILED_TO_UPDATE_RFC_PARAMS        = "sld_5035";
    public static final String USER_INFO_TOOL_TIP_RFC_SAVE                  = "sld_5036";
    public static final String USER_INFO_TOOL_TIP_RFC_RESET                 = "sld_5037";
    public static final String USER_INFO_TOOL_TIP_RFC_REFRESH               = "sld_5038";
    /**
     * The delete button keys give RFC first (5039) and HTTP second (5040). The delete tooltip keys
     * further down reverse this, with HTTP at 5044 and RFC at 5045, so a button and its tooltip
     * are not paired by adding a fixed offset.
     */
    public static final String USER_INFO_BUTTON_RFC_DELETE                  = "sld_5039";
    public static final String USER_INFO_BUTTON_HTTP_DELETE                 = "sld_5040";
    public static final String USER_INFO_BUTTON_RFC_SAVE                    = "sld_5041";
    public static final String USER_INFO_BUTTON_RFC_RESET                   = "sld_5042";
    public static final String USER_INFO_BUTTON_RFC_REFRESH                 = "sld_5043";
    public static final String USER_INFO_TOOL_TIP_HTTP_DELETE               = "sld_5044";
    public static final String USER_INFO_TOOL_TIP_RFC_DELETE                = "sld_5045";
    public static final String USER_INFO_DELETE_RFC_INFO_FAILED             = "sld_5046";
    public static final String USER_INFO_DELETE_HTTP_INFO_FAILED            = "sld_5047";
    public static final String USER_INFO_PANEL_AUTH_PANEL                   = "sld_5048";
    /**
     * Numbering jumps here from sld_5048 to sld_5059. The GEN button keys then take 5060 to 5062
     * in the order save, reset, refresh.
     */
    public static final String USER_INFO_TAB_STRIP_AUTH_INFO                = "sld_5059";
    public static final String USER_INFO_BUTTON_GEN_SAVE                    = "sld_5060";
    public static final String USER_INFO_BUTTON_GEN_RESET                   = "sld_5061";
    public static final String USER_INFO_BUTTON_GEN_REFRESH                 = "sld_5062";
    
    /**
     * The GEN tooltip keys take 5065 to 5067 in the same save, reset, refresh order as the GEN
     * buttons, so 5063 and 5064 have no constant. The later GEN test pair (5080/5081) and GEN
     * delete pair (5123/5124) list tooltip and button in opposite orders.
     */
    public static final String USER_INFO_TOOL_TIP_GEN_SAVE                  = "sld_5065";
    public static final String USER_INFO_TOOL_TIP_GEN_RESET                 = "sld_5066";
    public static final String USER_INFO_TOOL_TIP_GEN_REFRESH               = "sld_5067";
    public static final String USER_INFO_GEN_CONN_TEXT_LABEL                = "sld_5068";
    public static final String USER_INFO_GEN_HOST_LABEL                     = "sld_5069";
    public static final String USER_INFO_GEN_PORT_LABEL                     = "sld_5070";
    /**
     * The GEN label keys are host 5069, port 5070, user 5072 and password 5073. The step over 5071
     * means user and password do not follow port directly.
     */
    public static final String USER_INFO_GEN_USER_LABEL                     = "sld_5072";
    public static final String USER_INFO_GEN_PASSWORD_LABEL                 = "sld_5073";
    public static final String USER_INFO_FAILED_STORE_CONN_GEN_INFO         = "sld_5074";
    public static final String USER_INFO_INVALID_CONNECT_GEN_INFO           = "sld_5075";
    // 5076/5077 not used
    public static final String USER_INFO_CIM_CLIENT_TEST_SUCCESSFULL        = "sld_5078";
    public static final String USER_INFO_CIM_CLIENT_TEST_FAILED             = "sld_5079";
    public static final String USER_INFO_BUTTON_GEN_TEST                    = "sld_5080";
    public static final String USER_INFO_TOOL_TIP_GEN_TEST                  = "sld_5081";
    public static final String USER_INFO_SECURITY_DOMAIN_PERS_VALID         = "sld_5082";
    public static final String USER_INFO_SECURITY_DOMAIN_PERS_INVALID       = "sld_5083";
    /**
     * The last-sending-result keys start at sld_5085, after sld_5084 is skipped. The heading
     * (5085) comes first, then the success (5086) and failed (5087) texts.
     */
    public static final String USER_INFO_LAST_SENDING_RESULT                = "sld_5085";
    public static final String USER_INFO_LAST_SENDING_RESULT_SUCCESS        = "sld_5086";
    public static final String USER_INFO_LAST_SENDING_RESULT_FAILED         = "sld_5087";
    public static final String USER_INFO_NEXT_AUTOMATIC_SEND                = "sld_5088";
    public static final String USER_INFO_MANAGEMENT_RUN                     = "sld_5089";
    public static final String USER_INFO_CONFIGURATION_STATUS               = "sld_5090";
    /**
     * USER_INFO_VALID and USER_INFO_INVALID (5091/5092) are generic status words. They are
     * separate from the domain-persistence pair 5082/5083 and from the configuration-status
     * heading 5090.
     */
    public static final String USER_INFO_VALID                              = "sld_5091";
    public static final String USER_INFO_INVALID                            = "sld_5092";
    public static final String USER_INFO_GEN_INFO_PROPAGATION_FAILED        = "sld_5093";
	public static final String USER_INFO_FIELD_NAME_ATTRIBUT                = "sld_5094";
	public static final String USER_INFO_FIELD_NAME_ATTRIBUT_VALUE          = "sld_5095";
	public static final String USER_INFO_TOOL_TIP_ASSIGNROLES               = "sld_5096";
	public static final String USER_INFO_BUTTON_ASSIGNROLES                 = "sld_5097";
	public static final String USER_INFO_PERFORM_ROLE_ASSIGNMENT            = "sld_5098";
	public static final String USER_INFO_ROLEASSIGNMENT_SUCCESS             = "sld_5099";
	public static final String USER_INFO_ROLEASSIGNMENT_FAILURE             = "sld_5100";
	public static final String USER_INFO_FAILED_TO_PROPAGATE_GEN_INFO       = "sld_5101";
    /**
     * From here to the end of the group the values climb without gaps. The automatic and manual
     * send-type keys take 5102 and 5103.
     */
    public static final String USER_INFO_SEND_TYPE_AUTOMATIC                = "sld_5102";
    public static final String USER_INFO_SEND_TYPE_MANUAL                   = "sld_5103";
    public static final String USER_INFO_GEN_USE_HTTPS                      = "sld_5104";
    public static final String USER_INFO_GEN_HTTPS_TRUST_STORE              = "sld_5105";
    public static final String USER_INFO_GEN_HTTPS_KEY_STORE                = "sld_5106";
    /**
     * Each operation that can throw while the user view is being filled or saved has its own key,
     * from sld_5107 to sld_5120. A message can then name the step that failed, instead of sharing
     * one general failure text.
     */
    public static final String USER_INFO_GOT_EXCEPT_ON_SEND_INFO_GET        = "sld_5107";
    public static final String USER_INFO_GOT_EXCEPT_ON_CONFIG_PROPS_GET     = "sld_5108";
    public static final String USER_INFO_GOT_EXCEPT_ON_CFG_STATUS_GET       = "sld_5109";
    public static final String USER_INFO_GOT_EXCEPT_ON_PERM_DOMAIN_READ     = "sld_5110";
	public static final String USER_INFO_GOT_EXCEPT_ON_DOMAIN_NAMES_GET     = "sld_5111";
	public static final String USER_INFO_GOT_EXCEPT_ON_DOM_PERS_CHECK       = "sld_5112";
    public static final String USER_INFO_GOT_EXCEPT_ON_GEN_PARAMS_GET       = "sld_5113";
    public static final String USER_INFO_GOT_EXCEPT_ON_GEN_INFO_SAVE        = "sld_5114";
    public static final String USER_INFO_GOT_EXCEPT_ON_ROLE_MAPPING         = "sld_5115";
    public static final String USER_INFO_GOT_EXCEPT_ON_DATA_COLLECT         = "sld_5116";
    public static final String USER_INFO_GOT_EXCEPT_ON_CIM_CLIENT_VALID     = "sld_5117";
    public static final String USER_INFO_GOT_EXCEPT_ON_CFG_PARAMS_SET       = "sld_5118";
    public static final String USER_INFO_GOT_EXCEPT_ON_CONNECT_INFO_DEL     = "sld_5119";
    public static final String USER_INFO_GOT_EXCEPT_ON_DOMAIN_SETTING       = "sld_5120";
    /**
     * USER_INFO_HTTP_CONN_TEXT_LABEL at sld_5125 is the highest user-info value. The next free
     * number in this group is sld_5126.
     */
    public static final String USER_INFO_HTTP_TAB_EXPLANATION               = "sld_5121";
    public static final String USER_INFO_CLIENT_TAB_EXPLANATION             = "sld_5122";
    public static final String USER_INFO_TOOL_TIP_GEN_DELETE                = "sld_5123";
    public static final String USER_INFO_BUTTON_GEN_DELETE                  = "sld_5124";
    public static final String USER_INFO_HTTP_CONN_TEXT_LABEL               = "sld_5125";

	//Log messages
	public static final String LOGMSG_FAILED_TO_COLLECT_DATA        = "sld_6000";
	/**
	 * The two log keys are sld_6000 and sld_6001. Like the 1xxx and 7xxx groups, this group starts
	 * at x000. LOGMSG_FAILED_TO_COLLECT_DATA is a separate key from FAILED_TO_COLLECT_SLD_DATA
	 * (sld_9002).
	 */
	public static final String LOGMSG_SUCCESS_ON_COLLECTING_DATA    = "sld_6001";

	// User group mapping keys
	public static final String GROUP_ROLE_MAPPING_FINISHED          = "sld_7000";
	/**
	 * The group-mapping keys run from sld_7000 to sld_7005. PERFORMED_MAPPING_GROUP_UME_ROLE
	 * (7004) and PERFORMED_MAPPING_GROUP_ROLE (sld_9076) are two separate keys, so changing the
	 * text under one does not change the other.
	 */
	public static final String CAN_NOT_MAP_GROUP_TO_ROLE            = "sld_7001";
	public static final String CAN_NOT_CREATE_USER_GROUP            = "sld_7002";
	public static final String FAILED_TO_MAP_GROUPS                 = "sld_7003";
	public static final String PERFORMED_MAPPING_GROUP_UME_ROLE     = "sld_7004";
	public static final String CREATED_GROUP                        = "sld_7005";


	// Debug/LogWriter Messages
    public static final String BEGIN_SLD_DATA_COLLECTING                    = "sld_9000";
    /**
     * The debug keys run one at a time from sld_9000 to sld_9088. Begin and end of a collection
     * run are a pair of neighbouring numbers, 9000 and 9001.
     */
    public static final String END_SLD_DATA_COLLECTING                      = "sld_9001";
    public static final String FAILED_TO_COLLECT_SLD_DATA                   = "sld_9002";
    public static final String FAILED_TO_UNLOCK_SLD_PROCESSING              = "sld_9003";
    /**
     * FAILED_TO_UNLOCK_SLD_PROCESSING comes before FAILED_TO_LOCK_SLD_PROCESSING (9003, then
     * 9004). This is the reverse of the lock-then-unlock order used by the 2003/2004 and 3002/3003
     * pairs.
     */
    public static final String FAILED_TO_LOCK_SLD_PROCESSING                = "sld_9004";
    public static final String TECHNICAL_LOCK_FAILURE                       = "sld_9005";
    public static final String BRIDGE_CONNECTION_OPENED                     = "sld_9006";
    public static final String BRIDGE_CONNECTION_CLOSED                     = "sld_9007";
    public static final String FAILED_TO_CLOSE_BRIDGE_CONNECTION            = "sld_9008";
    public static final String FUNCTION_REPOSITORY_INFORMATION_SET          = "sld_9009";
    public static final String FUNCTION_INFORMATION_SET                     = "sld_9010";
    public static final String SERVICE_STARTED                              = "sld_9011";
    public static final String SERVICE_STOPPED                              = "sld_9012";
    /**
     * Each startup setting has two neighbouring keys, one for when the default is used and one for
     * a configured value. Gateway host is 9013/9014, gateway service 9015/9016, registration id
     * 9017/9018, repeat time 9019/9020, type id 9022/9023 and version id 9024/9025.
     * INVALID_REPEAT_TIME_USING_DEFAULT at 9021 sits between the repeat-time pair and the type-id
     * pair, so the pattern of an odd default key followed by an even configured key shifts after
     * it.
     */
    public static final String USING_DEFAULT_GATEWAY_HOST                   = "sld_9013";
    public static final String USING_GATEWAY_HOST                           = "sld_9014";
    public static final String USING_DEFAULT_GATEWAY_SERVICE                = "sld_9015";
    public static final String USING_GATEWAY_SERVICE                        = "sld_9016";
    public static final String USING_DEFAULT_GATEWAY_REGISTRATION_ID        = "sld_9017";
    public static final String USING_GATEWAY_REGISTRATION_ID                = "sld_9018";
    public static final String USING_DEFAULT_REPEAT_TIME                    = "sld_9019";
    public static final String USING_REPEAT_TIME                            = "sld_9020";
    public static final String INVALID_REPEAT_TIME_USING_DEFAULT            = "sld_9021";
    public static final String USING_DEFAULT_TYPE_ID                        = "sld_9022";
    public static final String USING_TYPE_ID                                = "sld_9023";
    public static final String USING_DEFAULT_VERSION_ID                     = "sld_9024";
    public static final String USING_VERSION_ID                             = "sld_9025";
    public static final String NO_DATA_CHANGE_SINCE_LAST_RUN                = "sld_9026";
    public static final String NO_DATA_COLLECTED                            = "sld_9027";
    public static final String DATA_GET_METHOD_CALLED                       = "sld_9028";
    public static final String PROCESSING_DATA_CLASS                        = "sld_9029";
    public static final String COLLECTING_IS_ALREADY_IN_PROGRESS            = "sld_9030";
    public static final String USED_FULL_DATA_TRACE_SETTING                 = "sld_9031";
    public static final String USED_SEND_DATA_SETTING                       = "sld_9032";
    public static final String SERVICE_STARTUP_GATEWAY_HOST_NOT_SET         = "sld_9033";
    public static final String SERVICE_STARTUP_GATEWAY_SERVICE_NOT_SET      = "sld_9034";
    public static final String SERVICE_STARTUP_GATEWAY_REGID_NOT_SET        = "sld_9035";
    /**
     * The keys for unset startup parameters take one number each from sld_9033 to sld_9039. The
     * three gateway keys come first and the four HTTP keys follow, in the order host, port, user,
     * password. That order matches the USING_HTTP_* keys at 9049 to 9052.
     */
    public static final String SERVICE_STARTUP_HTTP_HOST_NOT_SET            = "sld_9036";
    public static final String SERVICE_STARTUP_HTTP_PORT_NOT_SET            = "sld_9037";
    public static final String SERVICE_STARTUP_HTTP_USER_NOT_SET            = "sld_9038";
    public static final String SERVICE_STARTUP_HTTP_PASSWORD_NOT_SET        = "sld_9039";
    public static final String SERVICE_HAS_INCOMPLETE_CONFIG                = "sld_9040";
    public static final String USING_JCO_COMMUNICATION                      = "sld_9041";
    public static final String USING_HTTP_COMMUNICATION                     = "sld_9042";
    public static final String RFC_CALL_RUNNING                             = "sld_9043";
    public static final String RFC_CALL_SUCCESSFUL                          = "sld_9044";
    public static final String IGNORED_CLASS_NAME                           = "sld_9045";
    public static final String ALWAYS_SETTING_FORCED_DATA_SEND              = "sld_9046";
    /**
     * The HTTP secure-store read result is a pair, found 9047 and not found 9048. The RFC pair
     * that matches it sits further on at 9061/9062, not next to it.
     */
    public static final String GOT_HTTP_INFO_FROM_SECURE_STORE              = "sld_9047";
    public static final String GOT_NO_HTTP_INFO_FROM_SECURE_STORE           = "sld_9048";
    public static final String USING_HTTP_HOST                              = "sld_9049";
    public static final String USING_HTTP_PORT                              = "sld_9050";
    public static final String USING_HTTP_USER                              = "sld_9051";
    public static final String USING_HTTP_PASSWORD                          = "sld_9052";
    public static final String UPDATE_CONFIG_PARAM_INCL_SECURE_STORE        = "sld_9053";
    public static final String SECURE_STORE_UPDATE_SUCCESSFUL               = "sld_9054";
    public static final String SECURE_STORE_READING_SUCCESSFUL              = "sld_9055";
    public static final String USED_COMMUNICATION_TRACE_SETTING             = "sld_9056";
    public static final String INVALID_JCO_PARAMS_FOR_JCO_CONNECTION        = "sld_9057";
    public static final String INVALID_HTTP_PARAMS_FOR_HTTP_CONNECTION      = "sld_9058";
    /**
     * CONFIGURATION_ALREADY_LOCKED_WAITING (9059) and CONFIGURATION_IS_LOCKED_PERFORM_WAITING
     * (9087) are separate keys with separate messages. Code that waits on a locked configuration
     * has to name the one it means.
     */
    public static final String CONFIGURATION_ALREADY_LOCKED_WAITING         = "sld_9059";
    public static final String FAILED_TO_ACCESS_CONFIGURATION_MANAGER       = "sld_9060";
    public static final String GOT_RFC_INFO_FROM_SECURE_STORE               = "sld_9061";
    public static final String GOT_NO_RFC_INFO_FROM_SECURE_STORE            = "sld_9062";
    public static final String USING_COMMUNICATION_TYPE                     = "sld_9063";
    public static final String USING_COMMUNICATION_PARAMETERS               = "sld_9064";
    public static final String COMM_PARAMS_INVALID_OR_INCOMPLETE           = "sld_9065";
    public static final String RETRIEVED_OBJECT_REFERENCE                   = "sld_9066";
    public static final String PARAMETER_READ_ENDED                         = "sld_9067";
    /**
     * BEGIN_SLD_DATA_COLLECTING_MGR and END_SLD_DATA_COLLECTING_MGR (9068/9069) form their own
     * begin/end pair, apart from 9000/9001. A log can therefore tell the two kinds of collection
     * run apart.
     */
    public static final String BEGIN_SLD_DATA_COLLECTING_MGR                = "sld_9068";
    public static final String END_SLD_DATA_COLLECTING_MGR                  = "sld_9069";
    public static final String COMMUNICATION_TYPE_SETTING                   = "sld_9070";
    public static final String USING_INITIAL_DELAY_TIME                     = "sld_9071";
    public static final String NEXT_PLANNED_COLLECTION_RUN                  = "sld_9072";
    public static final String SERVICE_IS_STARTING                          = "sld_9073";
    public static final String USER_GROUPS_PROCESSED                        = "sld_9074";
    public static final String USER_GROUPS_TO_BE_PROCESSED                  = "sld_9075";
    public static final String PERFORMED_MAPPING_GROUP_ROLE                 = "sld_9076";
    public static final String REPLACED_ROLE_REFERENCE_WITH_ROLE            = "sld_9077";
    public static final String REASSIGNED_J2EE_USER                         = "sld_9078";
    public static final String REASSIGNED_J2EE_GROUP                        = "sld_9079";
    public static final String STARTED_COLLECTOR_THREAD_BY_RMI_IF           = "sld_9080";
    /**
     * Runs started through the RMI interface have their own start, begin and end keys at 9080,
     * 9081 and 9082. The local-JNDI send-info keys after them are a set/get pair at 9083 and 9084.
     */
    public static final String BEGIN_COLLECTOR_RUN_BY_RMI_IF                = "sld_9081";
    public static final String END_COLLECTOR_RUN_BY_RMI_IF                  = "sld_9082";
    public static final String SEND_INFO_SET_IN_LOCAL_JNDI                  = "sld_9083";
    public static final String SEND_INFO_GET_FROM_LOCAL_JNDI                = "sld_9084";
	/**
	 * The lock acquire and release keys are a pair at sld_9085 and sld_9086, next to the waiting
	 * key at 9087.
	 */
	public static final String GOT_LOCK                                     = "sld_9085";
	public static final String RELEASED_LOCK                                = "sld_9086";
	public static final String CONFIGURATION_IS_LOCKED_PERFORM_WAITING      = "sld_9087";
    /**
     * DELETED_ALL_SUBCONFIGURATIONS takes sld_9088, the highest value in the interface, so the
     * next free debug number is sld_9089.
     */
    public static final String DELETED_ALL_SUBCONFIGURATIONS                = "sld_9088";

}
