/*
 * Connects the singleton FilterManager's timeout callbacks to the filter panel's guide tips, and
 * passes lifecycle calls on to that manager. init registers the listener and onDestroy clears it,
 * so callbacks reach the panel only between those two calls.
 */
package com.garreza.plus.mc.preview.filter

import android.os.Handler
import android.os.Looper
import com.garreza.plus.mc.preview.guide.manager.FilterManager
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel
import javax.inject.Inject
import javax.inject.Singleton

class FilterModuleImpl @Inject constructor() : FilterModule {

    @Inject
    lateinit var filterPanelController: FilterPanelController

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A main-function timeout shows the beauty guide tip and a take-picture timeout shows the
     * style guide tip. Both are posted to the main looper so the panel is only touched on the main
     * thread.
     */
    private val filterListener = object : FilterManager.FilterListener {
        override fun onMainFunctionTimeout() {
            mainHandler.post {
                filterPanelController.showGuideTips(EffectPanel.EffectType.BeautyType)
            }
        }

        override fun onTakePictureTimeout() {
            mainHandler.post {
                filterPanelController.showGuideTips(EffectPanel.EffectType.StyleType)
            }
        }

    }

    override fun init() {

        FilterManager.getInstance().setListener(filterListener)
    }

    override fun onDestroy() {
        FilterManager.getInstance().setListener(null)
    }

    override fun suspend() {
        FilterManager.getInstance().pauseTimers()
    }

    override fun resume() {
        FilterManager.getInstance().resumeTimers()
    }

    override fun start() {
        FilterManager.getInstance().start()
    }

    /**
     * Stopping only pauses the manager's timers, which is the same call suspend makes; start is
     * the only method here that calls the manager's start.
     */
    override fun stop() {
        FilterManager.getInstance().pauseTimers()
    }

    companion object {

        @Singleton
        @JvmStatic
        fun provideFilterModule() {

        }
    }


}
