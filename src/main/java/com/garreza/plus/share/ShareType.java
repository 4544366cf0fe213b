package com.garreza.plus.share;

/**
 * ShareType 分享类型
 */

public enum ShareType {


    // 微信
    SHARE_TYPE_WECHAT,
    // 微信朋友圈
    SHARE_TYPE_WECHATTIMELINE,
    // 腾讯QQ
    SHARE_TYPE_TECENTQQ,
    // QQ空间
    SHARE_TYPE_QZONE,
    // 微博
    SHARE_TYPE_MICROBLOG,
    //默认
    SHARE_TYPE_DEFAULT,
    /**
     * These two have no comment. Adding new types at the end keeps existing ordinals unchanged.
     */
    SHARE_TYPE_TIKTOK,
    SHARE_TYPE_AWEME,
    //facebook
    SHARE_TYPE_FACEBOOK,
    // twitter
    SHARE_TYPE_TWITTER,
    //whatsapp
    SHARE_TYPE_WHATSAPP,
    //line
    SHARE_TYPE_LINE,
    //instagram
    SHARE_TYPE_INSTAGRAM,
    //zalo
    SHARE_TYPE_ZALO,
    //系统分享
    SHARE_TYPE_SYSTEM
}
