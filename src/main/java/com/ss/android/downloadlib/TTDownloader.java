/*
 * Serves as the process-wide entry point. inst builds a single instance on its first call, and
 * that instance sets the shared context and initializes the Downloader and AppDownloader
 * singletons. Every bind, action, unbind, cancel and listener call is then forwarded to the
 * DownloadDispatcherImpl singleton. Configuration goes through getDownloadConfigure. Setup here
 * calls Downloader.getInstance but not the configure object's initDownloader. The ad completion
 * handler and the web-view manager are fetched from their own singletons on first request and
 * cached.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.downloader.NewDownloadCompletedEventDispatcher;
import com.ss.android.downloadlib.downloader.NewDownloadDepend;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * Ad下载任务调度器，提供绑定下载状态监听器、启动下载等接口给外部调用
 */
public class TTDownloader {


    /**
     * Declared volatile for the double-checked locking in inst.
     */
    private volatile static TTDownloader sInstance = null;

    private DownloadDispatcher mDownloadDispatcher;

    private DownloadConfigure mDownloadConfigure;

    private AdDownloadCompletedEventHandler mAdDownloadCompletedEventHandler;

    private AdWebViewDownloadManager mAdWebViewDownloadManager;

    /**
     * The context matters only on the first call, which builds the instance. Later calls ignore
     * their argument and return the existing instance.
     */
    public static TTDownloader inst(Context context) {
        if (sInstance == null) {
            synchronized (TTDownloader.class) {
                if (sInstance == null) {
                    sInstance = new TTDownloader(context);
                }
            }
        }
        return sInstance;
    }


    private TTDownloader(Context context) {
        mDownloadDispatcher = DownloadDispatcherImpl.getInstance();
        mDownloadConfigure = new DownloadConfigureImpl();
        init(context);
    }

    private void init(Context context) {
        // The context is stored in GlobalInfo first, because the Downloader and AppDownloader
        // calls below read it back through GlobalInfo.getContext().
        GlobalInfo.setContext(context);
        DownloadComponentManager.setAppContext(context);
        Downloader.getInstance(GlobalInfo.getContext());
        // The flag is set on the AppDownloader singleton before its init call below.
        AppDownloader.getInstance().setUseReflectParseRes(true);
        // AppDownloader is initialized with a config name, the download dependency, a completion
        // dispatcher built from the raw context, and a default monitor listener. A later
        // setDownloadMonitorListener on the configure object sets a listener on the same
        // AppDownloader singleton.
        AppDownloader.getInstance().init(GlobalInfo.getContext(), "misc_config", new NewDownloadDepend(),
                new NewDownloadCompletedEventDispatcher(context), new BaseDownloadMonitorListener());
    }

    public DownloadConfigure getDownloadConfigure() {
        return mDownloadConfigure;
    }

    public AdDownloadCompletedEventHandler getAdDownloadCompletedEventHandler() {
        // Resolved on first request and then cached in the field.
        if (mAdDownloadCompletedEventHandler == null) {
            mAdDownloadCompletedEventHandler = AdDownloadCompletedEventHandlerImpl.getInstance();
        }
        return mAdDownloadCompletedEventHandler;
    }

    public AdWebViewDownloadManager getAdWebViewDownloadManager() {
        if (mAdWebViewDownloadManager == null) {
            mAdWebViewDownloadManager = AdWebViewDownloadManagerImpl.inst();
        }
        return mAdWebViewDownloadManager;
    }

    /**
     * 获取下载任务调度器
     *
     * @return 下载任务调度器
     */
    private DownloadDispatcher getDownloadDispatcher() {
        return mDownloadDispatcher;
    }

    /**
     * 通过This对象获取下载对象，并绑定下载状态监听器
     * @param downloadModel 下载对象
     * @param downloadStatusChangeListener 下载状态监听器
     */
    public void bind(@NonNull Context context, DownloadStatusChangeListener downloadStatusChangeListener,
                     DownloadModel downloadModel) {
        getDownloadDispatcher().bind(context, downloadStatusChangeListener, downloadModel);
    }

