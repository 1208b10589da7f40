/*
 * Builds two in-memory JCo repositories when the class is loaded, each describing the same RFC
 * function with two import parameters and one table whose rows use a six-field structure. One
 * repository carries single-byte and two-byte lengths for Unicode; the other carries only
 * single-byte lengths. The getters return these prebuilt repositories.
 */
package com.sap.sldserv.repo;

import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

/**
 * Provides the repositories used for the RFC server invocation.
 * 
 */
public class ProxyRepository implements RepoConst {

  /**
   * SingleRepository class. It contains only the metadata passed to the RFC function.
   */
  static class SingleRepository extends JCO.BasicRepository implements IRepository {
    /**
     * Starts empty; the static blocks below fill it through the cache methods.
     */
    SingleRepository(final String name) {
      super(name);
    }
  }

  /**
   * Unicode repository used in server invocation
   */
  protected static IRepository ucRepository = null;

  /**
   * None Unicode repository used in server invocation
   */
  protected static IRepository nucRepository = null;

  /**
   * Creates function and structures for unicode repository
   */
  static {
    // field type 0 is CHAR, 99 is TABLE; parameter flag 1 marks an import parameter
    ucRepository = new SingleRepository(UNICODE_REPOSITORY_NAME);
    // Each parameter gets its single-byte and two-byte lengths, for example TYPE with 20 and 40.
    JCO.MetaData funcMeta = new JCO.MetaData(FUNCTION_SET_SLD_DATA);
    funcMeta.addInfo(PARAM_SERVER_TYPE, 0, CHAR_SIZE_PARAM_SERVER_TYPE, TWO_BYTE_UC_SIZE_PARAM_SERVER_TYPE, -1, 0, null, null,
        1, null, null);
    funcMeta.addInfo(PARAM_SERVER_VERSION, 0, CHAR_SIZE_PARAM_SERVER_VERSION, TWO_BYTE_UC_SIZE_PARAM_SERVER_VERSION, -1, 0, null, null,
        1, null, null);

    // The table length is the sum of the row fields, 1+255+4+40+4+255 = 559 bytes, or 1118 as
    // two-byte. The row structure is named here and must match the structure cached below.
    funcMeta.addInfo(TABLE_DATA_TAB, 99, CHAR_SIZE_TABLE_DATA_TAB, TWO_BYTE_UC_SIZE_TABLE_DATA_TAB, -1, 0, null, null,
            0, STRUCT_DATA_TAB_UNICODE, null);

    // The function refers to its row structure only by name, so the structure definition is cached
    // separately.
    ucRepository.addFunctionInterfaceToCache(funcMeta);

    // Fields are added in the order whose lengths make up the table length above, for example
    // CLASS_NAME at 255 and 510 bytes.
    JCO.MetaData structMeta = new JCO.MetaData(STRUCT_DATA_TAB_UNICODE);
    structMeta.addInfo(STRUCT_FLD_ENTRY_TYPE, 0, CHAR_SIZE_FLD_ENTRY_TYPE, TWO_BYTE_UC_SIZE_FLD_ENTRY_TYPE, -1, 0, null, null, 0, null, null);
    structMeta.addInfo(STRUCT_FLD_CLASS_NAME, 0, CHAR_SIZE_FLD_CLASS_NAME, TWO_BYTE_UC_SIZE_FLD_CLASS_NAME, -1, 0, null, null, 0, null, null);
    structMeta.addInfo(STRUCT_FLD_INST_NUMBER, 0, CHAR_SIZE_FLD_INST_NUMBER, TWO_BYTE_UC_FLD_INST_NUMBER, -1, 0, null, null, 0, null, null);
    structMeta.addInfo(STRUCT_FLD_PROPERTY_ROLE, 0, CHAR_SIZE_FLD_PROPERTY_ROLE, TWO_BYTE_UC_FLD_PROPERTY_ROLE, -1, 0, null, null, 0, null, null);
    structMeta.addInfo(STRUCT_FLD_VALUE_ID, 0, CHAR_SIZE_FLD_VALUE_ID, TWO_BYTE_UC_FLD_VALUE_ID, -1, 0, null, null, 0, null, null);
    structMeta.addInfo(STRUCT_FLD_VALUE, 0, CHAR_SIZE_FLD_VALUE, TWO_BYTE_UC_FLD_VALUE, -1, 0, null, null, 0, null, null);
    ucRepository.addStructureDefinitionToCache(structMeta);
  }

  /**
   * Creates function and structures for none unicode repository
   */
  static {
    // The same function and structure, built with the shorter addInfo forms that take only
    // single-byte lengths.
    nucRepository = new SingleRepository(NONE_UNICODE_REPOSITORY_NAME);
    JCO.MetaData funcMeta = new JCO.MetaData(FUNCTION_SET_SLD_DATA);
    funcMeta.addInfo(PARAM_SERVER_TYPE, 0, CHAR_SIZE_PARAM_SERVER_TYPE, 0, 0, 1, null);
    funcMeta.addInfo(PARAM_SERVER_VERSION, 0, CHAR_SIZE_PARAM_SERVER_VERSION, 0, 0, 1, null);

    // The table rows refer to the non-Unicode structure name, and the table length is the same 559
    // bytes.
    funcMeta.addInfo(TABLE_DATA_TAB, 99, CHAR_SIZE_TABLE_DATA_TAB, 0, 0, 0, STRUCT_DATA_TAB_NONE_UNICODE);

    nucRepository.addFunctionInterfaceToCache(funcMeta);

    JCO.MetaData structMeta = new JCO.MetaData(STRUCT_DATA_TAB_NONE_UNICODE);
    structMeta.addInfo(STRUCT_FLD_ENTRY_TYPE, 0, CHAR_SIZE_FLD_ENTRY_TYPE, -1, 0);
    structMeta.addInfo(STRUCT_FLD_CLASS_NAME, 0, CHAR_SIZE_FLD_CLASS_NAME, -1, 0);
    structMeta.addInfo(STRUCT_FLD_INST_NUMBER, 0, CHAR_SIZE_FLD_INST_NUMBER, -1, 0);
    structMeta.addInfo(STRUCT_FLD_PROPERTY_ROLE, 0, CHAR_SIZE_FLD_PROPERTY_ROLE, -1, 0);
    structMeta.addInfo(STRUCT_FLD_VALUE_ID, 0, CHAR_SIZE_FLD_VALUE_ID, -1, 0);
    structMeta.addInfo(STRUCT_FLD_VALUE, 0, CHAR_SIZE_FLD_VALUE, -1, 0);
    nucRepository.addStructureDefinitionToCache(structMeta);
  }

  /**
   * @return the unicode repository
   */
  public static IRepository getUnicodeRepository() {
    // Returns the instance built in the static initializer, not a new one.
    return ucRepository;
  }

  /**
   * @return the none unicode repository
   */
  public static IRepository getNoneUnicodeRepository() {
    return nucRepository;
  }
}
