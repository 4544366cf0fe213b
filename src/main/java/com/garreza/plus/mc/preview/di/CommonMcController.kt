/*
 * Declares the lifecycle, visibility, touch, alpha and key-event operations that a controller of a
 * full-screen page exposes, where init takes the hosting activity and the page's
 * FullScreenFragment.
 */
package com.garreza.plus.mc.preview.di

import android.app.Activity
import android.view.KeyEvent
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.plus.uimodule.fragment.FullScreenFragment

interface CommonMcController {

    fun init(activity: Activity, pageParams: FullScreenFragment)
    fun onFragmentInvisible(visibleFragment: FuFragment?)
    fun onStart()
    fun onStop()
    fun onFragmentVisible()

    fun isActive(): Boolean
    fun isCapturing(): Boolean
    fun isPageVisible(): Boolean

    fun getPageParams(): FullScreenFragment
    fun getPageMode(): Int

    fun showPanel()
    fun hidePanel()
    fun enableTouch()
    fun disableTouch()
    fun getActivity(): Activity?
    fun setInteractive(interactive: Boolean)
    fun onDestroy()

    // 返回True表示需要自己处理
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    /**
     * Like onKeyDown, the Boolean result tells the caller whether this controller handles the key
     * event itself.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean

    fun setAlpha(value: Float)
}
