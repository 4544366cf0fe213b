/*
 * Report endpoints and a log tag for the crash service; NpthServiceImpl.init applies the four URLs
 * only when the config is marked overseas.
 */
package com.lm.components.npth

object NpthConstants {
  const val CRASH_URL = "https://crash.example/monitor/collect/c/crash"
  const val CRASH_URL_FALLBACK = "https://crash.example/monitor/collect/c/crash"
  const val NATIVE_CRASH_URL = "https://crash.example/monitor/collect/c/native_bin_crash"
  const val LOG_COLLECT_URL = "http://stats.example/monitor/collect/c/logcollect"
  const val TAG = "NpthService"
}
