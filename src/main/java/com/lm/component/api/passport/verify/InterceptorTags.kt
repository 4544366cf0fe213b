/*
 * Holds one file-private tag string, visible only inside this file.
 */
package com.lm.component.api.passport.verify

private const val TAG: String = "ExpireMonitorInterceptor"
