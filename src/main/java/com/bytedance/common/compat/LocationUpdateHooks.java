/*
 * Provides the LocationManager.requestSingleUpdate overloads, with one taking a Criteria and one a
 * provider name. Each logs and runs the SensitiveMonitor check before forwarding the request
 * unchanged. OverscrollCompat routes its location requests through these methods.
 */
package com.bytedance.common.compat;

import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LocationUpdateHooks {

    private LocationUpdateHooks() {
    }

    /**
     * The two methods share the proxied name and differ only in the second parameter's type,
     * Criteria here and String below.
     */
    @Proxy("requestSingleUpdate")
    @TargetClass(value = "android.location.LocationManager")
    static void requestSingleUpdateByCriteria(LocationManager lm, Criteria criteria, LocationListener listener, Looper looper) {
        Log.d("SensitiveMonitor", "requestSingleUpdate");
        SensitiveMonitor.checkSensitiveAccess();
        // The listener is called back on the given looper. If the check throws, no update is
        // requested.
        lm.requestSingleUpdate(criteria, listener, looper);
    }

    @Proxy("requestSingleUpdate")
    @TargetClass(value = "android.location.LocationManager")
    static void requestSingleUpdateByProvider(LocationManager lm, String provider, LocationListener listener, Looper looper) {
        Log.d("SensitiveMonitor", "requestSingleUpdate");
        SensitiveMonitor.checkSensitiveAccess();
        // Forwards the provider name exactly as given.
        lm.requestSingleUpdate(provider, listener, looper);
    }

}
