package com.ss.android.adwebview.base.api;

import java.util.List;

/**
 * 广告落地页跳转相关配置
 */
public interface AdWebViewJumpSettings {

    /**
     * 通过点击判断是否自动跳转时的点击允许阈值
     */
    int DEFAULT_AD_CLICK_JUMP_ALLOWED_INTERVAL = 1000;

    /**
     * 跳转被拦截后的默认提示
     */
    String DEFAULT_AD_CLICK_JUMP_INTERCEPT_TIPS = "不支持此类跳转";

    /**
     * 控制广告落地页的自动跳转功能是否开启
     *
     * @return 此功能是否开启
     */
    boolean getIsEnableControlAdLandingPageAutoJump();

    /**
     * 控制广告落地页的点击跳转功能是否开启
     *
     * @return 此功能是否开启
     */
    boolean getIsEnableControlAdLandingPageClickJump();

    /**
     * 是否开启url拦截
     *
     * @return 是否拦截
     */
    boolean getIsInterceptUrlEnabled();

    /**
     * 获取拦截url列表，在{@link #getIsInterceptUrlEnabled()}为true的时候才会使用
     *
     * @return 拦截列表
     */
    List<String> getInterceptUrlList();

    /**
     * 控制广告落地页自动跳转schema允许跳转列表
     *
     * @return 允许跳转的schema列表
     */
    List<String> getAdAutoJumpAllowedSchemeList();

    /**
     * 控制广告落地页点击跳转schema拦截列表
     *
     * @return 拦截的schema列表
     */
    List<String> getAdClickJumpInterceptSchemeList();

    /**
     * 点击跳转的时间间隔阈值
     *
     * @return 点击允许阈值
     */
    long getAdClickJumpAllowedInterval();

    /**
     * 广告落地页中触发跳转schema被拦截后，给出的提示
     * 默认是：“不支持此类跳转”
     *
     * @return 拦截提示
     */
    String getAdClickJumpInterceptTips();
}
