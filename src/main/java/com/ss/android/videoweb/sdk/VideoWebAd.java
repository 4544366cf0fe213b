/*
 * Static entry point that stores the event listener, web fragment, data model and share listener
 * in the InnerVideoWeb singleton. Each call replaces the value held by that single shared
 * instance.
 */
package com.ss.android.videoweb.sdk;

import android.support.annotation.NonNull;

import com.ss.android.videoweb.sdk.fragment.InnerVideoWeb;

public class VideoWebAd {

    public static final String TAG = "VideoWebAd";

    //初始化 广告事件
    public static void init(@NonNull IAdEventListener listener) {
        InnerVideoWeb.inst().setAdEventListener(listener);
    }

    /**
     * 设置广告网页的Fragment
     */
    public static void setAdWebFragment(@NonNull IAdWebFragment webFragment) {
        InnerVideoWeb.inst().setIAdWebFragment(webFragment);
    }

    //设置广告数据
    public static void setData(@NonNull VideoWebModel data) {
        InnerVideoWeb.inst().setVideoWebModel(data);
    }

    /**
     * 设置分享的监听器
     */
    public static void setAdShareListener(IAdShareListener shareListener){
        InnerVideoWeb.inst().setAdShareListener(shareListener);
    }
}
