/*
 * Supplies OkHttp host lookups through a Qiniu DnsManager built from configured resolver hosts,
 * falling back to the system resolver. The constructor builds the resolvers once. lookup queries
 * the manager and expands each returned string with InetAddress.getAllByName. It uses Dns.SYSTEM
 * when the manager is missing, returns nothing, or throws.
 */
package com.lemon.ltcommon.net.download

import com.garreza.sweet.sdk.utils.LogUtils
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.local.Resolver
import java.net.InetAddress
import okhttp3.Dns

class QiniuDns : Dns {
    /**
     * Resolvers are added in this order. Hosts that cannot be turned into a resolver are skipped.
     * The servers come from the setting ltcommon.dns.servers (comma-separated), this machine by default.
     */
    private val dnsServers = System.getProperty("ltcommon.dns.servers", "127.0.0.1").split(",").toTypedArray()
    /**
     * Stays null if DnsManager construction throws; lookup then goes straight to the system
     * resolver.
     */
    private var dnsManager: DnsManager? = null

    init {
        // 设置 DNS 服务器
        val resolvers = ArrayList<Resolver>()
        for (dnsHost in dnsServers) {
            val dns = ResolverFactory.createResolver(dnsHost)
            if (dns != null) {
                resolvers.add(dns)
            }
        }
        // Whatever the constructor throws is logged, and dnsManager is left null.
        try {
            dnsManager = DnsManager(NetworkInfo.normal, resolvers.toTypedArray())
        } catch (e: Exception) {
            LogUtils.errorWithCauseSuffix(TAG, e, "failed to create dns manager")
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        try {
            val result = dnsManager?.query(hostname)
            if (result?.isNotEmpty() == true) {
                val results = ArrayList<InetAddress>()
                for (host in result) {
                    // Each answer passes through InetAddress.getAllByName. An IP literal parses
                    // without another lookup, and any throw here drops the whole result in favour
                    // of the system fallback.
                    val addresses = InetAddress.getAllByName(host)
                    results.addAll(addresses)
                }
                return results
            }
        } catch (e: Exception) {
            LogUtils.errorWithCauseSuffix(TAG, e, "failed to resolve host:$hostname")
        }
        // Reached on a null manager, a null or empty result, or an exception; Dns.SYSTEM may
        // itself throw UnknownHostException.
        return Dns.SYSTEM.lookup(hostname)
    }

    companion object {
        private const val TAG = "http_dns"
    }
}
