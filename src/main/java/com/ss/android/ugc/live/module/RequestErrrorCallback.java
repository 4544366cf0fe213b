/*
 * Callback interface taking a single integer error code.
 */
package com.ss.android.ugc.live.module;

import android.support.annotation.Keep;

@Keep public interface RequestErrrorCallback {

  void errorCall(int errCode);
}
