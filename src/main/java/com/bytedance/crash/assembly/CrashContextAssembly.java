/*
 * Routes each crash payload to a processor chosen by its crash type, and batches several payloads
 * into one upload body. init must run before getInstance, which throws until then. The single
 * instance builds one ContextState and one SharedDataStore from the given context and hands both
 * to every processor it creates, so all crash types share that state. Processors are built lazily
 * the first time a type is seen and kept in a map, so later reports of that type reuse the same
 * object.
 */
package com.bytedance.crash.assembly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CrashContextAssembly {
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashContextAssembly sInstance;
    private Context mContext;
    private ContextState contextState;
    private SharedDataStore dataStore;

    /**
     * Holds one processor per crash type. Only createProcessor adds entries, and nothing removes
     * them.
     */
    private Map<CrashType, BaseProcessor> processors = new HashMap<>();

    private CrashContextAssembly(@NonNull Context context) {
        mContext = context;
        contextState = new ContextState(mContext);
        dataStore = new SharedDataStore(mContext);
    }

    public static CrashContextAssembly getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return sInstance;
    }

    /**
     * Only the first call creates the instance. Later calls keep it and ignore their context
     * argument.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new CrashContextAssembly(context);
        }
    }

    /**
     * Returns the cached processor for the type, or builds, caches and returns a new one. A type
     * with no case in the switch yields null. That null is not cached, so each such call runs the
     * switch again.
     */
    @Nullable
    private BaseProcessor createProcessor(CrashType crashType) {
        BaseProcessor processor = processors.get(crashType);
        if (processor != null) {
            return processor;
        }

        switch (crashType) {
            case JAVA:
                processor = new JavaProcessor(mContext, contextState, dataStore);
                break;
            case LAUNCH:
                processor = new LaunchProcessor(mContext, contextState, dataStore);
                break;
            case NATIVE:
                processor = new NativeProcessor(mContext, contextState, dataStore);
                break;
            case ANR:
                processor = new AnrProcessor(mContext, contextState, dataStore);
                break;
            case DART:
                processor = new DartProcessor(mContext, contextState, dataStore);
                break;
            case CUSTOM_JAVA:
                processor = new CustomJavaProcessor(mContext, contextState, dataStore);
                break;
            case BLOCK:
                processor = new BlockProcessor(mContext, contextState, dataStore);
                break;
            case ENSURE:
                processor = new EnsureProcessor(mContext, contextState, dataStore);
                break;
        }

        if (processor != null) {
            processors.put(crashType, processor);
        }
        return processor;
    }

    /**
     * 按照 CrashType 交给对应的处理器处理
     * @param crashType 为空时原样返回 crashPayload
     */
    public CrashPayload processReport(CrashType crashType, CrashPayload crashPayload) {
        if (crashType == null) {
            return crashPayload;
        }

        BaseProcessor processor = createProcessor(crashType);

        // A type with no processor also passes the payload through unchanged.
        if (processor != null) {
            return processor.process(crashPayload);
        }
        return crashPayload;
    }

    /**
     * Combines several payloads into one report. Each payload's JSON goes into a "data" array in
     * list order; for example, three payloads give a data array of three objects. A fresh device
     * header carries the common parameters, device id and user id read from CrashSdk. A null or
     * empty list returns null rather than an empty report.
     */
    public CrashPayload assembleReports(List<CrashPayload> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        CrashPayload reportPayload = new CrashPayload();

        // 组装 data
        JSONArray data = new JSONArray();
        for (CrashPayload crashPayload : list) {
            data.put(crashPayload.getJson());
        }
        reportPayload.put("data", data);

        // 组装header
        DeviceHeader header = DeviceHeader.create(mContext);
        header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());
        header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId());
        header.setUserId(CrashSdk.getCommonParams().getUserInfo().getUserId());
        reportPayload.setHeader(header);

        return reportPayload;
    }
}
