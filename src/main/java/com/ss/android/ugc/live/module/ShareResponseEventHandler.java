/*
 * Callback interface receiving a BaseResponse through its single method.
 */
package com.ss.android.ugc.live.module;

import android.support.annotation.Keep;

@Keep public interface ShareResponseEventHandler {

  void onResponse(BaseResponse response);
}
