/*
 * Holds an effect's lock state along with its popup and third-party share details, and exposes
 * them through the EffectLockInfo getters. setLocked is the only call that changes state: it
 * updates the lock flag and rewrites the JSON part of paramStr to match. Equality and hashing are
 * written by hand over the same set of fields.
 */
package com.lemon.dataprovider

import com.alibaba.fastjson.JSONObject

data class EffectLockParm(
    private var locked: Boolean,
    private val type: Int,
    private val popupIcon: String,
    private val popupContent: String,
    private val popupButtonWording: String,
    private val thirdShareTitle: String,
    private val thirdShareSubTitle: String,
    private val thirdShareIcon: String,
    private val thirdShareLink: String,
    private var paramStr: String,
    private val userUnlocked: Boolean
) : EffectLockInfo {

    companion object {
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
    }

    override fun isUserUnlocked(): Boolean = userUnlocked

    override fun isLocked(): Boolean = locked

    override fun type(): Int = type

    override fun getPopupIcon(): String = popupIcon

    override fun getPopupContent(): String = popupContent

    override fun getPopupButtonWording(): String = popupButtonWording

    override fun getThirdShareTitle(): String = thirdShareTitle

    override fun getThirdShareSubTitle(): String = thirdShareSubTitle

    override fun getThirdShareIcon(): String = thirdShareIcon

    override fun getThirdShareLink(): String = thirdShareLink

    override fun getParamStr(): String = paramStr

    /**
     * Sets the flag first, so the JSON below writes the new value. The userUnlocked field itself
     * is left as constructed.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        // paramStr is a prefix and a JSON object joined by "&?"
        val fields = paramStr.split("&?")
        val json = JSONObject.parseObject(fields[1])
        json["is_locked"] = this.locked
        // Written as true whatever the argument is. For example, "p&?{\"a\":1}" with false becomes
        // "p&?{\"a\":1,\"is_locked\":false,\"user_unlocked\":true}".
        json["user_unlocked"] = true
        paramStr = "${fields[0]}&?${json.toJSONString()}"
    }

    // paramStr and userUnlocked are left out of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as EffectLockParm
        return type == other.type &&
            locked == other.locked &&
            popupIcon == other.popupIcon &&
            popupContent == other.popupContent &&
            popupButtonWording == other.popupButtonWording &&
            thirdShareTitle == other.thirdShareTitle &&
            thirdShareSubTitle == other.thirdShareSubTitle &&
            thirdShareIcon == other.thirdShareIcon &&
            thirdShareLink == other.thirdShareLink
    }

    /**
     * Uses the same fields as equals, multiplying by 31 at each step, so equal objects get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = locked.hashCode()
        result = 31 * result + type
        result = 31 * result + popupIcon.hashCode()
        result = 31 * result + popupContent.hashCode()
        result = 31 * result + popupButtonWording.hashCode()
        result = 31 * result + thirdShareTitle.hashCode()
        result = 31 * result + thirdShareSubTitle.hashCode()
        result = 31 * result + thirdShareIcon.hashCode()
        result = 31 * result + thirdShareLink.hashCode()
        return result
    }
}
