/*
 * Holds the block-monitor settings in one lazily created instance: a block threshold of 3000 ms
 * and a sample interval of 1000 ms by default, both changeable through setters. getThresholdMs and
 * getBlockThreshold read the same field, as do getMonitorInterval and getSampleInterval. BlockCore
 * passes these values by value when it builds its monitor and sampler.
 */
package com.garreza.plus.monitor

class BlockConfig private constructor() {
    private var blockThresholdMs = 3000L
    private var sampleIntervalMs = 1000L

    fun getBlockThreshold(): Long {
        return this.blockThresholdMs
    }

    fun getMonitorInterval(): Long {
        return sampleIntervalMs
    }

    fun setBlockThreshold(blockThresholdMs: Long) {
        this.blockThresholdMs = blockThresholdMs
    }

    fun getSampleInterval(): Long {
        return sampleIntervalMs
    }

    fun setSampleInterval(sampleIntervalMs: Long) {
        this.sampleIntervalMs = sampleIntervalMs
    }

    fun getThresholdMs(): Long {
        return blockThresholdMs
    }


    fun getStackKey(): String {
        return "block_stack"
    }

    companion object {

        fun getInstance(): BlockConfig {
            return InstanceHolder.getInstance()
        }

        /**
         * Has no body, so calling it only loads BlockConfig's companion; the instance itself is
         * created on the first getInstance call.
         */
        fun warmUp() {
            // do nothing
        }
    }

    private object InstanceHolder {

        private val instance = BlockConfig()

        fun getInstance(): BlockConfig {
            return instance
        }
    }


}
