/*
 * Serves a fixed list of title and fragment pairs to a pager through FragmentPagerAdapter; each
 * public constructor fills fragments, and bare fragments get empty titles.
 */
package com.lemon.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentListPagerAdapter private constructor(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    constructor(fm: FragmentManager?, vararg fragments: Fragment) : this(fm){
        this.fragments = fragments.map { Pair("", it) }
    }

    constructor(manager: FragmentManager?, vararg fragments: Pair<String, Fragment>) : this(manager){
        this.fragments = fragments.toList()
    }

    constructor(fm: FragmentManager?, fragments: List<Pair<String, Fragment>>): this(fm){
        this.fragments = fragments.toList()
    }

    /**
     * Set by every public constructor; only the private primary constructor leaves it unset.
     */
    lateinit var fragments: List<Pair<String, Fragment>>

    /**
     * Indexes at or past the end yield null instead of throwing.
     */
    override fun getItem(index: Int): Fragment? = if(index < fragments.size)fragments[index].second else null

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(index: Int): CharSequence? {
        return if(index < fragments.size)fragments[index].first else null
    }
}
