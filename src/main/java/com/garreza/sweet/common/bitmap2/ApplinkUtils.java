package com.garreza.sweet.common.bitmap2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * App links: whether an installed app can open a link.
 */
public final class ApplinkUtils {

    private ApplinkUtils() {
    }

    /** True when some installed activity handles ACTION_VIEW of the link. */
    public static boolean canOpen(String applink, Context context) {
        if (applink == null || applink.isEmpty() || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applink));
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
