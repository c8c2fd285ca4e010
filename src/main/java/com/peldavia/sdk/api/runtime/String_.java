package com.peldavia.sdk.api.runtime;

/**
 * String helpers of the SDK.
 */
public class String_ {

    /**
     * Replaces every occurrence of the literal text find (not a regular expression) in source.
     */
    public static String replace(String source, String find, String replacement) {
        return source.replace(find, replacement);
    }
}
