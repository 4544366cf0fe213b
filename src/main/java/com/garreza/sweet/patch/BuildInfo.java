/*
 * Compile-time constants describing this build: release type, overseas flavor, version code and
 * name.
 */
package com.garreza.sweet.patch;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.garreza.sweet.patch";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  // Field from product flavor: overseas
  public static final String FLAVOR = "overseas";
  /**
   * Numeric build version, kept separate from the display name.
   */
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
