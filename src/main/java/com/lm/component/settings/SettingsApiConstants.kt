/*
 * Holds three file-private string constants, visible only inside this file.
 */
package com.lm.component.settings

private const val KEY_MESSAGE: String = "message"

private const val STATUS_SUCCESS: String = "success"

private const val TAG: String = "SettingsRequestServiceImpl"
