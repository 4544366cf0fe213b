// Stand-in for the download SDK's DownloadPermissionChecker (outside SDK, not served).
package com.ss.android.download.api.config;

import android.app.Activity;
import android.content.Context;

public interface DownloadPermissionChecker {
    void requestPermission(Activity activity, String[] permissions, IPermissionCallback callback);

    boolean hasPermission(Context context, String permissionName);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
