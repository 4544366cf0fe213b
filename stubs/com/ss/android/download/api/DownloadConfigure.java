// Stand-in for the download SDK's DownloadConfigure (outside SDK, not served): the settings
// interface that downloadlib's DownloadConfigureImpl fills.
package com.ss.android.download.api;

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
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

public interface DownloadConfigure {
    DownloadConfigure setDownloadPermissionChecker(DownloadPermissionChecker permissionChecker);
    DownloadConfigure setEventLogger(DownloadEventLogger eventLogger);
    DownloadConfigure setDownloadUIFactory(DownloadUIFactory downloadUIFactory);
    DownloadConfigure setDownloadNetworkFactory(DownloadNetworkFactory downloadNetworkFactory);
    DownloadConfigure setActionListener(DownloadActionListener actionListener);
    DownloadConfigure setDownloadMonitorListener(IAppDownloadMonitorListener listener);
    DownloadConfigure setDownloadSettings(DownloadSettings downloadSettings);
    DownloadConfigure setAppInfo(AppInfo appInfo);
    DownloadConfigure setFileProviderAuthority(String fileProviderAuthority);
    DownloadConfigure setAppStatusChangeListener(AppStatusChangeListener appStatusChangeListener);
    DownloadConfigure setLogLevel(int logLevel);
    DownloadConfigure setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener);
    DownloadConfigure setDownloadClearSpaceLisenter(DownloadClearSpaceLisenter listener);
    DownloadConfigure initDownloader(DownloaderBuilder builder);
    DownloadConfigure setAppDownloadFileUriProvider(IAppDownloadFileUriProvider provider);
}
