// Stand-in for the APM SDK's ApmDelegate (outside SDK, not served): holds the started ReportConfig,
// queues monitor entries and posts them as {"data":[...],"header":{...}} to the collect addresses
// the config names (ReportConfig.getDefaultLogReportUrls), through the first-commit ReportSender of
// the "monitor" channel (which keeps the backoff) and the registered Sender. The
// switches are on once the config is started and reporting is enabled; there is no settings fetch.
package com.bytedance.apm.internal;

import android.text.TextUtils;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.alog.AlogUploadListener;
import com.bytedance.apm.async.ThreadManager;
import com.bytedance.apm.config.ReportConfig;
import com.bytedance.apm.config2.ApmConfigHolder;
import com.bytedance.apm.config2.DefaultApmConfig;
import com.bytedance.apm.exception.ExceptionReporter;
import com.bytedance.apm.impl.DefaultTTNetImpl;
import com.bytedance.apm.listener.CacheListener;
import com.bytedance.apm.report.ReportSender;
import com.bytedance.apm.report.ReporterRegistry;
import com.bytedance.apm.report.SendResult;
import com.bytedance.apm.report.Sender;
import com.bytedance.apm.util.ApmUtils;
import com.bytedance.services.apm.api.IHttpService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();
    private static final int MAX_QUEUE = 500;
    private static final String CHANNEL = "monitor";

    private volatile ReportConfig config;
    private volatile boolean started;
    private volatile boolean enabled = true;
    private volatile List<String> configUrls = Collections.emptyList();
    private final List<JSONObject> queue = new ArrayList<>();

    public static ApmDelegate getInstance() {
        return INSTANCE;
    }

    public synchronized void start(final ReportConfig reportConfig) {
        if (started || reportConfig == null) {
            return;
        }
        config = reportConfig;
        configUrls = reportConfig.getReportUrls() == null ? Collections.<String>emptyList() : reportConfig.getReportUrls();
        ApmConfigHolder.setConfig(new DefaultApmConfig() {
            @Override
            public List<String> getUploadChannels(String channel) {
                return config.getDefaultLogReportUrls();
            }

            @Override
            public boolean isDebugMode() {
                return ApmContext.isDebugEnabled() || config.isEnableDebugLog();
            }
        });
        List<String> exceptionUrls = reportConfig.getExceptionLogReportUrls();
        if (exceptionUrls != null && !exceptionUrls.isEmpty()) {
            ExceptionReporter.setUploadUrl(exceptionUrls.get(0));
        }
        if (ReporterRegistry.getSender() == null) {
            final IHttpService http = reportConfig.getHttpService() != null
                    ? reportConfig.getHttpService() : new DefaultTTNetImpl();
            ReporterRegistry.setSender(new Sender() {
                @Override
                public SendResult sendRequest(String url, byte[] data) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    try {
                        return http.doPost(url, data, headers);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        }
        ReporterRegistry.register(CHANNEL, new ReportSender(CHANNEL));
        started = true;
        ThreadManager.getInstance().addTimeTask(new ThreadManager.TimeTaskListener() {
            private long last;

            @Override
            public void onTick(long now) {
                if (now - last >= config.getFlushInterval() * 1000L) {
                    last = now;
                    flush();
                }
            }
        });
        if (reportConfig.getApmStartListener() != null) {
            reportConfig.getApmStartListener().onStartComplete();
        }
    }

    public ReportConfig getConfig() {
        return config;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isConfigReady() {
        return started && config != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getLogTypeSwitch(String logType) {
        return isConfigReady() && enabled && !TextUtils.isEmpty(logType);
    }

    public boolean getServiceNameSwitch(String serviceName) {
        return isConfigReady() && enabled && !TextUtils.isEmpty(serviceName);
    }

    public boolean getMetricsTypeSwitch(String metricType) {
        return isConfigReady() && enabled && !TextUtils.isEmpty(metricType);
    }

    public void setDefaultLogReportUrlsCompat(List<String> urls) {
        if (config != null) {
            config.setDefaultLogReportUrlsCompat(urls);
        }
    }

    public void setConfigUrlCompat(List<String> urls) {
        configUrls = urls;
        if (config != null) {
            config.setReportUrls(urls);
        }
    }

    public void setExceptionLogReportUrlsCompat(List<String> urls) {
        if (config != null) {
            config.setExceptionLogReportUrlsCompat(urls);
        }
        if (urls != null && !urls.isEmpty()) {
            ExceptionReporter.setUploadUrl(urls.get(0));
        }
    }

    /** Queues one entry; entries wait for start and are dropped oldest first past the limit. */
    public void enqueue(String logType, JSONObject json) {
        if (json == null || !enabled) {
            return;
        }
        try {
            if (!json.has("log_type")) {
                json.put("log_type", logType);
            }
            if (!json.has("timestamp")) {
                json.put("timestamp", System.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
        synchronized (queue) {
            if (queue.size() >= MAX_QUEUE) {
                queue.remove(0);
            }
            queue.add(json);
        }
        ReportConfig c = config;
        if (c != null && c.getCacheListener() != null) {
            c.getCacheListener().onCache(logType, json.toString());
        }
    }

    /** Posts the queued entries; on failure they are put back for the next flush. */
    public void flush() {
        if (!isConfigReady()) {
            return;
        }
        List<JSONObject> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        try {
            JSONObject body = new JSONObject();
            JSONArray data = new JSONArray();
            for (JSONObject json : batch) {
                data.put(json);
            }
            body.put("data", data);
            body.put("header", ApmContext.getHeader());
            String payload = body.toString();
            boolean sent = ReporterRegistry.sendToChannel(CHANNEL, payload);
            if (!sent) {
                synchronized (queue) {
                    queue.addAll(0, batch);
                    while (queue.size() > MAX_QUEUE) {
                        queue.remove(0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** Posts a log file to the first collect address, on the APM thread. */
    public void uploadFile(final String service, final File file, final AlogUploadListener listener) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String message = "not started";
                ReportConfig c = config;
                Sender sender = ReporterRegistry.getSender();
                if (c != null && sender != null && c.getDefaultLogReportUrls() != null
                        && !c.getDefaultLogReportUrls().isEmpty()) {
                    try {
                        Map<String, String> params = new HashMap<>(ApmContext.getCommonParams());
                        params.put("service", service == null ? "" : service);
                        params.put("file_name", file.getName());
                        SendResult result = sender.sendRequest(
                                ApmUtils.buildUrl(c.getDefaultLogReportUrls().get(0), params), readAll(file));
                        ok = result != null && result.statusCode == 200;
                        message = result == null ? "network error" : "status " + result.statusCode;
                    } catch (Exception e) {
                        message = String.valueOf(e.getMessage());
                    }
                }
                if (listener != null) {
                    listener.onCallback(ok, message);
                }
            }
        });
    }

    private static byte[] readAll(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
