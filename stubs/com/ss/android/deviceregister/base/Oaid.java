// Stand-in for the device-registration SDK's Oaid (outside SDK, not served): the Chinese-market open advertising id
// reader. No OAID provider exists on this device, so the id stays empty.
package com.ss.android.deviceregister.base;

import android.content.Context;

public class Oaid {
    private static volatile Oaid sInstance;

    private Oaid() {
    }

    public static Oaid instance(Context context) {
        if (sInstance == null) {
            synchronized (Oaid.class) {
                if (sInstance == null) {
                    sInstance = new Oaid();
                }
            }
        }
        return sInstance;
    }
}
