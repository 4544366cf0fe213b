/*
 * Declares a single setter that accepts a nullable d_2 value, so callers may pass null.
 */
package com.lm.component.settings.api

import com.bytedance.news.common.settings.api.d_2

interface SettingsCallbackRegistrar {
    fun setCallback(up: d_2?)
}
