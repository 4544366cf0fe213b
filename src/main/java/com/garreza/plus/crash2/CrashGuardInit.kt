/*
 * Sets up crash suppression: registers the ignore rules first, then installs the global handler,
 * passing the result of k.debug() as its stack-trace logging flag.
 */
package com.garreza.plus.crash2

import com.bytedance.common.utility.k

internal object CrashGuardInit {

    fun init() {
        registerRules()
        UncaughtHandlerInstaller.install(k.debug())
    }

    private fun registerRules() {
        CrashRuleRegistry.addRule(
                CrashRule(
                        RuntimeException::class.java,
                        StackFrameMatcher("android.webkit.WebViewDelegate", "getPackageId")
                )
        )
    }
}
