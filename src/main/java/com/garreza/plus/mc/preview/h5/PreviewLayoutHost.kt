/*
 * Defines how a host attaches, runs, positions, fades and destroys the preview entrance layout.
 */
package com.garreza.plus.mc.preview.h5

import android.app.Activity
import android.view.View

interface PreviewLayoutHost {

    fun attach(activity: Activity, rootView: View)

    fun onResume()

    fun onPause()

    fun refresh()

    fun layoutBackground(previewRatio: Int)

    fun onDestroy()

    fun setAlpha(value: Float)

    fun getHeight(): Int

}
