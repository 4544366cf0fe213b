/*
 * Contract for a tab's content view: bind the tab's items and view model, report whether anything
 * is shown, and clear it.
 */
package com.garreza.plus.tab

import android.view.View
import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel

interface TabPanel<T> {
    fun getView(): View

    fun bindItems(itemList: List<TabPagerAdapter.TabItem<T>>?, tabItem: TabItem?, viewModel: BaseViewModel?, select: Boolean)

    fun hasContent(): Boolean

    fun clear()
}
