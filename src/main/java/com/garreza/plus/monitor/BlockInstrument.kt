/*
 * Installs BlockCore's LooperMonitor as the main Looper's message logger on start and clears it on
 * stop, and the installed flag makes repeated calls no-ops. A Looper holds one logger, so start
 * replaces any logger set elsewhere and stop removes whatever is set. setThresholdMs only writes
 * BlockConfig.
 */
package com.garreza.plus.monitor

import android.os.Looper

class BlockInstrument private constructor() {
    private var installed = false
    private val blockCore: BlockCore = BlockCore.getInstance()

    companion object {
        private const val TAG = "BlockInstrument"

        fun getInstance(): BlockInstrument {
            BlockConfig.warmUp()
            return getInstanceInternal()
        }

        fun getInstanceInternal(): BlockInstrument {
            return InstanceHolder.getInstance()
        }
    }

    private object InstanceHolder {

        private val instance = BlockInstrument()

        fun getInstance(): BlockInstrument {
            return instance
        }
    }

    fun start() {
        if (!installed) {
            installed = true
            Looper.getMainLooper().setMessageLogging(blockCore.mMonitor)
        }
    }

    fun stop() {
        if (installed) {
            installed = false
            Looper.getMainLooper().setMessageLogging(null)
        }
    }

    fun setThresholdMs(time: Long) {
        BlockConfig.getInstance().setBlockThreshold(time)
    }
}
