/*
 * Callback contract for loads that end with a decoded bitmap or a failure.
 */
package com.lm.components.imageload

import android.graphics.Bitmap

interface ImageLoadCallback {

    fun onBitmapLoaded(url: String, bitmap: Bitmap)

    fun onFailed()
}
