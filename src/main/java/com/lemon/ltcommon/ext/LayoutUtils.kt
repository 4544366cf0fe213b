/*
 * Inflates a layout with a LayoutInflater from this context. When attachToRoot is true and parent
 * is non-null, the parent is returned instead of the new view.
 */
package com.lemon.ltcommon.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

object LayoutUtils {

    fun Context.inflate(layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean) =
        LayoutInflater.from(this).inflate(layoutId, parent, attachToRoot)

}
