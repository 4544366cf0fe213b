/*
 * Puts a monitoring SDK behind MonitorInitializer as one lazily created instance. init must run
 * first: it builds a JSON object of app identity fields from AppInfo and hands it to the SDK with
 * the application context and a SlardarInitParams. Only after that does it assign
 * slardarOperation. setEnabled, start and stop pass straight through to the SDK.
 */
package com.lm.components.monitor

import android.content.Context
import android.util.Log
import com.lm.components.info.AppInfo as SlardarConfig
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "SlardarServiceImpl"

class SlardarServiceImpl private constructor() : MonitorInitializer {
  companion object {
    /**
     * This is the only way to get the instance, since the constructor is private; the holder
     * object builds it on first access.
     */
    val instance: SlardarServiceImpl by lazy {
      SlardarServiceHolder.getInstance()
    }
  }

  override fun init(context: Context, slardarConfig: SlardarConfig) {
    com.bytedance.apm.a_2.Am().init(context)
    // Overseas builds use their own settings and log report endpoints
    if (slardarConfig.isOversea) {
      com.bytedance.c.a.a.b_2.ac(listOf(
             "https://stats.example/monitor/appmonitor/v2/settings", "https://stats-backup.example/monitor/appmonitor/v2/settings"))
      com.bytedance.c.a.a.b_2.ab(listOf(
             "http://stats-alt.example/monitor/collect/", "http://stats.example/monitor/collect/"))
    }
    val config = JSONObject()
    // If any put throws, the warning is logged and init goes on with the fields added before the
    // failure.
    try {
      config.put("aid", slardarConfig.aid)
      config.put("device_id", slardarConfig.deviceId)
      config.put("app_version", slardarConfig.appVersion)
      config.put("channel", slardarConfig.channel)
      config.put("update_version_code", slardarConfig.updateVersionCode)
      config.put("manifest_version_code", slardarConfig.manifestVersionCode)
      config.put("version_code", slardarConfig.versionCode)
      config.put("version_name", slardarConfig.versionName)
    } catch (e: JSONException) {
      Log.w(TAG, "initMonitor: ", e)
    }
    com.bytedance.c.a.a.b_2.a(context.applicationContext, config, SlardarInitParams(slardarConfig))
    slardarOperation = MonitorReporterImpl()
  }

  override fun setEnabled(enabled: Boolean) {
      com.bytedance.c.a.a.d_2.cr(enabled)
  }

  override fun start(scene: String) {
    com.bytedance.c.a.a.a_2.start(scene)
  }

  override fun stop() {
    com.bytedance.c.a.a.a_2.stop()
  }

  /**
   * Assigned only at the end of init; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var slardarOperation: MonitorReporter

  class SlardarInitParams(private val slardarConfig: SlardarConfig) : com.bytedance.c.a.a.b_2.a_2 {
    override fun BL(): Map<String, String> {
      // Both getters read the config each time they are called, and throw NullPointerException if
      // the value is null at that moment.
      return slardarConfig.commonParams!!
    }

    override fun getSessionId(): String {
      return slardarConfig.sessionId!!
    }

    override fun BM(): Long {
      return 0
    }
  }

  private object SlardarServiceHolder {
    private val INSTANCE = SlardarServiceImpl()
    fun getInstance() = INSTANCE
  }
}
