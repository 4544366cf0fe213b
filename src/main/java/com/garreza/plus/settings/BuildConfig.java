package com.garreza.plus.settings;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.garreza.plus.settings";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "overseas";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";
}
