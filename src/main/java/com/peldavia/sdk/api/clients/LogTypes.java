/*
 * Defines five log levels as named constants of the runtime Enum type, with ordinals 0 through 4
 * in order from Information to Debug.
 */
package com.peldavia.sdk.api.clients;

public class LogTypes extends com.peldavia.sdk.api.runtime.Enum {

    public static final LogTypes Information = new LogTypes("Information", 0);
    public static final LogTypes Warning = new LogTypes("Warning", 1);
    public static final LogTypes Error = new LogTypes("Error", 2);
    public static final LogTypes Detailed = new LogTypes("Detailed", 3);
    public static final LogTypes Debug = new LogTypes("Debug", 4);

    /**
     * The constructor is protected, so only this class or subclasses can add further constants.
     */
    protected LogTypes(String name, int ordinal) {
        super(name, ordinal);
    }

}
