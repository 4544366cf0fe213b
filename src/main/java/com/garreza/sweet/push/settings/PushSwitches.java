/*
 * Static wrappers that forward single push settings to the PushSettingManager singleton, some of
 * them with a fixed value. applyPushConfig turns three integer flags of a settings JSON object
 * into switch calls. Two of the switches are private, so applyPushConfig is their only caller in
 * this class.
 */
package com.garreza.sweet.push.settings;

import android.content.Context;

import com.ss.android.pushmanager.client.PushSettingManager;

import org.json.JSONObject;

public class PushSwitches {

    /**
     * 查询推送通知是否开启
     */
    public static boolean isPushNotifyEnable(Context context) {
        return PushSettingManager.getInstance().isPushNotifyEnable(context);
    }

    /**
     * 推送通知开关已改变
     * @param allow true 是 false 否
     */
    public static void notifyPushEnableChange(Context context, boolean allow) {
       PushSettingManager.getInstance().notifyPushEnableChange(context, allow);
    }

    /**
     * 允许推送使用网络
     */
    public static void allowNetwork(Context context) {
        // Always passes true; no method here withdraws network permission.
        PushSettingManager.getInstance().notifyAllowNetwork(context, true);
    }

    /**
     * 设置卸载调研问卷的Url
     */
    public static void notifyUninstallQuestionUrl(Context context, String uninstallQuestionUrl) {
        PushSettingManager.getInstance().notifyUninstallQuestionUrl(context, uninstallQuestionUrl);
    }

    /** 停止时不关闭推送服务 */
    public static void disableShutPushOnStop(Context context) {
        // Passes a fixed false; no method here sets this back to true.
        PushSettingManager.getInstance().notifyShutPushOnStopService(context, false);
    }

    /**
     * 是否允许推送使用JobService
     * @param allow true允许 false 不允许
     */
    public static void notifyAllowPushJobService(Context context, boolean allow) {
        PushSettingManager.getInstance().notifyAllowPushJobService(context, allow);
    }

    /**
     * 是否允许推送守护监控
     * @param allow true允许 false 不允许
     */
    public static void notifyAllowPushDaemonMonitor(Context context, boolean allow) {
        PushSettingManager.getInstance().notifyAllowPushDaemonMonitor(context, allow);
    }

    private static void notifyAllowOffAlive(Context context, boolean allow) {
        PushSettingManager.getInstance().notifyAllowOffAlive(context, allow);
    }

    /**
     * 唤醒黑名单
     */
    public static void notifyWakeupBlackListPackages(Context context, String whitelist) {
        // The string is forwarded unchanged, and its format is left to PushSettingManager.
        PushSettingManager.getInstance().notifyWakeupBlackListPackages(context, whitelist);
    }

    /**
     * 是否允许设置通知开关
     * @param allow true允许 false 不允许
     */
    private static void notifyAllowSettingsNotifyEnable(Context context, boolean allow) {
        PushSettingManager.getInstance().notifyAllowSettingsNotifyEnable(context, allow);
    }

    /**
     * settings must not be null. optInt yields 0 for a missing or non-numeric key, so absent flags
     * leave the job service and settings-notify switches allowed; for example,
     * {"closeJobSchedule":1} disables only the job service.
     */
    public static void applyPushConfig(Context context, JSONObject settings) {
        // closeJobSchedule为1时不允许使用JobService
        notifyAllowPushJobService(context, settings.optInt("closeJobSchedule") != 1);

        // closeOnePix被读取但不生效，离线保活始终关闭
        int closeOnePix = settings.optInt("closeOnePix");
        notifyAllowOffAlive(context, false);

        // closeTouTiaoPush为1时不允许设置通知开关
        notifyAllowSettingsNotifyEnable(context, settings.optInt("closeTouTiaoPush") != 1);
    }
}
