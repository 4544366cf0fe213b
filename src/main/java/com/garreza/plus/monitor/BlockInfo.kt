/*
 * Builds a plain-text report of one main-thread block: device and process facts, the block's
 * timings and optional stack lines. Callers chain createInfo, then recordTimes, then buildReport.
 * buildReport writes key = value lines ending in CRLF into three builders, which toString joins in
 * header, time, stack order. buildReport must come after createInfo and recordTimes, because it
 * reads lateinit fields that throw UninitializedPropertyAccessException while unset.
 */
package com.garreza.plus.monitor

import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.compatibility.egl.DeviceUtils
import com.garreza.sweet.sdk.utils.Logger2
import com.google.android.gms.common.util.ProcessUtils
import com.lemon.ltcommon.permission.NetworkMonitor
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class BlockInfo {
    private val headerBuilder = StringBuilder()
    var processName: String? = null
    var cpuCore = -1
    lateinit var network: String
    lateinit var freeMemory: String
    lateinit var totalMemory: String
    private val timeBuilder = StringBuilder()
    private val stackBuilder = StringBuilder()
    private var timeCost: Long = 0
    private var threadTimeCost: Long = 0
    private lateinit var timeStart: String
    private lateinit var timeEnd: String
    private var threadStackEntries = ArrayList<String>()

    /**
     * Swaps in the caller's list; call this before buildReport to get a stack section.
     */
    fun setThreadStackEntries(threadStackEntries: ArrayList<String>): BlockInfo {
        this.threadStackEntries = threadStackEntries
        return this
    }

    /**
     * Both costs are end minus start; for example, real times 1000 and 4200 give a timeCost of
     * 3200. format treats each real time as epoch milliseconds when it renders timeStart and
     * timeEnd.
     */
    fun recordTimes(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long): BlockInfo {
        timeCost = realTimeEnd - realTimeStart
        threadTimeCost = threadTimeEnd - threadTimeStart
        timeStart = formatter.format(realTimeStart)
        timeEnd = formatter.format(realTimeEnd)
        Logger2.i(TAG, "realTimeStart:$realTimeStart,realTimeEnd:$realTimeEnd"
                + ",timeStart:$timeStart,timeEnd:$timeEnd")
        return this
    }

    /**
     * Appends without clearing, so a second call repeats every line. Each line reads like time =
     * 3200 followed by CRLF.
     */
    fun buildReport(): BlockInfo {
        headerBuilder
            .append(NETWORK_KEY).append(KV_SEPARATOR).append(network).append(SEPARATOR)
            .append(CPU_CORE_KEY).append(KV_SEPARATOR).append(cpuCore).append(SEPARATOR)
            .append(PROCESS_KEY).append(KV_SEPARATOR).append(processName).append(SEPARATOR)
            .append(FREE_MEMORY_KEY).append(KV_SEPARATOR).append(freeMemory).append(SEPARATOR)
            .append(TOTAL_MEMORY_KEY).append(KV_SEPARATOR).append(totalMemory).append(SEPARATOR)
        timeBuilder
            .append(TIME_KEY).append(KV_SEPARATOR).append(timeCost).append(SEPARATOR)
            .append(THREAD_TIME_KEY).append(KV_SEPARATOR).append(threadTimeCost).append(SEPARATOR)
            .append(TIME_START_KEY).append(KV_SEPARATOR).append(timeStart).append(SEPARATOR)
            .append(TIME_END_KEY).append(KV_SEPARATOR).append(timeEnd).append(SEPARATOR)
        // Written only for a non-empty list; each entry ends with CRLF inside the single stack
        // value, so every entry after the first starts its own line.
        if (threadStackEntries != null && threadStackEntries.isNotEmpty()) {
            val stackBody = StringBuilder()
            threadStackEntries
                .map {
                    stackBody.append(it)
                    stackBody.append(SEPARATOR)
                }
            stackBuilder.append(STACK_KEY).append(KV_SEPARATOR).append(stackBody.toString()).append(SEPARATOR)
        }
        return this
    }

    override fun toString(): String {
        return headerBuilder.toString() + timeBuilder + stackBuilder
    }

    companion object {
        private const val TAG = "BlockInfo"
        const val SEPARATOR = "\r\n"
        const val PROCESS_KEY = "process"
        const val TOTAL_MEMORY_KEY = "totalMemory"
        const val FREE_MEMORY_KEY = "freeMemory"
        const val KV_SEPARATOR = " = "
        const val CPU_CORE_KEY = "cpu-core"
        const val TIME_KEY = "time"
        const val THREAD_TIME_KEY = "thread-time"
        const val TIME_START_KEY = "time-start"
        const val TIME_END_KEY = "time-end"
        const val STACK_KEY = "stack"
        const val NETWORK_KEY = "network"
        /**
         * Millisecond-precision pattern in the default locale, shared by all instances and exposed
         * through getFormatter.
         */
        private val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

        fun getFormatter(): SimpleDateFormat {
            return formatter
        }

        /**
         * The core count is read once, when the companion initializes, and copied into each new
         * BlockInfo.
         */
        private var cpuCores = -1

        init {
            cpuCores = DeviceUtils.getNumberOfCPUCores()
        }

        /**
         * Sets every field except the timing ones. Instances made with the plain constructor leave
         * network and the memory fields unset, so their buildReport throws.
         */
        fun createInfo(): BlockInfo {
            return BlockInfo().apply {
                cpuCore = cpuCores
                processName = ProcessUtils.getMyProcessName()
                network = this@Companion.getNetworkTypeName()
                // [0] is the total memory, [1] the part subtracted to get the free memory
                val memInfo = DeviceUtils.getDeviceMemory(FuCore.getCore().context)
                // For example, memInfo values 4000 and 1500 give a freeMemory of 2500 and a
                // totalMemory of 4000.
                freeMemory = (memInfo[0] - memInfo[1]).toString()
                totalMemory = memInfo[0].toString()
            }
        }

        /**
         * Maps the four listed network types to short labels; every other value reports none.
         */
        private fun getNetworkTypeName(): String {
            return when (NetworkMonitor.getNetworkType()) {
                NetworkMonitor.NetworkType.NETWORK_WIFI -> "wifi"
                NetworkMonitor.NetworkType.NETWORK_4G -> "4g"
                NetworkMonitor.NetworkType.NETWORK_3G -> "3g"
                NetworkMonitor.NetworkType.NETWORK_2G -> "2g"
                else -> "none"
            }
        }
    }
}
