/*
 * The selection operations an adapter offers to its items, addressing the selection by item, id or
 * position; SelectionAdapter implements them.
 */
package com.lemon.adapter

interface SelectionObserver {

    fun selectItem(item: SelectableItem)

    fun selectId(id: Long)

    fun selectPosition(position: Int)

    fun deselectItem(item: SelectableItem)

    fun deselectId(id: Long)

    fun deselectPosition(position: Int)

    fun refreshSelection()

    fun isItemSelected(item: SelectableItem): Boolean

    fun isIdSelected(id: Long): Boolean

    fun isPositionSelected(position: Int): Boolean

}
