package com.lemon.adapter

import android.os.Bundle
import android.view.View

/**
 * An item shown by SelectionAdapter. Its selection id doubles as the stable id, and lookups by id
 * stop at the first match, so ids should be unique within one list.
 */
interface SelectableItem {


    /**
     * The id identifier of this item, also used as its stable id in the adapter.
     * It must return a constant value.
     */
    fun getSelectionId(): Long

    /**
     * The view type of this item, used as the layout to inflate. It should return a constant value.
     */
    fun getViewType(): Int

    /**
     * Called when an adapter starts observing this item.
     */
    fun addObserver(adapter: SelectionObserver) {
    }

    /**
     * Called when an adapter stops observing this item.
     */
    fun removeObserver(adapter: SelectionObserver) {
    }

    /**
     * Bind item for holder.
     * @param position index of this holder.
     * @param view view of this holder, you can cache it.
     * @param selected selection state of this view, true if it(or its holder) is selected.
     * @param newView Whether a new instance is created.
     * @param state will empty if newView is false
     */
    fun bind(position: Int, view: View, selected: Boolean, newView: Boolean, state: Bundle?) {
    }

    /**
     * When item is detached from holder.
     */
    fun unbind(position: Int, view: View) {
    }

    /**
     * When item is clicked.
     */
    fun onClick(position: Int, view: View) {
    }

    /**
     * When item is long clicked.
     */
    fun onLongClick(position: Int, view: View) {
    }

    /**
     * Called when the view of the holder this item is bound to could not be recycled.
     * Return true to recycle it anyway.
     */
    fun canSelect(position: Int, view: View): Boolean {
        // By default a holder that failed to recycle is not recycled.
        return false
    }
}
