package com.lemon.ltcommon.lifecycle

import android.os.SystemClock
import com.lemon.ltcommon.permission.ActivityStack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Watches the app going to the background and coming back (ActivityStack.foregroundSubject).
 * onForeground is told how many seconds the app spent in the background; the first entry to the
 * foreground after start() reports 0.
 */
abstract class AppForegroundObserver {
    private var disposable: Disposable? = null
    private var backgroundSince = -1L

    open fun onForeground(backgroundTime: Int) {}

    open fun onBackground() {}

    fun start() {
        stop()
        disposable = ActivityStack
            .foregroundSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { foreground ->
                if (foreground) {
                    val seconds = if (backgroundSince < 0) 0
                    else ((SystemClock.elapsedRealtime() - backgroundSince) / 1000L).toInt()
                    backgroundSince = -1L
                    onForeground(seconds)
                } else {
                    backgroundSince = SystemClock.elapsedRealtime()
                    onBackground()
                }
            }
    }

    fun stop() {
        disposable?.dispose()
        disposable = null
    }
}
