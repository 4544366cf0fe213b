/*
 * Sends HTTP GET requests by splitting a URL into a host part and a path part, fetching an
 * INetworkApi or ICommonApi instance for that host, and passing it query parameters and request
 * headers. The synchronous path returns the response object as is and hands any ETag,
 * Last-Modified and Cache-Control response headers to a CacheHeaderCallback. The asynchronous path
 * reports only through the ResultListener's onSuccess or onError. All methods are static and share
 * no state, so calls need no particular order.
 */
package com.lm.components.network.ttnet.download;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.utility.n;
import com.bytedance.common.utility.u;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.z;
import com.lm.components.network.ttnet.ICommonApi;
import com.lm.components.network.ttnet.INetworkApi;
import com.lm.components.network.ttnet.header.NetworkHeader;
import com.lm.components.network.ttnet.core.model.header.cache.CacheHeader;
import com.lm.components.network.ttnet.header.option.CacheHeaderCallback;
import com.lm.components.network.ttnet.service.TTNetService.ResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UrlFetcher {

    /**
     * Call TTNet 默认为低优先级
     */
    public static z<String> get2(int cronetFlag, String url) throws Exception {
        // get2 always requests low priority.
        return getWithFlag(cronetFlag, url, true);
    }

    /**
     * Call TTNet
     */
    public static z<String> getWithFlag(int cronetFlag, String url, boolean lowPriority) throws Exception {
        // The three nulls mean no extra request headers, no cache callback and no task builder.
        return getWithCacheHeaders(cronetFlag, url, lowPriority, null, null, null);
    }

    /**
     * Call TTNet with cache headers.
     * @param headers request headers
     * @param callback receives the ETag, Last-Modified and Cache-Control response headers, {@linkplain CacheHeaderCallback}
     */
    public static z<String> getWithCacheHeaders(int cronetFlag, String url, boolean lowPrio,
                                                List<NetworkHeader> headers, CacheHeaderCallback callback, com.bytedance.ttnet.c.e_2 downloaderTaskBuilder) throws Exception {
        // An empty URL returns null without any request, the same result as a missing service at
        // the end, so callers must handle null.
        if (u.isEmpty(url)) {
            return null;
        }
        // The map starts empty and the same instance is later passed to doGet, so whatever
        // parseUrl puts into it becomes the request's parameters; LinkedHashMap keeps their
        // insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Pair<String, String> baseUrlPair = UrlUtils.parseUrl(url, params);
        String host = baseUrlPair.first;
        String urlUri = baseUrlPair.second;

        // The lookup is keyed by host; when it yields null, no request is made.
        INetworkApi downloader = (INetworkApi) com.bytedance.ttnet.f.f.b(host, INetworkApi.class);

        List<com.bytedance.retrofit2.a.b_2> list = new LinkedList<>();
        // Headers are copied in input order; null or empty input gives an empty list, never null.
        if (headers != null && !headers.isEmpty()) {
            for (NetworkHeader networkHeader : headers) {
                list.add(new com.bytedance.retrofit2.a.b_2(networkHeader.getName(), networkHeader.getValue()));
            }
        }

        if (downloader != null) {
            z<String> downloaderResponse = downloader
                    .doGet(lowPrio, cronetFlag, urlUri, params, list, downloaderTaskBuilder).Oa();

            // Only matching headers reach the callback, compared without regard to case, so "etag"
            // matches but Content-Type is dropped. The callback runs once per match, so a header
            // repeated in the response is reported each time, with its name in the response's own
            // casing.
            if (callback != null) {
                List<com.bytedance.retrofit2.a.b_2> responseHeaders = downloaderResponse.OL();
                if (responseHeaders != null && !responseHeaders.isEmpty()) {
                    for (com.bytedance.retrofit2.a.b_2 header : responseHeaders) {
                        String name = header.getName();
                        if ("ETag".equalsIgnoreCase(name)
                                || "Last-Modified".equalsIgnoreCase(name)
                                || "Cache-Control".equalsIgnoreCase(name)) {
                            callback.onCacheHeader(new CacheHeader(header.getName(), header.getValue()));
                        }
                    }
                }
            }
            return downloaderResponse;
        }

        return null;
    }

    /**
     * Async call TTNet
     */
    public static void getAsync(String url, final ResultListener listener) throws Exception {
        getAsyncWithOptions(url, true, null, null ,listener);
    }

    /**
     * Like getWithCacheHeaders but asynchronous; the cronet flag is always Integer.MAX_VALUE here.
     * An empty URL returns without ever calling the listener; a null service reports an error.
     */
    public static void getAsyncWithOptions(String url, boolean lowPrio,
                                           List<NetworkHeader> headers, com.bytedance.ttnet.c.e_2 downloaderTaskBuilder, final ResultListener listener) throws Exception {
        // Unlike the synchronous method, an empty URL returns silently and the listener is never
        // called.
        if (u.isEmpty(url)) {
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Pair<String, String> baseUrlPair = UrlUtils.parseUrl(url, params);
        String host = baseUrlPair.first;
        String urlUri = baseUrlPair.second;
        INetworkApi downloader = (INetworkApi) com.bytedance.ttnet.f.f.b(host, INetworkApi.class);

        List<com.bytedance.retrofit2.a.b_2> list = new LinkedList<>();
        if (headers != null && !headers.isEmpty()) {
            for (NetworkHeader networkHeader : headers) {
                list.add(new com.bytedance.retrofit2.a.b_2(networkHeader.getName(), networkHeader.getValue()));
            }
        }

        if (downloader != null) {
            // The first overload passes response.OM() to onSuccess, and the second turns the
            // Throwable into an Exception for onError.
            downloader.doGet(lowPrio, Integer.MAX_VALUE, urlUri, params, list, downloaderTaskBuilder).a(new com.bytedance.retrofit2.f<String>() {
                @Override
                public void a(com.bytedance.retrofit2.c_2<String> call, z<String> response) {
                    listener.onSuccess(response.OM());
                }

                @Override
                public void a(com.bytedance.retrofit2.c_2<String> call, Throwable t) {
                    Exception e;
                    // A Throwable that is not an Exception, such as an Error, is wrapped in a new
                    // Exception that takes t's message and t's cause rather than t itself.
                    if (t instanceof Exception) {
                        e = (Exception) t;
                    } else {
                        e = new Exception(t.getMessage(), t.getCause());
                    }

                    listener.onError(e, t.getLocalizedMessage());
                }
            });
        } else {
            // A missing service is reported as a NullPointerException with a null message
            // argument.
            listener.onError(new NullPointerException("network api is null"), null);
        }
    }

    /**
     * Unlike the other methods, the URL is split by splitUrl, so the query string stays in the
     * path rather than going into a parameter map. The flag is fixed at -1, and a null info sends
     * false.
     */
    public static String getWithCommonApi(String url, Map<String, String> headers, n.a_2 info) throws Exception {
        Pair<String, String> urlPair = splitUrl(url);

        ICommonApi api = (ICommonApi) com.bytedance.ttnet.f.f.b(urlPair.first, ICommonApi.class);
        z<String> resp = api.get(-1, urlPair.second, toHeaderList(headers), info == null ? false : info.bfR).Oa();
        return resp.OM();
    }


    private static Pair<String, String> splitUrl(String url) throws Exception {
        Uri uri = Uri.parse(url);
        StringBuilder builder = new StringBuilder();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        if (host != null) {
            if (scheme != null) {
                builder.append(scheme);
                builder.append("://");
            }
            builder.append(host);
            // getPort returns -1 when the URL has no port, so the colon is added only for an
            // explicit port.
            if (port > 0) {
                builder.append(':');
                builder.append(port);
            }
        }
        String domain = builder.toString();

        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();

        String resolvePath;
        // The encoded path and query are joined with "?" and stay percent-encoded.
        if (query != null) {
            resolvePath = path + "?" + query;
        } else {
            resolvePath = path;
        }

        return new Pair<>(domain, resolvePath);
    }

    private static List<com.bytedance.retrofit2.a.b_2> toHeaderList(Map<String, String> headers) {
        // A null map gives a null list, unlike the header conversion in getWithCacheHeaders, which
        // always builds a list.
        if (headers == null) {
            return null;
        }

        List<com.bytedance.retrofit2.a.b_2> headerList = new ArrayList<>();
        // Header order follows the map's iteration order.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerList.add(new com.bytedance.retrofit2.a.b_2(entry.getKey(), entry.getValue()));
        }
        return headerList;
    }
}
