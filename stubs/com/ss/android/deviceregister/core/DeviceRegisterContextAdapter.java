// Stand-in for the device-registration SDK's DeviceRegisterContextAdapter (outside SDK, not served): hands a
// DeviceRegisterContext on as the analytics SDK's AppContext.
package com.ss.android.deviceregister.core;

import android.content.Context;

import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.DeviceRegisterContext;

public class DeviceRegisterContextAdapter implements AppContext {
    private final DeviceRegisterContext mContext;

    public DeviceRegisterContextAdapter(DeviceRegisterContext context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext.getContext();
    }

    @Override
    public String getStringAppName() {
        return mContext.getStringAppName();
    }

    @Override
    public String getAppName() {
        return mContext.getAppName();
    }

    @Override
    public String getFeedbackAppKey() {
        return mContext.getFeedbackAppKey();
    }

    @Override
    public int getAid() {
        return mContext.getAid();
    }

    @Override
    public String getChannel() {
        return mContext.getChannel();
    }

    @Override
    public String getTweakedChannel() {
        return mContext.getTweakedChannel();
    }

    @Override
    public int getVersionCode() {
        return mContext.getVersionCode();
    }

    @Override
    public int getUpdateVersionCode() {
        return mContext.getUpdateVersionCode();
    }

    @Override
    public int getManifestVersionCode() {
        return mContext.getManifestVersionCode();
    }

    @Override
    public String getVersion() {
        return mContext.getVersion();
    }

    @Override
    public String getManifestVersion() {
        return mContext.getManifestVersion();
    }

    @Override
    public String getDeviceId() {
        return mContext.getDeviceId();
    }

    @Override
    public String getAbClient() {
        return mContext.getAbClient();
    }

    @Override
    public String getAbVersion() {
        return mContext.getAbVersion();
    }

    @Override
    public String getAbFeature() {
        return mContext.getAbFeature();
    }

    @Override
    public String getAbGroup() {
        return mContext.getAbGroup();
    }

    @Override
    public long getAbFlag() {
        return mContext.getAbFlag();
    }
}
