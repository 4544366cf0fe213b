package com.lm.components.network.ttnet.commonparams;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hooks the network layer calls for shared request parameters, user and device identity, config
 * updates and event reporting.
 */
public interface CommonParamsProvider {

    /**
     * 增加通用参数
     *
     * @param url 请求url
     */
    String addCommonParams(String url, boolean urlFlag);

    /**
     * 处理业务中的通用参数
     */
    Map<String, String> processCommonParams(Map<String, String> commonParams);

    /**
     * 获取用户id
     *
     * @return userId
     */
    String getUserId();

    /**
     * 设置用户信息
     *
     * @param userId   用户id
     * @param userName 用户名
     */
    void setUserInfo(Context context, String userId, String userName);

    /**
     * 当网络配置有更新
     */
    void onNetConfigUpdate(JSONObject config, boolean immediate);

    /**
     * 上报网络请求的事件
     */
    void onEvent(Context context, String category, String tagName, String labelName, long status, long duration, JSONObject extValue);

    /**
     * 初始化设备信息
     *
     * @param deviceRegisterInfo 设备注册信息
     */
    void initDeviceInfo(Context context, JSONObject deviceRegisterInfo);

    /**
     * 增加通用参数
     *
     * @param params key-value格式参数
     */
    void putCommonParams(Map<String, String> params, boolean get);

    /**
     * 尝试等待设备信息初始化完成
     */
    void tryWaitDeviceInit();
}
