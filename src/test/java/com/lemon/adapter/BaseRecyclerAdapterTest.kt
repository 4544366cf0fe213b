package com.lemon.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lemon.app.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.garreza.plus.mainpage.CameraPageBoot.tap

/**
 * List screens built on BaseRecyclerAdapter: rows are inflated from the item layout, bound by the
 * binder, and clicks report the row's current position and item.
 */
@RunWith(RobolectricTestRunner::class)
class BaseRecyclerAdapterTest {

    /** A list of text rows filling a screen's window (which lays it out); its clicks are recorded. */
    private fun list(): ListScreen {
        AppHolder.initialize(RuntimeEnvironment.getApplication() as Application, "test")
        val adapter = object : BaseRecyclerAdapter<String>(android.R.layout.simple_list_item_1,
            { _, view, _, item -> (view as TextView).text = item }) {}
        val clicks = mutableListOf<Pair<Int, String>>()
        adapter.itemClickListener = { _, _, pos, item -> clicks += pos to item }
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(screen)
        rv.layoutManager = LinearLayoutManager(screen)
        rv.adapter = adapter
        screen.setContentView(rv)
        return ListScreen(screen, rv, adapter, clicks)
    }

    private data class ListScreen(val screen: Activity, val rv: RecyclerView,
        val adapter: BaseRecyclerAdapter<String>, val clicks: MutableList<Pair<Int, String>>)

    @Test
    fun rowsAreBoundAndClicksReportTheCurrentItem() {
        val (screen, rv, adapter, clicks) = list()
        rv.itemAnimator = null
        fun layout() = shadowOf(Looper.getMainLooper()).idle()

        adapter.add(listOf("a", "b", "c"))
        layout()
        assertEquals("b", (rv.getChildAt(1) as TextView).text.toString())
        assertNotNull(adapter.getViewHolder(rv.getChildAt(1)))

        adapter.insert(0, "z")
        layout()
        tap(screen, rv.getChildAt(1))
        assertEquals(listOf(1 to "a"), clicks)

        adapter.replaceAll(listOf("x"))
        layout()
        assertEquals(1, adapter.itemCount)
        assertEquals(1, rv.childCount)
        assertEquals("x", (rv.getChildAt(0) as TextView).text.toString())

        adapter.remove("x")
        adapter.remove("missing")
        assertEquals(0, adapter.itemCount)
    }

    /** A tap on a row that was just removed, before the list's next layout, reports nothing. */
    @Test
    fun tapOnARowJustRemovedIsIgnored() {
        val (_, rv, adapter, clicks) = list()
        adapter.add(listOf("a", "b"))
        shadowOf(Looper.getMainLooper()).idle()

        val row = rv.getChildAt(1)
        adapter.remove("b")
        row.performClick()
        assertEquals(emptyList<Pair<Int, String>>(), clicks)
    }
}
