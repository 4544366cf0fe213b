// Stand-in for the analytics SDK's AppLog (outside SDK, not served): events are recorded locally
// (logcat) and sent nowhere; init starts the device register (DeviceRegisterManager) at the
// config's register address, and the ids it issues are kept and handed to the config update
// listener; common parameters come from the host's AppContext.
package com.ss.android.common.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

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
