/*
 * Presents a FilterItem as a tab, taking its id and name from the item and its id list from the
 * constructor; a null name shows as empty.
 */
package com.garreza.plus.tab

import com.garreza.plus.mc.preview.panel.module.base.FilterItem

internal class ModuleTabItem(val info: FilterItem, private val idList: List<Long>) : TabItem {
    override fun getId(): Long = info.id

    override fun getIdList(): List<Long>? = this.idList

    override fun getDisplayName(): String = info.displayName ?: ""
}
