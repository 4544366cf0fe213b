// Stand-in for the splash ad SDK's CommonParams (outside SDK, not served): the app's common
// request parameters, built with the Builder the app fills.
package com.ss.android.ad.splash;

public class CommonParams {
    private final String mAid, mUUID, mOpenUdid, mAppName, mChannel, mInstallId, mDeviceId;
    private final String mVersionCode, mVersionName, mManifestVersionCode, mUpdateVersionCode;

    public CommonParams(Builder b) {
        mAid = b.aid; mUUID = b.uuid; mOpenUdid = b.openUdid; mAppName = b.appName;
        mChannel = b.channel; mInstallId = b.installId; mDeviceId = b.deviceId;
        mVersionCode = b.versionCode; mVersionName = b.versionName;
        mManifestVersionCode = b.manifestVersionCode; mUpdateVersionCode = b.updateVersionCode;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String toString() {
        return "CommonParams{aid=" + mAid + ", appName=" + mAppName + ", channel=" + mChannel
                + ", installId=" + mInstallId + ", deviceId=" + mDeviceId + ", uuid=" + mUUID
                + ", openUdid=" + mOpenUdid + ", versionCode=" + mVersionCode + ", versionName="
                + mVersionName + ", manifestVersionCode=" + mManifestVersionCode
                + ", updateVersionCode=" + mUpdateVersionCode + "}";
    }

    public static class Builder {
        String aid, uuid, openUdid, appName, channel, installId, deviceId;
        String versionCode, versionName, manifestVersionCode, updateVersionCode;

        public Builder aid(String v) { aid = v; return this; }
        public Builder UUID(String v) { uuid = v; return this; }
        public Builder openUdid(String v) { openUdid = v; return this; }
        public Builder appName(String v) { appName = v; return this; }
        public Builder channel(String v) { channel = v; return this; }
        public Builder installId(String v) { installId = v; return this; }
        public Builder deviceId(String v) { deviceId = v; return this; }
        public Builder versionCode(String v) { versionCode = v; return this; }
        public Builder versionName(String v) { versionName = v; return this; }
        public Builder manifestVersionCode(String v) { manifestVersionCode = v; return this; }
        public Builder updateVersionCode(String v) { updateVersionCode = v; return this; }
    }
}
