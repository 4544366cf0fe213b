/*
 * Handles DART payloads. It runs the base processing and attaches a device header built from the
 * common parameters, device id and user id. It then hands the payload, that same header and the
 * report configuration to ReportDispatcher before returning the payload.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;
import com.bytedance.crash.sysinfo.ReportDispatcher;

class DartProcessor extends BaseProcessor {

    DartProcessor(Context context, ContextState stateProvider, SharedDataStore dataStore) {
        super(CrashType.DART, context, stateProvider, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload crashPayload) {
        CrashPayload reportPayload = super.process(crashPayload);
        DeviceHeader header = DeviceHeader.create(mContext);
        header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());
        header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId());
        header.setUserId(mUserInfo.getUserId());
        reportPayload.setHeader(header);
        // Dispatch comes after setHeader, so the dispatched payload already carries the header.
        ReportDispatcher.dispatch(reportPayload, header, mReportConfig);
        return reportPayload;
    }
}
