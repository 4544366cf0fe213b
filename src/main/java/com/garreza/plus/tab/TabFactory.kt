/*
 * Creates the content panel for one tab, typed by that tab's items.
 */
package com.garreza.plus.tab

import android.content.Context

interface TabFactory {
    fun <T> createTab(context: Context): TabPanel<T>
}
