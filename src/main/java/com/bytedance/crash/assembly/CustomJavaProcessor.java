/*
 * Handles CUSTOM_JAVA payloads by running the base processing and then attaching a device header.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;

@Deprecated
class CustomJavaProcessor extends BaseProcessor {

    CustomJavaProcessor(Context mContext, ContextState stateProvider, SharedDataStore dataStore) {
        super(CrashType.CUSTOM_JAVA, mContext, stateProvider, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload read) {
        // The header is built fresh on each call from the common parameters, the current device id
        // and the inherited user info. It is set on the returned payload, and this method does not
        // dispatch the report itself.
        CrashPayload reportPayload = super.process(read);
        DeviceHeader header = DeviceHeader.create(mContext);
        header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());
        header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId());
        header.setUserId(mUserInfo.getUserId());
        reportPayload.setHeader(header);
        return reportPayload;
    }
}
