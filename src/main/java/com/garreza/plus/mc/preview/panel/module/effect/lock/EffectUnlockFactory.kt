/*
 * Builds an EffectUnlockDialog whose argument bundle carries the popup and share texts from an
 * EffectLockInfo, under the keys that EffectUnlockDialog.onCreate reads back.
 */
package com.garreza.plus.mc.preview.panel.module.effect.lock

import android.os.Bundle
import com.lemon.dataprovider.EffectLockInfo

object EffectUnlockFactory {

    @JvmStatic
    fun create(info: EffectLockInfo, id: Long): EffectUnlockDialog {

        val dialog = EffectUnlockDialog()
        val bundle = Bundle()
        bundle.putString("icon", info.getPopupIcon())
        bundle.putString("content", info.getPopupContent())
        bundle.putString("button_word", info.getPopupButtonWording())
        bundle.putString("shareIcon", info.getThirdShareIcon())
        bundle.putString("shareLink", info.getThirdShareLink())
        bundle.putString("share_sub_title", info.getThirdShareSubTitle())
        bundle.putString("share_title", info.getThirdShareTitle())
        // The id comes from the caller rather than from info; the dialog deletes the effect with
        // this id after a successful share.
        bundle.putLong("id", id)
        bundle.putInt("type", info.type())
        dialog.arguments = bundle

        return dialog
    }
}
