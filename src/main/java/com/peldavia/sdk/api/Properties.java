package com.peldavia.sdk.api;

/**
 * Facts about the SDK itself.
 */
public class Properties {
    /**
     * A compile-time constant, so code compiled against it holds a copy of this text.
     */
    public static final String Version = "2.5.5";
}
