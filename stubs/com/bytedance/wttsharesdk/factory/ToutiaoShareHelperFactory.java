// Stand-in for the Toutiao share SDK's helper factory (outside SDK, not served).
package com.bytedance.wttsharesdk.factory;

import android.app.Activity;

import com.bytedance.wttsharesdk.ToutiaoShareHelper;

public class ToutiaoShareHelperFactory {

    public static ToutiaoShareHelper newToutiaoShareHelper(Activity activity, String appSecret, String appKey) {
        return new ToutiaoShareHelper(activity, appSecret, appKey);
    }
}
