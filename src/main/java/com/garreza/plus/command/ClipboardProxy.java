/*
 * Replaces ClipboardManager.setPrimaryClip through Lancet's Proxy and TargetClass annotations.
 * Each clipboard write routed here logs, runs SensitiveMonitor.checkSensitiveAccess and then
 * performs the real write. CommandProcessor also calls it directly.
 */
package com.garreza.plus.command;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 剪切板插桩类
 */
public class ClipboardProxy {

    /**
     * Holds only a static method, so it is never instantiated.
     */
    private ClipboardProxy() {

    }

    /**
     * 粘贴板插桩方法
     */
    @Proxy("setPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    static void com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(
            @NonNull ClipboardManager clipboardManager,
            ClipData clip
    ) {
        Log.d("SensitiveMonitor", "setPrimaryClip");
        SensitiveMonitor.checkSensitiveAccess();
        clipboardManager.setPrimaryClip(clip);
    }

}
