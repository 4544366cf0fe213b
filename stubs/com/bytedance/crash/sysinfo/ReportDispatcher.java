// Stand-in for the crash SDK's report dispatcher (outside SDK, not served): writes each report to
// <files>/npth/pending/ first, then posts it with okhttp to the address the config manager names
// (native reports to the native address, ensure/custom ones to the log collect address, the rest to
// the Java crash address; the fallback address on failure) and deletes it once a post succeeds.
// With no address set the report stays on disk; pending reports are retried at the next init.
package com.bytedance.crash.sysinfo;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public class ReportDispatcher {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "npth-dispatch");
        t.setDaemon(true);
        return t;
    });

    public static void dispatch(CrashPayload payload, DeviceHeader header, final com.bytedance.crash.i.b_2 config) {
        Context context = CrashSdk.getContext();
        if (payload == null || context == null) {
            return;
        }
        if (header != null && !payload.getJson().has(CrashPayload.HEADER)) {
            payload.setHeader(header);
        }
        final File file = save(context, payload.getJson());
        if (file == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(file, config);
            }
        });
    }

    /** Posts the reports left from earlier runs, on the dispatcher thread. */
    public static void uploadPending(Context context) {
        final File[] files = pendingDir(context).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    send(file, CrashSdk.getConfigManager());
                }
            }
        });
    }

    static File pendingDir(Context context) {
        File dir = new File(new File(context.getFilesDir(), "npth"), "pending");
        dir.mkdirs();
        return dir;
    }

    private static File save(Context context, JSONObject json) {
        File file = new File(pendingDir(context), System.currentTimeMillis() + "_" + System.nanoTime() + ".json");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.toString().getBytes("UTF-8"));
            return file;
        } catch (Exception e) {
            CrashLogger.w(e);
            return null;
        } finally {
            IoUtils.close(out);
        }
    }

    static String urlFor(JSONObject json, com.bytedance.crash.i.b_2 config) {
        if (json.optInt(CrashPayload.IS_NATIVE_CRASH, 0) == 1) {
            return config.getNativeCrashUrl();
        }
        String type = json.optString(CrashPayload.CRASH_TYPE, "");
        if ("ENSURE".equals(type) || "CUSTOM_JAVA".equals(type)) {
            return config.getLogCollectUrl();
        }
        return config.getJavaCrashUrl();
    }

    private static void send(File file, com.bytedance.crash.i.b_2 config) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            String url = urlFor(json, config);
            if (post(url, bytes) || post(config.getFallbackUrl(), bytes)) {
                file.delete();
            }
        } catch (Exception e) {
            CrashLogger.w(e);
        } finally {
            IoUtils.close(in);
        }
    }

    private static boolean post(String url, byte[] body) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body)).build()).execute();
            try {
                return response.isSuccessful();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
