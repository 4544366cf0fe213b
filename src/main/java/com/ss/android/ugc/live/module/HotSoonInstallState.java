package com.ss.android.ugc.live.module;

import android.support.annotation.Keep;

/**
 * 热聊安装状态码
 */

@Keep public interface HotSoonInstallState {

  // 已安装版本过低
  int INSTALLED_VERSION_TOO_LOW = -1;
  // 已安装信息不匹配
  int INSTALLED_INFO_NOT_MATCH = -2;
  // 未安装
  int NOT_INSATALLED = -3;
  // 检查是否安装异常
  int GET_INSTALLED_INFP_ERR = -4;

  // 支持分享
  int SUPPORT_INSATALLED = 1;
}
