/*
 * Groups string keys into two nested interfaces whose fields are implicitly public static final,
 * reached as SettingKeys.DataKeys.userIdKey and the like. Each interface opens with a group name
 * ("config" or "data"), followed by the keys listed with it.
 */
package com.garreza.sweet.common.constants;

public class SettingKeys {
    public interface AppConfigKeys {
        String configGroup = "config";
        String appVersionCodeKey = "AppVersionCode";        //app版本号
        String ifEmpowerKey = "ifEmpower";
    }

    public interface DataKeys {
        String dataGroup = "data";
        String isUserConfigTransfered = "is_user_config_transfered";
        String userIsGuestMode = "user_is_guest_mode";
        String shouldDisplayH5 = "should_display_h5";
        String newUserEnterTime = "new_user_enter_time";
        String isSurveyPageClicked = "is_survey_page_clicked";
        String neverShowReadPhonePermission = "never_show_read_phone_permission";
        /**
         * From here several values are short abbreviations ("lan", "pf", "uid", "vr"), so the Java
         * name is the only readable hint and the string must be matched exactly.
         */
        String languageKey = "lan";
        String platformKey = "pf";
        String userIdKey = "uid";
        String netState = "netstate";
        String versionKey = "vr";
        String location = "loc";
        String systemVersion = "sysvr";
        String currentAppActive = "curappactive";
        String isThirdLogin = "is_third_login";
        String allowUpdateFaceId = "allow_update_faceid";
        String userState = "user_state";
        String detailingLoginType = "detailing_login_type";
        String isOld = "is_old";
        String clearUpgradeTag = "clear_upgrade_tag";
        String keepAliveDismissTips = "keep_alive_dismiss_tips";
        String firstInstallTime = "first_install_time";
        String keepAliveRedPointCount = "keep_alive_red_point_count";
        String launcherTipsAbtest = "launcher_tips_abtest";
        String launcherTipsNewUserDayType = "launcher_tips_new_user_day_type";
        String keepAliveRedPointType = "keep_alive_red_point_type";
        String userInfoCloseSyncBackground = "user_info_close_sync_background";
        String currentVersionCode = "current_version_code";
        String oldVersionCode = "old_version_code";
    }
}
