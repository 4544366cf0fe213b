/*
 * Four integer scene codes, numbered 0 through 3 in declaration order.
 */
package com.lm.components.share.wechat;

public class WxSceneConstants {
    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;
    public static final int WXSceneFavorite = 2;
    public static final int WXSceneOther = 3;
}
