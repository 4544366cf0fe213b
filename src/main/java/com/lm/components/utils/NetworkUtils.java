/*
 * Reports the ConnectivityManager type of the active network to callers such as
 * CommonUtils.isNetworkAvailable, which only compares the result against TYPE_NONE.
 */
package com.lm.components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current connection type.
 */
public class NetworkUtils {
    /**
     * -1 lies outside the platform's TYPE_* values, which start at 0 with TYPE_MOBILE.
     */
    public static final int TYPE_NONE = -1;

    private NetworkUtils() {
    }

    /** ConnectivityManager's TYPE_* of the connected network, or TYPE_NONE (-1) when offline. */
    public static int getConnectedType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network yields null info, and a network still connecting
        // is not yet connected; both give TYPE_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType();
    }

    public static int getNetworkState(Context context) {
        return getConnectedType(context);
    }
}
