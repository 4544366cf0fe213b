/*
 * Exposes a static method that briefly takes the lock on this class, which is the same lock
 * WxShareHelper.synchronizeShare uses.
 */
package com.lm.components.share.wechat;

import android.content.Context;

/**
 * App微信注册管理类
 */
public class WxAppRegistry {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void synchronizeShare(Context context) {
        synchronized (WxAppRegistry.class) {
        }
    }
}
