/*
 * Tracks the app's activity lifecycle through one callbacks object that register installs on the
 * Application. Create and destroy events keep activityCount, while start and stop events keep
 * startedCount. When startedCount goes from 0 to 1 or from 1 to 0, the app is marked as entering
 * the foreground or background, and true or false is pushed to foregroundSubject. currentActivity
 * holds the last resumed activity. The counters start at zero, so they only match reality if
 * register runs before any activity is created.
 */
package com.lemon.ltcommon.permission

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.garreza.sweet.sdk.utils.Logger2
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

/**
 * Activity Stack Management.
 *
 */
object ActivityStack {
    private val tag = "applife"

    var activityCount = 0; private set
    var startedCount = 0; private set
    var foregroundCount = 0

    /**
     * A BehaviorSubject replays its latest true or false to each new subscriber. It holds no value
     * until the first activity starts.
     */
    val foregroundSubject = BehaviorSubject.create<Boolean>()
    /**
     * The reference is weak, so a destroyed activity can still be collected, and get() may return
     * null.
     */
    var currentActivity = WeakReference<Activity>(null); private set

    /**
     * This is also true before any activity has started.
     */
    val isInBackground: Boolean get() = startedCount <= 0

    /**生命周期回调*/
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) {
                foregroundCount++

                foregroundSubject.onNext(true)

                Logger2.i(tag, "-----------app进入到前台!")
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityCount--
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {

                foregroundSubject.onNext(false)

                Logger2.i(tag, "-----------app进入到后台!")
            }

        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityCount++
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * 注册Activity周期监听器
     */
    fun register(application: Application) {
        // Unregistering first means a second call to register does not install the callbacks
        // twice, which would double-count every event.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

}
