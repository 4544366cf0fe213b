package com.lm.components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current connection type, in the app's numbers: 0 none, 1 mobile, 2 wifi, 3 another network.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_OTHER = 3;

    private NetworkUtils() {
    }

    /** The connected network's type (TYPE_MOBILE, TYPE_WIFI, TYPE_OTHER), or TYPE_NONE when offline. */
    public static int getConnectedType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            default:
                return TYPE_OTHER;
        }
    }

    public static int getNetworkState(Context context) {
        return getConnectedType(context);
    }
}
