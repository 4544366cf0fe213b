/*
 * Holds fixed build constants for the release overseas flavor: identifiers, API host, version
 * codes and names, and debug and feature flags, all static finals with no logic.
 */
package com.garreza.plus.common;

public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garreza.plus.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseas";
  public static final String PACKAGE_NAME = "com.lorsavia.liteinternational";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_HOST = "api.photo-app.example";
  public static final String appIdNumber = "28204";
  public static final int INTERNAL_VERSION_CODE = 138;
  public static final boolean ENABLED_FLAG = true;
  /**
   * Same value as the version string AppInitializer logs and passes to the upgrade setup as a
   * literal.
   */
  public static final String FULL_VERSION_NAME = "2.8.2.4";
  public static final String SDK_VERSION = "2.8.2";
}
