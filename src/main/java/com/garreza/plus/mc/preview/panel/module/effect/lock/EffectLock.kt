/*
 * Keeps a process-wide record of the selected locked effect in companion state: updateLock records
 * an effect's id and lock info when the sticker manager reports it locked, isLockedEffectSelected
 * checks that record against the default item provider, and clear resets it. The singleton
 * instance holds no state, so all callers share the same three fields.
 */
package com.garreza.plus.mc.preview.panel.module.effect.lock

import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider
import com.lemon.dataprovider.DataProvider
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.EffectLockInfo as LockParam

class EffectLock private constructor() {
    companion object {

        @JvmStatic
        var lockParam: LockParam? = null

        @JvmStatic
        var isLocked: Boolean = false

        @JvmStatic
        var resourceId: Long = 0

        /**
         * Returns the lazily created holder instance; the lock state lives in the companion, not
         * in this instance.
         */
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

        @JvmStatic
        fun isLockedEffectSelected(): Boolean {
            // Zero means nothing is recorded, so no lookup is made.
            if (resourceId == 0L) {
                return false
            }
            val info = DataProvider.getInstance().getStickerManager().getEffectInfoById(resourceId)
            val model = DefaultItemProvider.getInstance().getEffectId(info.getDetailType())
            // True only when the id DefaultItemProvider gives for the effect's detail type equals
            // the recorded id and the lock flag is still set.
            return model != null && resourceId == model && (isLocked)
        }

        /**
         * A selection (queued or null ids included) updates the lock through updateLock; a null id
         * leaves the lock as it is.
         */
        @JvmStatic
        fun onEffectSelected(effectId: Long?) {
            if (effectId != null) {
                updateLock(effectId)
            }
        }

        @JvmStatic
        fun updateLock(resourceId: Long) {
            if (resourceId == 0L) {
                return
            }
            val info: IEffectInfo? = DataProvider.getInstance().getStickerManager().getEffectInfoById(resourceId)
            if (info === null) {
                return
            }
            val lockParam: LockParam? = info.getLockParam()
            if (lockParam === null) {
                return
            }
            // Only a locked effect writes the state; selecting an unlocked effect keeps any
            // earlier record, which only clear() removes.
            if (lockParam.isLocked()) {
                this.resourceId = resourceId
                this.lockParam = info.getLockParam()
                this.isLocked = true
            }
        }
    }

    private object InstanceHolder {
        val instance = EffectLock()
    }
}
