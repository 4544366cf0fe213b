package com.garreza.sweet.common.task;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载调度: downloads a url on a small pool of threads, into a store (under the MD5 hex of the
 * url, where the loaders look it up) or into a file, and tells the caller's callback how it went.
 */
public final class TaskSchedulerHolder {

    private static final String TAG = "TaskScheduler";
    private static final int DEFAULT_TIMEOUT_MS = 30000;

    private static final TaskSchedulerHolder INSTANCE = new TaskSchedulerHolder();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Call> running = new ConcurrentHashMap<>();

    private TaskSchedulerHolder() {
    }

    public static TaskSchedulerHolder getInstance() {
        return INSTANCE;
    }

    /** Where a download's bytes go. */
    private interface Target {
        OutputStream open() throws IOException;

        void finish(OutputStream os, boolean success) throws IOException;

        String describe();
    }

    /** The outcome of one download. */
    private static final class Result {
        boolean success;
        int code = -1;
        final Map<String, String> details = new HashMap<>();
    }

    private interface Progress {
        void onProgress(float progress);
    }

    // ---- progress-callback downloads ----

    /** Downloads into the store; onComplete gets the url and the entry's key. */
    public void download(final String url, final DataSource store, final ProgressCallback callback) {
        final String key = md5(url);
        submit(url, callback, DEFAULT_TIMEOUT_MS, storeTarget(store, key), callback);
    }

    /** Downloads into the file at path; onComplete gets the url and the path. */
    public void download(final String url, final String path, final ProgressCallback callback) {
        submit(url, callback, DEFAULT_TIMEOUT_MS, fileTarget(path), callback);
    }

    private void submit(final String url, final Object owner, final int timeoutMs, final Target target,
                        final ProgressCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result result = fetch(url, owner, timeoutMs, target, new Progress() {
                    @Override
                    public void onProgress(float progress) {
                        callback.onProgress(progress);
                    }
                });
                if (result.success) {
                    callback.onComplete(url, target.describe());
                } else {
                    callback.onFailure(url);
                }
            }
        });
    }

    /** Stops a running download of the url for this callback; the callback hears of a failure. */
    public void cancel(String url, ProgressCallback callback) {
        Call call = running.remove(taskKey(url, callback));
        if (call != null) {
            call.cancel();
        }
    }

    // ---- download-callback downloads ----

    public void download(String url, int timeoutMs, DataSource store, DownloadCallback callback) {
        download(url, timeoutMs, store, callback, false);
    }

    /**
     * Downloads into the store under the MD5 hex of the url. With withDetails the callback gets
     * onResponse / onStatus with the code and the facts "duration" (ms), "response_size" (bytes)
     * and "md5" (of the body); otherwise onSuccess / onFailure and onFailed.
     */
    public void download(final String url, final int timeoutMs, final DataSource store,
                         final DownloadCallback callback, final boolean withDetails) {
        final String key = md5(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result result = fetch(url, callback, timeoutMs, storeTarget(store, key), new Progress() {
                    @Override
                    public void onProgress(float progress) {
                        callback.onProgress(progress);
                    }
                });
                if (withDetails) {
                    if (result.success) {
                        callback.onResponse(url, key, result.code, result.details);
                    } else {
                        callback.onStatus(url, result.code, result.details);
                    }
                } else if (result.success) {
                    callback.onSuccess(url, key);
                } else {
                    callback.onFailure(url);
                    callback.onFailed(url);
                }
            }
        });
    }

    // ---- the transfer ----

    private Result fetch(String url, Object owner, int timeoutMs, Target target, Progress progress) {
        Result result = new Result();
        long start = System.currentTimeMillis();
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            Logger2.e(TAG, "bad url: " + url);
            return result;
        }
        int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Call call = timed.newCall(request);
        String taskKey = taskKey(url, owner);
        running.put(taskKey, call);
        OutputStream out = null;
        boolean written = false;
        try (Response response = call.execute()) {
            result.code = response.code();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return result;
            }
            long total = body.contentLength();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            out = target.open();
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            long read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                digest.update(buffer, 0, n);
                read += n;
                if (total > 0) {
                    progress.onProgress((float) read / total);
                }
            }
            written = true;
            result.success = true;
            result.details.put("duration", String.valueOf(System.currentTimeMillis() - start));
            result.details.put("response_size", String.valueOf(read));
            result.details.put("md5", ParseUtils.toHexString(digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger2.e(TAG, "download failed: " + url + ", " + e);
        } finally {
            running.remove(taskKey);
            if (out != null) {
                try {
                    target.finish(out, written);
                } catch (IOException e) {
                    Logger2.e(TAG, "finish download failed: " + url + ", " + e);
                    result.success = false;
                }
            }
        }
        return result;
    }

    private static Target storeTarget(final DataSource store, final String key) {
        return new Target() {
            @Override
            public OutputStream open() throws IOException {
                if (store == null) {
                    throw new IOException("no store");
                }
                return store.newOutputStream(key);
            }

            @Override
            public void finish(OutputStream os, boolean success) throws IOException {
                store.completeOutput(os, success);
            }

            @Override
            public String describe() {
                return key;
            }
        };
    }

    private static Target fileTarget(final String path) {
        final File file = new File(path);
        final File part = new File(path + ".part");
        return new Target() {
            @Override
            public OutputStream open() throws IOException {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                return new FileOutputStream(part);
            }

            @Override
            public void finish(OutputStream os, boolean success) throws IOException {
                os.close();
                if (!success) {
                    part.delete();
                    return;
                }
                if (file.exists() && !file.delete()) {
                    throw new IOException("cannot replace " + file);
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot move download to " + file);
                }
            }

            @Override
            public String describe() {
                return path;
            }
        };
    }

    private static String taskKey(String url, Object owner) {
        return url + "#" + System.identityHashCode(owner);
    }

    /** The MD5 hex of the text (ScreenUtils.md5), the key the stores keep downloads under. */
    static String md5(String text) {
        return ScreenUtils.md5(text);
    }
}
