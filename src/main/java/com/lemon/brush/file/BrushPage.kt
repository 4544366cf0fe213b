/*
 * Watches app foreground and background switches for graffiti duration stats. init starts watching
 * and release stops it. Each move to the background records a timestamp through
 * LaunchStatsReporter.markResume.
 */
package com.lemon.brush.file

import com.garreza.sweet.common.app.ComponentLifecycle
import com.lemon.ltcommon.permission.ForegroundWatcher

/**
 * 功能:监听应用前后台切换，用于涂鸦时长统计
 * <p>
 */
class BrushPage : ForegroundWatcher(), ComponentLifecycle {

    override fun init() {
        start()
    }

    override fun release() {
        stop()
    }

    override fun onForeground(activityCount: Int) {
        //do nothing
    }

    override fun onBackground() {
        LaunchStatsReporter.markResume()
    }

    companion object Factory {
        fun createPage(): BrushPage {
            return BrushPage()
        }
    }

}
