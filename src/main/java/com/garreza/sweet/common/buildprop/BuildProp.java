/*
 * Supplies the device manufacturer and model through static getters, reading both once from
 * android.os.Build when the class initializes. When sDebug is true during that initialization,
 * values from the properties file at BUILD_PROP_PATH replace them.
 */
package com.garreza.sweet.common.buildprop;

import android.os.Build;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public class BuildProp {

    private static boolean sDebug;
    public static final String BUILD_PROP_PATH = "/sdcard/FaceU/build.prop";
    private static final String TAG = "FuBuild";
    private static String manufacturer;
    private static String MODEL;

    static {
        manufacturer = android.os.Build.MANUFACTURER;
        MODEL = android.os.Build.MODEL;
        manufacturer = android.os.Build.MANUFACTURER;
        MODEL = android.os.Build.MODEL;
        // In debug mode, manufacturer and model can be overridden from a build.prop file
        if (sDebug) {
            File buildProp = new File(BUILD_PROP_PATH);
            if (buildProp.exists()) {
                Properties properties = new Properties();
                FileReader reader = null;
                try {
                    reader = new FileReader(BUILD_PROP_PATH);
                    properties.load(reader);
                    // A missing key falls back to the Build value, so the file may override just
                    // one of the two.
                    manufacturer = properties.getProperty("manufacturer", Build.MANUFACTURER);
                    MODEL = properties.getProperty("model", Build.MODEL);
                } catch (Exception e) {
                    // Any open or parse failure is only logged; the values already taken from
                    // Build stay in place.
                    Logger2.debug(TAG, "load FuBuildProp error, " + e);
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            }
        }
    }

    public static String getManufacturer() {
        return manufacturer;
    }

    public static String getModel() {
        return MODEL;
    }
}
