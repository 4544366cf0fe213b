/*
 * Wraps one FilterItem as the outer entry of a style group together with its entries, answering
 * every StyleItem query from info or infoList.
 */
package com.garreza.plus.mc.preview.panel.module.style

import com.garreza.plus.mc.preview.panel.module.base.FilterItem

/** 美妆最外层item，一个美妆组里对应多个美妆入口
 */
data class StyleGroupInfo(override var info: FilterItem,
						 var infoList: List<FilterItem>,
							var isSelect: Boolean = false) : StyleItem {
	override fun getId(): Long? {
		return info.id
	}

	/**
	 * Throws if info has no icon URL.
	 */
	override val iconUrl: String
		get() = info.iconUrl!!

	override fun displayName(): String? {
		return info.displayName
	}

	/**
	 * isSelect is a constructor property, so it is part of the data class equals and hashCode.
	 */
	override fun setSelected(isSelect: Boolean) {
		this.isSelect = isSelect
	}

	override fun getItems(): List<FilterItem> {
		return infoList
	}

	override fun isSelected(): Boolean {
		return isSelect
	}

	override fun getItemCount(): Int {
		return infoList.size
	}
}
