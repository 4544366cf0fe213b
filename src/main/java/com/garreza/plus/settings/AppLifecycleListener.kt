/*
 * Forwards app-foreground events to SettingsModuleInit, while background events do nothing.
 */
package com.garreza.plus.settings

import com.garreza.plus.init.settings.SettingsModuleInit
import com.lemon.ltcommon.permission.ForegroundWatcher

class AppLifecycleListener : ForegroundWatcher() {

    companion object {
        fun create() = AppLifecycleListener()
    }

    /**
     * The foreground count is not used.
     */
    override fun onForeground(count: Int) {
        SettingsModuleInit.onAppForeground()
    }

    override fun onBackground() {

    }
}
