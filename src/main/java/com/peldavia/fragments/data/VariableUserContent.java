/*
 * Holds a process-wide list of user variables and a map of them keyed by key text, shaped like the
 * server variable list but kept in separate collections.
 */
package com.peldavia.fragments.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User variables content list.
 */
public class VariableUserContent {
    /**
     * An array of Variables.
     */
    public static final List<UserVariable> VARIABLES_USER = new ArrayList<>();
    /**
     * A map of Variables, by key.
     */
    public static final Map<String, UserVariable> VARIABLE_USER_MAP = new HashMap<>();

    public static void clearVariable() {
        VARIABLES_USER.clear();
        VARIABLE_USER_MAP.clear();
    }

    public static void addVariable(UserVariable q) {
        VARIABLES_USER.add(q);
        // Keys are already strings, so key "k1" is stored under "k1"; only a null key changes,
        // becoming the text "null".
        VARIABLE_USER_MAP.put(q.key + "", q);
    }

    /**
     * Variables item.
     */
    public static class UserVariable {
        public final String key;
        public final String defvalue;
        public final String name;
        public final String type;
        public final Boolean user;
        public final String value;
        public final int listPos;

        /**
         * The last argument, ndx, becomes listPos, and dev becomes defvalue.
         */
        public UserVariable(String key, String dev, String name, String type, Boolean user, String value, int ndx) {
            this.key = key;
            this.defvalue = dev;
            this.name = name;
            this.type = type;
            this.user = user;
            this.value = value;
            this.listPos = ndx;
        }
    }
}
