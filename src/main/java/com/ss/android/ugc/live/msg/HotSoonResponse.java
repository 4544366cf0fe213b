/*
 * Response message whose type code 1 is written under hs_command_type by BaseMessage.toBundle.
 */
package com.ss.android.ugc.live.msg;

import com.ss.android.ugc.live.module.BaseResponse;

/**
 * 热聊发送消息返回 HotSoonResponse，用于接收热聊返回的消息
 */

public class HotSoonResponse extends BaseResponse {

  @Override public int getType() {
    return 1;
  }
}
