/*
 * Base for periodic samplers that run on the handler ThreadUtils returns for getThreadName. start
 * sets isStart and posts samplerTask after one interval. Each run calls sample and reposts itself
 * while isStart is still true, and stop clears the flag and drops pending posts. A constructor
 * interval of 0 becomes 1000 ms.
 */
package com.garreza.plus.monitor

import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.thread.ThreadUtils
import java.util.concurrent.atomic.AtomicBoolean

abstract class Sampler(interval: Long) {

    companion object {
        private const val DEFAULT_INTERVAL = 1000L
        const val TAG = "Sampler"
    }

    protected var isStart = AtomicBoolean(false)
    protected var interval: Long = 0

    init {
        this.interval = if (interval == 0L) DEFAULT_INTERVAL else interval
    }

    private val samplerTask = object : Runnable {
        override fun run() {
            sample()
            if (isStart.get())
                ThreadUtils.getNamedHandler(this@Sampler.getThreadName()).postDelayed(this, interval)
        }
    }

    fun start() {
        if (isStart.get()) {
            Logger2.i(TAG, "invoke start(),isStart=true so return")
            return
        }
        isStart.set(true)
        // Removing any queued run first means start leaves exactly one queued run of samplerTask.
        ThreadUtils.getNamedHandler(getThreadName()).removeCallbacks(samplerTask)
        ThreadUtils.getNamedHandler(getThreadName()).postDelayed(samplerTask, interval)
    }

    fun stop() {
        if (!isStart.get()) {
            Logger2.i(TAG, "invoke stop(),isStart=false so return")
            return
        }
        isStart.set(false)
        ThreadUtils.getNamedHandler(getThreadName()).removeCallbacks(samplerTask)
    }

    abstract fun sample()

    abstract fun getThreadName(): String
}
