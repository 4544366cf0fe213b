package com.garreza.plus.mc.preview.panel.module.effect.lock

import android.os.Bundle
import com.lemon.dataprovider.UnlockInfo

object EffectUnlockFactory {

    /**
     * Builds the dialog with its arguments in a Bundle, so they are restored if the fragment is
     * re-created.
     */
    fun create(info: UnlockInfo, id: Long): EffectUnlockDialog {

        val dialog = EffectUnlockDialog()
        val bundle = Bundle()
        // These keys must match the ones EffectUnlockDialog.onCreate reads, or that getString
        // returns null.
        bundle.putString("icon", info.icon)
        bundle.putString("content", info.content)
        bundle.putString("button_word", info.buttonWording)
        bundle.putString("shareIcon", info.shareIcon)
        bundle.putString("shareLink", info.shareLink)
        bundle.putString("share_sub_title", info.shareSubTitle)
        bundle.putString("share_title", info.shareTitle)
        bundle.putLong("id", id)
        bundle.putInt("type", info.type())
        dialog.arguments = bundle

        return dialog
    }
}
