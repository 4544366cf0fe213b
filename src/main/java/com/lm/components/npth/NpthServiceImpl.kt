/*
 * Implements NpthService by passing each call straight through to the library's l, and adapts
 * NpthConfig to the library's init parameter type through NpthInitParams. init first hands over
 * the application context, the adapter and three false flags, and only after that, for overseas
 * configs, sets four endpoint URLs through the config manager. A shared instance is reached
 * through instance.
 */
package com.lm.components.npth

import android.content.Context
import android.text.TextUtils
import com.bytedance.crash.g_2
import com.bytedance.crash.i_2
import com.bytedance.crash.j_2
import com.bytedance.crash.l

class NpthServiceImpl : NpthService {
  override fun getConfigManager(): com.bytedance.crash.i.b_2 {
    return l.FX()
  }

  override fun isInit(): Boolean {
    return l.isInit()
  }

  override fun reportError(error: String) {
    l.cl(error)
  }

  override fun registerCrashCallback(crashCallback: j_2, type: g_2) {
    l.c(crashCallback, type)
  }

  override fun registerExceptionCallback(crashCallback: j_2, type: g_2) {
    l.d(crashCallback, type)
  }

  override fun attachUserData(attachUserData: com.bytedance.crash.b_2, type: g_2) {
    l.b(attachUserData, type)
  }

  override fun stopCrashMonitoring() {
    l.FV()
  }

  override fun enableCrashCapture() {
    l.FW()
  }


  override fun startCrashMonitoring() {
    l.FU()
  }

  override fun init(context: Context, npthConfig: NpthConfig) {
    l.a(
      context.applicationContext, NpthInitParams(npthConfig), false, false, false
    )
    // Overseas builds report crashes to their own endpoints
    if (npthConfig.isOverSeas) {
      getConfigManager().cM(NpthConstants.CRASH_URL_FALLBACK)
      getConfigManager().cJ(NpthConstants.CRASH_URL)
      getConfigManager().cK(NpthConstants.NATIVE_CRASH_URL)
      getConfigManager().cL(NpthConstants.LOG_COLLECT_URL)
    }
  }


  private object NpthServiceHolder {
    private val INSTANCE = NpthServiceImpl()
    fun getInstance() = INSTANCE
  }

  companion object {
    /**
     * Same lazy holder pattern as SlardarServiceImpl.instance, though the public constructor here
     * still lets callers create other instances.
     */
    val instance: NpthServiceImpl by lazy {
      NpthServiceHolder.getInstance()
    }
  }


  class NpthInitParams(private val npthConfig: NpthConfig) : i_2 {
    override fun FQ(): List<String> {
      return ArrayList()
    }

    override fun FP(): Map<String, Int> {
      return HashMap()
    }

    override fun getUserId(): Long {
      // An empty user id maps to 0, while a non-numeric one such as "abc" makes toLong throw
      // NumberFormatException.
      return if (TextUtils.isEmpty(npthConfig.userId)) 0 else npthConfig.userId.toLong()
    }

    override fun getDeviceId(): String {
      return npthConfig.deviceId
    }

    override fun BL(): Map<String, Any> {
      return npthConfig.toMap()
    }

    override fun getSessionId(): String {
      return npthConfig.sessionId
    }
  }
}
