/*
 * Defines seven scan resolutions as runtime Enum constants with ordinals 1 through 7. The ordinal
 * is the constant's position in the list, not its dots-per-inch value, so R300 has ordinal 5.
 */
package com.peldavia.sdk.api.clients;

public class ScanResolution extends com.peldavia.sdk.api.runtime.Enum {

    public static final ScanResolution R75 = new ScanResolution("R75", 1);
    public static final ScanResolution R100 = new ScanResolution("R100", 2);
    public static final ScanResolution R150 = new ScanResolution("R150", 3);
    public static final ScanResolution R200 = new ScanResolution("R200", 4);
    public static final ScanResolution R300 = new ScanResolution("R300", 5);
    public static final ScanResolution R400 = new ScanResolution("R400", 6);
    public static final ScanResolution R600 = new ScanResolution("R600", 7);

    /**
     * The constructor is protected, so only this class or its subclasses can create further
     * resolution constants.
     */
    protected ScanResolution(String name, int ordinal) {
        super(name, ordinal);
    }

}
