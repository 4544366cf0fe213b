/*
 * Holds five switches read under the settings key "push_keepalive". Each is kept as a String with
 * a plain getter and setter and is never parsed or checked, so whatever text the settings source
 * supplies is returned unchanged.
 */
package com.garreza.plus.mc.preview.pushkeepalive;

import android.support.annotation.Keep;

import com.garreza.sweet.common.ttsettings.module.SettingsEntity;

@SettingsEntity(key = "push_keepalive")
@Keep
public class PushKeepAliveEntity {
    //Daemon监控活跃总开关
    private String daemonMonitoEnable;

    //托起App总开关
    private String pushEnable;

    //利用JobScheduler激活Daemon
    private String jobSchedule;

    //Native进程开关
    private String nativeProcessEnable;

    //一像素
    private String onePixelEnable;

    /**
     * Copies all five values as given, and null is accepted for any of them.
     */
    public PushKeepAliveEntity(String daemonMonitoEnable, String pushEnable, String jobSchedule,
                               String nativeProcessEnable, String onePixelEnable) {
        this.daemonMonitoEnable = daemonMonitoEnable;
        this.pushEnable = pushEnable;
        this.jobSchedule = jobSchedule;
        this.nativeProcessEnable = nativeProcessEnable;
        this.onePixelEnable = onePixelEnable;
    }

    /**
     * Leaves every switch null, so each getter returns null until its setter runs.
     */
    public PushKeepAliveEntity() {
    }

    public String getDaemonMonitoEnable() {
        return daemonMonitoEnable;
    }

    public void setDaemonMonitoEnable(String daemonMonitoEnable) {
        this.daemonMonitoEnable = daemonMonitoEnable;
    }

    public String getPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(String pushEnable) {
        this.pushEnable = pushEnable;
    }

    public String getJobSchedule() {
        return jobSchedule;
    }

    public void setJobSchedule(String jobSchedule) {
        this.jobSchedule = jobSchedule;
    }

    public String getNativeProcessEnable() {
        return nativeProcessEnable;
    }

    public void setNativeProcessEnable(String nativeProcessEnable) {
        this.nativeProcessEnable = nativeProcessEnable;
    }

    public String getOnePixelEnable() {
        return onePixelEnable;
    }

    public void setOnePixelEnable(String onePixelEnable) {
        this.onePixelEnable = onePixelEnable;
    }
}
