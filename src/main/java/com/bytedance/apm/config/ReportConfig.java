/*
 * Builds the settings object an APM reporter reads. It holds the common request header, the HTTP
 * service, listeners, the executor and three lists of upload URLs. The nested Builder fills a
 * JSONObject header through the put helpers and collects the other options in package-private
 * fields. build() checks the required header keys and hands the Builder to the private
 * constructor, which copies each field reference. After construction only the three URL lists can
 * be replaced; every other value stays as the Builder left it.
 */
package com.bytedance.apm.config;

import android.os.Build;
import android.support.annotation.NonNull;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.constant.DefaultConfig;
import com.bytedance.apm.constant.KeyConstants;
import com.bytedance.apm.constant.ReportDomainTypeInf;
import com.bytedance.apm.core.ApmCore;
import com.bytedance.apm.impl.DefaultTTNetImpl;
import com.bytedance.apm.listener.CacheListener;
import com.bytedance.apm.listener.StartListener;
import com.bytedance.apm.util.JsonUtils;
import com.bytedance.apm.util.ParamChecker;
import com.bytedance.services.apm.api.ApmListener;
import com.bytedance.services.apm.api.IHttpService;
import com.ss.android.common.util.ToolUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportConfig {
    private final ApmCore apmCore;
    /**
     * The three URL lists are the only non-final fields, which is what lets the setters below swap
     * them after build().
     */
    private List<String> reportUrls;
    private List<String> defaultLogUrls;
    private List<String> exceptionLogUrls;

    private final boolean enableLocalMonitor;
    private final boolean useTTNet;
    private final boolean enableDebugLog;
    /**
     * This is the same JSONObject the Builder filled, not a copy, so puts made on the Builder
     * after build() still appear here.
     */
    private final JSONObject mHeader;
    private final IHttpService httpService;
    private final Set<ApmListener> listeners;
    private final long flushInterval;
    private final StartListener mApmStartListener;
    private final CacheListener cacheListener;

    private final ExecutorService mExecutor;


    public static Builder builder(){
        return new Builder();
    }

    /**
     * References are copied as they are, so the header, the listener set and any default URL list
     * are shared with the Builder rather than duplicated.
     */
    private ReportConfig(Builder builder) {
        this.mHeader = builder.header;
        this.apmCore = builder.apmCore;
        this.reportUrls = builder.reportUrls;
        this.httpService = builder.httpService;
        this.enableLocalMonitor = builder.enableLocalMonitor;
        this.useTTNet = builder.useTTNet;
        this.listeners = builder.listeners;
        this.defaultLogUrls = builder.defaultLogUrls;
        this.exceptionLogUrls = builder.exceptionLogUrls;
        this.flushInterval = builder.flushInterval;
        this.enableDebugLog = builder.enableDebugLog;
        this.cacheListener = builder.cacheListener;
        this.mApmStartListener = builder.apmStartListener;
        this.mExecutor = builder.executor;
    }

    @NonNull
    public ApmCore getApmCore() {
        return apmCore;
    }

    /**
     * The list is returned as is; when it came from the Builder defaults it is the shared static
     * list in DefaultConfig, so changing its contents affects every config that uses that default.
     */
    public List<String> getReportUrls() {
        return reportUrls;
    }

    public List<String> getDefaultLogReportUrls() {
        return defaultLogUrls;
    }

    /**
     * Replaces the whole list reference rather than editing the old list, so a shared default list
     * is left untouched.
     */
    public void setDefaultLogReportUrlsCompat(List<String> defaultLogUrls) {
        this.defaultLogUrls = defaultLogUrls;
    }

    public void setReportUrls(List<String> urls) {
        this.reportUrls = urls;
    }

    public void setExceptionLogReportUrlsCompat(List<String> urls) {
        this.exceptionLogUrls = urls;
    }

    public List<String> getExceptionLogReportUrls() {
        return exceptionLogUrls;
    }

    public JSONObject getHeader(){
        return mHeader;
    }

    /**
     * The device id is stored as a string, and optLong parses it: a header value of "12345" gives
     * 12345, while a missing or non-numeric value gives 0.
     */
    public long getDeviceId(){
        return mHeader.optLong(KeyConstants.KEY_DEVICE_ID);
    }

    public IHttpService getHttpService() {
        return httpService;
    }

    public Set<ApmListener> getListeners() {
        return listeners;
    }

    public boolean isEnableLocalMonitor() {
        return enableLocalMonitor;
    }

    /**
     * The Android version check was already applied in the Builder, so this can be false even when
     * true was requested.
     */
    public boolean isUseTTNet(){
        return useTTNet;
    }

    public boolean isEnableDebugLog() {
        return enableDebugLog;
    }


    public long getFlushInterval() {
        return flushInterval;
    }

    public StartListener getApmStartListener() {
        return mApmStartListener;
    }

    public CacheListener getCacheListener() {
        return cacheListener;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * The fields are package-private so the ReportConfig constructor can read them directly;
     * anything not set keeps the default shown here.
     */
    public static final class Builder{

        final JSONObject header;
        final Set<ApmListener>  listeners;
        boolean enableLocalMonitor;
        boolean useTTNet;
        boolean enableDebugLog;
        ApmCore apmCore;
        IHttpService httpService;
        /**
         * These defaults point at the mutable static lists in DefaultConfig, not at copies.
         */
        List<String> reportUrls = DefaultConfig.DEFAULT_SETTINGS_URLS;
        List<String> defaultLogUrls = DefaultConfig.DEFAULT_COLLECT_URLS;
        List<String> exceptionLogUrls = DefaultConfig.DEFAULT_EXCEPTION_URLS;
        long flushInterval = 10;
        boolean disableReport;

        StartListener apmStartListener;
        CacheListener cacheListener;
        ExecutorService executor;

        /**
         * Package-private, so callers obtain a Builder through ReportConfig.builder().
         */
        Builder(){
            header = new JSONObject();
            listeners = new HashSet<>();

        }

        /**
         * Each header setter goes through put, which replaces an earlier value under the same key,
         * so the last call wins.
         */
        public Builder setAid(int aid){
            return putInt(KeyConstants.KEY_AID, aid);
        }

        public Builder setDeviceId(String deviceId){
            return putString(KeyConstants.KEY_DEVICE_ID, deviceId);
        }

        public Builder setAppVersion(String version){
            return putString(KeyConstants.KEY_APP_VERSION, version);
        }

        public Builder setUpdateVersionCode(String updateVersionCode){
            return putString(KeyConstants.KEY_UPDATE_VERSION_CODE, updateVersionCode);
        }

        public Builder setChannel(String channel){
            return putString(KeyConstants.KEY_CHANNEL, channel);
        }

        public Builder setEnableLocalMonitor(boolean enableLocalMonitor){
            this.enableLocalMonitor = enableLocalMonitor;
            return this;
        }

        public Builder setUseTTNet(boolean enableTTNetReport){
            // The flag holds only on API 21 or newer; for example, true requested on API 19 is
            // stored as false.
            this.useTTNet = enableTTNetReport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            return this;
        }


        public Builder setEnableDebugLog(boolean enableDebugLog) {
            this.enableDebugLog = enableDebugLog;
            return this;
        }

        public Builder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }


        public Builder setDefaultLogUrls(List<String> collectUrl){
            this.defaultLogUrls = collectUrl;
            return this;
        }

        public Builder setExceptionLogUrls(List<String> exceptionLogUrls){
            this.exceptionLogUrls = exceptionLogUrls;
            return this;
        }

        public Builder setReportUrls(List<String> reportUrls){
            this.reportUrls = reportUrls;
            return this;
        }

        public Builder setFlushInterval(long interval){
            this.flushInterval = interval;
            return this;
        }

        public Builder setApmCore(ApmCore apmCore) {
            this.apmCore = apmCore;
            return this;
        }

        public Builder setCommonParams(ApmCore apmCore) {
            return setApmCore(apmCore);
        }

        public Builder setConfig(JSONObject config) {
            return mergeHeader(config);
        }

        /**
         * Passing false does not clear an HTTP service set earlier; with true, this and
         * setHttpService overwrite each other, so whichever runs last decides.
         */
        public Builder enableDefaultTTNet(boolean enableDefaultTTNet){
            if (enableDefaultTTNet){
                httpService = new DefaultTTNetImpl();
            }
            return this;
        }

        public Builder setHttpService(IHttpService httpService) {
            this.httpService = httpService;
            return this;
        }

        public Builder setApmStartListener(StartListener apmStartListener) {
            this.apmStartListener = apmStartListener;
            return this;
        }

        public Builder setCacheListener(CacheListener cacheListener) {
            this.cacheListener = cacheListener;
            return this;
        }

        public Builder setDisableReport(boolean disableReport){
            this.disableReport = disableReport;
            return this;
        }

        /**
         * All three URL lists are overwritten together, so URLs set earlier through the individual
         * setters are lost; call this first and then override single lists. A value that matches
         * no branch leaves the lists unchanged.
         */
        public Builder setReportDomainType(@ReportDomainTypeInf int type){
            if (type == ReportDomainTypeInf.REPORT_DOMAIN_TYPE_DEFAULT) {
                defaultLogUrls = DefaultConfig.DEFAULT_COLLECT_URLS;
                exceptionLogUrls = DefaultConfig.DEFAULT_EXCEPTION_URLS;
                reportUrls = DefaultConfig.DEFAULT_SETTINGS_URLS;
            } else if (type == ReportDomainTypeInf.REPORT_DOMAIN_TYPE_CN) {
                defaultLogUrls = DefaultConfig.I_HOST_COLLECT_URLS;
                exceptionLogUrls = DefaultConfig.I_HOST_EXCEPTION_URLS;
                reportUrls = DefaultConfig.I_HOST_SETTINGS_URLS;
            } else if (type == ReportDomainTypeInf.REPORT_DOMAIN_TYPE_OVERSEA) {
                defaultLogUrls = DefaultConfig.OVERSEA_COLLECT_URLS;
                exceptionLogUrls = DefaultConfig.OVERSEA_EXCEPTION_URLS;
                reportUrls = DefaultConfig.OVERSEA_SETTINGS_URLS;
            } else if (type == ReportDomainTypeInf.REPORT_DOMAIN_TYPE_SG) {
                defaultLogUrls = DefaultConfig.OVERSEA_COLLECT_URLS;
                exceptionLogUrls = DefaultConfig.OVERSEA_EXCEPTION_URLS;
                reportUrls = DefaultConfig.OVERSEA_SETTINGS_URLS;
            }

            return this;
        }


        /**
         * A null listener is ignored without error, and the process check reads ApmContext's
         * context at the time of the call.
         */
        public Builder addListener(ApmListener listener){
            if (listener != null) {
                // outside the main process, main-process-only listeners are skipped
                if (!ToolUtils.isMainProcess(ApmContext.getContext()) ) {
                    if (listener.isMainProcessOnly()) return this;
                }
                // The HashSet drops a listener equal to one already added, so adding the same
                // instance twice registers it once.
                listeners.add(listener);
            }
            return this;
        }

        /**
         * A JSONException during the merge is swallowed, so the builder carries on with whatever
         * keys had already been merged.
         */
        public Builder mergeHeader(JSONObject json){
            try {
                JsonUtils.merge(header, json);
            } catch (JSONException e) {
            }
            return this;
        }

        /**
         * JSONObject.put with a null value removes the key, so setDeviceId(null) clears a device
         * id set earlier; a null key raises JSONException, which is ignored here.
         */
        public Builder putString(String key, String value){
            try {
                header.put(key, value);
            } catch (JSONException e) {
            }
            return this;
        }

        /**
         * The aid is stored as a JSON int, and build() reads it back with optString; for example,
         * 1234 becomes "1234".
         */
        public Builder putInt(String key, int value){
            try {
                header.put(key, value);
            } catch (JSONException e) {
            }
            return this;
        }

        public Builder putLong(String key, long value){
            try {
                header.put(key, value);
            } catch (JSONException e) {
            }
            return this;
        }

        /**
         * Only aid, app version, update version code and device id are passed to ParamChecker;
         * channel and the other options are not checked here.
         */
        public ReportConfig build(){
            // optString returns an empty string for an absent key, so a missing value still
            // reaches the checker, together with the key name.
            ParamChecker.checkIntParam(header.optString(KeyConstants.KEY_AID), KeyConstants.KEY_AID);
            ParamChecker.checkStringParam(header.optString(KeyConstants.KEY_APP_VERSION), KeyConstants.KEY_APP_VERSION);
            ParamChecker.checkStringParam(header.optString(KeyConstants.KEY_UPDATE_VERSION_CODE), KeyConstants.KEY_UPDATE_VERSION_CODE);
            ParamChecker.checkStringParam(header.optString(KeyConstants.KEY_DEVICE_ID), KeyConstants.KEY_DEVICE_ID);

            return new ReportConfig(this);
        }
    }
}
