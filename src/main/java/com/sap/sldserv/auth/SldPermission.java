package com.sap.sldserv.auth;

import java.security.Permission;
import java.util.StringTokenizer;

public class SldPermission extends Permission {
    
    static final long serialVersionUID = 2866332818582169394L;
    
    /**  
     * fully qualified class name of SldPermission
     * 
     */
    public static final String PERMISSION_NAME = 
            "com.sap.sldserv.auth.SldPermission";

    /**
     * target sld
     */
    public static final String TARGET_SLD = "sld";

    /**
     * all instances
     */
    public static final String[] INSTANCES = { TARGET_SLD };
    
    /**
     * get action
     */
    public static final String GET_ACTION = "get";
    
    /**
     * set action
     */
    public static final String SET_ACTION = "set";
    
    /**
     * wildcard for all actions
     */
    public static final String ALL_ACTIONS = "*";
    
    /**
     * all actions
     */
    public static final String[] ACTIONS = { GET_ACTION, SET_ACTION, ALL_ACTIONS };
    
    /**
     * separator token
     */
    public static final String TOKEN_SEPARATOR = ":";
    
    /**
     * Invalid characters in actions part of SldPermission
     */
    public static final char[] INVALID_ACTIONS_CHARACTERS = 
            { '"', '$', '{', '}', ' ', '.' };
    
    private String actions;

    /**
     * Creates new SldPermission with given target and actions.
     * 
     * @param target a String indicating the target name. 
     *        The target name is the instance of SLD.
     * @param actions a String containing a colon separated list of the 
     *        SldPermission actions to give. 
     * @throws IllegalArgumentException if actions contains invalid characters
     */
    public SldPermission(String target, String actions) 
            throws IllegalArgumentException {
        super(target);       
        // Validation runs before assignment, so no instance ever holds a forbidden character; null
        // actions fail here with a NullPointerException.
        checkForIllegalCharacters(actions);
        this.actions = actions;
    }
    
    /**
     * Checks if this SldPermission object "implies" the specified 
     * permission.
     * 
     * This method returns true if:
     * 
     * p is an instance of SldPermission,
     * p's target is equal to this object's target, and
     * p's actions are a subset of this object's actions.
     * 
     * Possible options for actions are "get", "set", "*" 
     * 
     * @param p the permission to check against.
     * @return true if the specified permission is implied by this object, 
     * false if not.
     */
    public boolean implies(java.security.Permission p) {
        boolean rvalue = false;
        if (p instanceof SldPermission) {
            String otherTarget = p.getName();
            String[] thisActionsSet = parseActions(actions);
            // Empty actions parse to no tokens, so the loop below never runs and any permission on
            // the same target implies one whose actions are empty.
            String[] otherActionsSet = parseActions(
                    ((SldPermission) p).actions);
            // Targets must match exactly and case-sensitively; a different target is never
            // implied, even when this permission holds "*".
            if (getName().equals(otherTarget)) {
                // Any "*" token in this permission's actions, for example "get:*", grants every
                // action on the same target.
                if (actions.equals(ALL_ACTIONS) 
                        || contains(thisActionsSet, ALL_ACTIONS)) {
                    rvalue = true;
                } else {
                    rvalue = true;
                    for (int i = 0; i < otherActionsSet.length; i++) {
                        if (otherActionsSet[i].equals(ALL_ACTIONS)) {
                            // A "*" requested by the other permission is granted only when this
                            // one lists both "get" and "set", so "get:set" implies "*" but "get"
                            // alone does not.
                            if (!contains(thisActionsSet, GET_ACTION) 
                                	|| !contains(thisActionsSet, SET_ACTION)) {
                                // other contains "*" wildcard but this does not
                                rvalue = false;
                                break;
                            }
                        }
                        else if (!contains(thisActionsSet, otherActionsSet[i])) {
                            rvalue = false; // at least one other action is not in this list
                            break;
                        }
                    }
                }
            }
        }
        return rvalue;
    }
    
    /**
     * Checks two SldPermission objects for equality. Two instances are 
     * considered equal if their target and actions are equal. Both instances 
     * must be of class SldPermission.
     * 
     * @param obj the other object to check for equality.
     * @return true iff the specified object is considered equal to this one.
     */
    public boolean equals(Object obj) {
        boolean rvalue = true;
        // The same instance is equal to itself without comparing fields.
        if (obj != this) {
            if (!(obj instanceof SldPermission)) {
                rvalue = false;
            } else {
                SldPermission other = (SldPermission) obj;
                if (!other.getName().equals(this.getName())) {
                    rvalue = false;
                } else {
                    // Actions are compared as raw strings, so "get:set" and "set:get" are unequal
                    // even though each implies the other.
                    if (!this.actions.equals(other.actions)) {
                        rvalue = false;
                    }
                }
            }
        }
        return rvalue;
    }
    
    /**
     * Returns the hash code for this SldPermission object.
     * @return an int containing the hash code.
     */
    public int hashCode() {
        // Only actions are hashed; since equal objects have equal actions, this stays consistent
        // with equals.
        return actions.hashCode();
    }
    
    /**
     * Returns the actions associated with this object.
     * 
     * Examples for Actions : 
     * <ul>
     * <li>get:set or</li>
     * <li>"set" or</li>
     * <li>"get"</li> 
     * <li>"*"</li>
     * </ul>
     * 
     * @return a String of permission actions.
     */
    public String getActions() {
        return actions; 
    }

    /**
     * Parses set by separating the entries along : separators.
     * 
     * @param set input data
     * @return Array of results
     */
    private static String[] parseActions(String set) {
        String[] result = null;
        // StringTokenizer drops empty tokens, so "get::set" parses to ["get", "set"].
        StringTokenizer tokenizer = new StringTokenizer(set, TOKEN_SEPARATOR);
        result = new String[tokenizer.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = tokenizer.nextToken().trim();
        }
        return result;
    }
    
    /**
     * Checks given actions for invalid characters
     * @param actions to check
     * @throws IllegalArgumentException if actions string contains invalid chars
     */
    private static void checkForIllegalCharacters(String actions) 
            throws IllegalArgumentException {
        char[] actionsAsChars = actions.toCharArray();
        String result = "";
        for (int i = 0; i < actionsAsChars.length; i++) {
            for (int j = 0; j < INVALID_ACTIONS_CHARACTERS.length; j++) {
                if (INVALID_ACTIONS_CHARACTERS[j] == actionsAsChars[i]) {
                    // Every offending position is collected before throwing, so "g.t x" reports
                    // both pos 1 and pos 3.
                    result = result + "pos: " + i + ", char: '" + 
                                        actionsAsChars[i] + "'\n";
                }
            }
        }
        if (result.length() > 0 ) {
            throw new IllegalArgumentException("Invalid characters found: " 
                    + result);
        }
    }
    
    /**
     * Checks if action is present in the list of values
     * @param values list of values to check
     * @param action string to check if present in values collection
     * @return true if action is found in the list of values, otherwise false
     */
    private static boolean contains(String[] values, String action) {
        boolean rvalue = false;
        if (values == null || action == null) {
            rvalue = false;
        } else {
            for (int i = 0; i < values.length; i++) {
                // Matching is exact and case-sensitive, so "GET" does not match "get".
                if (values[i].equals(action)) {
                    rvalue = true;
                    break;
                }
            }
        }
        return rvalue;
    }
    
}
