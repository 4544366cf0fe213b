/*
 * Selectable style panel entry that also exposes an icon URL, its FilterItem, a display name and a
 * selection setter.
 */
package com.garreza.plus.mc.preview.panel.module.style

import com.garreza.plus.mc.preview.panel.module.base.FilterItem
import com.garreza.sweet.common.g.SelectableItem

interface StyleItem : SelectableItem<FilterItem> {
    val iconUrl: String

    val info: FilterItem?

    fun displayName(): String?

    fun setSelected(isSelect: Boolean)
}
