/*
 * Collects exception reports and uploads them in batches. Before the config is ready, reports go
 * to an ExceptionBuffer; afterwards, enabled types are queued in pending and sent as one gzip JSON
 * request on the thread pool. onTick, driven by ThreadManager, replays the buffer and starts a
 * flush after 20 minutes with anything pending, or when more than 20 entries wait. A 5xx answer
 * blocks reporting for 30 minutes. mLock guards both singleton creation and the pending list.
 */
package com.bytedance.apm.exception;

import android.text.TextUtils;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.async.ThreadManager;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.net.HttpStatusException;
import com.bytedance.apm.util.ApmUtils;
import com.bytedance.fps.monitor.HttpUploader;
import com.bytedance.frameworks.core.thread.TaskCallback;
import com.bytedance.frameworks.core.thread.ThreadPool;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExceptionReporter implements ThreadManager.TimeTaskListener {

    /**
     * 20 × 60 × 1000 = 1,200,000 ms.
     */
    private static final long FLUSH_INTERVAL_MS = 20 * 60 * 1000;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, during which report() drops new entries after a 5xx upload
     * failure.
     */
    private static final long NETWORK_BLOCK_MS = 30 * 60 * 1000;

    /**
     * 1 × 1024 × 1024 = 1,048,576, passed as the first argument of HttpUploader.upload.
     */
    private static final long MAX_UPLOAD_BYTES = 1 * 1024 * 1024;

    /**
     * extraInfo longer than 10,240 chars is cut to its first 10,240 chars in the local log.
     */
    private static final int MAX_EXTRA_LENGTH = 10 * 1024;

    private static final int MAX_PENDING_COUNT = 20;

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Read when each flush task uploads, so setUploadUrl affects every batch sent after the call.
     */
    private static String uploadUrl = "https://log.apm.example/monitor/collect/c/exception";

    private static final Object mLock = new Object();

    private static final String FILTER_NETWORK_LOG_TYPE = "exception_filter_network";

    /**
     * Volatile is required for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    private static volatile ExceptionReporter instance = null;

    /**
     * Only the first non-null listener is kept; see setLogListener.
     */
    private static volatile LogListener logListener = null;

    private volatile ExceptionBuffer buffer;

    /**
     * Set by upload() on a 5xx status and cleared by onTick once NETWORK_BLOCK_MS has passed since
     * networkBlockedTime.
     */
    private volatile boolean networkBlocked;
    private volatile long networkBlockedTime;

    private volatile JSONObject header;
    private volatile long lastFlushTime;
    /**
     * Mirrors pending.size() so onTick can test the threshold without taking mLock.
     */
    private volatile int pendingCount;
    private final LinkedList<ExceptionEntry> pending = new LinkedList<>();

    /**
     * For example, 3 pending entries with the last flush 21 minutes ago start a flush, and 21
     * pending entries start one regardless of time.
     */
    @Override
    public void onTick(long timeMills) {
        try {
            if (buffer != null) {
                buffer.flush();
            }
            long currentTime = System.currentTimeMillis();
            if (((currentTime - lastFlushTime) > FLUSH_INTERVAL_MS && pendingCount > 0)
                || pendingCount > MAX_PENDING_COUNT) {
                flush();
            }
            if (networkBlocked && (currentTime - networkBlockedTime) > NETWORK_BLOCK_MS) {
                networkBlocked = false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Registering the tick here ties periodic flushing to the first getInstance call.
     */
    private ExceptionReporter() {
        ThreadManager.getInstance().addTimeTask(this);
        this.buffer = new ExceptionBuffer();
    }

    public static ExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (mLock) {
                if (instance == null) {
                    instance = new ExceptionReporter();
                }
            }
        }
        return instance;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /**
     * Later calls are ignored once a listener is set, and there is no way to remove it.
     */
    public static void setLogListener(LogListener listener) {
        if (logListener == null) {
            logListener = listener;
        }
    }

    boolean isLogTypeEnabled(String logType) {
        return ApmDelegate.getInstance().getLogTypeSwitch(logType);
    }

    /**
     * value must be a JSON object string. When local is true, it is also sent with extra info to
     * the listener. Reports arriving before config readiness are buffered; later ones are filtered
     * by log-type or service-name switch and the network block, then queued. A flush starts when
     * 20 or more entries were already queued; the 21st report joins that batch.
     */
    public void report(final String type, final String value, final String extraInfo, final boolean
            local) {
        try {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
                return;
            }

            if (local) {
                // A value that is not valid JSON throws here and is caught below, so the report is
                // neither logged nor queued.
                JSONObject json = new JSONObject(value);
                json.put("log_type", "log_exception");
                if (extraInfo != null) {
                    if (extraInfo.length() > MAX_EXTRA_LENGTH) {
                        json.put("extraMessage", extraInfo.substring(0, MAX_EXTRA_LENGTH));
                    } else {
                        json.put("extraMessage", extraInfo);
                    }
                }
                if (logListener != null) {
                    logListener.onLog(json.toString());
                }
            }

            // Buffered entries come back through this method with local false, by which time the
            // config is ready.
            if (!ApmDelegate.getInstance().isConfigReady()) {
                if (buffer != null) {
                    buffer.add(type, value);
                }
                return;
            }

            boolean flush = false;
            boolean logEnable = isLogTypeEnabled(type);
            boolean serviceNameSwitch = ApmDelegate.getInstance().getServiceNameSwitch(extraInfo);
            // Either switch is enough; extraInfo is passed to ApmDelegate as the service-name key.
            if (!logEnable && !serviceNameSwitch) {
                return;
            }
            if (networkBlocked) {
                return;
            }
            synchronized (mLock) {
                // The size is taken before the add, so the flush fires on the call that finds 20
                // entries and then holds 21.
                int oldCount = pending.size();
                if (oldCount >= MAX_PENDING_COUNT) {
                    flush = true;
                }
                pending.add(new ExceptionEntry(type, value));
                pendingCount = oldCount + 1;

            }
            if (flush) {
                flush();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * lastFlushTime is set on the caller's thread before the task runs, so onTick will not
     * schedule another time-based flush straight away. The task drains pending under mLock and
     * posts {"data": [...], "header": {...}}. Each entry.value is parsed as JSON; a parse failure
     * drops the whole drained batch, because pending was already cleared.
     */
    private void flush() {
        lastFlushTime = System.currentTimeMillis();
        ThreadPool.getInstance().execute(new TaskCallback() {
            @Override
            public void run() {
                try {
                    LinkedList<ExceptionEntry> entries = new LinkedList<>();
                    synchronized (mLock) {
                        entries.addAll(pending);
                        pending.clear();
                        pendingCount = 0;
                    }
                    if (entries.isEmpty()) {
                        return;
                    }
                    JSONObject monitorData = new JSONObject();
                    JSONArray array = new JSONArray();
                    while (!entries.isEmpty()) {
                        ExceptionEntry entry = entries.poll();
                        if (entry != null) {
                            array.put(new JSONObject(entry.value));
                        }
                    }
                    monitorData.put("data", array);
                    // The header is fetched once from ApmContext and reused for every later batch.
                    if (header == null) {
                        header = ApmContext.getHeader();
                    }
                    monitorData.put("header", header);
                    upload(uploadUrl, monitorData.toString());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Nothing is sent unless the config is ready. The bytes come from getBytes() with the platform
     * default charset, and ApmContext common params are appended to the URL by ApmUtils.buildUrl.
     */
    private void upload(String url, String content) {
        try {
            if (ApmDelegate.getInstance().isConfigReady()) {
                byte[] input = content.getBytes();
                HttpUploader.upload(MAX_UPLOAD_BYTES, ApmUtils.buildUrl(url, ApmContext.getCommonParams()), input,
                        HttpUploader.CompressType.GZIP, CONTENT_TYPE, true);
            }
        } catch (Throwable throwable) {
            // Failures that are not HttpStatusException keep code -1 and only lose the batch;
            // statuses 500 through 600 inclusive also start the network block.
            int code = -1;
            if (throwable instanceof HttpStatusException) {
                code = ((HttpStatusException) throwable).getStatusCode();
            }
            // server errors pause reporting until the block interval has passed
            if (code >= 500 && code <= 600) {
                networkBlockedTime = System.currentTimeMillis();
                networkBlocked = true;
            }
        }
    }

    /**
     * Returns true only when the config is ready and the "exception_filter_network" log-type
     * switch is off.
     */
    public boolean isNetworkFilterEnabled() {
        if (ApmDelegate.getInstance().isConfigReady()) {
            return !ApmDelegate.getInstance().getLogTypeSwitch(FILTER_NETWORK_LOG_TYPE);
        }
        return false;
    }

    /**
     * Receives the JSON text of each report made with local set to true.
     */
    public static interface LogListener {
        void onLog(String content);
    }
}
