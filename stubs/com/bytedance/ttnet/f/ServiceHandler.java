// Part of the TTNet client stand-in (outside SDK, not served): turns a call on an annotated service
// interface into a Request (method, URL with query, headers, body) wrapped in a call object.
package com.bytedance.ttnet.f;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.e_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ServiceHandler implements InvocationHandler {
    private final String baseUrl;

    ServiceHandler(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            }
            if ("hashCode".equals(method.getName())) {
                return System.identityHashCode(proxy);
            }
            return "TTNet service for " + baseUrl;
        }
        String httpMethod = null;
        String path = null;
        boolean form = false;
        boolean multipart = false;
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof GET) {
                httpMethod = "GET";
                path = ((GET) a).value();
            } else if (a instanceof POST) {
                httpMethod = "POST";
                path = ((POST) a).value();
            } else if (a instanceof FormUrlEncoded) {
                form = true;
            } else if (a instanceof Multipart) {
                multipart = true;
            }
        }
        if (httpMethod == null) {
            throw new IllegalStateException("no HTTP method on " + method);
        }

        List<b_2> headers = new ArrayList<>();
        List<String[]> query = new ArrayList<>();
        List<String[]> fields = new ArrayList<>();
        List<Object[]> parts = new ArrayList<>();
        h body = null;
        boolean addCommon = false;
        Object extra = null;
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < paramAnnotations.length; i++) {
            Object arg = args == null ? null : args[i];
            for (Annotation a : paramAnnotations[i]) {
                if (a instanceof Url) {
                    path = arg == null ? path : String.valueOf(arg);
                } else if (a instanceof QueryMap) {
                    addAll(query, (Map<?, ?>) arg);
                } else if (a instanceof FieldMap) {
                    addAll(fields, (Map<?, ?>) arg);
                } else if (a instanceof PartMap) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            parts.add(new Object[]{String.valueOf(e.getKey()), e.getValue()});
                        }
                    }
                } else if (a instanceof HeaderList) {
                    if (arg != null) {
                        for (Object o : (List<?>) arg) {
                            if (o instanceof b_2) {
                                headers.add((b_2) o);
                            }
                        }
                    }
                } else if (a instanceof Body) {
                    body = toBody(arg);
                } else if (a instanceof AddCommonParam) {
                    addCommon = Boolean.TRUE.equals(arg);
                } else if (a instanceof ExtraInfo) {
                    extra = arg;
                } else if (a instanceof MaxLength) {
                    // The length cap is a client tuning value; okhttp needs none.
                }
            }
        }
        if (form) {
            body = formBody(fields);
        } else if (multipart) {
            body = multipartBody(parts);
        } else if (body == null && "POST".equals(httpMethod)) {
            body = new e_2("application/octet-stream", new byte[0]);
        }

        String url = buildUrl(path, query);
        if (addCommon) {
            url = NetworkParams.addCommonParams(url, true);
        }
        Request request = new Request(httpMethod, url, headers, body, extra);
        return new SsCall<>(request, responseType(method));
    }

    private static void addAll(List<String[]> out, Map<?, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (e.getKey() != null) {
                out.add(new String[]{String.valueOf(e.getKey()),
                        e.getValue() == null ? "" : String.valueOf(e.getValue())});
            }
        }
    }

    private static Type responseType(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }

    private String buildUrl(String path, List<String[]> query) throws UnsupportedEncodingException {
        String url;
        if (path == null || path.length() == 0) {
            url = baseUrl;
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else if (baseUrl.endsWith("/") && path.startsWith("/")) {
            url = baseUrl + path.substring(1);
        } else if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            url = baseUrl + "/" + path;
        } else {
            url = baseUrl + path;
        }
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (String[] kv : query) {
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(URLEncoder.encode(kv[0], "UTF-8")).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static h toBody(Object arg) throws UnsupportedEncodingException {
        if (arg == null) {
            return null;
        }
        if (arg instanceof h) {
            return (h) arg;
        }
        if (arg instanceof byte[]) {
            return new e_2("application/octet-stream", (byte[]) arg);
        }
        // JSON objects (gson, org.json) and strings go as JSON text.
        return new e_2("application/json; charset=utf-8", String.valueOf(arg).getBytes("UTF-8"));
    }

    private static h formBody(List<String[]> fields) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] kv : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(kv[0], "UTF-8")).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        return new e_2("application/x-www-form-urlencoded; charset=UTF-8", sb.toString().getBytes("UTF-8"));
    }

    private static h multipartBody(List<Object[]> parts) throws IOException {
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : parts) {
            String name = (String) part[0];
            Object value = part[1];
            h typed = value instanceof h ? (h) value : toBody(String.valueOf(value));
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            String disposition = "Content-Disposition: form-data; name=\"" + name + "\"";
            if (typed.fileName() != null) {
                disposition += "; filename=\"" + typed.fileName() + "\"";
            }
            out.write((disposition + "\r\n").getBytes("UTF-8"));
            out.write(("Content-Type: " + typed.mimeType() + "\r\n\r\n").getBytes("UTF-8"));
            typed.writeTo(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return new e_2("multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    static boolean isStreamType(Type type) {
        return type == g.class;
    }
}
