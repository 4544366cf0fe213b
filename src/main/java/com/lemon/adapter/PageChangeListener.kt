/*
 * Adapts ViewPager page events to optional lambdas set inside the builder block given to the
 * constructor. The block runs during construction, so its setters take effect before the listener
 * can be registered. It also records whether a scroll is under way and which page was selected
 * last, so the selection callback gets both pages.
 */
package com.lemon.adapter

import android.support.v4.view.ViewPager

/**
 * page listener with multiple callbacks support
 */
class PageChangeListener(block: PageChangeListener.() -> Unit) : ViewPager.OnPageChangeListener {

    var scrolling: Boolean = false
        private set

    private var scrollStateListener: ((state: Int) -> Unit)? = null

    private var scrolledListener: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? = null

    private var selectedListener: ((old: Int, new: Int) -> Unit)? = null

    private var lastPosition: Int = -1

    init {
        block(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Any state other than 0, which is ViewPager's idle state, counts as scrolling, including
        // settling.
        scrolling = state != 0
        scrollStateListener?.invoke(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        scrolledListener?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // The first selection reports -1 as the old page; lastPosition is updated only after the
        // callback, so the callback sees the prior page.
        selectedListener?.invoke(lastPosition, position)
        lastPosition = position
    }

    fun setOnPageScrollStateChangedListener(doOnPageScrollStateChangedBlock: (Int) -> Unit) {
        scrollStateListener = doOnPageScrollStateChangedBlock
    }

    fun setOnPageScrolledListener(doOnPageScrolledBlock: (Int, Float, Int) -> Unit) {
        scrolledListener = doOnPageScrolledBlock
    }

    fun setOnPageSelectedListener(doOnPageSelectedBlock: (Int, Int) -> Unit) {
        selectedListener = doOnPageSelectedBlock
    }

}
