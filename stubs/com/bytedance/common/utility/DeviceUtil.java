// Stand-in for the common utility SDK's DeviceUtil (outside SDK, not served).
package com.bytedance.common.utility;

import android.content.Context;

public class DeviceUtil {
    public static boolean isNetworkAvailable(Context context) {
        return p.isNetworkAvailable(context);
    }
}
