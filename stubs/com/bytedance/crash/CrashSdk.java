// Stand-in for the crash SDK's global state (outside SDK, not served): the context, the app's
// common params (from the i_2 given to l.a), the device id holder, the config manager, the
// registered callbacks and the app start time.
package com.bytedance.crash;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashSdk {
    private static volatile Context sContext;
    private static volatile CommonParams sCommonParams = new CommonParams(null);
    private static final DeviceIdHolder sDeviceIdHolder = new DeviceIdHolder();
    private static final com.bytedance.crash.i.b_2 sConfigManager = new com.bytedance.crash.i.b_2();
    private static volatile long sAppStartTime = System.currentTimeMillis();
    private static final List<Object[]> sCrashCallbacks = new CopyOnWriteArrayList<>();
    private static final List<Object[]> sUserData = new CopyOnWriteArrayList<>();

    public static void init(Context context, i_2 params) {
        sContext = context;
        sCommonParams = new CommonParams(params);
        sAppStartTime = System.currentTimeMillis();
        if (params != null && params.getDeviceId() != null) {
            sDeviceIdHolder.setDeviceId(params.getDeviceId());
        }
    }

    public static Context getContext() { return sContext; }
    public static CommonParams getCommonParams() { return sCommonParams; }
    public static DeviceIdHolder getDeviceIdHolder() { return sDeviceIdHolder; }
    public static com.bytedance.crash.i.b_2 getConfigManager() { return sConfigManager; }
    public static long getAppStartTime() { return sAppStartTime; }

    public static void addCrashCallback(j_2 callback, g_2 type) {
        if (callback != null) {
            sCrashCallbacks.add(new Object[]{callback, type == null ? g_2.ALL : type});
        }
    }

    public static void addUserData(b_2 data, g_2 type) {
        if (data != null) {
            sUserData.add(new Object[]{data, type == null ? g_2.ALL : type});
        }
    }

    /** Tells the callbacks registered for this type (or for ALL). */
    public static void notifyCrash(CrashType type, String stack, Thread thread) {
        for (Object[] entry : sCrashCallbacks) {
            g_2 wanted = (g_2) entry[1];
            if (wanted == g_2.ALL || wanted.toCrashType() == type) {
                try {
                    ((j_2) entry[0]).a(g_2.valueOf(type.name()), stack, thread);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** The user data of the callbacks registered for this type (or for ALL). */
    public static Map<String, String> collectUserData(CrashType type) {
        Map<String, String> result = new HashMap<>();
        for (Object[] entry : sUserData) {
            g_2 wanted = (g_2) entry[1];
            if (wanted == g_2.ALL || wanted.toCrashType() == type) {
                try {
                    Map<? extends String, ? extends String> data = ((b_2) entry[0]).a(g_2.valueOf(type.name()));
                    if (data != null) {
                        result.putAll(data);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    public static class CommonParams {
        private final i_2 params;
        private final UserInfo userInfo;

        CommonParams(i_2 params) {
            this.params = params;
            this.userInfo = new UserInfo(params);
        }

        public Map<String, Object> getParamsMap() {
            Map<String, Object> map = params == null ? null : params.BL();
            return map == null ? Collections.<String, Object>emptyMap() : map;
        }

        public UserInfo getUserInfo() { return userInfo; }

        public String getDeviceId() {
            return params == null ? null : params.getDeviceId();
        }

        public String getSessionId() {
            return params == null ? null : params.getSessionId();
        }

        public List<String> getPatchInfo() {
            List<String> list = params == null ? null : params.FQ();
            return list == null ? new ArrayList<String>() : list;
        }

        public Map<String, Integer> getPluginInfo() {
            return params == null ? null : params.FP();
        }
    }

    public static class UserInfo {
        private final i_2 params;

        UserInfo(i_2 params) {
            this.params = params;
        }

        public long getUserId() {
            return params == null ? 0 : params.getUserId();
        }

        /** The common params to keep for later reports, or null before init. */
        public Map<String, Object> getConfigMap() {
            return params == null ? null : params.BL();
        }
    }

    public static class DeviceIdHolder {
        private volatile String deviceId;

        public String getDeviceId() { return deviceId; }

        public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    }
}
