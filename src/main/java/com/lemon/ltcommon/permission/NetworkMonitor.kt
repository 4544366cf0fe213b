/*
 * Reads the active connection from ConnectivityManager and sorts it into a NetworkType, using
 * system services taken from AppInfo.application. getNetworkType does the sorting: no network or
 * an unavailable one gives NETWORK_NO, Wi-Fi gives NETWORK_WIFI, and a mobile network is mapped by
 * its subtype. registerConnectivityReceiver runs getNetworkType again on each connectivity
 * broadcast and returns a handle whose cancel removes the receiver. observeNetworkType wraps this
 * as an Observable that emits the current type on subscribe and removes the receiver on dispose.
 */
package com.lemon.ltcommon.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.lemon.ltcommon.AppInfo
import com.lemon.ltcommon.ext.createObservable
import com.lemon.ltcommon.task.DownloadTask
import io.reactivex.Observable

/**
 * 网络状态监听器
 *
 */
object NetworkMonitor {
    /**
     * 网络状态广播过滤标签
     */
    private val connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE"

    /**
     * 网络类型定义
     */
    enum class NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        /**
         * Returned for a connected network whose type is neither Wi-Fi nor mobile, or for a mobile
         * subtype that no table or name check matches.
         */
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * 网络是否已连接
     */
    fun isConnected(): Boolean {
        val networkInfo: NetworkInfo? = getActiveNetworkInfo();
        // A missing active network counts as not connected.
        return networkInfo?.isConnected ?: false;
    }

    private fun getActiveNetworkInfo(): NetworkInfo? {
        val connectivityManager = AppInfo.application
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo
    }

    /**
     * 4G网络是否可用
     */
    fun isLteAvailable(): Boolean {
        val networkInfo = getActiveNetworkInfo();
        // True only when there is an active network, it is available, and its subtype is LTE.
        return networkInfo != null && networkInfo.isAvailable && networkInfo.subtype == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**当前手机是否连接到WIFI*/
    fun isWifiConnected(): Boolean {
        val connectivityManager = AppInfo.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network at all.
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI
    }

    /**WIFI是否打开*/
    fun isWifiEnabled(): Boolean {
        val wifiManager = AppInfo.application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    fun setWifiEnabled(enabled: Boolean) {
        val wifiManager = AppInfo.application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (enabled) {
            // The setter is only called when the current state differs from the one requested.
            if (!wifiManager.isWifiEnabled) wifiManager.isWifiEnabled = true
        } else {
            if (wifiManager.isWifiEnabled) wifiManager.isWifiEnabled = false
        }
    }

    /**
     * 获取网络类型(NETWORK_WIFI,4G,3g,2g,NO....)
     */
    fun getNetworkType(): NetworkType {
        val networkInfo = getActiveNetworkInfo();
        // A network whose info exists but is not available still gives NETWORK_NO.
        if (networkInfo == null || !networkInfo.isAvailable) {
            return NetworkType.NETWORK_NO
        }
        var netType = NetworkType.NETWORK_UNKNOWN
        if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            netType = NetworkType.NETWORK_WIFI;
        } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            //Android 7.1 及以上先按新增的子类型判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // These subtypes are checked only on API level N_MR1 or later. Anything they don't
                // match falls through to the usual table below, so LTE on a newer device misses
                // here and is caught at the LTE branch.
                netType = when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_3G
                    // IWLAN is counted as 4G.
                    TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G
                    else -> NetworkType.NETWORK_UNKNOWN
                }
                if (netType != NetworkType.NETWORK_UNKNOWN) {
                    return netType
                }
            }

            //按常规子类型判断
            netType = when (networkInfo.subtype) {
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.NETWORK_2G
                // All EVDO, HSPA-family, UMTS and EHRPD subtypes map to 3G.
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_HSPAP
                -> NetworkType.NETWORK_3G
                TelephonyManager.NETWORK_TYPE_LTE
                -> NetworkType.NETWORK_4G
                else -> NetworkType.NETWORK_UNKNOWN
            }
            //未知子类型再按子类型名称判断是否为3G
            if (netType == NetworkType.NETWORK_UNKNOWN) {
                // This is a last fallback on the subtype name. For example, an unlisted subtype
                // named "wcdma" matches case-insensitively and becomes 3G, while any other name
                // stays NETWORK_UNKNOWN.
                val networkTypeName = networkInfo.subtypeName

                if ((networkTypeName.equals("TD-SCDMA", true) ||
                        networkTypeName.equals("WCDMA", true) ||
                        networkTypeName.equals("CDMA2000", true))) {
                    netType = NetworkType.NETWORK_3G
                }
            }
        }

        return netType;
    }

    /**
     * 注册网络变化监听器
     */
    fun registerConnectivityReceiver(block: (NetworkType) -> Unit): DownloadTask {
        val filter = IntentFilter()
        // The receiver listens for the connectivity-change broadcast action.
        filter.addAction(connectivityAction)

        /**网络变化接收器*/
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent's contents are ignored. The active network is queried again, so each
                // call reports the type as it is when the broadcast arrives.
                val type = getNetworkType()
                block(type)
            }
        }
        AppInfo.application.registerReceiver(receiver, filter);

        /**取消监听*/
        val task = object : DownloadTask {
            override fun cancel() {
                try {
                    // Any exception is swallowed, so calling cancel twice, which makes
                    // unregisterReceiver throw, does no harm.
                    AppInfo.application.unregisterReceiver(receiver)
                } catch (e: Exception) {
                }
            }
        }
        return task
    }

    /**
     * 使用Rx观察网络类型
     */
    fun observeNetworkType(): Observable<NetworkType> {
        // defer gives each subscriber its own receiver and its own cancel handle.
        return Observable.defer<NetworkType> {
            var task: DownloadTask? = null
            createObservable<NetworkType> {
                // Each later broadcast forwards its freshly computed type to this subscriber.
                task = registerConnectivityReceiver { type -> onNext(type) }
                /**默认先送出第一个状态*/
                onNext(getNetworkType())
            }.doOnDispose { task?.cancel() }
        }

    }
}
