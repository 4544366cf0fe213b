/*
 * Handles NATIVE payloads with base processing, then a device header from the common parameters,
 * device id and user id, then dispatch with that header. It also overrides the native-stack step
 * to prefer logcat lines looked up by the payload's context tag.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.core.NativeStackParser;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;
import com.bytedance.crash.sysinfo.ReportDispatcher;

import java.util.List;

class NativeProcessor extends BaseProcessor {

    NativeProcessor(Context mContext, ContextState stateProvider, SharedDataStore dataStore) {
        super(CrashType.NATIVE, mContext, stateProvider, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload read) {
        CrashPayload reportPayload = super.process(read);

        DeviceHeader header = DeviceHeader.create(mContext);
        header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());
        header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId());
        header.setUserId(mUserInfo.getUserId());

        reportPayload.setHeader(header);

        ReportDispatcher.dispatch(reportPayload, header, mReportConfig);
        return reportPayload;
    }

    /**
     * Uses the lines NativeStackParser returns for this payload's context tag when that list is
     * non-null and non-empty. A null or empty list falls back to the base implementation.
     */
    @Override
    protected void fillNativeStack(CrashPayload reportPayload) {

        List<String> nativeLogcat = NativeStackParser.getNativeLogcat(reportPayload.getContextTag());
        if (nativeLogcat != null && nativeLogcat.size() > 0) {
            reportPayload.setLogcat(nativeLogcat);
        } else {
            super.fillNativeStack(reportPayload);
        }
    }
}
