package com.peldavia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.peldavia";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String TAG = "PeldaviaMobile";// Fields from build type: release
  public static final String APP_NAME = "Peldavia";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "2.5.5";// Fields from product flavor: peldavia
  public static final String FLAVOR = "peldavia";
}
