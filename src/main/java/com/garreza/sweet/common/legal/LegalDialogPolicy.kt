/*
 * Decides whether to show the legal agreement dialog, using two KeyValueStore entries and the
 * LegalConfig settings. The dialog shows when the remote version is above the stored one, or when
 * the user has never confirmed. markLegalChosen saves the remote version and sets the confirmed
 * flag, so both checks turn false.
 */
package com.garreza.sweet.common.legal

import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.common.ttsettings.TtSettings

object LegalDialogPolicy {

    const val DEFAULT_DIALOG_VERSION = 1

    /**
     * 如果检测的config有效并版本号高于本地存储，会显示
     * 判断是否应该显示协议弹窗
     * @return true 弹出协议弹窗 false 不弹
     */
    fun shouldShowLegalDialog(): Boolean {
        // 如果从来没有点击过协议弹窗的确保按钮，那么也需要显示
        return isLegalUpdateAvailable() || KeyValueStore.getInstance()
            .getInt("USER_INFO_HAS_CHOOSE_LEGAL", 0) == 0
    }

    /**
     * 记录已经展示过协议弹窗，并更新协议版本号
     */
    fun markLegalChosen() {
        updateLegalDialogVersion()
        KeyValueStore.getInstance().setInt("USER_INFO_HAS_CHOOSE_LEGAL", 1)
    }

    private fun isLegalUpdateAvailable() : Boolean {
        val localVersion = KeyValueStore.getInstance().getInt("USER_LEGAL_DIALOG_VERSION", DEFAULT_DIALOG_VERSION)
        // A missing config counts as no update; for example, local 1 and remote 2 gives true.
        return TtSettings.getInstance().obtain(LegalConfig::class.java)?.let { localVersion < it.version } ?: false
    }

    private fun updateLegalDialogVersion() {
        val localVersion = KeyValueStore.getInstance().getInt("USER_LEGAL_DIALOG_VERSION", DEFAULT_DIALOG_VERSION)
        TtSettings.getInstance().obtain(LegalConfig::class.java)?.let {
            // The stored version is only raised, never lowered.
            if (it.version > localVersion) {
                KeyValueStore.getInstance().setInt("USER_LEGAL_DIALOG_VERSION", it.version)
            }
        }
    }
}
