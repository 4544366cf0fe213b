/*
 * Extends the e_2 contract with info and verbose logging, both taking a non-null tag and text.
 */
package com.lm.component.settings.api

import com.bytedance.news.common.settings.api.e_2

interface SettingsLogger : e_2 {
    fun i(tag: String, text: String)
    fun v(tag: String, text: String)
}
