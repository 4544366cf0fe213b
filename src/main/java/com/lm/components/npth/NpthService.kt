/*
 * Describes the crash reporting service, covering init, start and stop, callbacks, user data and
 * error reports, so callers need not touch the library's own entry points; NpthServiceImpl is the
 * implementation given here.
 */
package com.lm.components.npth

import android.content.Context
import com.bytedance.crash.g_2
import com.bytedance.crash.j_2

interface NpthService {
  fun startCrashMonitoring()
  fun stopCrashMonitoring()
  fun enableCrashCapture()

  fun init(context: Context, npthConfig: NpthConfig)

  fun getConfigManager(): com.bytedance.crash.i.b_2

  fun isInit(): Boolean

  fun registerCrashCallback(crashCallback: j_2, type: g_2)

  fun registerExceptionCallback(crashCallback: j_2, type: g_2)

  fun attachUserData(attachUserData: com.bytedance.crash.b_2, type: g_2)

  fun reportError(error: String)
}
