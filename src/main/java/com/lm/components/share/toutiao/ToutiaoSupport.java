/*
 * Static checks through the Toutiao SDK: whether the installed app supports the share API, with 2
 * passed as the argument, and whether the app is installed at all.
 */
package com.lm.components.share.toutiao;

import android.content.Context;

import com.bytedance.wttsharesdk.TTSDKUtils;

public class ToutiaoSupport {
    public static boolean isApiSupported(Context context) {
        return TTSDKUtils.isAppSupportAPI(context, 2);
    }

    public static boolean isToutiaoInstalled(Context context) {
        return TTSDKUtils.isToutiaoInstalled(context);
    }
}
