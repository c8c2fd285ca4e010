package com.peldavia.sdk.api.runtime;

/**
 * Base of the SDK's enum-like classes: each constant keeps the name and the number it was built
 * with, and the number is the value sent on the wire.
 */
public class Enum {

    private final String name;
    /**
     * Set once by the constructor. Two constants built with the same number send the same value.
     */
    private final int ordinal;

    protected Enum(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    public int ordinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        return name;
    }
}
