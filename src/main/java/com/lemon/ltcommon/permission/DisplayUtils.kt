package com.lemon.ltcommon.permission

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Screen helpers: dp/px conversion and full-screen / status bar modes.
 */
object DisplayUtils {

    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /** dp to px, e.g. 2f on a density-3 screen gives 6f. */
    fun floatToPx(dp: Float): Float = dp * density

    /** px to dp, the inverse of floatToPx. */
    fun floatToDp(px: Float): Float = px / density

    /** Immersive full screen needs API 19. */
    fun isFullScreenSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /** Dark status bar icons need API 23. */
    fun isLightModeStatusBarSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private const val FULL_SCREEN_FLAGS = (View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    fun enterFullScreenMode(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (isFullScreenSupported()) {
            val decor = window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or FULL_SCREEN_FLAGS
        }
    }

    fun exitFullScreenMode(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (isFullScreenSupported()) {
            val decor = window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility and FULL_SCREEN_FLAGS.inv()
        }
    }

    /** Lets the content draw under a transparent status bar (API 21+). */
    fun setStatusBarTransparent(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** isLight true asks for dark icons on a light status bar; ignored below API 23. */
    fun setLightStatusBar(window: Window, isLight: Boolean) {
        if (!isLightModeStatusBarSupported()) return
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (isLight) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
