package com.lm.components.imageload

import android.content.Context

import com.lm.components.imageload.fresco.FrescoImageLoader

object ImageLoaderProvider {
    /**
     * Always the Fresco implementation, so init must run before any load call.
     */
    private val imageLoader: ImageLoader = FrescoImageLoader

    /** The loader object itself, for Java callers that reach it as a field. */
    @JvmField
    val instance: ImageLoaderProvider = this

    fun getImageLoader(): ImageLoader = imageLoader

    fun getLoader(): ImageLoader = imageLoader

    fun init(context:Context){
        imageLoader.init(context)
    }
}
