/*
 * Collects string constants. Names ending in Method hold call names such as "setPageTitle" or
 * "LMShare", and other top-level fields hold extra keys such as "key_title". The nested
 * interfaces, whose fields are implicitly public static final, hold parameter names. Some values
 * repeat across groups: "fileName" is in both FileNameKeys and ShareParamKeys, and "packageName"
 * in both AppInstallKeys and OpenAppKeys. Either constant of such a pair matches the same string.
 */
package com.garreza.sweet.common.constants;

public class WebBridgeKeys {
    public static final String EXTRA_TITLE = "key_title";

    public static final String setPageTitleMethod = "setPageTitle";
    public static final String closeWebViewMethod = "closeWebView";

    public static final String isFromSplashKey = "key_is_from_splash";

    /**
     * Method names appear both with an "LM" prefix and without one, so each must be matched
     * exactly as written.
     */
    public static final String toggleMenuShareMethod = "LMToggleMenuShare";
    public static final String menuShareMethod = "LMMenuShare";
    public static final String getNetworkMethod = "getNetwork";
    public static final String cameraMethod = "LMCamera";

    public static final String isAppInstalledMethod = "isAppInstalled";

    public static final String downloadAppMethod = "downloadApp";

    //调起app
    public static final String launchAppMethod = "launchApp";

    public static final String isInHouseWebView = "is_byteDance_webView";

    public static final String needGoMain = "need_go_main";

    public static final String bundleExtraKey = "BUNDLE_EXTRA";

    //分享
    public static final String shareMethod = "LMShare";

    //跳转到二级页面
    public static final String jumpToDeepLinkMethod = "LMJumpToDeepLink";

    //保存视频或图片
    public static final String saveMethod = "LMSave";
    public static final String getInfoMethod = "LMGetInfo";

    //上传日志
    public static final String reportLogMethod = "LMReportLog";

    //上传日志接口相关字段
    public interface LogKeys {
        String logFileKey = "logfile_key";
        String qiniuTokenKey = "qiniu_token";
    }

    public interface ShareTypes{
        String TYPE_IMG = "img";
        String TYPE_URL = "url";
    }

    public interface PageTitleKeys{
        String pageTitleKey = "pageTitle";
    }

    public interface ShowFlagKeys{
        String isShowKey = "isShow";
    }

    public interface FileNameKeys{
        String fileNameKey = "fileName";
    }

    public interface ShareParamKeys{
        String pageUrlKey = "pageUrl";
        String fileNameKey = "fileName";

        String titleKey = "title";
        String descKey = "desc";
        String topicKey = "topic";
        String shareTypeKey = "shareType";
        String imgPrevKey = "ImgPrev";  // 无加密的base64字段
        String hasEncodeKey = "hasEncode";//是否加密字段
    }


    public interface GroupKeys{
        String groupIdKey = "groupId";
        String deepLinkKey = "deepLink";
    }

    public interface DownloadKeys {
        String downloadUrlKey = "downloadUrl";
    }

    public interface AppInstallKeys {
        String installedFlag = "installed";
        String packageNameField = "packageName";
        String openUrlField = "openUrl";
    }

    public interface OpenAppKeys {
        String packageNameKey = "packageName";
        /**
         * Holds "openUrl", the same text as AppInstallKeys.openUrlField, though named as an action
         * here.
         */
        String openUrlAction = "openUrl";
    }
}
