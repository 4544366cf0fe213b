// Stand-in for the common utility SDK's DeviceUtils (garbled name v; outside SDK, not served).
package com.bytedance.common.utility;

import android.content.Context;

public class v {
    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
