/*
 * Contract for the camera background: view binding, ratio and grid selection, and the target rect
 * and view heights that other controllers read.
 */
package com.garreza.plus.mc.preview.background

import android.view.View

interface CameraBgController {

    fun bindView(rootView: View)

    fun selectRatio(ratio: Int, gridId: Int)

    fun getTargetRectBottomHeight(): Int

    fun getTargetRectTopHeight(): Int

    fun isGridVisible(): Boolean

    fun loadGrid(path: String, listener: CameraBg.PathListener): Boolean

    fun onDestroy()

    fun getContentViewHeight(): Int;

    fun getViewHeight(): Int;
}
