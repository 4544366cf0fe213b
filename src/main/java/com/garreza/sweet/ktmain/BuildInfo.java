/*
 * Build constants for the ktmain package: a release build of the overseas flavor, version 1.0
 * (code 1), with DEBUG false.
 */
package com.garreza.sweet.ktmain;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garreza.sweet.ktmain";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "overseas";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