    /**
     * 通过This对象对应下载id，并绑定下载状态监听器
     * @param downloadStatusChangeListener 下载状态监听器
     */
    public void bind(@NonNull Context context, int subId, DownloadStatusChangeListener downloadStatusChangeListener,
                     DownloadModel downloadModel) {
        getDownloadDispatcher().bind(context, subId, downloadStatusChangeListener, downloadModel);
    }


    /**
     * 通过download id对应下载对象，并绑定下载状态监听器
     * @param downloadStatusChangeListener 下载状态监听器
     */
    public void bind(int subId, DownloadStatusChangeListener downloadStatusChangeListener,
                     DownloadModel downloadModel) {
        // Passes a null context. In DownloadDispatcherImpl the context is only handed between its
        // private helpers and is not used to build handlers.
        getDownloadDispatcher().bind(null, subId, downloadStatusChangeListener, downloadModel);
    }

    /**
     * 根据downloadId下载目标资源
     */
    public void action(String downloadId, long delay) {
        getDownloadDispatcher().action(downloadId, delay);
    }


    /**
     * 根据downloadModel下载目标资源
     */
    public void action(String downloadId) {
        // Uses a zero delay and the dispatcher's default type.
        getDownloadDispatcher().action(downloadId, 0);
    }


    /**
     * 根据downloadModel下载目标资源
     */
    public void action(String downloadId, int action) {
        // Uses a zero delay. The other id-only overloads below also fix the delay at 0.
        getDownloadDispatcher().action(downloadId, 0, action);
    }

    /**
     * 根据downloadModel下载目标资源
     */
    public void action(String downloadId, int action, DownloadEventConfig downloadEventConfig) {
        getDownloadDispatcher().action(downloadId, 0, action, downloadEventConfig);
    }

    /**
     * 根据downloadModel下载目标资源
     */
    public void action(String downloadId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        getDownloadDispatcher().action(downloadId, 0, action, downloadEventConfig, downloadController);
    }

    /**
     * 根据downloadId下载目标资源
     */
    public void action(String downloadId, long delay, int action) {
        getDownloadDispatcher().action(downloadId, delay, action);
    }

    /**
     * 根据downloadId下载目标资源
     */
    public void action(String downloadId, long delay, int action, DownloadEventConfig downloadEventConfig) {
        getDownloadDispatcher().action(downloadId, delay, action, downloadEventConfig);
    }

    /**
     * 根据downloadId下载目标资源
     */
    public void action(String downloadId, long delay, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        getDownloadDispatcher().action(downloadId, delay, action, downloadEventConfig, downloadController);
    }

    /**
     * 解除下载状态监听器绑定
     * @param downloadId 下载id
     */
    @Deprecated
    public void unbind(String downloadId) {
        // Releases only subId 0, the sub-id that the two-argument bind registers under.
        getDownloadDispatcher().unbind(downloadId);
    }

    /**
     * 解除下载状态监听器绑定
     * @param downloadId 下载id
     */
    public void unbind(String downloadId, int subId) {
        getDownloadDispatcher().unbind(downloadId, subId);
    }

    /**
     * 取消下载
     * @param url 下载url
     */
    public void cancel(String url) {
        getDownloadDispatcher().cancel(url);
    }

    /**
     * 取消下载
     * @param url 下载url
     * @param deleteFile 是否删除文件
     */
    public void cancel(String url, boolean deleteFile) {
        getDownloadDispatcher().cancel(url, deleteFile);
    }

    /**
     * Returns false when the id is not currently bound.
     */
    public boolean isStarted(String downloadId) {
        return getDownloadDispatcher().isStarted(downloadId);
    }

    public void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        getDownloadDispatcher().addDownloadCompletedListener(downloadCompletedListener);
    }

    public void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        getDownloadDispatcher().removeDownloadCompletedListener(downloadCompletedListener);
    }

    public String getSDKVersion() {
        return GlobalInfo.getSdkVersion();
    }

    public void unRegisterDownloadReceiver() {
        DownloadComponentManager.unRegisterDownloadReceiver();
    }
}
