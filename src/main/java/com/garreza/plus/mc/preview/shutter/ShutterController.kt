/*
 * Declares the contract for a shutter control that starts, pauses and stops video recording;
 * shows, hides, enables, disables and locks the shutter button; runs a progress timer animation;
 * and tracks a touch point. The interface holds no behavior, and the boolean queries, such as
 * isRecording, isPaused, isLocked, isTimerRunning and isReady, let callers check state before
 * issuing commands.
 */
package com.garreza.plus.mc.preview.shutter

import android.content.Context
import android.util.Pair
import android.view.View
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect

interface ShutterController {

    /**
     * 开始录制
     */
    fun startRecording()

    /**
     * 停止录制
     */
    fun stopRecording()

    /**
     * 展示前置镜头预览图标
     */
    fun showPreview()

    /**
     * 隐藏前置镜头预览图标
     */
    fun hidePreview()

    /**
     * 绑定监听器
     */
    fun attachListener()

    /**
     * 启用闪光灯
     */
    fun enableFlash()

    /**
     * 显示拍摄按钮
     */
    fun showShutter()

    /**
     * 隐藏拍摄按钮
     */
    fun hideShutter()

    /**
     * 启用拍摄按钮
     */
    fun enableShutter()

    /**
     * 禁用拍摄按钮
     */
    fun disableShutter()

    /**
     * 开启进度控件动画
     */
    fun startTimer()

    /**
     * 关闭进度控件动画
     */
    fun stopTimer()

    fun isTimerRunning(): Boolean

    /**
     * 锁定拍摄按钮
     */
    fun lockShutter()

    fun isLocked(): Boolean

    /**
     * 解除锁定拍摄按钮
     */
    fun unlockShutter()

    /**
     * 获取当前触摸点
     */
    fun getTouchPoint(): Pair<Int, Int>?

    /**
     * 清除当前触摸点
     */
    fun clearTouchPoint()

    fun isRecording(): Boolean

    fun isPaused(): Boolean

    /**
     * 止按快拍和取消按快拍
     */
    fun pauseRecording()

    /**
     * 初始化完成
     */
    fun isReady(): Boolean

    /**
     * 绑定额外的View
     */
    fun attachView(view: View)

    /**
     * 左右手是否可交互
     */
    fun canUse(context: Context): Boolean

    /**
     * 返回collapse标签控件的高度
     */
    fun getHeight(): Int

    fun onLayoutChanged()

    fun setOrientation(orientation: Int)

    fun reset()

    fun setAlpha(alpha: Float)

    /**
     * Takes the same CameraEffect type that VideoBreakPoint stores as recordResult and from which
     * BreakPointStack reads videoPath.
     */
    fun setRecordResult(recordResult: CameraEffect)
}
