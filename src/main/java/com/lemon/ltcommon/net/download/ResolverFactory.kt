/*
 * Turns a DNS server host string into a Qiniu Resolver. The result stays null unless the block
 * inside runSafely completes, which covers both address resolution and resolver construction.
 */
package com.lemon.ltcommon.net.download

import com.lemon.ltcommon.permission.runSafely
import com.qiniu.android.dns.local.Resolver
import java.net.InetAddress

internal object ResolverFactory {
    fun createResolver(dns: String) = buildResolver(dns)

    private fun buildResolver(dns: String): Resolver? {
        var resolver: Resolver? = null
        runSafely {
            resolver = Resolver(InetAddress.getByName(dns))
        }
        return resolver
    }
}
