/*
 * Event tagged with ID that carries an Activity and an optional target Uri; getTargetUri resolves
 * which Uri to open.
 */
package com.garreza.sweet.common.event;

import android.app.Activity;
import android.net.Uri;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 赞我一下事件.
 */
public class PayAttentionToWeiboEvent extends SdkEvent {

    public static final String ID = "PayAttentionToWeiboEvent";
    /**
     * 默认微博的Uri, 以scheme方式.
     */
    public static final Uri DEFAULT_WEIBO_URI = Uri.parse("sinaweibo://userinfo?uid=1234567890");

    /**
     * 目标跳转的链接, 如果为空, 则跳默认URI.
     */
    public Uri customUri = null;

    public Activity activity;

    public PayAttentionToWeiboEvent() {
        super.id = ID;
    }

    /**
     * Returns customUri when set and falls back to DEFAULT_WEIBO_URI when it is null.
     */
    public Uri getTargetUri() {
        if (customUri == null) {
            return DEFAULT_WEIBO_URI;
        }
        return customUri;
    }
}
