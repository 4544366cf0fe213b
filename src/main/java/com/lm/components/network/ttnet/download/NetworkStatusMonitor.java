/*
 * Keeps one process-wide instance that registers a receiver for connectivity-change broadcasts on
 * the application context. On each broadcast it re-reads the network type from HttpHelper, stores
 * it in networkType and hands it to every non-null registered listener. The constructor reads the
 * type once more after registering, so the field has a value before any broadcast arrives.
 * getNetworkType asks HttpHelper again rather than returning the stored field. onDestroy
 * unregisters the receiver only if registration succeeded.
 */
package com.lm.components.network.ttnet.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bytedance.common.utility.p;

/**
 * 网络状态监听器单例
 */
public class NetworkStatusMonitor {

    static final String TAG = "NetworkStatusSingleton";

    private static NetworkStatusMonitor instance;
    /**
     * Holds the application context, not the caller's, because the single instance lives for the
     * whole process.
     */
    final Context mContext;

    /**
     * Set to true only once registerReceiver has returned without throwing; onDestroy checks it
     * before unregistering.
     */
    boolean registered = false;
    BroadcastReceiver receiver;
    /**
     * Starts as MOBILE, but the constructor overwrites it before getInstance returns.
     */
    p.b_2 networkType = p.b_2.MOBILE;

    private com.bytedance.common.utility.b.e_2<NetworkChangeListener> listeners = new com.bytedance.common.utility.b.e_2<>();

    public interface NetworkChangeListener {
        void onNetworkChanged(p.b_2 type);
    }

    private NetworkStatusMonitor(Context context) {
        mContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // An exception thrown by HttpHelper or by any listener is only logged, so a
                    // throwing listener stops the remaining listeners from hearing about that
                    // broadcast.
                    try {
                        networkType = HttpHelper.getNetworkType(mContext);
                        notifyNetworkChanged(networkType);
                    } catch (Exception e) {
                        Log.w(TAG, "receive connectivity exception: " + e);
                    }
                }
            }
        };

        try {
            mContext.registerReceiver(receiver, intentFilter);
            registered = true;
        } catch (Throwable e) {
            registered = false;
        }
        //初始化默认net
        networkType = HttpHelper.getNetworkType(mContext);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * every later call is ignored.
     */
    public synchronized static NetworkStatusMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatusMonitor(context);
        }
        return instance;
    }

    public void addListener(NetworkChangeListener listener) {
        // The instanceof test also rejects null, so null listeners are never stored.
        if (listener instanceof NetworkChangeListener) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        if (listener instanceof NetworkChangeListener) {
            this.listeners.remove(listener);
        }
    }

    private void notifyNetworkChanged(p.b_2 networkType) {
        if (this.listeners == null) return;

        for (NetworkChangeListener listener : listeners) {
            if (listener != null) {
                listener.onNetworkChanged(networkType);
            }
        }
    }

    /**
     * Queries HttpHelper on each call instead of returning the last broadcast value.
     */
    public p.b_2 getNetworkType() {
        return HttpHelper.getNetworkType(mContext);
    }

    public void onDestroy() {
        if (registered) {
            registered = false;
            // Because registered is cleared first, a second onDestroy call does nothing.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
