// Stand-in for the TTNet base library's NetworkParams (outside SDK, not served): the hooks the app
// installs (common parameters, API result reporting, monitoring, CDN sampling).
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public class NetworkParams {

    /** Hook the app gives to the client at init. */
    public interface ApiProcessHook<T extends BaseHttpRequestInfo> {
        void handleApiError(String url, Throwable e, long time, T info);

        void handleApiOk(String url, long time, T info);

        void onTryInit();

        String addCommonParams(String url, boolean isApi);

        void putCommonParams(Map<Object, Object> params, boolean isApi);

        String addRequestVertifyParams(String url, boolean isAddCommonParam, Object... extra);
    }

    /** Receives the monitoring record of each API call. */
    public interface MonitorProcessHook<T extends BaseHttpRequestInfo> {
        void monitorApiOk(long duration, long sendTime, String url, String traceCode, T info);

        void monitorApiError(long duration, long sendTime, String url, String traceCode, T info, Throwable e);
    }

    public interface CdnConnectionQualitySamplerHook {
        boolean cdnShouldSampling(String url);
    }

    private static volatile ApiProcessHook sApiProcessHook;
    private static volatile MonitorProcessHook sMonitorProcessHook;
    private static volatile CdnConnectionQualitySamplerHook sCdnHook;

    public static void setApiProcessHook(ApiProcessHook hook) {
        sApiProcessHook = hook;
    }

    public static ApiProcessHook getApiProcessHook() {
        return sApiProcessHook;
    }

    public static void setMonitorProcessHook(MonitorProcessHook hook) {
        sMonitorProcessHook = hook;
    }

    public static void setCdnConnectionQualitySamplerHook(CdnConnectionQualitySamplerHook hook) {
        sCdnHook = hook;
    }

    public static CdnConnectionQualitySamplerHook getCdnConnectionQualitySamplerHook() {
        return sCdnHook;
    }

    /** The URL with the app's common parameters, when a hook is installed. */
    public static String addCommonParams(String url, boolean isApi) {
        ApiProcessHook hook = sApiProcessHook;
        return hook == null ? url : hook.addCommonParams(url, isApi);
    }

    @SuppressWarnings("unchecked")
    public static void monitorApiSample(long duration, long sendTime, String url, String traceCode,
                                        BaseHttpRequestInfo info) {
        MonitorProcessHook monitor = sMonitorProcessHook;
        // A failing hook must not fail the request it reports on.
        try {
            if (monitor != null) {
                monitor.monitorApiOk(duration, sendTime, url, traceCode, info);
            }
            ApiProcessHook hook = sApiProcessHook;
            if (hook != null) {
                hook.handleApiOk(url, duration, info);
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    public static void monitorApiError(long duration, long sendTime, String url, String traceCode,
                                       BaseHttpRequestInfo info, Throwable e) {
        MonitorProcessHook monitor = sMonitorProcessHook;
        try {
            if (monitor != null) {
                monitor.monitorApiError(duration, sendTime, url, traceCode, info, e);
            }
            ApiProcessHook hook = sApiProcessHook;
            if (hook != null) {
                hook.handleApiError(url, e, duration, info);
            }
        } catch (Exception ignored) {
        }
    }
}
