package com.sap.sldserv.exception;

import com.sap.localization.LocalizableTextFormatter;
import com.sap.localization.LocalizationException;
import com.sap.localization.ResourceAccessor;

import java.util.StringTokenizer;

/**
 * provides mechanism for replace place holders in a message
 * 
 * 
 */
public class ResourceUtil implements IResourceUtil {

  private static final char LEFT_PARAM_DELIM = '{';
  private static final char RIGHT_PARAM_DELIM = '}';
  /**
   * One shared accessor serves every call; all lookups below go through the same message bundle.
   */
  private static ResourceAccessor resourceAccessor = SldResourceAccessor.getInstance();

  /**
   * @param key
   * @param params
   * @return String
   */
  public static synchronized String formatString(final String key, Object[] params) {
    try {
      return LocalizableTextFormatter.formatString(resourceAccessor, key, params);
    } catch (LocalizationException e) {
      // Callers get null, not an exception, when the key cannot be formatted.
      return null;
    }
  }

  /**
   * @param key
   * @return String
   */
  public static synchronized String formatString(final String key) {
    try {
      return LocalizableTextFormatter.formatString(resourceAccessor, key, null);
    } catch (LocalizationException e) {
      return null;
    }
  }

  /**
   * can be used instead of LocalizableTextFormatter.formatString
   * 
   * @param key
   * @param params
   * @return - String
   */
  public static synchronized String formatStringNoParameterLocalization(final String key, Object[] params) {
    try {
      // The text is fetched without arguments and the placeholders are filled here, so parameters
      // are inserted as String.valueOf values and are not localized.
      return replaceParams(LocalizableTextFormatter.formatString(resourceAccessor, key), params);
    } catch (LocalizationException e) {
      return null;
    }
  }

  /**
   * replace place holders with parameters of the method signature
   * 
   * @param inStr
   * @param params
   * @return String
   */
  private static String replaceParams(final String inStr, Object[] params) {

    StringBuffer rvalue = new StringBuffer();
    // The whitespace between the words comes back as tokens too, so it is kept as written.
    StringTokenizer tokenizer = new StringTokenizer(inStr, " \t\n\r\f", true);
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      // A placeholder needs at least three characters, as in "{0}".
      if (token.length() > 2) {
        int openIndex = token.indexOf(LEFT_PARAM_DELIM);
        int closeIndex = token.indexOf(RIGHT_PARAM_DELIM);
        // Only the first brace pair in a token counts, and only the pair is replaced. For
        // example, "({1})." with params ["a","b"] becomes "(b).".
        if (openIndex != -1 && closeIndex != -1 && openIndex < (closeIndex - 1)) {
          String subStr = token.substring(openIndex + 1, closeIndex);
          int num = -1;
          try {
            num = Integer.parseInt(subStr.trim());
            // An index outside params leaves the token as written. params must not be null once a
            // numeric placeholder is found.
            if (num >= 0 && num <= params.length - 1)
              token = token.substring(0, openIndex) + params[num] + token.substring(closeIndex + 1);
          } catch (NumberFormatException e) {
            // ignore exception, the token will not be replaced
          }
        }
      }
      rvalue.append(token);
    }

    // Empty or whitespace-only input is returned unchanged.
    return (rvalue.length() == 0) ? inStr : rvalue.toString();
  }

  /** Creates a new instance of ResourceUtil. */
  public ResourceUtil() {
  }

}
