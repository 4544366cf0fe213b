/*
 * Turns a lock string made of a prefix, "&?" and a JSON object into an EffectLockParm. Java
 * callers see these functions as static methods of LockParam. parse reads the JSON as is, while
 * parseWithUnlockState lets the caller's unlock flag override it and writes the result back into
 * the stored string.
 */
@file:JvmName("LockParam")

package com.lemon.dataprovider

import com.alibaba.fastjson.JSONObject

fun parse(lockParm: String): EffectLockParm {
    val fields = lockParm.split("&?")
    val json = JSONObject.parseObject(fields[1])
    // fastjson's getBooleanValue and getIntValue return false and 0 for absent keys, and the text
    // fields below fall back to empty strings.
    val isLocked = json.getBooleanValue("is_locked")
    val type = json.getIntValue("type")
    // Icon values are appended to the prefix text, so the prefix serves as their base.
    val popupIcon = fields[0] + json.getString("popup_icon")
    val popupContent = json.getString("popup_content") ?: ""
    val popupButtonWording = json.getString("popup_button_wording") ?: ""
    val thirdShareTitle = json.getString("third_share_title") ?: ""
    val thirdShareSubTitle = json.getString("third_share_subtitle") ?: ""
    val thirdShareIcon = fields[0] + json.getString("third_share_icon")
    val thirdShareLink = json.getString("third_share_link") ?: ""
    // getBoolean returns a nullable Boolean, so an absent key counts as not unlocked.
    val userUnlocked = json.getBoolean("user_unlocked") ?: false

    // The untouched input becomes paramStr, so a later setLocked call edits the original JSON.
    return EffectLockParm(
        isLocked,
        type,
        popupIcon,
        popupContent,
        popupButtonWording,
        thirdShareTitle,
        thirdShareSubTitle,
        thirdShareIcon,
        thirdShareLink,
        lockParm,
        userUnlocked
    )
}

fun parseWithUnlockState(lockParm: String, userUnlocked: Boolean): EffectLockParm {
    val fields = lockParm.split("&?")
    val json = JSONObject.parseObject(fields[1])
    // A user unlock forces the effect unlocked. For example, {"is_locked":true} with userUnlocked
    // true yields locked false, and the JSON gets is_locked false and user_unlocked true.
    val isLocked = if (userUnlocked) {
        json["user_unlocked"] = true
        false
    } else {
        // Without a user unlock, user_unlocked is reset to false and is_locked keeps its JSON
        // value.
        json["user_unlocked"] = false
        json.getBooleanValue("is_locked")
    }
    json["is_locked"] = isLocked
    val type = json.getIntValue("type")
    val popupIcon = fields[0] + json.getString("popup_icon")
    val popupContent = json.getString("popup_content") ?: ""
    val popupButtonWording = json.getString("popup_button_wording") ?: ""
    val thirdShareTitle = json.getString("third_share_title") ?: ""
    val thirdShareSubTitle = json.getString("third_share_subtitle") ?: ""
    val thirdShareIcon = fields[0] + json.getString("third_share_icon")
    val thirdShareLink = json.getString("third_share_link") ?: ""

    // Unlike parse, paramStr here is rebuilt from the edited JSON, so the stored string reflects
    // the override.
    return EffectLockParm(
        isLocked,
        type,
        popupIcon,
        popupContent,
        popupButtonWording,
        thirdShareTitle,
        thirdShareSubTitle,
        thirdShareIcon,
        thirdShareLink,
        "${fields[0]}&?${json.toJSONString()}",
        userUnlocked
    )
}
