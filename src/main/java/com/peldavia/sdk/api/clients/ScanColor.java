/*
 * Defines five scan color modes as runtime Enum constants. Unlike LogTypes, the ordinals start at
 * 1 (Auto) and run to 5 (Color).
 */
package com.peldavia.sdk.api.clients;

public class ScanColor extends com.peldavia.sdk.api.runtime.Enum {

    public static final ScanColor Auto = new ScanColor("Auto", 1);
    public static final ScanColor BlackWhite = new ScanColor("BlackWhite", 2);
    public static final ScanColor Grayscale4 = new ScanColor("Grayscale4", 3);
    public static final ScanColor Grayscale8 = new ScanColor("Grayscale8", 4);
    public static final ScanColor Color = new ScanColor("Color", 5);

    protected ScanColor(String name, int ordinal) {
        super(name, ordinal);
    }

}
