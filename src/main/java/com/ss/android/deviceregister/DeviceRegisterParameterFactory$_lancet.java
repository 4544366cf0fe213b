/*
 * Provides two static wrappers around platform calls: one writes the clipboard, the other lists
 * accounts by type. Each logs the call, runs SensitiveMonitor.checkSensitiveAccess, then performs
 * the real call with the same arguments and hands back its result. DeviceRegisterParameterFactory
 * calls them directly when it writes the new-user-mode clipboard token and when it looks up the
 * app's account.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class DeviceRegisterParameterFactory$_lancet {
    @Proxy("setPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    static void com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(@NonNull ClipboardManager _this, ClipData data) {

        Log.d("SensitiveMonitor", "setPrimaryClip");
        // The check runs before the clipboard is written, so an exception thrown by it prevents
        // the write.
        SensitiveMonitor.checkSensitiveAccess();

        _this.setPrimaryClip(data);

    }

    @Proxy("getAccountsByType")
    @TargetClass("android.accounts.AccountManager")
    static Account[] com_light_beauty_login_legal_SensitiveUserInfoMonitor_getAccountsByType(AccountManager _this, String accountType) {

        Log.d("SensitiveMonitor", "getAccountsByType");
        SensitiveMonitor.checkSensitiveAccess();

        final Account[] ret = _this.getAccountsByType(accountType);

        return ret;
    }

    private DeviceRegisterParameterFactory$_lancet() {
    }
}
