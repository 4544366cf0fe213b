// Stand-in for the download SDK's IPermissionCallback (outside SDK, not served).
package com.ss.android.download.api.config;

public interface IPermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
