/*
 * Declares a log tag that the private modifier limits to this file.
 */
package com.garreza.plus.init.settings

private const val TAG = "SettingsModuleInit"
