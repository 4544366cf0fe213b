/*
 * Screen helpers for the splash: launching the splash ad activity when the advertisement service
 * reports an ad ready, and detecting a display cutout from a brand-specific system feature or a
 * positive top inset.
 */
package com.garreza.plus.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.DeviceUtils;

public class SplashScreenUtils {
    public static final String BRAND_OPPO = "oppo";
    public static final String OPPO_BANGS_FEATURE = "com.oppo.feature.screen" + ".heteromorphism";

    static void showSplashActivity() {
        // When no ad is ready, nothing is launched.
        if (AdvertisementService.getInstance().isReady()) {
            //有广告
            Context context = AppContextHolder.getInstance().getContext();
            Intent intent = new Intent(context, SplAdActivity.class);
            // 从非 Activity 的 Context 启动需要此 flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean hasNotch(Context context) {
        // The brand-specific feature check runs first; otherwise any positive top inset counts as
        // a notch.
        return isOppoHaveBangs(context) || DeviceUtils.getTopInsetHeight(context) > 0;
    }

    /**
     * OPPO异形屏
     * @params context
     */
    public static boolean isOppoHaveBangs(Context context) {
        try {
            // The brand is compared after lowercasing Build.BRAND. Any throwable raised during the
            // check yields false, as does any other brand.
            if (TextUtils.equals(BRAND_OPPO, Build.BRAND.toLowerCase())) {
                return context.getPackageManager().hasSystemFeature(OPPO_BANGS_FEATURE);
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }
}
