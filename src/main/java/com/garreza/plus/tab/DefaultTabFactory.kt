/*
 * Supplies PostureContentView as the panel for every tab, whatever type argument the caller asks
 * for.
 */
package com.garreza.plus.tab

import android.content.Context
import com.garreza.plus.tab.posture.PostureContentView

class DefaultTabFactory : TabFactory {
    override fun <T> createTab(context: Context): TabPanel<T> {
        return PostureContentView(context)
    }
}
