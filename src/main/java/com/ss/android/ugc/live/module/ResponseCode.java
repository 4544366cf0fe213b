package com.ss.android.ugc.live.module;

import android.support.annotation.Keep;

/**
 * 热聊分享后返回结果码
 */

@Keep
public interface ResponseCode {

  /**
   * 成功
   */
  int SUCCESS = 0;

  /**
   * 用户取消
   */
  int ERR_USER_CANCEL = -2;

  /**
   * 发送失败
   */
  int ERR_SENT_FAILED = -3;

  /**
   * 授权失败
   */
  int ERR_AUTH_DENIED = -4;

  /**
   * 不支持
   */
  int ERR_UNSUPPORT = -5;

  /**
   * 信息不匹配
   */
  int ERR_INFO_NOT_MATCH = -6;

  /**
   * 视频时长短
   */
  int ERR_VIDEO_TOO_SHORT = -7;

  /**
   * 编码失败
   */
  int ERR_ENCODE_FAIL = -8;

  /**
   * 其他错误
   */
  int ERR_OTHER = -9;

}
