/*
 * Runs a blocking HTTP download and reports the outcome only through a ResponseCallback, on the
 * calling thread. download splits the URL into host and path, builds a network API for the host,
 * issues a downloadFile call, and passes the response to onResponse only when the status is 200
 * and a body is present; every other outcome ends in onFailure. Along the way it records timings,
 * the log id and the remote address into a BaseHttpRequestInfo and reports them to the
 * NetworkParams success or error monitor. updateRemoteAddress and getHostAddress recover the
 * server address from headers or exception text, and the finally block stops any sampling and
 * cancels the call.
 */
package com.lm.components.network.ttnet.download;

import android.support.annotation.WorkerThread;
import android.util.Pair;

import com.bytedance.common.utility.k;
import com.bytedance.common.utility.u;
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.n;
import com.bytedance.retrofit2.o;
import com.bytedance.retrofit2.z;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.TTNetInit;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Downloader {
    private static final String TAG = "Downloader";

    @WorkerThread
    public static void download(String url, @NotNull ResponseCallback callback) {
        if (u.isEmpty(url)) {
            callback.onFailure(new NullPointerException("download url is empty"));
            return;
        }
        // Passed to parseUrl and later to downloadFile, so whatever parseUrl puts here travels
        // with the request.
        LinkedHashMap<String, String> urlExtraParams = new LinkedHashMap<>();
        Pair<String, String> urlPair = null;
        try {
            urlPair = UrlUtils.parseUrl(url, urlExtraParams);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(e);
            return;
        }
        // A null split result is reported with the same message as an empty URL.
        if (null == urlPair) {
            callback.onFailure(new NullPointerException("download url is empty"));
            return;
        }
        String host = urlPair.first;
        String subUrl = urlPair.second;
        INetworkApi networkApi = com.bytedance.ttnet.f.f.b(host, INetworkApi.class);
        // If no API can be built for the host, the failure is reported through the callback.
        if (null == networkApi) {
            callback.onFailure(new NullPointerException("network api is null"));
            return;
        }
        com.bytedance.retrofit2.c_2<com.bytedance.retrofit2.c.g> downloadCall = null;
        List<com.bytedance.retrofit2.a.b_2> responseHeaders = null;
        // Set only when sampling was started, so the finally block stops sampling only in that
        // case.
        boolean needStopSample = false;
        try {
            // The call is created before the network check, so even the no-network return still
            // reaches the cancel in the finally block.
            downloadCall = networkApi.downloadFile(false, Integer.MAX_VALUE, subUrl, urlExtraParams);
            if (!HttpHelper.isNetworkAvailable(TTNetInit.getTTNetDepend().getContext())) {
                callback.onFailure(new IllegalAccessException("暂时没有网络，请开启网络"));
                return;
            }

            // Taken after the network check; both the success and error monitors measure their
            // span from this time.
            long requestBeginTime = System.currentTimeMillis();
            final NetworkParams.CdnConnectionQualitySamplerHook cdnConnectionQualitySamplerHook = NetworkParams.getCdnConnectionQualitySamplerHook();
            if (null != cdnConnectionQualitySamplerHook && cdnConnectionQualitySamplerHook.cdnShouldSampling(url)) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().startSampling();
                needStopSample = true;
            }

            z<com.bytedance.retrofit2.c.g> downloadResponse = downloadCall.Oa();
            if (null == downloadResponse) {
                callback.onFailure(new NullPointerException("download response is empty"));
                return;
            }
            int statusCode = -1;
            long readResponseCompleteTime = -1L;
            BaseHttpRequestInfo requestInfo = null;
            com.bytedance.retrofit2.c.g responseBody = null;
            String logId = null;
            try {
                readResponseCompleteTime = System.currentTimeMillis();
                Object extraInfo = downloadResponse.OK().Oo();
                if (extraInfo instanceof BaseHttpRequestInfo) {
                    requestInfo = (BaseHttpRequestInfo) extraInfo;
                }
                responseBody = downloadResponse.OM();
                responseHeaders = downloadResponse.OL();
                logId = com.bytedance.ttnet.f.f.c(responseHeaders, "X-TT-LOGID");
                updateRemoteAddress(requestInfo, responseHeaders, null);
                statusCode = downloadResponse.code();
                if (null != requestInfo) {
                    requestInfo.completeReadResponse = readResponseCompleteTime;
                }
                if (statusCode == 200 && null != responseBody) {
                    // If onResponse throws, the inner catch also calls onFailure and reports an
                    // error, so a callback can see both. The finally block cancels the call right
                    // after onResponse returns.
                    callback.onResponse(downloadResponse);
                    if (downloadCall instanceof n) {
                        ((n) downloadCall).doCollect();
                    }
                    long requestCompleteTime = System.currentTimeMillis();
                    if (null != requestInfo) {
                        requestInfo.requestEnd = requestCompleteTime;
                    }
                    // For example, a begin time of 1000 and a completion time of 1450 give a span
                    // of 450 ms.
                    long requestSpan =  requestCompleteTime - requestBeginTime;
                    NetworkParams.monitorApiSample(requestSpan, requestBeginTime, url, logId, requestInfo);
                } else if (statusCode == 200 && null == responseBody) {
                    callback.onFailure(new IllegalArgumentException("HTTP TypedInput may not be null"));
                } else {
                    callback.onFailure(new HttpResponseException(statusCode, "get url = " + url + " exception"));
                }
            } catch (Exception e) {
                // The failure is reported first; the rest only gathers diagnostics, since the
                // exception may have struck before logId, responseHeaders or requestInfo were
                // filled.
                callback.onFailure(e);
                if (u.isEmpty(logId)) {
                    logId = com.bytedance.ttnet.f.f.c(responseHeaders, "X-TT-LOGID");
                }
                // Falls back to the request info held by the call when the response gave none.
                if (null == requestInfo && downloadCall instanceof o) {
                    Object object = ((o) downloadCall).getRequestInfo();
                    if (object instanceof BaseHttpRequestInfo) {
                        requestInfo = (BaseHttpRequestInfo) object;
                    }
                }
                if (downloadCall instanceof n) {
                    ((n) downloadCall).doCollect();
                }
                // Passing the exception lets getHostAddress take the address from its message when
                // no header supplied one.
                updateRemoteAddress(requestInfo, responseHeaders, e);
                long requestCompleteTime = System.currentTimeMillis();
                if (null != requestInfo) {
                    // Keeps a read-completion time already set on the success path and fills it
                    // only when it is not yet positive.
                    if (requestInfo.completeReadResponse <= 0) {
                        requestInfo.completeReadResponse = readResponseCompleteTime;
                    }
                    requestInfo.requestEnd = requestCompleteTime;
                    if (null != requestInfo.extraInfo) {
                        requestInfo.extraInfo.put("ex", e.getMessage());
                    }
                }
                NetworkParams.monitorApiError(requestCompleteTime - requestBeginTime, requestBeginTime, url, logId, requestInfo, e);
            }
        } catch (Throwable t) {
            // Non-Exception throwables such as Errors are wrapped, keeping their message but
            // taking t's cause rather than t itself as the cause.
            callback.onFailure(t instanceof Exception ? (Exception) t : new Exception(t.getMessage(), t.getCause()));
        } finally {
            if (needStopSample) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().stopSampling();
            }
            if (null != downloadCall) {
                try {
                    // Cancel failures are only printed, so they cannot replace the result already
                    // given to the callback.
                    downloadCall.cancel();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the address from the x-net-info.remoteaddr header, compared without case, and
     * otherwise from the exception message. When neither yields one, the request info is left
     * untouched; when one is found, it is written to both the info and its reqContext. Any
     * throwable is caught and printed.
     */
    private static void updateRemoteAddress(BaseHttpRequestInfo httpRequestInfo, List<com.bytedance.retrofit2.a.b_2> responseHeaders, Exception e) {
        try {
            String remoteIp = null;
            if (null != responseHeaders && responseHeaders.size() > 0) {
                // Every header is scanned, so when the name repeats, the last value wins.
                for (com.bytedance.retrofit2.a.b_2 header : responseHeaders) {
                    if ("x-net-info.remoteaddr".equalsIgnoreCase(header.getName())) {
                        remoteIp = header.getValue();
                    }
                }
            }
            if (u.isEmpty(remoteIp)) {
                remoteIp = getHostAddress(e);
            }
            if (u.isEmpty(remoteIp)) {
                return;
            }
            if (null != httpRequestInfo) {
                httpRequestInfo.remoteIp = remoteIp;
                if (null != httpRequestInfo.reqContext) {
                    httpRequestInfo.reqContext.remoteIp = remoteIp;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static String getHostAddress(Exception exception) {
        if (null != exception) {
            try {
                String s = exception.getMessage();
                String[] array = s.split("\\|");
                if (array.length >= 2) {
                    if (k.debug()) {
                        k.d(TAG, "getHostAddress remoteIp = " + array[0]);
                    }
                    return array[0];
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return "";
    }
}
