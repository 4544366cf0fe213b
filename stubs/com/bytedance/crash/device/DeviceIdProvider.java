// Stand-in for the crash SDK's DeviceIdProvider (outside SDK, not served): the device id known to
// the SDK, else the one kept with the saved config, else "0".
package com.bytedance.crash.device;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.core.LocalStore;

public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        String did = CrashSdk.getDeviceIdHolder().getDeviceId();
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            return did;
        }
        String saved = context == null ? null : LocalStore.load(context).optString("device_id", "");
        return TextUtils.isEmpty(saved) ? "0" : saved;
    }
}
