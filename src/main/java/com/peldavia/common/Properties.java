/*
 * Holds app-wide constants: a brand selector, the app title text, two server codes and a separator
 * token for parameter strings.
 */
package com.peldavia.common;

public final class Properties {
//===========================================================
// BRANDING HEADER
//===========================================================
    public static final int BRAND_DEFAULT = 0;
    /**
     * BRAND is fixed at BRAND_DEFAULT, 0.
     */
    public static final int BRAND = BRAND_DEFAULT;
    public static String getAppTitleName(){
        // The returned title ends with a space.
        return "Peldavia Mobile App ";
    }
//===========================================================
    public static final String SERVER_V3 = "2";  //---- PELDAVIA V.3
    public static final String SERVER_V4 = "1";  //---- PELDAVIA V.4

    public static final String PARAM_SEPARATOR = "#FL#";

}
