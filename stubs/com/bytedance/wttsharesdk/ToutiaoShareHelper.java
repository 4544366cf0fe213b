// Stand-in for the Toutiao share SDK's share helper (outside SDK, not served): sends the repost
// object to the Toutiao app with the system share intent. c(...) returns 0 when the app was
// started, -1 without images, -2 when the app is missing, -3 when the start failed.
package com.bytedance.wttsharesdk;

import android.app.Activity;
import android.content.Intent;

public class ToutiaoShareHelper {
    private final Activity activity;
    private final String appSecret;
    private final String appKey;

    public ToutiaoShareHelper(Activity activity, String appSecret, String appKey) {
        this.activity = activity;
        this.appSecret = appSecret;
        this.appKey = appKey;
    }

    public int c(d_2 repost) {
        if (repost == null || repost.images == null || repost.images.isEmpty()) {
            return -1;
        }
        if (!TTSDKUtils.isToutiaoInstalled(activity)) {
            return -2;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        if (repost.images.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, repost.images);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, repost.images.get(0));
        }
        intent.putExtra(Intent.EXTRA_TEXT, repost.text);
        intent.putExtra("tt_app_key", appKey);
        intent.setPackage(TTSDKUtils.TOUTIAO_PACKAGE);
        try {
            activity.startActivity(intent);
            return 0;
        } catch (RuntimeException e) {
            return -3;
        }
    }
}
