/*
 * Callback that RecognitionV3View fires when its expand animator is cancelled.
 */
package com.garreza.plus.smartbeauty

interface DestroyFinishListener {
    /**
     * 销毁动画结束
     */
    fun onDestroyFinish()
}
