/*
 * Drives a RecyclerView from a list of SelectableItem objects and keeps at most one of them
 * selected, by id. For each bound item, SelectionItemHolders records its current holder and the
 * adapter observing it, so an item moving between holders or adapters is unbound and detached from
 * the old one before it binds to the new one. A selection change rebinds only the affected bound
 * holders with newView false and a shared Bundle that is cleared before each use. Item ids also
 * serve as stable ids, and with autoScroll on, the selection is scrolled into view on select, on
 * attach and after replaceItems.
 */
package com.lemon.adapter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lemon.app.AppHolder
import com.lemon.ltcommon.ext.CollectionUtils
import com.lemon.ltcommon.permission.MainThreadUtils

@Suppress("MemberVisibilityCanPrivate")
class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.ItemViewHolder>(), SelectionObserver {

    /**
     * The RecyclerView this adapter is attached to.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Data set of this adapter.
     */
    private var items: MutableList<SelectableItem> = mutableListOf()

    /**
     * Currently bound holders of this adapter.
     */
    private val boundHolders: MutableSet<ItemViewHolder> = mutableSetOf()

    /**
     * Reused selection state.
     */
    private val selectionState: Bundle = Bundle()

    /**
     * The id of selected item, -1 if no item is selected.
     */
    private var selectedId: Long = -1L

    /**
     * If true, when entering new selections, the view would be scrolled to show its position.
     */
    var autoScroll: Boolean = true

    /**
     * Cached inflator use for this adapter.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(AppHolder.application)

    init {
        // Stable ids come from getSelectionId, so an item's id has to stay constant while it is in
        // the list.
        setHasStableIds(true)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        // The holder is dropped first, so selection lookups in boundHolders no longer reach a
        // recycled view.
        boundHolders.remove(holder)

        val position = holder.adapterPosition
        val item = holder.boundItem
        if (item != null) {
            val view = holder.itemView
            // Holder and adapter links are always set together in bindItemWithPayloads, so a bound
            // item is expected to have an adapter here.
            val adapter = SelectionItemHolders.getAdapter(item)!!

            item.unbind(position, view)
            item.removeObserver(adapter)

            holder.boundItem = null
            // Clearing both links lets a later bind treat the item as free.
            SelectionItemHolders.setHolder(item, null)
            SelectionItemHolders.setAdapter(item, null)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItemWithPayloads(holder, position, null)
    }

    fun bindItemWithPayloads(holder: ItemViewHolder, position: Int, payloads: List<Any>?) {
        boundHolders.add(holder)


        // Only a Bundle in the first payload slot becomes bind state; a null or different payload
        // gives an empty state.
        val state: Bundle? = payloads?.getOrNull(0) as? Bundle
        val newItem = this.items[position]

        val previousItem = holder.boundItem

        // Identity comparison: rebinding the same item into the same holder skips the unbind and
        // detach.
        if (previousItem !== null && previousItem !== newItem) {
            // unbind previous item of this holder.
            previousItem.unbind(holder.adapterPosition, holder.itemView)

            val adapter = SelectionItemHolders.getAdapter(previousItem)!!
            previousItem.removeObserver(adapter)
            SelectionItemHolders.setAdapter(previousItem, null)
            SelectionItemHolders.setHolder(previousItem, null)
        }


        // An item still linked to a holder, here or in another adapter, is unbound from that view
        // first so it is not left driving two views.
        val newHolder = SelectionItemHolders.getHolder(newItem)

        var addNewObserver: Boolean = true

        if (newHolder != null) {
            // unbind the new item from another holder
            newItem.unbind(newHolder.adapterPosition, newHolder.itemView)

            val newAdapter: SelectionAdapter? = SelectionItemHolders.getAdapter(newItem)
            // Only a different adapter is detached and replaced; if this adapter or none was
            // recorded, addObserver is skipped. For example, item A moving from holder H1 to H2 in
            // this adapter is unbound from H1's view, H1 loses it, and A is not re-observed.
            if (newAdapter != null && newAdapter !== this) {
                // detach the new item from another adapter
                newItem.removeObserver(newAdapter)
            } else {
                addNewObserver = false
            }

            newHolder.boundItem = null
        }

        if (addNewObserver) {
            newItem.addObserver(this)
        }

        holder.boundItem = newItem
        SelectionItemHolders.setHolder(newItem, holder)
        SelectionItemHolders.setAdapter(newItem, this)

        // The Bundle is reused for every bind, so it is cleared first, and any reference an item
        // keeps to it will see later contents.
        selectionState.clear()
        if (state != null) {
            selectionState.putAll(state)
        }

        // newView is passed as true here even when the holder already showed this item.
        newItem.bind(position, holder.itemView, isItemSelected(newItem), true, selectionState)
    }

    override fun deselectId(id: Long) {
        // Ids other than the current selection are ignored.
        if (selectedId != id) {
            return
        } else {
            selectedId = -1L
        }

        selectionState.clear()

        // try to find a holder that has the id
        val holder = boundHolders.find { holderHasId(it, id) }
        // Rebinds at most the first bound holder whose current position maps to this id, with an
        // empty state.
        holder?.boundItem?.bind(holder.adapterPosition, holder.itemView, false, false, selectionState)
    }

    override fun deselectItem(item: SelectableItem) {
        deselectId(item.getSelectionId())
    }

    override fun selectId(id: Long) {
        // Example: with 5 selected, selectId(7) rebinds the holder showing 5 as unselected and the
        // holder showing 7 as selected. Items without a bound holder pick up the state on their
        // next bind through isItemSelected.
        val oldSelectedId = selectedId
        if (oldSelectedId != id) {
            selectedId = id
            selectionState.clear()

            val oldHolder = boundHolders.find { holderHasId(it, oldSelectedId) }
            val newHolder = boundHolders.find { holderHasId(it, id) }
            oldHolder?.boundItem?.bind(oldHolder.adapterPosition, oldHolder.itemView, false, false, selectionState)
            newHolder?.boundItem?.bind(newHolder.adapterPosition, newHolder.itemView, true, false, selectionState)
        }

        // Scrolling happens even when the id was already selected.
        if (autoScroll) {
            scrollToItemId(selectedId)
        }
    }

    override fun selectItem(item: SelectableItem) {
        selectId(item.getSelectionId())
    }

    override fun selectPosition(position: Int) {
        items.getOrNull(position)?.let { selectId(it.getSelectionId()) }
    }

    override fun deselectPosition(position: Int) {
        items.getOrNull(position)?.let { deselectId(it.getSelectionId()) }
    }

    /**
     * Clears the current selection, if any, by deselecting it.
     */
    override fun refreshSelection() {
        if (selectedId != -1L) {
            deselectId(selectedId)
        }
    }

