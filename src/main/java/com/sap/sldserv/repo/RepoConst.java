package com.sap.sldserv.repo;

/**
 * This interface contains definitions for RFC server invocation.
 * 
 */
public interface RepoConst {

  // REPOSITORY NAME
  /**
   * Unicode repository name
   */
  public final static String UNICODE_REPOSITORY_NAME = "UNICODE_REPOSITORY";

  /**
   * None Unicode repository name
   */
  public final static String NONE_UNICODE_REPOSITORY_NAME = "NONE_UNICODE_REPOSITORY";

  // RFC FUNCTION
  /**
   * Function name
   */
  public final static String FUNCTION_SET_SLD_DATA = "SET_SLD_DATA";

  /**
   * Table DATA_TAB
   */
  public final static String TABLE_DATA_TAB = "DATA_TAB";

  // PARAMETERS
  /**
   * Import Parameter TYPE
   */
  public final static String PARAM_SERVER_TYPE = "TYPE";

  /**
   * Import Parameter VERSION
   */
  public final static String PARAM_SERVER_VERSION = "VERSION";

  /**
   * Import parameter TYPE length in bytes for 1 byte characters
   */
  public final static int CHAR_SIZE_PARAM_SERVER_TYPE = 20;

  /**
   * Import parameter VERSION length in bytes for 1 byte characters
   */
  public final static int CHAR_SIZE_PARAM_SERVER_VERSION = 10;

  /**
   * Import parameter TYPE length in bytes (double) for 2 byte characters
   */
  public final static int TWO_BYTE_UC_SIZE_PARAM_SERVER_TYPE = (CHAR_SIZE_PARAM_SERVER_TYPE * 2);

  /**
   * Import parameter VERSION length in bytes (double) for 2 byte characters
   */
  public final static int TWO_BYTE_UC_SIZE_PARAM_SERVER_VERSION = (CHAR_SIZE_PARAM_SERVER_VERSION * 2);

  // STRUCTURE
  /**
   * Struktur DATA_TAB_STRUCT_UNICODE
   */
  public final static String STRUCT_DATA_TAB_UNICODE = "DATA_TAB_STRUCT_UNICODE";

  /**
   * Struktur DATA_TAB_STRUCT_NONE_UNICODE
   */
  public final static String STRUCT_DATA_TAB_NONE_UNICODE = "DATA_TAB_STRUCT_NONE_UNICODE";

  // STRUCTURE FIELDS
  /**
   * Structure DATA_TAB Field ENTRY_TYPE
   */
  public final static String STRUCT_FLD_ENTRY_TYPE = "ENTRY_TYPE";

  /**
   * Structure DATA_TAB Field CLASS_NAME
   */
  public final static String STRUCT_FLD_CLASS_NAME = "CLASS_NAME";

  /**
   * Structure DATA_TAB Field INST_NUMBER
   */
  public final static String STRUCT_FLD_INST_NUMBER = "INST_NUMBER";

  /**
   * Structure DATA_TAB Field PROPERTY_ROLE
   */
  public final static String STRUCT_FLD_PROPERTY_ROLE = "PROPERTY_ROLE";

  /**
   * Structure DATA_TAB Field VALUE_ID
   */
  public final static String STRUCT_FLD_VALUE_ID = "VALUE_ID";

  /**
   * Structure DATA_TAB Field VALUE
   */
  public final static String STRUCT_FLD_VALUE = "VALUE";

  // Field size in bytes
  /**
   * Structure DATA_TAB Field ENTRY_TYPE length in bytes
   */
  public final static int CHAR_SIZE_FLD_ENTRY_TYPE = 1;

  /**
   * Structure DATA_TAB Field CLASS_NAME length in bytes
   */
  public final static int CHAR_SIZE_FLD_CLASS_NAME = 255;

  /**
   * Structure DATA_TAB Field INST_NUMBER length in bytes
   */
  public final static int CHAR_SIZE_FLD_INST_NUMBER = 4;

  /**
   * Structure DATA_TAB Field PROPERTY_ROLE length in bytes
   */
  public final static int CHAR_SIZE_FLD_PROPERTY_ROLE = 40;

  /**
   * Structure DATA_TAB Field VALUE_ID length in bytes
   */
  public final static int CHAR_SIZE_FLD_VALUE_ID = 4;

  /**
   * Structure DATA_TAB Field VALUE length in bytes
   */
  public final static int CHAR_SIZE_FLD_VALUE = 255;

  /**
   * Table DATA_TAB length in bytes
   */
  public final static int CHAR_SIZE_TABLE_DATA_TAB =
      (
          CHAR_SIZE_FLD_ENTRY_TYPE +
          CHAR_SIZE_FLD_CLASS_NAME +
          CHAR_SIZE_FLD_INST_NUMBER +
          CHAR_SIZE_FLD_PROPERTY_ROLE +
          CHAR_SIZE_FLD_VALUE_ID +
          CHAR_SIZE_FLD_VALUE 
      );

  // Field size in bytes (double) for unicode strings
  /**
   * Structure DATA_TAB Field ENTRY_TYPE length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_SIZE_FLD_ENTRY_TYPE = (CHAR_SIZE_FLD_ENTRY_TYPE * 2);

  /**
   * Structure DATA_TAB Field CLASS_NAME length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_SIZE_FLD_CLASS_NAME = (CHAR_SIZE_FLD_CLASS_NAME * 2);

  /**
   * Structure DATA_TAB Field INST_NUMBER length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_FLD_INST_NUMBER = (CHAR_SIZE_FLD_INST_NUMBER * 2);

  /**
   * Structure DATA_TAB Field PROPERTY_ROLE length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_FLD_PROPERTY_ROLE = (CHAR_SIZE_FLD_PROPERTY_ROLE * 2);

  /**
   * Structure DATA_TAB Field VALUE_ID length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_FLD_VALUE_ID = (CHAR_SIZE_FLD_VALUE_ID * 2);

  /**
   * Structure DATA_TAB Field VALUE length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_FLD_VALUE = (CHAR_SIZE_FLD_VALUE * 2);

  /**
   * Table DATA_TAB length in bytes for Unicode
   */
  public final static int TWO_BYTE_UC_SIZE_TABLE_DATA_TAB =
      (
          TWO_BYTE_UC_SIZE_FLD_ENTRY_TYPE +
          TWO_BYTE_UC_SIZE_FLD_CLASS_NAME +
          TWO_BYTE_UC_FLD_INST_NUMBER +
          TWO_BYTE_UC_FLD_PROPERTY_ROLE +
          TWO_BYTE_UC_FLD_VALUE_ID +
          TWO_BYTE_UC_FLD_VALUE
      );
}
