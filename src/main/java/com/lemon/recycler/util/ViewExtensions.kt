/*
 * Extension helpers for views: visibility toggles, Fresco image loading, inflation with the
 * application context, a state-list background builder, and caching of found views and of a weak
 * self-reference in the view's keyed tags, whose keys must be resource ids.
 */
package com.lemon.recycler.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import com.garreza.sweet.ktui.R
import com.lemon.app.AppHolder
import com.lemon.ltcommon.layout.ViewInflater
import com.lm.components.imageload.fresco.FrescoImageView
import java.lang.ref.WeakReference

private val weakViewId = R.id.weak_view_id

var View.visible: Boolean
    get() = (this.visibility == View.VISIBLE)
    set(visible) {
        this.visibility = if (visible) View.VISIBLE else View.GONE
    }

fun View.gone() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun FrescoImageView.loadImage(uriString: String) {
    setImageURI(uriString)
}

fun FrescoImageView.loadImage(uriString: String, fadeDuration: Int) {
    hierarchy.setFadeDuration(fadeDuration)
    setImageURI(uriString)
}

fun Int.inflate(parent: ViewGroup, attach: Boolean) =
    ViewInflater.inflate(AppHolder.application, this, parent, attach)

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean) =
    ViewInflater.inflate(AppHolder.application, layoutRes, this, attachToRoot)

// Looks the view up by id once and caches it as a tag on this view.
@Suppress("UNCHECKED_CAST")
private inline fun <reified V : View> View.findCachedView(id: Int): V? {
    // A tag holding null or a view of another type falls through to a fresh lookup, and that
    // result is then cached, even when it is null.
    return (getTag(id) as? V) ?: (findViewById<View>(id) as? V).also {
        setTag(id, it)
    }
}

@Suppress("UNCHECKED_CAST")
private inline fun <reified V : View> View.findCachedViewStrict(id: Int): V {
    // Unlike the lenient version, a missing or mismatched view makes the cast throw.
    return (getTag(id) as? V) ?: (findViewById<View>(id) as V).also {
        setTag(id, it)
    }
}

@Suppress("UNCHECKED_CAST")
private inline fun <reified V> View.getTagValue(id: Int): V? = getTag(id) as? V

private fun <V> View.setTagValue(id: Int, t: V) {
    setTag(id, t)
}

fun View.setStateListDrawable(vararg stateDrawables: Pair<Int?, Drawable>) {
    val drawable = StateListDrawable()
    stateDrawables.forEach { (id, d) ->
        drawable.addState(if (id != null) intArrayOf(id) else intArrayOf(), d)
    }
    this.background = drawable
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.weakView(): WeakReference<T> {
    // Reuses one cached WeakReference per view, so repeated calls return the same reference
    // object.
    return (getTag(weakViewId) as? WeakReference<T>) ?: WeakReference(this).apply {
        setTag(weakViewId, this)
    }
}
