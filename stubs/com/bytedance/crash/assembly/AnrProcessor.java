// Stand-in for the crash SDK's AnrProcessor (outside SDK, not served): adds the device header and
// dispatches the report, like the first-commit JavaProcessor.
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;
import com.bytedance.crash.sysinfo.ReportDispatcher;

class AnrProcessor extends BaseProcessor {
    AnrProcessor(Context context, ContextState contextState, SharedDataStore dataStore) {
        this(CrashType.ANR, context, contextState, dataStore);
    }

    AnrProcessor(CrashType type, Context context, ContextState contextState, SharedDataStore dataStore) {
        super(type, context, contextState, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload read) {
        CrashPayload payload = super.process(read);
        fillStack(payload);
        DeviceHeader header = DeviceHeader.create(mContext);
        header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());
        header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId());
        header.setUserId(mUserInfo.getUserId());
        payload.setHeader(header);
        ReportDispatcher.dispatch(payload, header, mReportConfig);
        return payload;
    }
}
