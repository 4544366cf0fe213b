/*
 * Collects device, app and account details into one JSON object and hands it to the callback's
 * sendEvent as an "LMGetInfo" event, tagged with the callbackId given at construction. execute
 * builds it in one pass: a flat deviceInfo object, then a nested header object whose HDR-Sign
 * entry is computed by SignUtils from the same platform, version, device time and id strings
 * placed beside it, and finally wraps deviceInfo under a "deviceInfo" key. setParams and cancel do
 * nothing and isDuplicate returns false, so no state other than callbackId is involved.
 */
package com.garreza.plus.webjs.tasks;

import android.app.Activity;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceCompat;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.SignUtils;
import com.lm.components.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackTask extends BaseTask {

    private static final String TAG = "FeedBackTask";
    /**
     * Passed back unchanged with the event so the page side can pair this reply with its request.
     */
    private String callbackId;

    public FeedBackTask(Activity activity, Callback2 callback, String callbackId) {
        super(activity, callback);
        this.callbackId = callbackId;
    }

    @Override
    public int getType() {
        return TYPE_DEFAULT;
    }

    @Override
    public void execute() {
        JSONObject deviceInfo = new JSONObject();
        try {
            // Read once into locals because the same strings go both into the header and into the
            // signature, so HDR-Device-Time and the signed time are guaranteed to be the same
            // value.
            String pf = String.valueOf(AppContextHolder.getInstance().getPlatform());
            String vr = String.valueOf(Constants.HEADER_VR);
            String tdid = AppContextHolder.getInstance().getDeviceId();
            String tiid = AppContextHolder.getInstance().getInstallId();
            String deviceTime = String.valueOf(ScreenUtils.getDeviceTime());

            deviceInfo.put("ac", DeviceCompat.getAccessType());
            deviceInfo.put("device_type", DeviceCompat.getManufacturer() + " " + DeviceCompat.getModel());
            deviceInfo.put("uuid", DeviceCompat.getUuid());
            deviceInfo.put("openudid", DeviceCompat.getOpenUdid(mActivity));
            deviceInfo.put("rom", DeviceCompat.getOSVersion() + "  " + DeviceCompat.getRomVersion());
            deviceInfo.put("update_version_code", DeviceCompat.getVersionCode());
            // uid and token are added only when an account exists; with no account these keys are
            // absent from deviceInfo rather than empty.
            if (AppContextHolder.getInstance().getAccount() != null) {
                deviceInfo.put("uid", AppContextHolder.getInstance().getAccount().getUid());
                deviceInfo.put("token", AppContextHolder.getInstance().getAccount().getToken());
            }

            JSONObject header = new JSONObject();
            header.put("lan", DeviceCompat.getAppLanguage());
            header.put("loc", AppContextHolder.getInstance().getLocation());
            header.put("pf", pf);
            header.put("vr", vr);
            header.put("sysvr", AppContextHolder.getInstance().getSystemVersion());
            header.put("ch", Constants.CHANNEL);
            header.put("ssid", "");
            header.put("appvr", "2.8.2");
            header.put("HDR-TDID", tdid);
            header.put("HDR-TIID", tiid);
            header.put("HDR-Device-Time", deviceTime);// 设备时间


            // The signature covers exactly the pf, vr, HDR-Device-Time, HDR-TDID and HDR-TIID
            // values put above, plus an empty final argument, in this order.
            header.put("HDR-Sign", SignUtils.sign(pf, vr, deviceTime, tdid, tiid, ""));
            header.put("HDR-Sign-Ver", SignUtils.getSignVersion());

            // Unlike deviceInfo, the header always carries a uid key, falling back to an empty
            // string when no account is present.
            String uid = "";
            if (AppContextHolder.getInstance().getAccount() != null) {
                uid = AppContextHolder.getInstance().getAccount().getUid();
            }
            header.put("uid", uid);

            header.put("COMPRESSED", "1");
            header.put("did", DeviceCompat.getUuid());
            header.put("model", StringUtils.normalize(DeviceCompat.getModel()));
            header.put("manu", StringUtils.normalize(DeviceCompat.getManufacturer()));
            header.put("GPURender", StringUtils.normalize(
                    DeviceCompat.getGpuInfo(AppContextHolder.getInstance().getContext()).renderer));
            deviceInfo.put("header", header);

            callback.sendEvent("LMGetInfo", new JSONObject().put("deviceInfo", deviceInfo), callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setParams(String jsonStr) {
        // nothing
    }

    @Override
    public void cancel() {
        // nothing
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        // Every instance is treated as distinct, so two pending requests are never merged.
        return false;
    }

}
