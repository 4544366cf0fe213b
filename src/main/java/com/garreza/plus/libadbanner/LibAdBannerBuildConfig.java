/*
 * Build-time constants for the ad banner module as static finals; DEBUG parses the literal
 * "false", so it is always false, and the version code is -1.
 */
package com.garreza.plus.libadbanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class LibAdBannerBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garreza.plus.libadbanner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseas";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
