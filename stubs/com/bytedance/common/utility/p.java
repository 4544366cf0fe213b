// Stand-in for the common utility SDK's NetworkUtils (garbled name p; outside SDK, not served):
// connectivity and network type from ConnectivityManager.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class p {
    /** Network type. */
    public enum b_2 { NONE, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G, WIFI }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** The type of the active network. */
    public static b_2 aO(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return b_2.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return b_2.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return b_2.MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return b_2.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return b_2.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return b_2.MOBILE_4G;
            default:
                return b_2.MOBILE;
        }
    }

    private static NetworkInfo active(Context context) {
        try {
            ConnectivityManager cm = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }
}
