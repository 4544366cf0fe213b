/*
 * Keeps two links for each SelectableItem, the holder it is bound to and the adapter observing it,
 * declared as extension properties delegated to LazyDelegate instances whose initializer yields
 * null. SelectionAdapter reads and writes these links only through the internal getters and
 * setters when it binds, moves or recycles items, so implementations of SelectableItem need no
 * fields for them.
 */
package com.lemon.adapter

import com.lemon.ltcommon.delegates.LazyDelegate
import com.lemon.ltcommon.delegates.LazyUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object SelectionItemHolders {

    /**
     * A property that saves the holder the item is currently bound to.
     */
    private val holderProperty: LazyDelegate<SelectableItem, SelectionAdapter.ItemViewHolder?> = LazyUtils.lazy { null }
    /**
     * Private, so access goes through getHolder and setHolder.
     */
    private var SelectableItem.holderField: SelectionAdapter.ItemViewHolder? by holderProperty

    @JvmStatic
    internal fun getHolder(item: SelectableItem): SelectionAdapter.ItemViewHolder? {
        return item.holderField
    }

    /**
     * A property that saves the adapter currently observing the item.
     */
    private val adapterProperty: LazyDelegate<SelectableItem, SelectionAdapter?> = LazyUtils.lazy { null }
    private var SelectableItem.adapterField: SelectionAdapter? by adapterProperty
    @JvmStatic
    internal fun getAdapter(item: SelectableItem): SelectionAdapter? {
        return item.adapterField
    }

    internal fun setHolder(item: SelectableItem, holder: SelectionAdapter.ItemViewHolder?) {
        item.holderField = holder
    }

    internal fun setAdapter(item: SelectableItem, adapter: SelectionAdapter?) {
        item.adapterField = adapter
    }

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

}
