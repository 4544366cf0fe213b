/*
 * Settings model bound to the push_keepalive key, holding five switches as strings. The
 * no-argument constructor and setters build it field by field, and the full constructor sets all
 * five at once. @Keep keeps the class and its members through code shrinking, so their names stay
 * available to whatever fills it from settings.
 */
package com.lorsavia.lite.push;

import android.support.annotation.Keep;

import com.garreza.sweet.common.ttsettings.module.SettingsEntity;

@SettingsEntity(key = "push_keepalive")
@Keep
public class PushKeepAliveEntity {

    /**
     * Every switch is a String, not a boolean, and the getters return it exactly as stored, with
     * no parsing here.
     */
    private String daemonMonitoEnable;
    private String pushEnable;
    private String jobSchedule;
    private String nativeProcessEnable;
    private String onePixelEnable;

    /**
     * Arguments are assigned in declaration order, so callers must pass them in that same order.
     */
    public PushKeepAliveEntity(String daemonMonitoEnable, String pushEnable, String jobSchedule, String nativeProcessEnable, String onePixelEnable) {
        this.daemonMonitoEnable = daemonMonitoEnable;
        this.pushEnable = pushEnable;
        this.jobSchedule = jobSchedule;
        this.nativeProcessEnable = nativeProcessEnable;
        this.onePixelEnable = onePixelEnable;
    }

    /**
     * Leaves every field null until a setter runs.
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
