package com.ss.android.ugc.live.module;

import android.support.annotation.Keep;

/**
 * 向热聊请求时错误码
 */

@Keep public interface RequestErrorCode {

  // 热聊未安装
  int HOTSOOON_NOT_INSTALLED = -1;
  // 热聊版本过低
  int HOTSOOON_VERSION_TOO_LOW = -2;
  // 应用签名验证错误
  int HOTSOOON_SIGNATURE_INVALIDATE = -3;
  // 获取热聊信息错误
  int GET_HOTSOON_INFO_ERR = -4;
  // 启动热聊失败
  int LAUNCH_HOTSOON_ERR = -5;
  // 错误请求参数
  int REQ_PARAMS_ERROR = -6;

}
