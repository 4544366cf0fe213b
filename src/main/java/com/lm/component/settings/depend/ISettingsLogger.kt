package com.lm.component.settings.depend

import com.lm.component.settings.api.SettingsLogger

/**
 * The host's logger for the settings component: the component's SettingsLogger as the host
 * implements it.
 */
interface ISettingsLogger : SettingsLogger
