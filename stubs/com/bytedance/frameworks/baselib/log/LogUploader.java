// Stand-in for the base library's LogUploader (outside SDK, not served): sends a batch to the
// channel's URLs in turn, with the configured retries, through the subclass's doSend.
package com.bytedance.frameworks.baselib.log;

import android.content.Context;

import java.util.List;

public abstract class LogUploader {

    public interface Config {
        String getChannelName();

        List<String> getChannels();

        int getMaxRetryCount();

        long getRetryInterval();
    }

    public interface Policy {
        boolean isDebug();

        long getRetryDelay();

        boolean isNetworkFailed();

        long getMaxCacheTime();

        int getStatusCode();
    }

    protected final Context context;
    protected final Config config;
    protected final Policy policy;

    public LogUploader(Context context, Config config, Policy policy) {
        this.context = context;
        this.config = config;
        this.policy = policy;
    }

    protected abstract boolean doSend(String url, byte[] data);

    /** Sends text as UTF-8 (ReportSender's form). */
    public boolean send(String data) {
        return data != null && send(data.getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    /** True as soon as one URL accepts the data; each URL is tried 1 + maxRetryCount times. */
    public boolean send(byte[] data) {
        if (data == null || data.length == 0 || config == null) {
            return false;
        }
        List<String> urls = config.getChannels();
        if (urls == null) {
            return false;
        }
        int attempts = 1 + Math.max(0, config.getMaxRetryCount());
        for (String url : urls) {
            if (url == null || url.length() == 0) {
                continue;
            }
            for (int i = 0; i < attempts; i++) {
                if (doSend(url, data)) {
                    return true;
                }
                if (policy != null && policy.isNetworkFailed()) {
                    return false;
                }
                if (i + 1 < attempts && config.getRetryInterval() > 0) {
                    try {
                        Thread.sleep(Math.min(config.getRetryInterval(), 5000L));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
