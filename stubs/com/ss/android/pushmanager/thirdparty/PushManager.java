// Stand-in for the push SDK's third-party channel manager (outside SDK, not served): this device
// has none of the vendor push services, so no channel is available and nothing registers.
package com.ss.android.pushmanager.thirdparty;

import android.content.Context;

public class PushManager {
    private static final PushManager sInstance = new PushManager();

    public static PushManager inst() {
        return sInstance;
    }

    public boolean isPushAvailable(Context context, int channel) {
        return false;
    }

    public void registerPush(Context context, int channel) {
    }
}
