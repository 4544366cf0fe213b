// Stand-in for the APM SDK's monitor entry (garbled name b_2; outside SDK, not served): keeps the
// addresses the app sets before start, then starts ApmDelegate with a ReportConfig built from the
// app's header JSON and common params.
package com.bytedance.c.a.a;

import android.content.Context;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.config.ReportConfig;
import com.bytedance.apm.core.ApmCore;
import com.bytedance.apm.internal.ApmDelegate;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class b_2 {
    private static volatile List<String> sCollectUrls;
    private static volatile List<String> sSettingsUrls;

    /** The app's common params source. */
    public interface a_2 {
        Map<String, String> BL();

        String getSessionId();

        long BM();
    }

    /** Sets the collect (log report) addresses. */
    public static void ab(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        sCollectUrls = urls;
        ApmDelegate.getInstance().setDefaultLogReportUrlsCompat(urls);
    }

    /** Sets the settings addresses. */
    public static void ac(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        sSettingsUrls = urls;
        ApmDelegate.getInstance().setConfigUrlCompat(urls);
    }

    /** Starts monitoring with the header JSON (aid, device_id, versions, channel). */
    public static void a(Context context, JSONObject config, final a_2 params) {
        ApmContext.setContext(context);
        ReportConfig.Builder builder = ReportConfig.builder().setConfig(config).setApmCore(new ApmCore() {
            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> map = params == null ? null : params.BL();
                return map == null ? Collections.<String, String>emptyMap() : map;
            }

            @Override
            public String getSessionId() {
                return params == null ? "" : params.getSessionId();
            }

            @Override
            public long getStartTime() {
                return params == null ? 0 : params.BM();
            }
        });
        if (sCollectUrls != null) {
            builder.setDefaultLogUrls(sCollectUrls);
        }
        if (sSettingsUrls != null) {
            builder.setReportUrls(sSettingsUrls);
        }
        ApmDelegate.getInstance().start(builder.build());
    }
}
