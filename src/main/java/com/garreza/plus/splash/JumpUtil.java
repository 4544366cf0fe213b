/*
 * Opens a deep link by starting an activity that can handle it, first translating the local scheme
 * into the app's own scheme.
 */
package com.garreza.plus.splash;

import android.content.Intent;
import android.net.Uri;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.sdk.utils.Logger2;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.ad.splash.utils.ToolUtils;

class JumpUtil {
    private static final String TAG = "JumpUtil";
    private static final String LOCAL_SCHEME = "sslocal";

    static boolean openScheme(String scheme) {
        return tryOpenByScheme(scheme,null);
    }

    static boolean tryOpenByScheme(String scheme, String deeplinkName) {
        if (scheme.startsWith(LOCAL_SCHEME + ":")) {
            scheme = Constants.SchemeConfig.appScheme + scheme.substring(LOCAL_SCHEME.length());
        }
        if (StringUtils.isEmpty(scheme))
            return false;
        try {
            Uri uri = Uri.parse(scheme);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // The category extra is always "splash_deeplink", and the name extra is added only
            // when a name is given.
            intent.putExtra("key.intent.deeplink.category", "splash_deeplink");
            if (deeplinkName != null) {
                intent.putExtra("key.intent.deeplink.name", deeplinkName);
            }
            // The activity starts only if an installed app resolves the intent. NEW_TASK is
            // required because the launch comes from the application context, not from an
            // activity.
            if (ToolUtils.isInstalledApp(AppContextHolder.getInstance().getContext(),intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppContextHolder.getInstance().getContext().startActivity(intent);
                Logger2.i(TAG, "open by scheme");
                return true;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "error at tryOpenByScheme :" + e.getMessage());
        }
        return false;
    }
}
