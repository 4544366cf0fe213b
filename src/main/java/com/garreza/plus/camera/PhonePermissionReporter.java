/*
 * Builds analytics events for the phone-state permission popup and sends them through
 * PageReporter.reportMapEvent. Each report fills a fresh string map with the same source tag and
 * permission name. The click report also records which button was pressed and whether the remind
 * checkbox was on, each as a fixed word.
 */
package com.garreza.plus.camera;

import com.garreza.plus.datareport.common.PageReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 授权弹窗 数据上报.<br>
 */
public class PhonePermissionReporter {

    // 弹窗展示（上报）
    public static final String EVENT_SHOW_POPUP = "show_sys_access_permission_popup";
    // 弹窗点击（上报）
    public static final String EVENT_CLICK_POPUP = "click_sys_access_permission_popup";

    public static final String KEY_ENTER_FROM = "enter_from";
    public static final String KEY_CLICK = "click";
    public static final String KEY_REMIND = "remind";

    public static final String VALUE_NORMAL = "normal";

    public static final String KEY_PERMISSION = "permission";
    public static final String VALUE_PHONE_STATE = "phone_state";

    public static final String VALUE_ALLOW = "allow";
    public static final String VALUE_REFUSE = "refuse";

    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";

    public static void reportPermissionPopupShown() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ENTER_FROM, VALUE_NORMAL);
        map.put(KEY_PERMISSION, VALUE_PHONE_STATE);
        PageReporter.reportMapEvent(EVENT_SHOW_POPUP, map);
    }

    /**
     * isClickAccessBtn picks allow over refuse and isRemindOnCheckBoxOn picks on over off, so a
     * refusal with the box ticked reports click=refuse and remind=on.
     */
    public static void reportPermissionPopupClick(boolean isClickAccessBtn, boolean isRemindOnCheckBoxOn) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ENTER_FROM, VALUE_NORMAL);
        map.put(KEY_CLICK, isClickAccessBtn ? VALUE_ALLOW : VALUE_REFUSE);
        map.put(KEY_REMIND, isRemindOnCheckBoxOn ? VALUE_ON :VALUE_OFF);
        map.put(KEY_ENTER_FROM, VALUE_NORMAL);
        map.put(KEY_PERMISSION, VALUE_PHONE_STATE);
        PageReporter.reportMapEvent(EVENT_CLICK_POPUP, map);
    }
}
