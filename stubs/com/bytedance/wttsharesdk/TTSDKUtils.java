// Stand-in for the Toutiao share SDK's TTSDKUtils (outside SDK, not served): asks the package
// manager for the Toutiao app; the app's share API level cannot be read here, so an installed app
// that takes ACTION_SEND counts as supporting it.
package com.bytedance.wttsharesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TTSDKUtils {
    static final String TOUTIAO_PACKAGE = "com.ss.android.article.news";

    public static boolean isToutiaoInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(TOUTIAO_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppSupportAPI(Context context, int api) {
        if (!isToutiaoInstalled(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(TOUTIAO_PACKAGE);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
