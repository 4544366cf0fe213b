/*
 * Builds the JSON body of one crash report. Each static factory (Java, launch-time, native and
 * Dart crashes) fills a fresh JSONObject with a crash-kind flag, crash time, process name and
 * memory info. The fluent setters then add header, start time, session, activity, plugin, SDK,
 * patch, logcat and filter sections to that same object. All writes go through put or directly
 * into json, and each catches its own exceptions, so a failing field is dropped rather than
 * aborting the report. contextTag travels with the payload but is never written into the JSON.
 */
package com.bytedance.crash.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.device.DeviceIdProvider;
import com.bytedance.crash.assembly.ContextState;
import com.bytedance.crash.sysinfo.CrashLogger;
import com.bytedance.crash.sysinfo.ProcessUtils;
import com.bytedance.crash.sysinfo.ThrowableUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashPayload {
    public static final String STORAGE = "storage";
    public static final String JAVA_DATA = "java_data";
    public static final String IS_NATIVE_CRASH = "is_native_crash";
    public static final String IS_DART = "is_dart";
    public static final String START_TIME = "start_time";
    public static final String DIRECT = "direct";
    public static final String EVENT_TYPE = "event_type";
    public static final String CRASH_TYPE = "crash_type";
    public static final String LAUNCH_SCAN = "launch_scan";
    public static final String CRASH_TIME = "crash_time";
    public static final String LAUNCH_DID = "launch_did";
    public static final String MAIN_PROCESS = "main_process";
    public static final String APP_START_TIME = "app_start_time";
    public static final String APP_START_TIME_READABLE = "app_start_time_readable";
    public static final String SESSION_ID = "session_id";
    public static final String ACTIVITY_TRACE = "activity_trace";
    public static final String RUNNING_TASKS = "running_tasks";
    public static final String SDK_INFO = "sdk_info";
    public static final String MINIAPP_ID = "miniapp_id";
    public static final String MINIAPP_VERSION = "miniapp_version";
    public static final String PATCH_INFO = "patch_info";
    public static final String PACKAGE_NAME = "package_name";
    public static final String VERSION_CODE = "version_code";

    
    public static final String IS_OOM = "isOOM";
    public static final String PROCESS_NAME = "process_name";
    public static final String IS_JAVA = "isJava";
    public static final String DATA = "data";
    public static final String REMOTE_PROCESS = "remote_process";
    
    public static final String CRASH_THREAD_NAME = "crash_thread_name";
    public static final String ALL_THREAD_STACKS = "all_thread_stacks";
    public static final String IS_BACKGROUND = "is_background";
    public static final String FILTERS = "filters";
    public static final String BATTERY = "battery";
    public static final String LOGCAT = "logcat";
    public static final String UPLOAD_SCENE = "upload_scene";
    public static final String PID = "pid";
    public static final String LIB_UUID = "lib_uuid";
    public static final String LIB_NAME = "lib_name";
    public static final String HEADER = "header";
    public static final String CRASH_LIB_UUID = "crash_lib_uuid";
    public static final String STACK = "stack";
    public static final String CRASH_UUID = "crash_uuid";
    public static final String REPACK_TIME = "repack_time";
    public static final String NATIVE_LOG = "native_log";
    public static final String LAST_CREATE_ACTIVITY = "last_create_activity";
    public static final String LAST_START_ACTIVITY = "last_start_activity";
    public static final String LAST_RESUME_ACTIVITY = "last_resume_activity";
    public static final String LAST_PAUSE_ACTIVITY = "last_pause_activity";
    public static final String LAST_STOP_ACTIVITY = "last_stop_activity";
    public static final String ALIVE_ACTIVITIES = "alive_activities";
    public static final String FINISH_ACTIVITIES = "finish_activities";
    public static final String PLUGIN_INFO = "plugin_info";
    public static final String CUSTOM = "custom";
    public static final String NEW_PROCESS = "new_process";
    public static final String BUSINESS = "business";
    public static final String TIMESTAMP = "timestamp";
    /**
     * The report being assembled; getJson hands out this live object, so callers that fill it in
     * place (such as getMemoryInfo) change the payload directly.
     */
    protected JSONObject json;
    /**
     * Kept beside the JSON rather than in it, so it never reaches the serialized report.
     */
    private String contextTag;

    public CrashPayload() {
        json = new JSONObject();
    }

    /**
     * Wraps the given object as-is, so later setters write into the caller's JSONObject.
     */
    public CrashPayload(JSONObject json) {
        this.json = json;
    }

    /**
     * A crashTime of 0 means "now". A missing thread leaves crash_thread_name out and passes null
     * to getAllThreadStacks.
     */
    public static CrashPayload createJavaCrash(long crashTime, Context context,
                                               @Nullable Thread crashThread,
                                               @NonNull Throwable throwable) {
        if (crashTime == 0) {
            crashTime = System.currentTimeMillis();
        }

        CrashPayload payload = new CrashPayload();
        payload.put(IS_JAVA, 1);
        payload.put(DATA, ThrowableUtils.getStackTrace(throwable));
        payload.put(IS_OOM, ThrowableUtils.isOutOfMemory(throwable));
        payload.put(CRASH_TIME, crashTime);
        payload.put(PROCESS_NAME, ProcessUtils.getCurProcessName(context));
        // remote_process is written only for non-main processes; for the main process the key is
        // absent, not 0.
        if (!ProcessUtils.isMainProcess(context)) {
            payload.put(REMOTE_PROCESS, 1);
        }
        ProcessUtils.getMemoryInfo(context, payload.getJson());

        String crashThreadName = crashThread == null ? null : crashThread.getName();
        if (crashThreadName != null) {
            payload.put(CRASH_THREAD_NAME, crashThreadName);
        }
        // The crashing thread's name is handed over so the stack dump can be built relative to it;
        // with a null thread it receives null.
        String threadStack = ThrowableUtils.getAllThreadStacks(crashThreadName);
        payload.put(ALL_THREAD_STACKS, threadStack);
        return payload;
    }

    /**
     * Uses its own key set: the trace goes under stack rather than data, and it adds the launch
     * device id, event_type "start_crash" and a boolean main_process.
     */
    public static CrashPayload createStartCrash(long crashTime, @NonNull Context context,
                                                Thread crashThread, Throwable throwable) {
        if (crashTime == 0) {
            crashTime = System.currentTimeMillis();
        }

        JSONObject start = new JSONObject();
        // One try covers every field, so an exception part-way (for example from getDeviceId)
        // leaves only the keys written before it, yet a payload is still returned.
        try {
            start.put(CrashPayload.STACK, ThrowableUtils.getStackTrace(throwable));
            start.put(CrashPayload.IS_OOM, ThrowableUtils.isOutOfMemory(throwable));
            String did = DeviceIdProvider.getDeviceId(context);
            start.put(LAUNCH_DID, did);
            // timestamp and crash_time hold the same value, already replaced by the current time
            // when 0 was passed.
            start.put("timestamp", crashTime);
            start.put("crash_time", crashTime);
            start.put("event_type", "start_crash");
            start.put("main_process", ProcessUtils.isMainProcess(context));
            start.put("process_name", ProcessUtils.getCurProcessName(context));
            start.put("crash_type", CrashType.JAVA);
            // Unlike createJavaCrash, a missing thread is recorded as an empty name instead of
            // omitting the key.
            start.put("crash_thread_name", crashThread != null ? crashThread.getName() : "");
            ProcessUtils.getMemoryInfo(context, start);
        } catch (Throwable ignore) {
        }

        return new CrashPayload(start);

    }

    /**
     * crashTime is stored as given, with no substitution for 0. remote_process is always 0 here,
     * whatever process this runs in.
     */
    public static CrashPayload createNativeCrash(long crashTime, Context context,
                                                 String logContent) {
        CrashPayload payload = new CrashPayload();
        payload.put(IS_NATIVE_CRASH, 1);
        payload.put(CRASH_TIME, crashTime);
        payload.put(PROCESS_NAME, ProcessUtils.getCurProcessName(context));
        payload.put(REMOTE_PROCESS, 0);
        payload.put(DATA, logContent);
        ProcessUtils.getMemoryInfo(context, payload.getJson());
        return payload;
    }

    /**
     * Like createNativeCrash but flagged is_dart and without any remote_process key.
     */
    public static CrashPayload createDartCrash(long crashTime, Context context, String logContent) {
        CrashPayload payload = new CrashPayload();
        payload.put(IS_DART, 1);
        payload.put(CRASH_TIME, crashTime);
        payload.put(PROCESS_NAME, ProcessUtils.getCurProcessName(context));
        payload.put(DATA, logContent);
        ProcessUtils.getMemoryInfo(context, payload.getJson());
        return payload;
    }

    /**
     * Returns the live object, not a copy.
     */
    public JSONObject getJson() {
        return this.json;
    }

    public CrashPayload setHeader(DeviceHeader header) {
        put(HEADER, header.getParams());
        return this;
    }

    public CrashPayload setHeader(JSONObject header) {
        put(HEADER, header);
        return this;
    }

    /**
     * Stores the start time twice: as raw milliseconds and as yyyy_MM_dd_HH_mm_ss text in the
     * device's default locale and time zone.
     */
    public CrashPayload setAppStartTime(long appStartTime) {
        try {
            put(APP_START_TIME, appStartTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",
                    Locale.getDefault());
            put(APP_START_TIME_READABLE, simpleDateFormat.format(new Date(appStartTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * TextUtils.isEmpty also covers null, so null or "" leaves session_id unset.
     */
    public CrashPayload setSessionId(@NonNull String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            put(SESSION_ID, sessionId);
        }
        return this;
    }

    /**
     * Writes two keys from the same ContextState: the activity trace and the running tasks.
     */
    public CrashPayload setActivityTrace(ContextState contextState) {
        put(ACTIVITY_TRACE, contextState.getActivityTrace());
        put(RUNNING_TASKS, contextState.getRunningTasks());
        return this;
    }

    /**
     * A null map still writes an empty plugin_info array. Each entry becomes {package_name,
     * version_code} in the map's key order.
     */
    public CrashPayload setPluginInfo(Map<String, Integer> pluginInfo) {
        JSONArray array = new JSONArray();
        try {
            if (pluginInfo == null) {
                json.put(PLUGIN_INFO, array);
                return this;
            }

            for (String name : pluginInfo.keySet()) {
                JSONObject instance = new JSONObject();
                instance.put(PACKAGE_NAME, name);
                instance.put(VERSION_CODE, pluginInfo.get(name));
                array.put(instance);
            }
            json.put(PLUGIN_INFO, array);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Unlike setPluginInfo, a null or empty map writes nothing. Integer ids become string keys, so
     * {3: "x"} yields {"3": "x"}. A failing entry is logged and skipped while the rest are kept.
     */
    public CrashPayload setSdkInfo(Map<Integer, String> sdkInfo) {
        if (sdkInfo == null || sdkInfo.size() <= 0) {
            return this;
        }
        JSONObject obj = new JSONObject();
        for (Integer sdkId : sdkInfo.keySet()) {
            try {
                obj.put(String.valueOf(sdkId), sdkInfo.get(sdkId));
            } catch (JSONException e) {
                CrashLogger.w(e);
            }
        }

        try {
            json.put(SDK_INFO, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public CrashPayload setMiniappInfo(int appId, String appVersion) {
        try {
            json.put(MINIAPP_ID, appId);
            json.put(MINIAPP_VERSION, appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Null or empty input still yields an empty patch_info array, so the key is always present
     * afterwards.
     */
    public CrashPayload setPatchInfo(List<String> data) {
        JSONArray array = new JSONArray();
        if (data == null || data.isEmpty()) {
            put(PATCH_INFO, array);
            return this;
        }

        for (String patch : data) {
            array.put(patch);
        }

        put(PATCH_INFO, array);

        return this;
    }

    public CrashPayload setStorage(JSONObject storage) {
        put(STORAGE, storage);
        return this;
    }

    /**
     * Copies the lines in list order into a logcat array.
     */
    public CrashPayload setLogcat(List<String> mLogcatLines) {
        JSONArray ary = new JSONArray();
        for (String line : mLogcatLines) {
            ary.put(line);
        }
        put(LOGCAT, ary);
        return this;
    }

    /**
     * A null map leaves filters unset. Otherwise every entry is copied, and one that fails is
     * printed and skipped.
     */
    public CrashPayload setFilters(Map<? extends String, ? extends String> filters) {
        if (filters != null) {
            JSONObject obj = new JSONObject();
            for (String key : filters.keySet()) {
                try {
                    obj.put(key, filters.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            put(FILTERS, obj);

        }
        return this;
    }

    /**
     * Copies every entry into the payload, overwriting keys already present. Empty keys are
     * skipped and an empty source is a no-op.
     */
    public void putAll(@NonNull JSONObject jsonObject) {
        if (jsonObject.length() <= 0) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            try {
                json.put(key, jsonObject.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Funnel for most writes: any exception, such as org.json rejecting a NaN or infinite number,
     * is logged and the key is left as it was. Under org.json, a null value removes the key.
     */
    public void put(@NonNull String key, @Nullable Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            CrashLogger.w(e);
        }
    }

    public void setContextTag(String tag) {
        this.contextTag = tag;
    }

    public String getContextTag() {
        return this.contextTag;
    }
}
