package com.lemon.ltcommon.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ViewInflater {
    /**
     * Inflates layoutRes with context's inflater; parent supplies the layout params and, with
     * attachToRoot, receives the view (then parent itself is returned, as LayoutInflater does).
     */
    fun inflate(context: Context, layoutRes: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot)
}
