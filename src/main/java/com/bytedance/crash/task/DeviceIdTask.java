/*
 * Polls the common parameters for a device id. Once one is found, it copies the id into the SDK's
 * device-id holder and stops rescheduling.
 */
package com.bytedance.crash.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.sysinfo.CrashLogger;

public class DeviceIdTask extends ScheduledTask {

    DeviceIdTask(Handler handler, long initialDelay, long interval) {
        super(handler, initialDelay, interval);
    }

    @Override
    public void run() {
        String did = CrashSdk.getCommonParams().getDeviceId();
        // An empty id or the literal "0" counts as not yet known, so the task reposts itself after
        // its interval.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {

            scheduleWithDelay(getInterval());

            CrashLogger.i("[DeviceIdTask] did is null, continue check.");
            return;
        }

        CrashSdk.getDeviceIdHolder().setDeviceId(did);

        CrashLogger.i("[DeviceIdTask] did is " + did);
    }
}
