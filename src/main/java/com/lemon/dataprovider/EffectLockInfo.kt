/*
 * Declares read-only access to an effect's lock state, its unlock popup texts and its share
 * details, plus a raw parameter string.
 */
package com.lemon.dataprovider

interface EffectLockInfo {

    fun type(): Int

    fun isLocked(): Boolean

    fun isUserUnlocked(): Boolean

    fun getPopupIcon(): String

    fun getPopupContent(): String

    fun getPopupButtonWording(): String

    fun getThirdShareTitle(): String

    fun getThirdShareSubTitle(): String

    fun getThirdShareIcon(): String

    fun getThirdShareLink(): String

    fun getParamStr(): String
}
