/*
 * Legal dialog settings read under key legal_declare_config; LegalDialogPolicy compares its
 * version with the stored one.
 */
package com.garreza.sweet.common.legal

import android.support.annotation.Keep
import com.garreza.sweet.common.ttsettings.module.SettingsEntity

@Keep
@SettingsEntity(key = "legal_declare_config")
class LegalConfig {
    var version: Int = 1
    var title: String = ""
    var content: String = ""
    /**
     * 键值对， 隐私连接文本保持一致
     */
    var kvlist: String = ""
}
