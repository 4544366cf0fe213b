/*
 * Routes CameraManager.openCamera through a check: each call logs, runs
 * SensitiveMonitor.checkSensitiveAccess, then forwards the same id, callback and handler. The
 * Lancet @Proxy and @TargetClass annotations bind it to that platform call.
 */
package com.ss.android.medialib.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class IESOppoCamera$_lancet {
    private IESOppoCamera$_lancet() {}

    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    static void com_light_beauty_login_legal_SensitiveUserInfoMonitor_openCamera(@NonNull CameraManager cameraManager, @NonNull String cameraId, @Nullable CameraDevice.StateCallback callback, Handler handler) throws CameraAccessException {
        Log.d("SensitiveMonitor", "openCamera");
        // Runs before opening, so a throw here stops openCamera and reaches the caller.
        SensitiveMonitor.checkSensitiveAccess();
        cameraManager.openCamera(cameraId, callback, handler);
    }
}
