/*
 * Declares one file-private tag string, not visible to other files.
 */
package com.lm.component.settings

private const val TAG: String = "SettingsConfigProviderI"
