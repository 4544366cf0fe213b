// Stand-in for the common utility SDK's NetworkUtils (outside SDK, not served).
package com.bytedance.common.utility;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return p.isNetworkAvailable(context);
    }
}
