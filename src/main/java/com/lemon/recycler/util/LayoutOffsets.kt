/*
 * Reads and restores a RecyclerView's scroll position as an adapter position plus the first
 * child's top offset in pixels.
 */
package com.lemon.recycler.util

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.lemon.ltcommon.task.runDelayed

/**
 * Returned when the layout manager has no children, such as an empty list, so restoring it scrolls
 * to position 0 with no offset.
 */
val defaultItemScrolledOffset: RecyclerViewItemLayoutOffset = RecyclerViewItemLayoutOffset(0, 0)

// Adapter position and top of the first child view; setting it scrolls back there.
var RecyclerView.LayoutManager.currentScolledOffset: RecyclerViewItemLayoutOffset
    get() {
        val first = getChildAt(0)
        return if (first != null) RecyclerViewItemLayoutOffset(getPosition(first), first.top) else defaultItemScrolledOffset
    }
    set(value) {
        // The scroll is deferred through runDelayed; any other manager type throws at once.
        when (this) {
            is LinearLayoutManager -> runDelayed {
                this.scrollToPositionWithOffset(value.pos, value.offset)
            }
            is GridLayoutManager -> runDelayed {
                this.scrollToPositionWithOffset(value.pos, value.offset)
            }
            else -> throw IllegalStateException("only support linear or grid layout manager!!")
        }
    }
