/*
 * Holds the read and write external storage permission names as string constants, nested under
 * permission as in the platform's own Manifest class.
 */
package com.peldavia;

public final class Manifest {


    /**
     * Nested class for the permissions.
     */
    public static final class permission {
        public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    }
}
