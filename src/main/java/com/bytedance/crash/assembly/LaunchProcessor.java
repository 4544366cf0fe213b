/*
 * Handles LAUNCH payloads by wrapping the processed payload in a new JSON object and returning
 * that wrapper instead of the processed payload. The wrapper's header is the device header's
 * parameter map, which also records a second device id from DeviceIdProvider under launch_did.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.device.DeviceIdProvider;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.report.DeviceHeader;
import com.bytedance.crash.sysinfo.ReportDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

class LaunchProcessor extends BaseProcessor {

    LaunchProcessor(Context mContext, ContextState contextState, SharedDataStore dataStore) {
        super(CrashType.LAUNCH, mContext, contextState, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload read) {
        /**
         * 组装参数为 data:[arr] 和 header {}
         */

        CrashPayload reportPayload = super.process(read);

        JSONObject object = new JSONObject();

        JSONArray data = new JSONArray();
        data.put(reportPayload.getJson());

        try {
            object.put("data", data);

            DeviceHeader header = DeviceHeader.create(mContext);
            header.addCustomParams(CrashSdk.getCommonParams().getParamsMap());

            //  deviceId 放进 header
            header.setDeviceId(CrashSdk.getDeviceIdHolder().getDeviceId())
                  .put("launch_did", DeviceIdProvider.getDeviceId(mContext));

            header.setUserId(mUserInfo.getUserId());

            // Dispatch receives the inner processed payload with a null header, not the wrapper
            // object built here.
            ReportDispatcher.dispatch(reportPayload, null, mReportConfig);

            object.put("header", header.getParams());
        } catch (Throwable throwable) {
            // Any failure while building the header or dispatching is printed and swallowed. The
            // wrapper is still returned, possibly holding only the data array.
            throwable.printStackTrace();
        }

        return new CrashPayload(object);
    }
}
