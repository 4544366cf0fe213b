/*
 * Detects whether the screen has a notch and how tall it is, then offsets views by that height.
 * hasNotch ORs a chain of device checks chosen through DeviceUtil with a display-cutout check for
 * API 28 and above, and most checks remember their answer in companion-object flags after the
 * first run. getNotchHeight shares statusHeight and heightCached with checkAndroidPNotchAndListen
 * and its NotchInsetsListener, so whichever fills them first supplies the height that later calls
 * return. The API 28 results are also written to the notch_info SharedPreferences file, so later
 * process starts read them instead of the window insets.
 */
package com.lm.components.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

class WindowUtils {
    companion object NotchHelper {

        @JvmStatic
        fun hasNotch(context: Context?): Boolean {
            var hasNotch = false
            if (context == null) {
                return hasNotch
            }
            // Kotlin's Boolean or does not short-circuit, so every check below runs and fills its
            // cache even after an earlier one returns true.
            hasNotch = hasNotch or checkHuaweiNotch(context)
            hasNotch = hasNotch or checkOppoNotch(context)
            hasNotch = hasNotch or checkVivoNotch()
            hasNotch = hasNotch or checkMiuiNotch()
            hasNotch = hasNotch or checkCompatNotch(context)
            // When no activity comes back from ActivityUtil.getActivity, checkAndroidPNotch
            // returns false without marking itself checked.
            hasNotch = hasNotch or checkAndroidPNotch(ActivityUtil.getActivity(context))
            return hasNotch
        }

        /**
         * Shared with checkAndroidPNotchAndListen and NotchInsetsListener, which may fill
         * statusHeight from the cutout and set this flag first.
         */
        private var heightCached = false
        private var statusHeight = 0

        @JvmStatic
        fun getNotchHeight(context: Context?): Int {
            if (context == null) {
                return 0
            }
            if (!hasNotch(context)) {
                return 0
            }
            // A cached height is returned as is, except that for DeviceUtil.isOnePlus6 the status
            // bar height is read again on each call.
            if (heightCached) {
                if (DeviceUtil.isOnePlus6()) {
                    statusHeight = StatusBarUtil.getStatusBarHeight(context)
                }
                return statusHeight
            }
            heightCached = true
            // The branches below run in order, and each later match overwrites statusHeight; on
            // API 28 and above a positive cutout height wins. E.g. if a device branch gives 80 and
            // the cutout reports 0, 80 is kept; if the cutout reports 96, 96 is returned.
            if (DeviceUtil.isEmui()) {
                var notchSizeArr = getHuaweiNotchSize(context)
                // Uses the second element of the array from getHuaweiNotchSize, which is 0 when
                // the reflective call fails.
                statusHeight = notchSizeArr[1]
            }
            if (DeviceUtil.isOppo()) {
                statusHeight = OPPO_STATUS_BAR_HEIGHT
            }
            if (DeviceUtil.run { isVivo() || isMiui() || isOnePlus6() }) {
                statusHeight = StatusBarUtil.getStatusBarHeight(context)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getCutoutInsets returns the absolute top-minus-bottom inset difference as
                // element 1, and 0 when the insets can't be read.
                val notchSizeArr = getCutoutInsets(ActivityUtil.getActivity(context))
                val notchHeight = notchSizeArr[1]
                if (notchHeight > 0) {
                    statusHeight = notchHeight
                }
            }
            // A zero height is not kept, so a later call measures again.
            if (statusHeight <= 0) {
                heightCached = false
            }
            return statusHeight
        }


        private var huaweiChecked = false
        private var huaweiHasNotch = false

        @JvmStatic
        fun checkHuaweiNotch(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            if (huaweiChecked) {
                return huaweiHasNotch
            }
            // The flag is set before the work, so a failed reflective call still leaves false
            // cached for the rest of the process.
            huaweiChecked = true
            if (!DeviceUtil.isEmui()) return huaweiHasNotch
            try {
                // The class and method are looked up by reflection, so on devices without them the
                // exception is logged and the answer stays false.
                val cls = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val hasNotchInScreen = cls.getMethod("hasNotchInScreen")
                huaweiHasNotch = hasNotchInScreen.invoke(cls) as Boolean
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for Huawei phones.", e)
            } catch (e: Throwable) {

            }
            return huaweiHasNotch
        }

        @JvmStatic
        private fun getHuaweiNotchSize(context: Context): IntArray {
            var notchSize = intArrayOf(0, 0)
            try {
                val cls = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val hasNotchInScreen = cls.getMethod("getNotchSize")
                notchSize = hasNotchInScreen.invoke(cls) as IntArray
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for Huawei phones.", e)
            } catch (e: Throwable) {

            }
            return notchSize
        }

        private var oppoChecked = false
        private var oppoHasNotch = false

        @JvmStatic
        fun checkOppoNotch(context: Context?): Boolean {
            if (oppoChecked) {
                return oppoHasNotch
            }
            // The check is marked done before the null-safe feature lookup, so a null context
            // caches false for the rest of the process.
            oppoChecked = true
            if (!DeviceUtil.isOppo()) return oppoHasNotch
            oppoHasNotch = context?.packageManager?.hasSystemFeature("com.oppo.feature.screen.heteromorphism") ?: false
            return oppoHasNotch
        }

        private var vivoChecked = false
        private var vivoHasNotch = false

        @JvmStatic
        fun checkVivoNotch(): Boolean {
            if (vivoChecked) {
                return vivoHasNotch
            }
            vivoChecked = true
            if (!DeviceUtil.isVivo()) return vivoHasNotch
            try {
                val cls = Class.forName("android.util.FtFeature")
                val method = cls.getDeclaredMethod("isFeatureSupport", Integer.TYPE)
                // VIVO_NOTCH_FEATURE is passed as the single int argument of the static
                // isFeatureSupport method found through reflection; any exception is logged and
                // leaves false cached.
                vivoHasNotch = method.invoke(cls, VIVO_NOTCH_FEATURE) as Boolean
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for VIVO phones.", e)
            }
            return vivoHasNotch
        }

        private var miuiChecked = false
        private var miuiHasNotch = false

        @JvmStatic
        fun checkMiuiNotch(): Boolean {
            if (miuiChecked) {
                return miuiHasNotch
            }
            miuiChecked = true
            if (!DeviceUtil.isMiui()) return miuiHasNotch
            run {
                val systemPropertyReader: SystemPropertyReader = SystemPropertyReader()
                // Only a property value of exactly 1 counts as a notch; a missing property reads
                // as the default 0.
                val notch = systemPropertyReader.getInt("ro.miui.notch", 0)
                miuiHasNotch = notch != null && notch == 1
            }
            return miuiHasNotch
        }


        private var compatChecked = false
        private var compatHasNotch = false

        @JvmStatic
        fun checkCompatNotch(context: Context?): Boolean {
            if (compatChecked) {
                return compatHasNotch
            }
            compatChecked = true
            // The result depends only on DeviceUtil.isOnePlus6, and the context is not used.
            compatHasNotch = DeviceUtil.isOnePlus6()
            return compatHasNotch
        }

        private var androidPChecked = false
        private var androidPHasNotch = false

        @JvmStatic
        fun checkAndroidPNotch(activity: Activity?): Boolean {
            if (androidPChecked) {
                return androidPHasNotch
            }
            // A null activity returns false without setting androidPChecked, so a later call with
            // an activity still runs the check.
            if (activity == null) {
                return false
            }
            // Below API 28 there is no display cutout API, so false is cached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                androidPChecked = true
                return false
            }
            val preferences = activity.getSharedPreferences(NOTCH_INFO, Context.MODE_PRIVATE)
            // A value stored by an earlier run, including one from checkAndroidPNotchAndListen or
            // NotchInsetsListener, is reused instead of reading the insets.
            if (preferences.contains(ANDROID_P_KEY)) {
                androidPChecked = true
                androidPHasNotch = preferences.getBoolean(ANDROID_P_KEY, androidPHasNotch)
                return androidPHasNotch
            }
            val windowLayoutParams = activity.window?.attributes
            // If the low bit of layoutInDisplayCutoutMode is clear, the method returns without
            // caching or storing anything, so the check runs again on the next call.
            if (windowLayoutParams != null && windowLayoutParams.layoutInDisplayCutoutMode and 0x00000001 == 0) {
                Log.e(TAG, "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag " + "before calling hasNotchInScreenInAndroidP")
                return androidPHasNotch
            }
            val rootWindowInsets = activity.window.decorView.rootWindowInsets
            if (rootWindowInsets == null) {
                Log.e(TAG, "RootWindowInsets is currently null.")
            }
            try {
                // If rootWindowInsets is null, this dereference throws and the catch below leaves
                // the check unmarked, so it is retried; a null displayCutout keeps the current
                // false and stores it.
                activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop?.let {
                    androidPHasNotch = it > 0
                }

                // apply writes to disk asynchronously, while the in-memory flags are what the rest
                // of this process reads.
                preferences.edit().putBoolean(ANDROID_P_KEY, androidPHasNotch).apply()
                androidPChecked = true
            } catch (e: Throwable) {
                Log.e(TAG, "hasNotchInScreenInAndroidP", e)
            }
            return androidPHasNotch
        }

