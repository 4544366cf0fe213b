/*
 * Static entry point that hands report URLs, debug mode and startup configuration to the
 * monitoring delegate and agent singletons. Its only state is one instance, handed out by
 * getReadyInstance and only once the delegate reports its configuration ready. The start methods
 * wrap the caller's CommonParamsProvider in an ApmCore and pass it to the delegate through a
 * ReportConfig builder.
 */
package com.bytedance.fps.monitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.ApmContext;
import com.bytedance.apm.alog.AlogUploadListener;
import com.bytedance.apm.config.ReportConfig;
import com.bytedance.apm.core.ApmCore;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.util.ListUtils;
import com.bytedance.article.common.monitor.report.ReportUrls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApmManager {

    private static final ApmManager INSTANCE = new ApmManager();

    /**
     * Supplies the session id, start time and common parameters for start4; its methods are called
     * again on every ApmCore getter call, so the values are not fixed at start.
     */
    public interface CommonParamsProvider {
        String getSessionId();

        long getStartTime();

        Map<String, String> getCommonParams();
    }


    @Deprecated
    public static void setDefaultLogReportUrls(@NonNull List<String> urls) {
        // An empty list is dropped without reaching the delegate.
        if (!ListUtils.isEmpty(urls)) {
            ApmDelegate.getInstance().setDefaultLogReportUrlsCompat(urls);
        }
    }

    @Deprecated
    public static void setConfigUrls(@NonNull List<String> urls) {
        if (!ListUtils.isEmpty(urls)) {
            ApmDelegate.getInstance().setConfigUrlCompat(urls);
        }
    }

    @Deprecated
    public static void setExceptionLogReportUrl(String url) {
        // The single upload URL is set only before the delegate has started, while the list form
        // below is passed on whenever the URL is non-empty, started or not.
        if (!ApmDelegate.getInstance().isStarted()) {
            ReportUrls.setExceptionUploadUrl(url);
        }
        if (!TextUtils.isEmpty(url)) {
            ApmDelegate.getInstance().setExceptionLogReportUrlsCompat(Arrays.asList(url));
        }
    }

    public static void setDebugEnabled(boolean debugFlag) {
        ApmContext.setDebugMode(debugFlag);
    }

    @Deprecated
    public static ApmManager getReadyInstance() {
        // Callers get null until the configuration is ready, so checkPermission can only be
        // reached after that.
        return ApmDelegate.getInstance().isConfigReady() ? INSTANCE : null;
    }

    @Deprecated
    public static boolean start4(@NonNull Context context, @NonNull JSONObject apmConfig, @NonNull final CommonParamsProvider commonParamsProvider) {
        // The ApmCore getters fall back to an empty map, an empty session id and a zero start time
        // when the provider is null.
        ApmDelegate.getInstance().start(ReportConfig.builder()
                .setConfig(apmConfig)
                .setCommonParams(new ApmCore() {
                    @Override
                    public Map<String, String> getCommonParams() {
                        return commonParamsProvider == null ? Collections.<String, String>emptyMap() : commonParamsProvider.getCommonParams();
                    }

                    @Override
                    public String getSessionId() {
                        return commonParamsProvider == null ? "" : commonParamsProvider.getSessionId();
                    }

                    @Override
                    public long getStartTime() {
                        return commonParamsProvider == null ? 0 : commonParamsProvider.getStartTime();
                    }
                })
                .build());
        // Returns true whatever the delegate did, so a failed start can't be seen from it.
        return true;
    }

    @Deprecated
    public static boolean startLegacy(Context context, JSONObject apmConfig, CommonParamsProvider commonParamsProvider) {
         return start4(context, apmConfig, commonParamsProvider);
    }

    @Deprecated
    public static void activeUploadAlog(String service, long fileSize, long duration, String logFilePath, AlogUploadListener listener) {
        ApmAgent.activeUploadAlog(service, fileSize, duration, logFilePath, listener);
    }

    @Deprecated
    public boolean checkPermission(String service, String permission) {
        return ApmContext.checkPermission(service, permission);
    }

}
