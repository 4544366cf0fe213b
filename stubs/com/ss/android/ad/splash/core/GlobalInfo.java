// Stand-in for the splash ad SDK's GlobalInfo (outside SDK, not served): the process-wide splash
// settings that InitHelper and SplashAdManagerImpl store, and the event and track hand-off to
// the app's listener and network.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdImageWindowChangeListener;
import com.ss.android.ad.splash.SplashAdResourceLoader;
import com.ss.android.ad.splash.SplashNetWork;
import com.ss.android.ad.splash.realtime.SplashWorkOperation;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalInfo {
    private static volatile Context sContext;
    private static volatile CommonParams sCommonParams;
    private static volatile SplashWorkOperation sSplashWorkOperation;
    private static volatile boolean sPreloadLogicShouldFallback;
    private static volatile int sAppStartReportStatus = -1;
    private static volatile SplashAdEventListener sEventListener;
    private static volatile SplashNetWork sNetWork;
    private static volatile SplashAdResourceLoader sResourceLoader;
    private static volatile SplashAdImageWindowChangeListener sImageWindowChangeListener;
    private static volatile Map<String, String> sTpvAppLogExtras;
    private static volatile ExecutorService sTrackExecutor;

    public static Context getContext() { return sContext; }
    static void setContext(Context context) { sContext = context; }
    public static CommonParams getCommonParams() { return sCommonParams; }
    static void setCommonParams(CommonParams params) { sCommonParams = params; }
    public static SplashWorkOperation getSplashWorkOperation() { return sSplashWorkOperation; }
    static void setSplashWorkOperation(SplashWorkOperation op) { sSplashWorkOperation = op; }
    public static boolean getPreloadLogicShouldFallback() { return sPreloadLogicShouldFallback; }
    static void setPreloadLogicShouldFallback(boolean fallback) { sPreloadLogicShouldFallback = fallback; }
    public static int getAppStartReportStatus() { return sAppStartReportStatus; }
    static void setAppStartReportStatus(int status) { sAppStartReportStatus = status; }
    static void setEventListener(SplashAdEventListener listener) { sEventListener = listener; }
    static void setNetWork(SplashNetWork netWork) { sNetWork = netWork; }
    static void setResourceLoader(SplashAdResourceLoader loader) { sResourceLoader = loader; }
    static SplashAdResourceLoader getResourceLoader() { return sResourceLoader; }
    public static SplashAdImageWindowChangeListener getSplashAdImageWindowChangeListener() { return sImageWindowChangeListener; }
    static void setSplashAdImageWindowChangeListener(SplashAdImageWindowChangeListener l) { sImageWindowChangeListener = l; }
    public static Map<String, String> getTpvAppLogExtras() { return sTpvAppLogExtras; }
    static void setTpvAppLogExtras(Map<String, String> extras) { sTpvAppLogExtras = extras; }
    static void setTrackExecutor(ExecutorService executor) { sTrackExecutor = executor; }

    /** Posts the event to the app's listener on the main thread (the listener is @MainThread). */
    public static void onEvent(final long adId, final String tag, final String label, final JSONObject extra) {
        final SplashAdEventListener listener = sEventListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(tag, label, adId, 0L, extra);
            }
        });
    }

    /** Sends each track url through the app's SplashNetWork on a worker thread. */
    public static void onTrack(long adId, String logExtra, List<String> urls, int trackType) {
        final SplashNetWork netWork = sNetWork;
        if (netWork == null || urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(urls);
        ExecutorService executor = sTrackExecutor;
        if (executor == null) {
            synchronized (GlobalInfo.class) {
                if (sTrackExecutor == null) {
                    sTrackExecutor = Executors.newSingleThreadExecutor();
                }
                executor = sTrackExecutor;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    if (url != null && url.length() > 0) {
                        netWork.sendTrackUrl(url);
                    }
                }
            }
        });
    }
}
