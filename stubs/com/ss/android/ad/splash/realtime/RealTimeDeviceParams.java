// Stand-in for the splash ad SDK's RealTimeDeviceParams (outside SDK, not served): the device
// parameters a real-time request carries; toString is what is stored.
package com.ss.android.ad.splash.realtime;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeDeviceParams {
    private final String mDeviceId;

    public RealTimeDeviceParams(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", mDeviceId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
