/*
 * Sets up activity windows to draw under the status bar and the display cutout. enableNotchMode
 * and adaptToNotch set the short-edge cutout mode on Android P and later. adaptToNotch also adds
 * fullscreen when none of the WindowUtils notch checks pass. makeStatusBarTransparent calls
 * applyStatusBar with color 0, which is Color.TRANSPARENT. applyStatusBar adds layout flags and
 * can attach ViewHeightAdjuster to the content view.
 */
@file:JvmName("ActivityUtils")

package com.garreza.sweet.common.filestorage

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.lm.components.utils.WindowUtils

@RequiresApi(Build.VERSION_CODES.P)
fun enableNotchMode(window: Window) {
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    // The attributes are read, changed and assigned back, because the window only takes the new
    // cutout mode when its params are set again.
    val lp = window.attributes
    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    window.attributes = lp
}

fun adaptToNotch(activity: Activity?, view: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Every access is null-safe, so a null activity makes this block do nothing.
        val lp = activity?.window?.attributes
        lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        activity?.window?.attributes = lp
    }

    // The fullscreen flag is added only when every vendor and platform notch check returns false.
    if (!WindowUtils.checkMiuiNotch()
        && !WindowUtils.checkVivoNotch()
        && !WindowUtils.checkCompatNotch(activity)
        && !WindowUtils.checkOppoNotch(activity)
        && !WindowUtils.checkHuaweiNotch(activity)
        && !WindowUtils.checkAndroidPNotch(activity)
    ) {

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        return
    }
}


/**
 * 透明的状态栏
 */
fun makeStatusBarTransparent(activity: Activity) {
    applyStatusBar(activity)
}


/**
 * 实现刘海屏沉浸式效果
 * @param activity 要实现沉浸式效果的activity
 * @param color 5.0及以上手机的状态栏颜色
 * @param isStatus 沉浸式以后是否调整内容区域的高度
 */
fun applyStatusBar(activity: Activity, color: Int = 0, isStatus: Boolean = true) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The new flags are ORed into the current visibility rather than replacing it, so flags
        // set earlier are kept.
        val flag = activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        activity.window.decorView.systemUiVisibility = flag
        //去掉蒙层
        activity.window.statusBarColor = color
        if (isStatus){
            ViewHeightAdjuster.attach(activity.findViewById(android.R.id.content), false)  //不需要移动控件，只将添加蒙层的高度
        }

    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Below Lollipop only the translucent flag is set, and the color argument is ignored.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (isStatus) {
            ViewHeightAdjuster.attach(activity.findViewById(android.R.id.content), false) //不需要移动控件，只将添加蒙层的高度
        }
    }
}
