/*
 * Holds a process-wide list of server variables and a map of the same variables keyed by their
 * key; addVariable and clearVariable update both together.
 */
package com.peldavia.fragments.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server variables content list.
 */
public class VariableServerContent {
    /**
     * An array of Variables.
     */
    public static final List<ServerVariable> VARIABLES = new ArrayList<>();
    /**
     * A map of Variables, by key.
     */
    public static final Map<String, ServerVariable> VARIABLE_MAP = new HashMap<>();

    public static void clearVariable() {
        VARIABLES.clear();
        VARIABLE_MAP.clear();
    }

    public static void addVariable(ServerVariable q) {
        VARIABLES.add(q);
        // Appending an empty string turns a null key into the text "null", so such a variable is
        // found under "null"; a repeated key replaces the map entry while the list keeps both.
        VARIABLE_MAP.put(q.key + "", q);
    }

    /**
     * Variables item.
     */
    public static class ServerVariable {
        public final String key;
        public final String defvalue;
        public final String name;
        public final String type;
        public final Boolean user;
        public final String value;
        public final int listPos;

        /**
         * ndx is stored as listPos and dev as defvalue; user is boxed and may be null.
         */
        public ServerVariable(String key, String dev, String name, String type, Boolean user, String value, int ndx) {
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
