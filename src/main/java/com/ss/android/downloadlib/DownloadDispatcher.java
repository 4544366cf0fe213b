/*
 * Declares the dispatcher contract: bind a status listener and a DownloadModel under a URL,
 * trigger or cancel that URL's download, unbind by URL and sub-id, and add or remove completion
 * listeners. DownloadDispatcherImpl implements it, and its shorter overloads fill in defaults
 * before delegating to the fullest form.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;

interface DownloadDispatcher {

    /**
     * DownloadDispatcherImpl binds this form under subId 0, the same sub-id that unbind(String)
     * releases.
     */
    void bind(@NonNull Context context, DownloadStatusChangeListener listener, DownloadModel adModel);

    void bind(@NonNull Context context, int subId, DownloadStatusChangeListener listener, DownloadModel adModel);

    /**
     * DownloadDispatcherImpl treats the long argument as a delay and passes it on to the handler's
     * handleDownload.
     */
    void action(String url, long id);

    void action(String url, long id, int action);

    void action(String url, long id, int action,
                DownloadEventConfig downloadEventConfig);

    void action(String url, long id, int action,
                DownloadEventConfig downloadEventConfig, DownloadController downloadController);


    void unbind(String url);

    void cancel(String url);

    void cancel(String url, boolean reserveFile);

    void unbind(String url, int subId);

    void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener);

    void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener);

    boolean isStarted(String url);
}
