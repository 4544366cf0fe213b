// Stand-in for the VE SDK's VEBeautyParam (outside SDK, not served): the beauty types and their report names.
package com.ss.android.vesdk;

public class VEBeautyParam {
    public static final int BEAUTY_SMOOTH = 1;
    public static final int BEAUTY_WHITEN = 2;
    public static final int BEAUTY_SHARPEN = 3;

    public static String describle(int type) {
        switch (type) {
            case BEAUTY_SMOOTH: return "smooth";
            case BEAUTY_WHITEN: return "whiten";
            case BEAUTY_SHARPEN: return "sharpen";
            default: return "unknown";
        }
    }
}
