/*
 * Immutable bundle of an Android Context, a URL and two boolean flags, with data-class equality
 * and copy.
 */
package com.lm.component.settings.impl

import android.content.Context

data class SettingsAppContext(
    val context: Context,
    val url: String,
    val isUseReflect: Boolean,
    val isUseOneSpForAppSettings: Boolean
)
