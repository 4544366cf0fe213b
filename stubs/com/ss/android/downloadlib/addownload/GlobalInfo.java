// Stand-in for the download SDK's GlobalInfo (outside SDK, not served): the process-wide
// download settings DownloadConfigureImpl stores, and the context TTDownloader sets.
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceLisenter;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.model.AppInfo;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.network.NetworkQuality;

public class GlobalInfo {
    private static volatile Context sContext;
    private static volatile DownloadPermissionChecker sPermissionChecker;
    private static volatile DownloadEventLogger sEventLogger;
    private static volatile DownloadUIFactory sUIFactory;
    private static volatile DownloadNetworkFactory sNetworkFactory;
    private static volatile DownloadActionListener sActionListener;
    private static volatile IAppDownloadMonitorListener sMonitorListener;
    private static volatile DownloadSettings sDownloadSettings;
    private static volatile AppInfo sAppInfo;
    private static volatile String sFileProviderAuthority;
    private static volatile AppStatusChangeListener sAppStatusChangeListener;
    private static volatile int sLogLevel;
    private static volatile DownloadAutoInstallInterceptListener sAutoInstallInterceptListener;
    private static volatile DownloadClearSpaceLisenter sClearSpaceListener;

    public static Context getContext() { return sContext; }
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
    public static void setDownloadPermissionChecker(DownloadPermissionChecker c) { sPermissionChecker = c; }
    public static void setDownloadEventLogger(DownloadEventLogger l) { sEventLogger = l; }
    public static void setDownloadUIFactory(DownloadUIFactory f) { sUIFactory = f; }
    public static void setDownloadNetworkFactory(DownloadNetworkFactory f) { sNetworkFactory = f; }
    public static void setDownloadActionListener(DownloadActionListener l) { sActionListener = l; }
    public static void setMonitorListener(IAppDownloadMonitorListener l) { sMonitorListener = l; }
    public static void setDownloadSettings(DownloadSettings s) { sDownloadSettings = s; }
    public static void setAppInfo(AppInfo a) { sAppInfo = a; }
    public static void setFileProviderAuthority(String a) { sFileProviderAuthority = a; }
    public static void setAppStatusChangeListener(AppStatusChangeListener l) { sAppStatusChangeListener = l; }
    public static void setLogLevel(int level) { sLogLevel = level; }
    public static void setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener l) { sAutoInstallInterceptListener = l; }
    public static void setDownloadClearSpaceLisenter(DownloadClearSpaceLisenter l) { sClearSpaceListener = l; }

    /** No experimental network switch is served, so chunk counts are not adjusted. */
    public static boolean isOpenExpNetwork() {
        return false;
    }

    public static int getChunkCountWithNetworkQuality(int defaultChunkCount, NetworkQuality quality) {
        return defaultChunkCount;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
