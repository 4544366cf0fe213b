// Stand-in for the download SDK's completed-event dispatcher (outside SDK, not served): keeps the
// context it is made with; no member of it is called.
package com.ss.android.downloadlib.downloader;

import android.content.Context;

public class NewDownloadCompletedEventDispatcher {
    private final Context mContext;

    public NewDownloadCompletedEventDispatcher(Context context) {
        mContext = context;
    }
}
