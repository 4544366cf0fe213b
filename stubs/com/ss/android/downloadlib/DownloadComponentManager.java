// Stand-in for the download SDK's DownloadComponentManager (outside SDK, not served): holds the
// app context; no download receiver is registered, so unregistering has nothing to drop.
package com.ss.android.downloadlib;

import android.content.Context;

public class DownloadComponentManager {
    private static volatile Context sAppContext;

    public static void setAppContext(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void unRegisterDownloadReceiver() {
    }
}
