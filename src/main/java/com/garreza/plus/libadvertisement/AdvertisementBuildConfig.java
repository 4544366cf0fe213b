/*
 * Holds fixed build constants for the advertisement module's release build of the overseas
 * flavour.
 */
package com.garreza.plus.libadvertisement;

public final class AdvertisementBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garreza.plus.libadvertisement";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseas";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
