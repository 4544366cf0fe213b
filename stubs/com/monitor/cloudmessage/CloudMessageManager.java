// Stand-in for the cloud message SDK's CloudMessageManager (outside SDK, not served): keeps the
// registered consumers and carries out a remote command {"type":"alog","start":s,"end":e,
// "extra":{...}} (times in ms): the log consumers collect their files, which are posted with okhttp
// to the address setUploadUrl names (none by default: then only the result is given back).
package com.monitor.cloudmessage;

import android.text.TextUtils;

import com.monitor.cloudmessage.consumer.AlogConsumer;
import com.monitor.cloudmessage.result.ConsumerResult;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public class CloudMessageManager {
    private static final List<AlogConsumer> CONSUMERS = new CopyOnWriteArrayList<>();
    private static volatile String sUploadUrl;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static void registerConsumer(AlogConsumer consumer) {
        if (consumer != null && !CONSUMERS.contains(consumer)) {
            CONSUMERS.add(consumer);
        }
    }

    public static void setUploadUrl(String url) {
        sUploadUrl = url;
    }

    /** Carries out one command on the calling thread; null when no consumer takes it. */
    public static ConsumerResult handleMessage(JSONObject command) {
        if (command == null || !"alog".equals(command.optString("type")) || CONSUMERS.isEmpty()) {
            return null;
        }
        long start = command.optLong("start");
        long end = command.optLong("end");
        JSONObject extra = command.optJSONObject("extra");
        ConsumerResult result = null;
        for (AlogConsumer consumer : CONSUMERS) {
            List<String> files = consumer.collectLogFiles(start, end, extra);
            result = consumer.buildResult();
            if (result != null && result.isSuccess() && files != null && !files.isEmpty()) {
                String error = upload(files, command.optString("command_id"));
                if (error != null) {
                    result = ConsumerResult.build(false, error, result.getExtra());
                }
            }
        }
        return result;
    }

    private static String upload(List<String> files, String commandId) {
        String url = sUploadUrl;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("command_id", commandId == null ? "" : commandId);
        for (String path : files) {
            File file = new File(path);
            if (file.exists()) {
                body.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
            try {
                return response.isSuccessful() ? null : "upload failed: " + response.code();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return "upload failed: " + e.getMessage();
        }
    }
}
