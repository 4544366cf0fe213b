/*
 * Build-time constants for this module as static finals: a release build of the overseas flavor,
 * with DEBUG parsed from the literal "false" and so always false.
 */
package com.garreza.plus.language;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class LanguageBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garreza.plus.language";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseas";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