    override fun isPositionSelected(position: Int): Boolean {
        return items.getOrNull(position)?.let { isIdSelected(it.getSelectionId()) } ?: false
    }

    override fun isIdSelected(id: Long): Boolean {
        // -1 marks no selection, so isIdSelected(-1) is false.
        return selectedId != -1L && selectedId == id
    }

    override fun isItemSelected(item: SelectableItem): Boolean = isIdSelected(item.getSelectionId())

    private fun scrollToItemId(id: Long) {
        if (id == -1L) return

        val rv = recyclerView ?: return

        val lm = rv.getLayoutManager()
        // Only LinearLayoutManager exposes the visible range used here; with other layout managers
        // this does nothing.
        if (lm !is LinearLayoutManager) return

        val item = items.withIndex().find { it.value.getSelectionId() == id } ?: return

        val i = item.index
        val firstVisible = lm.findFirstVisibleItemPosition()
        val lastVisible = lm.findLastVisibleItemPosition()
        // Scrolls only when the target is outside the visible range; if nothing is visible, both
        // ends are -1, so any index scrolls.
        if (i !in firstVisible..lastVisible) {
            lm.scrollToPosition(i)
        }

    }

    fun scrollToId(id: Long) = scrollToItemId(id)

    fun replaceItems(newItems: List<SelectableItem>) {
        MainThreadUtils.runOnMainThread {
            // The old list is copied only to learn its size after items is refilled.
            val oldList = with(CollectionUtils) { items.copy() }

            items.clear()
            items.addAll(newItems)

            // Notifications are sent only while the adapter is attached to a RecyclerView.
            recyclerView?.let {
                val oldSize = oldList.size
                val newSize = newItems.size

                // Example: 5 old and 3 new items mark 0..2 changed, then remove 2 from index 3; 3
                // old and 5 new insert 2 at index 3; equal sizes remove a count of 0.
                val intersect = Math.min(oldSize, newSize)

                // notify the shared range first
                if (intersect > 0) {
                    notifyItemRangeChanged(0, intersect)
                }

                // then fix the tail
                if (newSize > oldSize) {
                    notifyItemRangeInserted(oldSize, newSize - oldSize)
                } else {
                    notifyItemRangeRemoved(newSize, oldSize - newSize)
                }

                if (autoScroll) {
                    scrollToItemId(selectedId)
                }
            }
        }
    }

    override fun onFailedToRecycleView(holder: ItemViewHolder): Boolean {
        val position = holder.adapterPosition
        // A negative position means the holder no longer maps to an item, so it is not
        // force-recycled; otherwise the item decides through canSelect.
        return if (position < 0) {
            // holder is removed.
            false
        } else {
            items[position].canSelect(position, holder.itemView)
        }
    }

    private fun holderHasId(holder: ItemViewHolder, id: Long): Boolean {
        val position = holder.adapterPosition
        if (position < 0) {
            return false
        }
        return items.getOrNull(position)?.let {
            it.getSelectionId() == id
        } ?: false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, layout: Int): ItemViewHolder {
        val view = inflater.inflate(layout, parent, false)
        val holder = ItemViewHolder(view)

        // Listeners read boundItem at click time, so they follow rebinding, and clicks on an
        // unbound holder do nothing.
        view.setOnClickListener {
            holder.boundItem?.onClick(holder.adapterPosition, it)
        }

        view.setOnLongClickListener {
            holder.boundItem?.onLongClick(holder.adapterPosition, it)
            // Long clicks are always reported as consumed.
            true
        }

        return holder
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions give -1, the same value that marks no selection.
        return items.getOrNull(position)?.getSelectionId() ?: -1L
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    fun getItemAt(position: Int): SelectableItem? = items.getOrNull(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)

        // recyclerView is assigned before this call because scrollToItemId returns early without
        // it.
        if (autoScroll) {
            scrollToItemId(selectedId)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Only requests a rebind of the first matching item; selection and scroll position are
     * unchanged.
     */
    fun jumpToItemId(id: Long) {
        val item = items.withIndex().find { it.value.getSelectionId() == id }
        if (item != null) notifyItemChanged(item.index)
    }

    fun removeItemById(id: Long) {
        val item = items.withIndex().find { it.value.getSelectionId() == id }
        if (item != null) {
            val position = item.index
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }


    /**
     * index must lie within 0..size, or add throws.
     */
    fun insertItem(index: Int, data: SelectableItem) {
        items.add(index, data)
        notifyItemInserted(index)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The item this holder currently shows; null after recycling or after another holder takes
         * the item.
         */
        var boundItem: SelectableItem? = null

    }

}
