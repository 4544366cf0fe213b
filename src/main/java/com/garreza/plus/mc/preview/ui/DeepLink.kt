/*
 * Applies deep links to the camera preview page by child name: it routes the link to the filter
 * panel, unlocks the shutter, or switches between the front and back camera. Links that arrive
 * before init() are held in pendingChild and pendingBundle and replayed once init() runs. Its four
 * controller fields must be filled through PagePresenterBuilder.injectDeepLink before a link is
 * actually processed.
 */
package com.garreza.plus.mc.preview.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade
import com.garreza.sweet.sdk.utils.Logger2
import javax.inject.Inject
import javax.inject.Singleton

class DeepLink @Inject constructor() : DeepLinkController {

    @Inject
    @Singleton
    internal lateinit var filterPanelController: FilterPanelController

    @Inject
    @Singleton
    internal lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    internal lateinit var shutterController: ShutterController

    @Inject
    @Singleton
    internal lateinit var cameraTypeController: CameraTypeController

    var initialized = false

    /**
     * Only one pending link is kept. A second link that arrives before init() overwrites the
     * first, so only the latest one is replayed.
     */
    var pendingChild: String? = null
    var pendingBundle: Bundle? = null

    val uiHandler: Handler = Handler(Looper.getMainLooper())

    override fun init() {
        initialized = true
        // Replay a deep link that arrived before initialization
        val child = pendingChild
        val bundle = pendingBundle
        if (bundle != null && child != null) {
            // The replay is posted to the main looper instead of running inline, so it executes
            // after init() returns. By then initialized is true, and the link is handled rather
            // than queued again.
            uiHandler.post { handleDeepLink(child, bundle) }
        }
        pendingChild = null
        pendingBundle = null
    }

    override fun onPause() {
        StartDeepLinkFacade.getInstance().onMainFunctionClick()
    }

    override fun onResume() {
        StartDeepLinkFacade.getInstance().onTakePictureOrVideo()
    }

    override fun handleDeepLink(child: String, bundle: Bundle?) {
        // A null bundle is logged and dropped, never queued, so it is not replayed after init().
        if (bundle == null) {
            Logger2.info("URouter", "handleDeepLinkIntent bundle == null")
            return
        }
        if (!initialized) {
            pendingChild = child
            pendingBundle = bundle
            return
        }
        Logger2.info("URouter", "handle deep link, child : ${child} and bundle : ${bundle.toString()}")
        if ("launch" == bundle.getString("key_deep_link_category")) {
            StartDeepLinkFacade.getInstance().markUsed()
        }
        // Any recognised child finishes the page stacked over the camera page, if there is one,
        // before the link is applied.
        if (isDeepLinkChild(child)) {
            commonMcController.getPageParams().childFragment?.finish()
        }
        // For beauty, the shutter is unlocked only when the back camera is active; filter and
        // looks go straight to the panel.
        if (child == "filter" || child == "looks" || child == "beauty") {
            if (child == "beauty") {
                if (cameraTypeController.isBackCamera()) {
                    shutterController.unlockShutter()
                }
            }
            filterPanelController.routeDeepLink(child, bundle)
        } else if (child == "pose") {
            if (cameraTypeController.isBackCamera()) {
                shutterController.unlockShutter()
            }
            // For pose, the shutter is unlocked first and the front camera forced before the panel
            // receives the link.
            cameraTypeController.selectFrontCamera()
            filterPanelController.routeDeepLink(child, bundle)
        } else if (child == "camera" && bundle.containsKey("mode")) {
            if (bundle.getString("mode", "normal") == "normal"
            ) {
                cameraTypeController.selectFrontCamera()
            } else {
                cameraTypeController.selectBackCamera()
            }
        }
    }

    private fun isDeepLinkChild(child: String): Boolean {
        return (child == "filter"
                || child == "looks"
                || child == "beauty"
                || child == "pose"
                || child == "camera")
    }
}
