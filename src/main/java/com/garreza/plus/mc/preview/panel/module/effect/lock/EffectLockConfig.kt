/*
 * Holds the share and subscribe method codes plus a lock state of its own, separate from
 * EffectLock's fields; clear resets all three together.
 */
package com.garreza.plus.mc.preview.panel.module.effect.lock

import com.lemon.dataprovider.EffectLockInfo as LockParam

class EffectLockConfig private constructor() {

    companion object {
        @JvmField
        val METHOD_SHARE = 1
        @JvmField
        val METHOD_SUBSCRIBE = 2

        @JvmStatic
        var lockParam: LockParam? = null

        @JvmStatic
        var isLocked: Boolean = false

        @JvmStatic
        var resourceId: Long = 0

        fun getInstance() = InstanceHolder.instance

        @JvmStatic
        fun clear() {
            isLocked = false
            lockParam = null
            resourceId = 0
        }

        @JvmStatic
        fun applyTemporaryLock() {
        }

        @JvmStatic
        fun releaseTemporaryLock() {
        }

        @JvmStatic
        fun restoreTemporaryLock() {
        }
    }

    private object InstanceHolder {
        val instance = EffectLockConfig()
    }
}
