/*
 * Defines eight scan side modes as runtime Enum constants with ordinals 1 through 8, from Auto to
 * Platen.
 */
package com.peldavia.sdk.api.clients;

public class ScanSides extends com.peldavia.sdk.api.runtime.Enum {

    public static final ScanSides Auto = new ScanSides("Auto", 1);
    public static final ScanSides AutoDuplex = new ScanSides("AutoDuplex", 2);
    public static final ScanSides Simplex = new ScanSides("Simplex", 3);
    public static final ScanSides ADF = new ScanSides("ADF", 4);
    public static final ScanSides ADFDuplex = new ScanSides("ADFDuplex", 5);
    public static final ScanSides DuplexShort = new ScanSides("DuplexShort", 6);
    public static final ScanSides DuplexLong = new ScanSides("DuplexLong", 7);
    public static final ScanSides Platen = new ScanSides("Platen", 8);

    protected ScanSides(String name, int ordinal) {
        super(name, ordinal);
    }

}
