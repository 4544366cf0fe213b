/*
 * Lists string key constants with camel-case Java names. Most values are lower-case "user_"
 * strings, alongside one "sys_" key and upper-case "USER_" keys such as isOpenEt. Values are
 * compared exactly, so case matters.
 */
package com.garreza.sweet.common.constants;

public class UserPrefKeys {

    //基础信息部分
    public static final String unreadCount = "user_info_unread_count";//未读消息数
    public static final String unreadAvatarUrl = "user_info_unread_avatar_url";//未读消息头像 gif

    //系统消息列表的未读数
    public static final String sysChatEntryUnreadCount = "sys_chat_entry_unread_count";

    /**
     * One of the few values here with neither a "user_" nor a "sys_" prefix.
     */
    public static final String showHomePageSns = "show_home_page_sns";//标识用户是否点击过sns入口

    //首页banner关闭
    public static final String closeBannerTips = "user_info_close_banner_tips";

    //推送部分
    public static final String mengDouCount = "user_meng_dou_count";//萌豆数量(通过推送设置)
    public static final String mengDouRedDot = "user_meng_dou_red_dot";//菜单页萌豆红点(通过推送设置)

    public static final String showBannerTip = "user_show_banner_tip";//首页没有安装推荐应用时是否展示推荐应用的banner
    public static final String makeupsSelectId = "user_makeups_select_id";//选中的妆容特效的id
    public static final String styleSelectId = "user_style_select_id";//选中的风格特效的id
    public static final String filterGroupId = "user_filter_group_id";//服务器上下发的滤镜组id
    /**
     * The 2x, x and 3x variants differ only in the middle segment of the string, so each is its
     * own key.
     */
    public static final String highQuality2xType = "user_high_quality_with_2x_type";//高清模式的隐私音效和隐私效果
    public static final String highQualityXType = "user_high_quality_with_x_type";//高清模式的隐私音效和隐私效果
    public static final String highQuality3xType = "user_high_quality_with_3x_type";//高清模式的隐私音效和隐私效果
    public static final String highQualityVideoType = "user_high_quality_with_video_type";//高清视频模式的隐私音效和隐私效果
    //是否选择过美化开关
    public static final String hasSelectMakeups = "user_has_select_makeups";
    //美化开关
    public static final String isOpenEt = "USER_INFO_IS_OPEN_ET";
    //记录用户是否通过Deeplink选择过「风格」
    public static final String hasSelectStyleIconDeeplink = "USER_HAS_SELECT_STYLE_ICON_DEEPLINK";
}
