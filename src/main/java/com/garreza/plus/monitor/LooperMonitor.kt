/*
 * Measures how long each message on a looper takes by acting as that looper's message printer. The
 * first call of each pair records the wall-clock and thread start times and starts stack sampling.
 * The second call stops sampling and, when the gap is longer than blockThreshold, passes the times
 * to the listener on a named background handler. The running flag flips on every call, so the
 * start and end calls must stay paired.
 */
package com.garreza.plus.monitor

import android.os.Debug
import android.os.SystemClock
import android.util.Printer
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.thread.ThreadUtils

class LooperMonitor(private var blockListener: BlockListener?, private val blockThreshold: Long) : Printer {

    private var startTime = 0L
    private var startThreadTime = 0L

    private var running = false

    /**
     * Rejects a null listener at construction, which is what lets reportBlock use it with !!
     * later.
     */
    init {
        blockListener?.let {

        } ?: throw IllegalArgumentException("blockListener should not be null.")
    }

    // Looper 在分发每条消息前后各打印一次，两次之间即为消息处理耗时
    override fun println(x: String) {
        // While a debugger is attached, calls are ignored and running keeps its value.
        if (Debug.isDebuggerConnected()) {
            return
        }
        if (!running) {
            startTime = SystemClock.elapsedRealtime()
            startThreadTime = SystemClock.currentThreadTimeMillis()
            running = true
            startBlockCore()
        } else {
            val endTime = SystemClock.elapsedRealtime()
            running = false
            if (isBlocked(endTime)) {
                Logger2.i("LooperMonitor", "block happened,startTime:" + startTime + ",endTime:" + endTime + ",during time :" + (endTime - startTime))
                reportBlock(endTime)
            }
            stopBlockCore()
        }
    }

    /**
     * The test is strictly greater: with a threshold of 500, a message taking 500 ms is not a
     * block, but one taking 501 ms is.
     */
    private fun isBlocked(endTime: Long) = endTime - startTime > blockThreshold

    /**
     * The start times are copied into locals before posting, because the next message overwrites
     * the fields; the thread end time is read here, on the monitored thread.
     */
    private fun reportBlock(endTime: Long) {
        val snapshotStartTime = startTime
        val snapshotStartThreadTime = startThreadTime
        val endThreadTime = SystemClock.currentThreadTimeMillis()
        ThreadUtils.getNamedHandler("block_handle_log").post {
            blockListener!!.onBlock(snapshotStartTime,endTime, snapshotStartThreadTime, endThreadTime)
        }
    }

    private fun startBlockCore(){
        BlockCore.getInstance().stackSampler.start()
    }

    private fun stopBlockCore(){
        BlockCore.getInstance().stackSampler.stop()
    }

    companion object {

        private const val TAG = "LooperMonitor"
        private const val DEFAULT_BLOCK_THRESHOLD = 3000

    }

}
