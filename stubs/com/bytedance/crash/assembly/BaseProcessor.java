// Stand-in for the crash SDK's BaseProcessor (outside SDK, not served): fills the parts every
// report shares (type, start time, session, foreground state, activity trace, plugins, patches,
// storage, user data) before a processor adds its header and dispatches.
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.sysinfo.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseProcessor {
    protected final CrashType mCrashType;
    protected final Context mContext;
    protected final ContextState mContextState;
    protected final SharedDataStore mDataStore;
    protected final CrashSdk.UserInfo mUserInfo;
    protected final com.bytedance.crash.i.b_2 mReportConfig;

    BaseProcessor(CrashType crashType, Context context, ContextState contextState, SharedDataStore dataStore) {
        this.mCrashType = crashType;
        this.mContext = context;
        this.mContextState = contextState;
        this.mDataStore = dataStore;
        this.mUserInfo = CrashSdk.getCommonParams().getUserInfo();
        this.mReportConfig = CrashSdk.getConfigManager();
    }

    public CrashPayload process(CrashPayload payload) {
        if (payload == null) {
            payload = new CrashPayload();
        }
        if (!payload.getJson().has(CrashPayload.CRASH_TYPE)) {
            payload.put(CrashPayload.CRASH_TYPE, mCrashType.name());
        }
        payload.setAppStartTime(CrashSdk.getAppStartTime());
        String session = CrashSdk.getCommonParams().getSessionId();
        if (session != null) {
            payload.setSessionId(session);
        }
        if (shouldCollectHeader()) {
            payload.put(CrashPayload.IS_BACKGROUND, !ProcessUtils.isAppForeground(mContext));
            if (mContextState != null) {
                payload.setActivityTrace(mContextState);
            }
            payload.setPluginInfo(CrashSdk.getCommonParams().getPluginInfo());
            payload.setPatchInfo(CrashSdk.getCommonParams().getPatchInfo());
            if (mDataStore != null) {
                payload.setStorage(mDataStore.getStorageInfo());
            }
        }
        Map<String, String> userData = CrashSdk.collectUserData(mCrashType);
        if (!userData.isEmpty()) {
            payload.setFilters(userData);
        }
        if (mCrashType == CrashType.NATIVE) {
            fillNativeStack(payload);
        }
        return payload;
    }

    /** Copies the crash text into "stack" when the payload has none. */
    protected void fillStack(CrashPayload payload) {
        if (!payload.getJson().has(CrashPayload.STACK)) {
            String data = payload.getJson().optString(CrashPayload.DATA, "");
            payload.put(CrashPayload.STACK, data);
        }
    }

    /** Uses the lines of the native crash text as the report's logcat. */
    protected void fillNativeStack(CrashPayload payload) {
        List<String> lines = new ArrayList<>();
        for (String line : payload.getJson().optString(CrashPayload.DATA, "").split("\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        payload.setLogcat(lines);
    }

    protected boolean shouldCollectHeader() {
        return true;
    }

    protected boolean shouldRetry() {
        return true;
    }
}
