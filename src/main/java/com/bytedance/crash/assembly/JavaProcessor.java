/*
 * Handles JAVA crash payloads. After base processing it adds two fixed fields and fills the stack.
 * It then attaches a device header and dispatches the payload with that header and the report
 * configuration.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;
import com.bytedance.crash.sysinfo.ReportDispatcher;

class JavaProcessor extends BaseProcessor {

    JavaProcessor(Context mContext, ContextState stateProvider, SharedDataStore dataStore) {
        super(CrashType.JAVA, mContext, stateProvider, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload read) {
        CrashPayload reportPayload = super.process(read);

        reportPayload.put("app_count", 1);
        reportPayload.put("magic_tag", "ss_app_log");

        // Stack filling happens before the header is set and before dispatch, so the dispatched
        // report already includes the stack.
        fillStack(reportPayload);

        DeviceHeader header = DeviceHeader.create(mContext);
        header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());
        header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId());
        header.setUserId(mUserInfo.getUserId());

        reportPayload.setHeader(header);
        ReportDispatcher.dispatch(reportPayload, header, mReportConfig);
        return reportPayload;
    }
}