        /**
         * Works like checkAndroidPNotch but also fills statusHeight and heightCached from the top
         * cutout inset. When the insets aren't attached yet, it installs NotchInsetsListener and
         * returns the current androidPHasNotch, usually false, so the real answer arrives later.
         */
        @JvmStatic
        fun checkAndroidPNotchAndListen(activity: Activity?): Boolean {
            if (androidPChecked) {
                return androidPHasNotch
            }
            if (activity == null) {
                return false
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                androidPChecked = true
                return false
            }
            val preferences = activity.getSharedPreferences(NOTCH_INFO, Context.MODE_PRIVATE)
            if (preferences.contains(ANDROID_P_KEY)) {
                androidPChecked = true
                androidPHasNotch = preferences.getBoolean(ANDROID_P_KEY, androidPHasNotch)
                // Once heightCached is set here, getNotchHeight returns this stored value even
                // when it is 0.
                statusHeight = preferences.getInt(ANDROID_P_HEIGHT_KEY, 0)
                heightCached = true
                return androidPHasNotch
            }
            val windowLayoutParams = activity.window?.attributes
            if (windowLayoutParams != null && windowLayoutParams.layoutInDisplayCutoutMode and 0x00000001 == 0) {
                Log.e(TAG, "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag " + "before calling hasNotchInScreenInAndroidP")
                return androidPHasNotch
            }
            val rootWindowInsets = activity.window.decorView.rootWindowInsets
            if (rootWindowInsets == null) {
                activity.window.decorView.setOnApplyWindowInsetsListener(NotchInsetsListener(activity, preferences))
            } else {
                // When the cutout is absent, top is null and nothing is cached in memory, but the
                // current flag and statusHeight are still written to preferences, so later starts
                // skip the inset read.
                val top = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: null as Int?
                top?.let {
                    androidPChecked = true
                    androidPHasNotch = it > 0
                    statusHeight = it
                    heightCached = true
                }
                preferences.edit().putBoolean(ANDROID_P_KEY, androidPHasNotch).apply()
                preferences.edit().putInt(ANDROID_P_HEIGHT_KEY, statusHeight).apply()
            }
            return androidPHasNotch
        }

