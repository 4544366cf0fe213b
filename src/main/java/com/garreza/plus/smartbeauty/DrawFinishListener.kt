/*
 * Callback that RecognitionV3View fires when onDraw fills recognitionRect.
 */
package com.garreza.plus.smartbeauty

interface DrawFinishListener {
    /**
     * 绘制成功
     */
    fun onDrawFinish()
}
