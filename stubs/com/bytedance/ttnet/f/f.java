// Stand-in for the TTNet client's RetrofitUtils (outside SDK, not served): builds services from the
// annotated interfaces (a dynamic proxy) whose calls run the global interceptors and then do the real
// HTTP work on okhttp 3.12, against whatever base URL the caller names. Also header lookup and the
// file download helper.
package com.bytedance.ttnet.f;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.b.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class f {
    private static final List<a_2> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile OkHttpClient sClient;

    static OkHttpClient client() {
        if (sClient == null) {
            synchronized (f.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(40, TimeUnit.SECONDS)
                            .writeTimeout(40, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    static List<a_2> interceptors() {
        return INTERCEPTORS;
    }

    /** createSsService: a service for the annotated interface, with requests relative to baseUrl. */
    @SuppressWarnings("unchecked")
    public static <S> S b(String baseUrl, Class<S> service) {
        if (baseUrl == null || service == null) {
            return null;
        }
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new ServiceHandler(baseUrl));
    }

    /** addInterceptor (once each). */
    public static void c(a_2 interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    /** removeInterceptor */
    public static void d(a_2 interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    /** The value of the first header with the name (ignoring case), or null. */
    public static String c(List<b_2> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (b_2 header : headers) {
            if (header != null && name.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    /** The server address a failed request carried at the front of its message ("ip|..."), or "". */
    public static String getHostAddress(Exception exception) {
        if (exception == null || exception.getMessage() == null) {
            return "";
        }
        String[] parts = exception.getMessage().split("\\|");
        return parts.length >= 2 ? parts[0] : "";
    }

    /**
     * Downloads url into dir/name (alt_dir/name when dir can't be made), through a ".tmp" file that
     * is renamed at the end. Progress (percent) goes to the publisher under key; the task can cancel
     * it. outsize[0] gets the byte count. True on success.
     */
    public static boolean a(int maxLength, String url, String dir, String altDir, String name,
                            IDownloadPublisher<String> publisher, String key, TaskInfo task,
                            List<b_2> headers, String[] outIp, int[] outSize) {
        if (url == null || name == null) {
            return false;
        }
        File targetDir = makeDir(dir);
        if (targetDir == null) {
            targetDir = makeDir(altDir);
        }
        if (targetDir == null) {
            return false;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (b_2 header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        File tmp = new File(targetDir, name + ".tmp");
        File target = new File(targetDir, name);
        Response response = null;
        FileOutputStream out = null;
        try {
            response = client().newCall(builder.build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            long total = body.contentLength();
            InputStream in = body.byteStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (task != null && task.isCanceled()) {
                    return false;
                }
                out.write(buf, 0, n);
                done += n;
                if (maxLength > 0 && done > maxLength) {
                    return false;
                }
                if (publisher != null && total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publisher.publishProgress(key, percent);
                    }
                }
            }
            out.close();
            out = null;
            if (target.exists() && !target.delete()) {
                return false;
            }
            if (!tmp.renameTo(target)) {
                return false;
            }
            if (outSize != null && outSize.length > 0) {
                outSize[0] = (int) Math.min(Integer.MAX_VALUE, done);
            }
            if (outIp != null && outIp.length > 0) {
                outIp[0] = response.request().url().host();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    private static File makeDir(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