        // Reads the cutout once the insets are dispatched, then caches and stores the result
        private class NotchInsetsListener(public var activity: Activity, public var preferences:SharedPreferences):View.OnApplyWindowInsetsListener{
            /**
             * The listener unregisters itself on its first call, so only the first inset dispatch
             * is recorded, and the insets are returned unchanged.
             */
            override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
                if (insets != null) {
                    activity.window.decorView.setOnApplyWindowInsetsListener(null)
                }
                val top = insets.displayCutout?.safeInsetTop
                top?.let {
                    androidPChecked = true
                    androidPHasNotch = it > 0
                    statusHeight = it
                    heightCached = true
                }
                preferences.edit().putBoolean(ANDROID_P_KEY, androidPHasNotch).apply()
                preferences.edit().putInt(ANDROID_P_HEIGHT_KEY, statusHeight).apply()
                return insets
            }
        }


        // Returns the horizontal and the vertical cutout inset differences
        @JvmStatic
        private fun getCutoutInsets(activity: Activity?): IntArray {
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return intArrayOf(0, 0)
            }
            try {
                val windowLayoutParams = activity.window?.attributes
                if (windowLayoutParams != null && windowLayoutParams.layoutInDisplayCutoutMode and 0x00000001 == 0) {
                    Log.e(TAG, "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag " + "before calling hasNotchInScreenInAndroidP")
                }
                // Reading rootWindowInsets before it is attached throws, and the catch then
                // returns {0, 0}. Example: insets left 0, right 0, top 120, bottom 0 give {0,
                // 120}.
                val top = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0
                val bottom = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetBottom ?: 0
                val left = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetLeft ?: 0
                val right = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetRight ?: 0
                return intArrayOf(Math.abs(left - right), Math.abs(top - bottom))
            } catch (e: Throwable) {
                Log.e("", "", e)
            }
            return intArrayOf(0, 0)
        }

        /**
         * Lets the activity's window draw into the display cutout along the short edges (API 28+),
         * so full-screen pages are not letterboxed below a notch.
         */
        @JvmStatic
        fun setupDisplayCutout(activity: Activity?) {
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }
            val window = activity.window ?: return
            val params = window.attributes
            params.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Assigning the attributes back is what applies the changed mode to the window.
            window.attributes = params
        }

        @JvmStatic
        fun addNotchMarginTop(view: View) {
            val context = view.context
            if (hasNotch(context)) {
                val notchHeight = getNotchHeight(context)
                val params = view.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    // Each call adds the notch height again, so calling twice on the same view
                    // doubles the offset; the layout params object is changed in place.
                    params.topMargin = params.topMargin + notchHeight
                } else {
                    Log.e(TAG, "layoutParams is not ViewGroup.MarginLayoutParams")
                }
            }
        }

        @JvmStatic
        fun addNotchPadding(view: View) {
            val context = view.context
            if (hasNotch(context)) {
                val notchHeight = getNotchHeight(context)
                // Adds the notch height to the existing top padding; as with addNotchMarginTop,
                // repeated calls add it again.
                view.setPadding(view.paddingLeft, view.paddingTop + notchHeight, view.paddingRight, view.paddingBottom)
            }
        }

        private const val TAG = "MayaNotchUtil"
        private const val VIVO_NOTCH_FEATURE = 0x00000020
        private const val DEFAULT_NOTCH_SIZE = 8
        /**
         * Fixed height that getNotchHeight assigns on devices matching DeviceUtil.isOppo, instead
         * of a measured value.
         */
        private const val OPPO_STATUS_BAR_HEIGHT = 80
        /**
         * SharedPreferences file and keys under which the API 28 notch flag and height persist
         * across process starts.
         */
        private const val NOTCH_INFO = "notch_info"
        private const val ANDROID_P_KEY = "android_p"
        private const val ANDROID_P_HEIGHT_KEY = "android_p_h"
    }
}
