package com.garreza.plus.libadbanner.config;

import android.content.Context;

import com.ss.android.downloadlib.TTDownloader;

/**
 * The local ad config of the banner ads: holds the ad download library (TTDownloader) once
 * AdDownloadConfig.init has set it up. Ads and banner ads count as enabled only from then on, so
 * a caller that checks isAdEnabled before AdDownloadConfig.getDownloader never meets the
 * not-initialized error.
 */
public class AdConfig {
    private static volatile AdConfig sInstance;
    private static volatile boolean sInitialized;

    private TTDownloader mDownloader;

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        if (sInstance == null) {
            synchronized (AdConfig.class) {
                if (sInstance == null) {
                    sInstance = new AdConfig();
                }
            }
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Takes the process's downloader. Calling it again (as AdDownloadConfig.getDownloader does)
     * keeps the first one.
     */
    public synchronized void initialize(Context context) {
        if (mDownloader != null || context == null) {
            return;
        }
        mDownloader = TTDownloader.inst(context.getApplicationContext());
        sInitialized = true;
    }

    public static TTDownloader getDownloader() {
        return getInstance().mDownloader;
    }

    public static boolean isAdEnabled() {
        return sInitialized;
    }

    public static boolean isBannerAdEnabled() {
        return sInitialized;
    }
}
