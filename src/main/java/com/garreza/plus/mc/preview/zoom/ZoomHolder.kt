/*
 * Lifecycle contract for the exposure bar controller: attach, start, stop and reapply.
 */
package com.garreza.plus.mc.preview.zoom

import android.view.View

interface ZoomHolder {

    fun attach(rootView: View)

    fun start()

    fun stop()

    /**
     * 恢复上一次设置的zoom value和level
     */
    fun reapply()
}
