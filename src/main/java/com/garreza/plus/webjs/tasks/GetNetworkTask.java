/*
 * Answers an H5 page's request for the current network type: execute asks NetworkMonitor for the
 * type, maps it to a short string and sends it as a "getNetwork" event with payload {"type": ...}.
 */
package com.garreza.plus.webjs.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkMonitor;

import org.json.JSONObject;

/**
 * 获取用户网络
 */
public class GetNetworkTask extends BaseTask {
    private static final String TAG = "GetNetworkTask";
    private final String callbackId;

    public GetNetworkTask(Activity activity, Callback2 callback, String callbackId) {
        super(activity, callback);
        this.callbackId = callbackId;
    }

    @Override
    public int getType() {
        return TYPE_DEFAULT;
    }

    @Override
    public void execute() {
        // Without a callback id there is nowhere to deliver the answer, so nothing is sent.
        if (!TextUtils.isEmpty(callbackId)) {
            JSONObject param = new JSONObject();
            try {
                param.put("type",getNetworkType());
                callback.sendEvent("getNetwork", param, callbackId);
            } catch (Throwable e) {
                Logger2.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void setParams(String jsonStr) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        return false;
    }

    private String getNetworkType() {
        NetworkMonitor.NetworkType networkType = NetworkMonitor.INSTANCE.getNetworkType();
        String type;
        switch (networkType) {
            case NETWORK_2G:
                type = "2g";
                break;
            case NETWORK_3G:
                type = "3g";
                break;
            case NETWORK_4G:
                type = "4g";
                break;
            case NETWORK_WIFI:
                type = "wifi";
                break;
            // Any other network type, including no connection, is reported as "none".
            default:
                type = "none";
                break;
        }
        return type;
    }
}
