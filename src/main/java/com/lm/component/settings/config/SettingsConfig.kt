package com.lm.component.settings.config

import com.lm.component.settings.impl.SettingsAppContext

/**
 * The host's settings config (context, settings URL, reflection and one-preferences switches) is
 * the SettingsAppContext that SettingsManager keeps.
 */
typealias SettingsConfig = SettingsAppContext
