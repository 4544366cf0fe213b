package com.lm.components.imageload

import android.content.Context

import com.lm.components.imageload.fresco.FrescoImageLoader

object ImageLoader2 {
    /**
     * Always the Fresco implementation, so init must run before any load call.
     */
    private val imageLoader: ImageLoader = FrescoImageLoader

    fun getImageLoader(): ImageLoader = imageLoader

    fun init(context:Context){
        imageLoader.init(context)
    }
}
