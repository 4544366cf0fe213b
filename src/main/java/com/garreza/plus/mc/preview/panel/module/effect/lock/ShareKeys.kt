/*
 * Collects string keys for share content and item fields; as a private top-level object it is
 * visible only within this file.
 */
package com.garreza.plus.mc.preview.panel.module.effect.lock

private object ShareKeys {
    const val content = "content"
    const val shareIconUrl = "shareIcon"
    const val buttonWording = "button_word"
    const val shareLink = "shareLink"
    const val shareTitle = "share_title"
    const val shareSubTitle = "share_sub_title"

    const val icon = "icon"
    const val id = "id"
    const val type = "type"
}
