// Stand-in for the download SDK's AppStatusChangeListener (outside SDK, not served).
package com.ss.android.download.api.config;

public interface AppStatusChangeListener {
    boolean isAppInBackground();
}
