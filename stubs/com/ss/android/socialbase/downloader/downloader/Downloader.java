// Stand-in for the downloader's Downloader (outside SDK, not served): holds the init settings
// that downloadlib's download handler reads.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class Downloader {
    private static volatile Downloader sInstance;
    private static volatile DownloaderBuilder sBuilder;
    private final Context mContext;

    private Downloader(Context context) {
        mContext = context;
    }

    public static Downloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    sInstance = new Downloader(context);
                }
            }
        }
        return sInstance;
    }

    public static synchronized void init(DownloaderBuilder builder) {
        sBuilder = builder;
    }

}
