/*
 * Contract for loading images from resource ids or URI strings, either straight into an ImageView
 * or as a decoded bitmap handed to a callback. ImageLoader2 supplies the Fresco implementation and
 * forwards init to it, and init should run before any other call. The sized variants take a target
 * width and height that default to 0.
 */
package com.lm.components.imageload

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

interface ImageLoader {


    fun loadResImage(context: Context?, resId: Int, listener: ImageLoadCallback?)

    fun loadResImageSized(
        context: Context?,
        resId: Int,
        listener: ImageLoadCallback?,
        width: Int = 0,
        height: Int = 0
    )

    fun loadUriImage(context: Context?, uriString: String, listener: ImageLoadCallback?)

    fun loadUriImageSized(
        context: Context?,
        uriString: String,
        listener: ImageLoadCallback?,
        width: Int = 0,
        height: Int = 0
    )
    fun loadResIntoView(imageView: ImageView, resId: Int)


    fun loadResIntoViewWithListener(
        imageView: ImageView,
        resId: Int,
        listener: ImageStateListener?
    )

    fun loadUriIntoViewSized(
        imageView: ImageView,
        uriString: String,
        listener: ImageStateListener? = null,
        width: Int = 0,
        height: Int = 0
    )

    fun prefetch(context: Context?,uriString: String)

    /**
     * This is a blocking call that can throw InterruptedException while it waits, and it returns
     * null when no bitmap is obtained.
     */
    @Throws(InterruptedException::class)
    fun loadBitmap(context: Context?, uriString: String): Bitmap?

    fun loadUriIntoView(
        imageView: ImageView,
        uriString: String
    )

    fun init(context: Context)

    fun clearCache()
}
