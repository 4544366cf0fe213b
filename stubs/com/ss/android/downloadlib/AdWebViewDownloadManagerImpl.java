// Stand-in for the download SDK's landing-page download manager (outside SDK, not served): a
// download a landing page starts is kept under its ad id and run through TTDownloader, at once
// and without a confirm dialog (so no Dialog is returned).
package com.ss.android.downloadlib;

import android.app.Activity;
import android.app.Dialog;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;

import java.util.HashMap;
import java.util.Map;

public class AdWebViewDownloadManagerImpl implements AdWebViewDownloadManager {
    private static final AdWebViewDownloadManagerImpl INSTANCE = new AdWebViewDownloadManagerImpl();

    private final Map<Long, DownloadModel> mModels = new HashMap<>();

    public static AdWebViewDownloadManagerImpl inst() {
        return INSTANCE;
    }

    @Override
    public synchronized boolean isDownloadInfoExisted(long adId) {
        return mModels.containsKey(adId);
    }

    @Override
    public void action(long adId) {
        DownloadModel model;
        synchronized (this) {
            model = mModels.get(adId);
        }
        if (model != null) {
            TTDownloader.inst(null).action(model.getDownloadUrl());
        }
    }

    @Override
    public boolean bind(Activity activity, long adId, String logExtra, DownloadStatusChangeListener listener, int hashCode) {
        DownloadModel model;
        synchronized (this) {
            model = mModels.get(adId);
        }
        if (model == null) {
            return false;
        }
        TTDownloader.inst(activity).bind(activity, hashCode, listener, model);
        return true;
    }

    @Override
    public void unbind(long adId, int hashCode) {
        DownloadModel model;
        synchronized (this) {
            model = mModels.get(adId);
        }
        if (model != null) {
            TTDownloader.inst(null).unbind(model.getDownloadUrl(), hashCode);
        }
    }

    @Override
    public Dialog tryStartDownload(Activity activity, String userAgent, boolean disableDialog, DownloadModel model,
                                   DownloadStatusChangeListener listener, int hashCode) {
        if (activity == null || model == null || model.getDownloadUrl() == null) {
            return null;
        }
        synchronized (this) {
            mModels.put(model.getId(), model);
        }
        TTDownloader downloader = TTDownloader.inst(activity);
        downloader.bind(activity, hashCode, listener, model);
        downloader.action(model.getDownloadUrl());
        return null;
    }
}
