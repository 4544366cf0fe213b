/*
 * Implements the DownloadConfigure setter chain, where each setter forwards its argument and
 * returns this so that calls can be chained. Most setters hand their value to a static setter on
 * GlobalInfo. The monitor listener goes to both GlobalInfo and the AppDownloader singleton, and
 * the file-URI provider goes only to AppDownloader. The class keeps no fields, so all
 * configuration lives in those shared holders. initDownloader attaches a chunk-count calculator to
 * the given DownloaderBuilder, which reads GlobalInfo on every calculation, and then passes the
 * builder to Downloader.init.
 */
package com.ss.android.downloadlib;

import android.support.annotation.NonNull;

import com.ss.android.download.api.DownloadConfigure;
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
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.IChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.network.NetworkQuality;

class DownloadConfigureImpl implements DownloadConfigure {
    /**
     * Package-private constructor; TTDownloader creates the instance it hands out through
     * getDownloadConfigure.
     */
    DownloadConfigureImpl() {
    }

    @Override
    public DownloadConfigure setDownloadPermissionChecker(@NonNull DownloadPermissionChecker permissionChecker) {
        GlobalInfo.setDownloadPermissionChecker(permissionChecker);
        return this;
    }

    @Override
    public DownloadConfigure setEventLogger(@NonNull DownloadEventLogger eventLogger) {
        GlobalInfo.setDownloadEventLogger(eventLogger);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadUIFactory(@NonNull DownloadUIFactory downloadUIFactory) {
        GlobalInfo.setDownloadUIFactory(downloadUIFactory);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadNetworkFactory(@NonNull DownloadNetworkFactory downloadNetworkFactory) {
        GlobalInfo.setDownloadNetworkFactory(downloadNetworkFactory);
        return this;
    }

    @Override
    public DownloadConfigure setActionListener(@NonNull DownloadActionListener actionListener) {
        GlobalInfo.setDownloadActionListener(actionListener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadMonitorListener(@NonNull IAppDownloadMonitorListener appDownloadMonitorListener) {
        // The same listener instance is registered twice: once with GlobalInfo and once directly
        // on the AppDownloader singleton.
        GlobalInfo.setMonitorListener(appDownloadMonitorListener);
        AppDownloader.getInstance().setAppDownloadMonitorListener(appDownloadMonitorListener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadSettings(@NonNull DownloadSettings downloadSettings) {
        GlobalInfo.setDownloadSettings(downloadSettings);
        return this;
    }

    @Override
    public DownloadConfigure setAppInfo(@NonNull AppInfo appInfo) {
        GlobalInfo.setAppInfo(appInfo);
        return this;
    }

    @Override
    public DownloadConfigure setFileProviderAuthority(String fileProviderAuthority) {
        GlobalInfo.setFileProviderAuthority(fileProviderAuthority);
        return this;
    }

    @Override
    public DownloadConfigure setAppStatusChangeListener(@NonNull AppStatusChangeListener appStatusChangeListener) {
        GlobalInfo.setAppStatusChangeListener(appStatusChangeListener);
        return this;
    }

    @Override
    public DownloadConfigure setLogLevel(int logLevel) {
        GlobalInfo.setLogLevel(logLevel);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadAutoInstallInterceptListener(@NonNull DownloadAutoInstallInterceptListener listener) {
        GlobalInfo.setDownloadAutoInstallInterceptListener(listener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadClearSpaceLisenter(DownloadClearSpaceLisenter downloadClearSpaceLisenter) {
        GlobalInfo.setDownloadClearSpaceLisenter(downloadClearSpaceLisenter);
        return this;
    }

    @Override
    public DownloadConfigure initDownloader(DownloaderBuilder builder) {
        //针对动态配置的链接数不一定是最终的链接数，这里的对chunk adjust 接口实现解藕
        builder.chunkAdjustCalculator(new IChunkAdjustCalculator() {
            // The downloader calls this with its own default count and the current network
            // quality, and uses the returned value as the chunk count.
            @Override
            public int calculateChunkCount(int defaultChunkCount, NetworkQuality networkQuality) {
                // The experiment flag is read on each calculation rather than once when
                // initDownloader runs, so the answer follows the flag's value at the time the
                // downloader asks.
                if (GlobalInfo.isOpenExpNetwork()) {
                    return GlobalInfo.getChunkCountWithNetworkQuality(defaultChunkCount, networkQuality);
                }
                // With the flag off the default passes through unchanged; for example, a default
                // of 3 returns 3 whatever the network quality.
                return defaultChunkCount;
            }
        });
        // The calculator must be attached before this call, because init receives the builder as
        // it stands at this point.
        Downloader.init(builder);
        return this;
    }

    @Override
    public DownloadConfigure setAppDownloadFileUriProvider(IAppDownloadFileUriProvider appDownloadFileUriProvider) {
        // This is the only setter here that bypasses GlobalInfo entirely.
        AppDownloader.getInstance().setAppFileUriProvider(appDownloadFileUriProvider);
        return this;
    }
}
