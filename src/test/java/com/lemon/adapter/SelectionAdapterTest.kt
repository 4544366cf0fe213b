/*
 * Checks SelectionAdapter's single selection through the bind calls each Item records: a bind
 * appends the selected flag passed to it. After replaceItems and a layout pass, every visible item
 * has one unselected bind. Each later select or deselect must add exactly one bind to the
 * previously selected item and one to the newly selected item, and none to any other. A final test
 * checks list replacement, item ids by position, and insert and remove by id.
 */
package com.lemon.adapter

import android.app.Application
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lemon.app.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The list screens' single selection: SelectionAdapter binds each item with its selected state and
 * rebinds only the old and new selection when it changes.
 */
@RunWith(RobolectricTestRunner::class)
class SelectionAdapterTest {

    /**
     * Item keeps its own bind history, so an extra or missing rebind shows up as the length of
     * binds.
     */
    private class Item(private val id: Long) : SelectableItem {
        val binds = mutableListOf<Boolean>()
        override fun getSelectionId() = id
        /**
         * The view type doubles as the layout resource, so every row inflates simple_list_item_1.
         */
        override fun getViewType() = android.R.layout.simple_list_item_1
        override fun bind(position: Int, view: View, selected: Boolean, newView: Boolean, state: Bundle?) {
            binds += selected
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SelectionAdapter

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as Application
        AppHolder.initialize(app, "test")
        adapter = SelectionAdapter()
        recyclerView = RecyclerView(app)
        recyclerView.layoutManager = LinearLayoutManager(app)
        // Without an item animator, rebinds after a selection change happen without an animation
        // pass, so binds can be read right after each call.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }

    /**
     * With no window attached, an exact measure and layout is what makes the RecyclerView create
     * and bind its rows.
     */
    private fun layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 800)
    }

    @Test
    fun selectingAnItemRebindsOnlyTheOldAndTheNewSelection() {
        val items = (1L..3L).map { Item(it) }
        adapter.replaceItems(items)
        layout()
        assertEquals(3, recyclerView.childCount)
        // First bind with nothing selected: each item gets false once.
        assertEquals(listOf(false), items[0].binds)

        // Selecting id 2 rebinds only items[1], with true; items[0] keeps its single bind.
        adapter.selectId(2L)
        assertEquals(listOf(false, true), items[1].binds)
        assertEquals(listOf(false), items[0].binds)

        // Position 2 holds id 3: the old selection, items[1], is rebound with false and items[2]
        // with true, after which id 2 no longer reads as selected.
        adapter.selectPosition(2)
        assertEquals(listOf(false, true, false), items[1].binds)
        assertEquals(listOf(false, true), items[2].binds)
        assertTrue(adapter.isPositionSelected(2))
        assertFalse(adapter.isIdSelected(2L))

        // Reselecting the current id rebinds nothing.
        adapter.selectId(3L)
        assertEquals(listOf(false, true), items[2].binds)
    }

    @Test
    fun deselectClearsOnlyTheCurrentSelection() {
        val items = (1L..3L).map { Item(it) }
        adapter.replaceItems(items)
        layout()
        adapter.selectId(1L)

        // Deselecting an id that is not the current selection leaves id 1 selected.
        adapter.deselectId(2L)
        assertTrue(adapter.isIdSelected(1L))

        // Clearing the real selection rebinds items[0] once more, so its history reads false
        // (first bind), true (selected), false (deselected).
        adapter.deselectItem(items[0])
        assertFalse(adapter.isIdSelected(1L))
        assertEquals(listOf(false, true, false), items[0].binds)
        // -1 marks "no selection", so an item with id -1 never reads as selected.
        adapter.selectId(-1L)
        assertFalse(adapter.isIdSelected(-1L))
    }

    @Test
    fun replacingItemsResizesTheListAndKeepsIdsStable() {
        // Replacing five items with two shrinks both the adapter and the laid-out children to two.
        adapter.replaceItems((1L..5L).map { Item(it) })
        layout()
        adapter.replaceItems(listOf(Item(7L), Item(8L)))
        layout()
        assertEquals(2, adapter.itemCount)
        assertEquals(2, recyclerView.childCount)
        assertEquals(8L, adapter.getItemId(1))
        // Position 5 is past the end of the two-item list, and getItemId returns -1 instead of
        // throwing.
        assertEquals(-1L, adapter.getItemId(5))

        // Inserting id 9 at the front and then removing id 8 leaves the ids in order 9 then 7.
        adapter.insertItem(0, Item(9L))
        adapter.removeItemById(8L)
        assertEquals(listOf(9L, 7L), (0 until adapter.itemCount).map { adapter.getItemId(it) })
    }
}
