package com.lm.components.network.ttnet

import java.util.concurrent.ExecutorService

/**
 * What the app supplies to the network layer: the current app info (for the common headers), the
 * executor for network work, and a hook for session changes.
 */
abstract class NetConfig {
    abstract fun getAppInfo(): AppInfo

    abstract fun getExecutorService(): ExecutorService

    open fun onSessionChanged(session: String?) {
    }
}
