/*
 * Sends POST requests through TTNet service interfaces. Each call parses the URL, obtains a
 * service for its base, re-appends any query parameters to the path, and turns the header map into
 * a list. The JSON posts throw their failures or hand them to a listener. The form and raw posts
 * rethrow every failure as d_2.
 */
package com.lm.components.network.ttnet.download;

import android.util.Pair;

import com.bytedance.common.utility.d_2;
import com.bytedance.common.utility.n;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.e_2;
import com.bytedance.retrofit2.z;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lm.components.network.ttnet.ICommonApi;
import com.lm.components.network.ttnet.INetworkApi;
import com.lm.components.network.ttnet.service.TTNetService;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST requests through the TTNet services: JSON bodies (INetworkApi.doPost), form pairs and raw
 * bytes (ICommonApi). The URL is split into its base and path; query parameters of the URL stay
 * in the query.
 */
public class PostClient {

    private PostClient() {
    }

    /** Posts the JSON and reports the body text (or the failure) to the listener. */
    public static void postJsonAsync(int maxLength, String url, JSONObject json, TTNetService.ResultListener listener) {
        // Any exception, including one from a bad URL, reaches onError with its message. A null or
        // unsuccessful response gets an IOException naming the URL and a null message.
        try {
            z<String> response = postJson(maxLength, url, json, null);
            if (response != null && response.isSuccessful()) {
                listener.onSuccess(response.OM());
            } else {
                listener.onError(new IOException("post failed: " + url), null);
            }
        } catch (Exception e) {
            listener.onError(e, e.getMessage());
        }
    }

    /**
     * Passes Integer.MAX_VALUE as maxLength, the same as postJsonBody, which additionally sends no
     * headers.
     */
    public static z<String> postJson(String url, JSONObject json, Map<String, String> headers) throws Exception {
        return postJson(Integer.MAX_VALUE, url, json, headers);
    }

    public static z<String> postJsonBody(String url, JSONObject json) throws Exception {
        return postJson(Integer.MAX_VALUE, url, json, null);
    }

    private static z<String> postJson(int maxLength, String url, JSONObject json, Map<String, String> headers) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        Pair<String, String> parts = UrlUtils.parseUrl(url, query);
        // A null parse result stops the post before any service is created.
        if (parts == null) {
            throw new IOException("empty url");
        }
        INetworkApi api = com.bytedance.ttnet.f.f.b(parts.first, INetworkApi.class);
        // A null json is sent as {}. The org.json text is re-parsed into a Gson tree for the body.
        JsonObject body = new JsonParser().parse(json == null ? "{}" : json.toString()).getAsJsonObject();
        // parseUrl puts the URL's parameters into query, so they are appended to the path again.
        // With no parameters, the path is used as returned.
        String path = query.isEmpty() ? parts.second : withQuery(parts.second, query);
        return api.doPost(maxLength, path, body, toHeaders(headers), new com.bytedance.ttnet.c.e_2()).Oa();
    }

    /** Form POST of the pairs (the last of equal keys wins); failures come as d_2 with the status. */
    public static String post(String url, List<Pair<String, String>> pairs, Map<String, String> headers,
                              n.a_2 options) throws d_2 {
        try {
            Pair<String, String> parts = split(url);
            ICommonApi api = com.bytedance.ttnet.f.f.b(parts.first, ICommonApi.class);
            // A LinkedHashMap keeps the pairs' order. With [(a,1),(a,2)] only a=2 is sent, placed
            // where the first a was.
            Map<String, String> params = new LinkedHashMap<>();
            if (pairs != null) {
                for (Pair<String, String> pair : pairs) {
                    params.put(pair.first, pair.second);
                }
            }
            // The boolean argument is true only when options is non-null and its bfR is set.
            return api.postForm(-1, parts.second, params, toHeaders(headers),
                    options != null && options.bfR).Oa().OM();
        } catch (HttpResponseException e) {
            // The HTTP status is kept in d_2. Every other failure, such as the IOException from
            // split, becomes d_2 with status 0.
            throw new d_2(e.getStatusCode(), e.getMessage());
        } catch (Exception e) {
            throw new d_2(0, e.getMessage());
        }
    }

    /** Raw POST; the Content-Type header (if any) becomes the body's type. */
    public static String post(String url, byte[] data, Map<String, String> headers, n.a_2 options) throws d_2 {
        try {
            Pair<String, String> parts = split(url);
            ICommonApi api = com.bytedance.ttnet.f.f.b(parts.first, ICommonApi.class);
            // The headers are copied, so removing Content-Type leaves the caller's map unchanged.
            // Removing from the empty map just returns null.
            Map<String, String> rest = headers == null ? Collections.<String, String>emptyMap()
                    : new LinkedHashMap<>(headers);
            // The key match is case-sensitive: a "content-type" key stays among the headers, and
            // the body gets a null type.
            String contentType = rest.remove("Content-Type");
            return api.postData(-1, parts.second, new e_2(contentType, data), toHeaders(rest),
                    options != null && options.bfR).Oa().OM();
        } catch (HttpResponseException e) {
            throw new d_2(e.getStatusCode(), e.getMessage());
        } catch (Exception e) {
            throw new d_2(0, e.getMessage());
        }
    }

    /**
     * This is the same URL handling as the JSON post, shared by the form and raw posts.
     */
    private static Pair<String, String> split(String url) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        Pair<String, String> parts = UrlUtils.parseUrl(url, query);
        if (parts == null) {
            throw new IOException("empty url");
        }
        return new Pair<>(parts.first, query.isEmpty() ? parts.second : withQuery(parts.second, query));
    }

    /**
     * For example, path /a/b with query {x=1, y=2} becomes /a/b?x=1&y=2. Values are encoded by
     * Uri.Builder.
     */
    private static String withQuery(String path, Map<String, String> query) {
        android.net.Uri.Builder builder = android.net.Uri.parse(path).buildUpon();
        for (Map.Entry<String, String> e : query.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /**
     * A null map gives an empty list, and entries keep the map's iteration order.
     */
    private static List<b_2> toHeaders(Map<String, String> headers) {
        List<b_2> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                list.add(new b_2(e.getKey(), e.getValue()));
            }
        }
        return list;
    }
}
