// Stand-in for the download SDK's CommonDownloadHandler (outside SDK, not served): downloads the
// model's url with okhttp into the app's files dir ("ad_download"), resuming a paused download
// with a Range request, and reports each state to the bound listeners on the main thread and to
// the dispatcher's completed listeners. A click (handleDownload) starts an idle or failed
// download, pauses an active one, resumes a paused one and starts the package installer with a
// finished one's file.
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lm.components.utils.UriUtils;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadlib.DownloadDispatcherImpl;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommonDownloadHandler implements DownloadHandler {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 5;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static volatile OkHttpClient sClient;

    private final Map<Integer, DownloadStatusChangeListener> mListeners = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DownloadModel mDownloadModel;
    private DownloadEventConfig mDownloadEventConfig;
    private DownloadController mDownloadController;
    private volatile int mStatus = STATUS_IDLE;
    private volatile long mTotalBytes;
    private volatile long mCurrentBytes;
    private volatile boolean mPauseRequested;
    private volatile boolean mCancelRequested;
    private volatile File mTargetFile;
    private long mLastWorkTime = System.currentTimeMillis();

    private static OkHttpClient client() {
        if (sClient == null) {
            synchronized (CommonDownloadHandler.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    @Override
    public synchronized DownloadHandler addStatusChangeListener(int subId, DownloadStatusChangeListener listener) {
        if (listener != null) {
            mListeners.put(subId, listener);
        }
        mLastWorkTime = System.currentTimeMillis();
        return this;
    }

    @Override
    public synchronized DownloadHandler setDownloadModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            if (mDownloadModel != null && !String.valueOf(mDownloadModel.getDownloadUrl()).equals(downloadModel.getDownloadUrl())) {
                // a reused handler starts over for its new url
                mStatus = STATUS_IDLE;
                mTotalBytes = 0;
                mCurrentBytes = 0;
                mTargetFile = null;
            }
            mDownloadModel = downloadModel;
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadEventConfig(DownloadEventConfig config) {
        mDownloadEventConfig = config;
        return this;
    }

    @Override
    public DownloadHandler setDownloadController(DownloadController controller) {
        mDownloadController = controller;
        return this;
    }

    /** Tells the bound listeners the current state. */
    @Override
    public void onBind() {
        notifyStatus();
    }

    @Override
    public synchronized boolean onUnbind(int subId) {
        mListeners.remove(subId);
        mLastWorkTime = System.currentTimeMillis();
        return mListeners.isEmpty();
    }

    @Override
    public void handleDownload(long delay, int type) {
        mLastWorkTime = System.currentTimeMillis();
        switch (mStatus) {
            case STATUS_ACTIVE:
                mPauseRequested = true;
                break;
            case STATUS_FINISHED:
                install();
                break;
            default:
                startDownload(delay);
                break;
        }
    }

    @Override
    public void cancelDownload(boolean deleteFile) {
        mCancelRequested = true;
        final File file = mTargetFile;
        if (mStatus != STATUS_ACTIVE) {
            finishCancel(deleteFile, file);
        } else {
            mDeleteOnCancel = deleteFile;
        }
    }

    private volatile boolean mDeleteOnCancel;

    private void finishCancel(boolean deleteFile, File file) {
        if (deleteFile && file != null) {
            file.delete();
        }
        mStatus = STATUS_IDLE;
        mCurrentBytes = 0;
        mTotalBytes = 0;
        mCancelRequested = false;
        final DownloadInfo info = downloadInfo();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCompletedListener l : DownloadDispatcherImpl.getInstance().getDownloadCompletedListener()) {
                    l.onCanceled(info);
                }
            }
        });
        notifyStatus();
    }

    @Override
    public boolean isDownloadStarted() {
        return mStatus != STATUS_IDLE;
    }

    @Override
    public synchronized boolean isBind() {
        return !mListeners.isEmpty();
    }

    @Override
    public long getLastWorkTime() {
        return mLastWorkTime;
    }

    private void startDownload(long delay) {
        final DownloadModel model = mDownloadModel;
        Context context = GlobalInfo.getContext();
        if (model == null || model.getDownloadUrl() == null || context == null) {
            return;
        }
        mStatus = STATUS_ACTIVE;
        mPauseRequested = false;
        mCancelRequested = false;
        final File file = targetFile(context, model);
        mTargetFile = file;
        final DownloadController controller = mDownloadController;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadStatusChangeListener l : listeners()) {
                    l.onDownloadStart(model, controller);
                }
            }
        });
        notifyStatus();
        final long wait = Math.max(0, delay);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException ignored) {
                    }
                }
                runDownload(model.getDownloadUrl(), file);
            }
        });
    }

    /** Starts the package installer with the finished file, as MainActivity's install dialog builds its intent. */
    private void install() {
        Context context = GlobalInfo.getContext();
        File file = mTargetFile;
        if (context == null || file == null || !file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUriForFile(context, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void runDownload(String url, File file) {
        long existing = file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (existing > 0) {
            request.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = client().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = existing > 0 && response.code() == 206;
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body");
            }
            long length = body.contentLength();
            mCurrentBytes = append ? existing : 0;
            mTotalBytes = length >= 0 ? mCurrentBytes + length : -1;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long lastNotify = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (mCancelRequested) {
                        break;
                    }
                    if (mPauseRequested) {
                        mStatus = STATUS_PAUSED;
                        notifyStatus();
                        return;
                    }
                    out.write(buf, 0, n);
                    mCurrentBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastNotify > 300) {
                        lastNotify = now;
                        notifyStatus();
                    }
                }
            }
            if (mCancelRequested) {
                finishCancel(mDeleteOnCancel, file);
                return;
            }
            if (mTotalBytes < 0) {
                mTotalBytes = mCurrentBytes;
            }
            mStatus = STATUS_FINISHED;
            notifyStatus();
            final DownloadInfo info = downloadInfo();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCompletedListener l : DownloadDispatcherImpl.getInstance().getDownloadCompletedListener()) {
                        l.onDownloadFinished(info, null);
                    }
                }
            });
        } catch (final IOException e) {
            if (mCancelRequested) {
                finishCancel(mDeleteOnCancel, file);
                return;
            }
            mStatus = STATUS_FAILED;
            notifyStatus();
            final DownloadInfo info = downloadInfo();
            final BaseException error = new BaseException(1, e);
            IAppDownloadMonitorListener monitor = AppDownloader.getInstance().getAppDownloadMonitorListener();
            if (monitor != null) {
                monitor.onAppDownloadMonitorSend(info, error, STATUS_FAILED);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCompletedListener l : DownloadDispatcherImpl.getInstance().getDownloadCompletedListener()) {
                        l.onDownloadFailed(info, error, null);
                    }
                }
            });
        }
    }

    private static File targetFile(Context context, DownloadModel model) {
        File dir = context.getExternalFilesDir("ad_download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "ad_download");
        }
        String name = Uri.parse(model.getDownloadUrl()).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download_" + Integer.toHexString(model.getDownloadUrl().hashCode());
        }
        return new File(dir, name.replace('/', '_'));
    }

    private DownloadInfo downloadInfo() {
        DownloadModel model = mDownloadModel;
        File file = mTargetFile;
        return new DownloadInfo(model == null ? 0 : String.valueOf(model.getDownloadUrl()).hashCode(),
                model == null ? null : model.getDownloadUrl(), model == null ? null : model.getName(),
                file == null ? null : file.getPath(), mTotalBytes, mCurrentBytes);
    }

    private synchronized DownloadStatusChangeListener[] listeners() {
        return mListeners.values().toArray(new DownloadStatusChangeListener[0]);
    }

    private void notifyStatus() {
        final int status = mStatus;
        final long total = mTotalBytes;
        final long current = mCurrentBytes;
        final File file = mTargetFile;
        final DownloadModel model = mDownloadModel;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadShortInfo info = new DownloadShortInfo(model == null ? 0 : model.getId(), status,
                        total, current, file == null ? null : file.getName());
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                for (DownloadStatusChangeListener l : listeners()) {
                    switch (status) {
                        case STATUS_ACTIVE: l.onDownloadActive(info, percent); break;
                        case STATUS_PAUSED: l.onDownloadPaused(info, percent); break;
                        case STATUS_FINISHED: l.onDownloadFinished(info); break;
                        case STATUS_FAILED: l.onDownloadFailed(info); break;
                        default: l.onIdle(); break;
                    }
                }
            }
        });
    }
}
