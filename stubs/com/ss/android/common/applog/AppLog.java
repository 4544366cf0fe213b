// Stand-in for the analytics SDK's AppLog (outside SDK, not served): events are logged (logcat)
// and queued, and each new event sends the queue as one batch (header with the issued ids,
// "event" and "event_v3" arrays) by POST to the config's app-log address, the register host's
// /service/2/app_log/ (none while that host is unset: then nothing is queued once init has run);
// init starts the device register (DeviceRegisterManager) at the config's register address, and
// the ids it issues are kept and handed to the config update listener; common parameters come
// from the host's AppContext.
package com.ss.android.common.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppLog {
    private static final String TAG = "AppLog";

    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean success);
    }

    public interface ConfigUpdateListenerEnhanced extends ConfigUpdateListener {
        void handleConfigUpdate(JSONObject json);
    }

    public interface ILogEncryptConfig {
        boolean getEncryptSwitch();

        boolean getRecoverySwitch();

        boolean getEventV3Switch();
    }

    public interface ILogSessionHook {
        void onLogSessionStart(long sessionSequence);

        void onLogSessionTerminate(long sessionSequence, String session, JSONObject appLog);

        void onLogSessionBatchEvent(long sessionSequence, String session, JSONObject appLog);
    }

    private static volatile TeaConfig sConfig;
    private static volatile ConfigUpdateListener sConfigUpdateListener;
    private static volatile ILogSessionHook sSessionHook;
    private static volatile JSONObject sNetConfig;
    private static volatile boolean sUseGoogleAdId;
    private static volatile String sServerDeviceId;
    private static volatile String sInstallId;
    private static volatile String sUserId = "";
    private static final List<JSONObject> sPending = new ArrayList<>();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
    private static final ExecutorService sSender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "applog_send");
        thread.setDaemon(true);
        return thread;
    });

    static void init(TeaConfig config) {
        sConfig = config;
        if (config != null && config.appContext != null) {
            DeviceRegisterManager.setAppContext(config.appContext);
        }
        if (config == null || !config.autoStart) {
            return;
        }
        DeviceRegisterManager.setDeviceRegisterURL(config.urlConfig.getRegisterUris());
        DeviceRegisterManager.addCustomerHeaser(config.customerHeader);
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(new DeviceRegisterManager.OnDeviceConfigUpdateListener() {
            @Override
            public void onDeviceRegistrationInfoChanged(String iid, String did) {
                onIdsIssued(did, iid);
            }

            @Override
            public void onRemoteConfigUpdate(boolean isNewUser, boolean configUpdated) {
                ConfigUpdateListener listener = sConfigUpdateListener;
                if (listener != null) {
                    listener.onRemoteConfigUpdate(configUpdated);
                }
            }

            @Override
            public void onDidLoadLocally(boolean isFirst) {
            }
        });
        DeviceRegisterManager.init(config.context);
        // Ids stored by an earlier registration are known at once.
        if (TextUtils.isEmpty(sServerDeviceId)) {
            String did = DeviceRegisterManager.getDeviceId();
            if (!TextUtils.isEmpty(did)) {
                onIdsIssued(did, DeviceRegisterManager.getInstallId());
            }
        }
        flush();
    }

    private static void onIdsIssued(String did, String iid) {
        sServerDeviceId = did;
        sInstallId = iid;
        ConfigUpdateListener listener = sConfigUpdateListener;
        if (listener != null) {
            listener.onConfigUpdate();
        }
    }

    static void setConfigUpdateListener(ConfigUpdateListener listener) {
        sConfigUpdateListener = listener;
    }

    static void record(Context context, String category, String tag, String label, long value, long extValue,
                       JSONObject ext) {
        Log.i(TAG, "event category=" + category + " tag=" + tag + " label=" + label + " value=" + value
                + " ext_value=" + extValue + (ext != null ? " ext=" + ext : ""));
        if (sConfig != null && appLogUris().length == 0) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            if ("event_v3".equals(category)) {
                event.put("event", tag).put("params", ext != null ? ext : new JSONObject());
            } else {
                event.put("category", category).put("tag", tag).put("label", label).put("value", value)
                        .put("ext_value", extValue).putOpt("ext_json", ext);
            }
            event.put("datetime", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        synchronized (sPending) {
            sPending.add(event);
        }
        flush();
    }

    private static String[] appLogUris() {
        TeaConfig config = sConfig;
        return config == null || !config.autoStart ? new String[0] : config.urlConfig.getAppLogUris();
    }

    /** Sends the queued events as one batch on the sender thread, when there is an app-log address. */
    private static void flush() {
        final String[] urls = appLogUris();
        if (urls.length > 0) {
            sSender.execute(() -> send(urls));
        }
    }

    private static void send(String[] urls) {
        JSONArray events = new JSONArray();
        JSONArray eventsV3 = new JSONArray();
        synchronized (sPending) {
            for (JSONObject event : sPending) {
                (event.has("event") ? eventsV3 : events).put(event);
            }
            sPending.clear();
        }
        if (events.length() + eventsV3.length() == 0) {
            return;
        }
        try {
            JSONObject header = new JSONObject().put("device_id", sServerDeviceId).put("install_id", sInstallId)
                    .put("user_id", sUserId);
            String body = new JSONObject().put("header", header).put("event", events).put("event_v3", eventsV3).toString();
            for (String url : urls) {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        return;
                    }
                } catch (Exception e) {
                    // next address
                }
            }
            Log.w(TAG, "app log batch not sent (" + (events.length() + eventsV3.length()) + " events)");
        } catch (JSONException e) {
            Log.w(TAG, "app log batch not built: " + e);
        }
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject ext) {
        record(context, category, tag, label, value, extValue, ext);
    }

    public static void onEvent(Context context, String tag, String label) {
        record(context, "umeng", tag, label, 0, 0, null);
    }

    public static String getServerDeviceId() {
        return sServerDeviceId;
    }

    public static String getInstallId() {
        return sInstallId;
    }

    public static String getUserId() {
        return sUserId;
    }

    /** Puts the ids issued so far (none until the device is registered). */
    public static void getSSIDs(Map<String, String> map) {
        if (map == null) {
            return;
        }
        putIfNotEmpty(map, "install_id", sInstallId);
        putIfNotEmpty(map, "device_id", sServerDeviceId);
        putIfNotEmpty(map, "user_id", sUserId);
    }

    public static void onNetConfigUpdate(JSONObject config, boolean localData) {
        sNetConfig = config;
    }

    /** Appends the common parameters the url does not carry yet. */
    public static String addCommonParams(String url, boolean isApi) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        NetUtil.putCommonParams(params, isApi);
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (url.contains("?" + entry.getKey() + "=") || url.contains("&" + entry.getKey() + "=")) {
                continue;
            }
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** Requests don't wait here for the device register: they go without the ids until issued. */
    public static void tryWaitDeviceInit() {
    }

    public static void setSessionHook(ILogSessionHook hook) {
        sSessionHook = hook;
    }

    public static void setUseGoogleAdId(boolean useGoogleAdId) {
        sUseGoogleAdId = useGoogleAdId;
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
