/*
 * Builds the main-thread block detector once: a StackSampler for the main thread plus a
 * LooperMonitor whose listener turns each block into an error report. On a block, the listener
 * fetches the stacks sampled between the real start and end times and reports only when some
 * exist. It wraps a BlockInfo report in a BlockMonitorException whose stack trace is replaced by
 * those frames.
 */
package com.garreza.plus.monitor

import android.os.Looper
import android.support.annotation.Keep
import com.garreza.sweet.common.timing.reportError

class BlockCore private constructor() {

    lateinit var mMonitor: LooperMonitor

    var stackSampler: StackSampler = StackSampler(
        BlockConfig.getInstance().getStackKey(), Looper.getMainLooper().thread, BlockConfig.getInstance().getMonitorInterval()
    )

    init {
        initMonitor()
    }

    private fun initMonitor() {
        mMonitor = LooperMonitor(object : BlockListener {
            override fun onBlock(realTimeStart: Long, realTimeEnd: Long,
                                 threadTimeStart: Long, threadTimeEnd: Long) {
                val threadStackEntries = stackSampler.getStackTraces(realTimeStart, realTimeEnd)
                // Only report a block when stacks were sampled during it
                if (threadStackEntries.isNotEmpty()) {
                    // setThreadStackEntries is not called here, so the message carries the header
                    // and timing lines but no stack section.
                    val blockInfo = BlockInfo.createInfo()
                        .recordTimes(realTimeStart, realTimeEnd, threadTimeStart, threadTimeEnd)
                        .buildReport()
                    val t = BlockMonitorException("2.8.2.4,$blockInfo")
                    t.stackTrace = threadStackEntries
                    reportError(t)
                }
            }
        }, BlockConfig.getInstance().getThresholdMs())
    }

    companion object {
        private const val TAG = "BlockCore"

        fun getInstance(): BlockCore {
            return InstanceHolder.getInstance()
        }
    }

    private object InstanceHolder {

        private val instance = BlockCore()

        fun getInstance(): BlockCore {
            return instance
        }
    }

    @Keep
    class BlockMonitorException(msg: String) : Exception(msg)
}
