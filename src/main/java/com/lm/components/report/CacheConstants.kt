/*
 * Declares the preference file name used for cached log data.
 */
package com.lm.components.report

private const val FILE_NAME = "applog_cache"
