// Stand-in for the VE SDK's VESDK entry point (outside SDK, not served): it sets up VERuntime and keeps the
// settings the app hands it. The effect engine and its model files are not here, so no model update is needed.
package com.ss.android.vesdk;

import android.content.Context;

import com.bef.effectsdk.AssetResourceFinder;
import com.ss.android.vesdk.runtime.VERuntime;

public class VESDK {
    private static byte sLogLevel;
    private static int sEffectMaxMemoryCache;
    private static AssetResourceFinder sResourceFinder;
    private static int sMaxRenderWidth;
    private static int sMaxRenderHeight;
    private static VEAB sAB;
    private static boolean sGLES3;
    private static boolean sEffectRT;
    private static VELogProtocol sLogger;

    public static void init(Context context, String workspace) {
        VERuntime.getInstance().init(context, workspace);
    }

    public static void setLogLevel(byte level) { sLogLevel = level; }

    public static void setEffectMaxMemoryCache(int max) { sEffectMaxMemoryCache = max; }

    public static void setEffectResourceFinder(AssetResourceFinder finder) { sResourceFinder = finder; }

    public static void setMaxRenderSize(int width, int height) {
        sMaxRenderWidth = width;
        sMaxRenderHeight = height;
    }

    public static void setAB(VEAB ab) { sAB = ab; }

    public static void enableGLES3(boolean enable) { sGLES3 = enable; }

    public static void enableEffectRT(boolean enable) { sEffectRT = enable; }

    public static void registerLogger(VELogProtocol logger) { sLogger = logger; }

    /** Hands a log line to the registered logger, if any. */
    public static void log(int level, String msg) {
        if (sLogger != null) sLogger.logToLocal(level, msg);
    }

    /** The effect engine is not here; it has no version. */
    public static String getEffectSDKVer() { return ""; }

    public static boolean needUpdateEffectModelFiles() { return false; }

    public static void updateEffectModelFiles() throws VEException {
    }
}
