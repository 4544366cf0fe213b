/*
 * DeviceHeader calls getCountry here for its region lookup. The call logs a debug line and
 * notifies SensitiveMonitor before returning the locale's country, and the private constructor
 * keeps the class static-only.
 */
package com.bytedance.crash.report;

import android.util.Log;

import java.util.Locale;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensitiveLocaleProxy {

    private SensitiveLocaleProxy() {

    }

    // Lancet proxy for Locale.getCountry that reports the access before delegating
    @Proxy("getCountry")
    @TargetClass("java.util.Locale")
    static String getCountry(Locale locale) {
        Log.d("SensitiveMonitor", "getCountry");
        SensitiveMonitor.checkSensitiveAccess();
        return locale.getCountry();
    }
}
