/*
 * A camera preview fragment that creates a CameraHelper and an EffectHelper in onCreate, hosts the
 * preview SurfaceView inside a container view, and routes UI requests to those two helpers. These
 * requests cover recording, zoom, flash, effects and layout changes. The camera side calls back
 * through focusCallback: it asks for surfaces and sizes, hands over the CameraController used to
 * build the effect session, draws focus animations and relays capture and record events to the
 * CameraCallbacks set through setCameraCallbacks. Layout params and the gesture listener may
 * arrive before the view exists, so they are cached and applied in onCreateView. Touch input turns
 * into focus or metering requests or normalized effect touch points, and effects with detail type
 * 15 also toggle touch mode and tips on the main thread.
 */
package com.garreza.sweet.plugin.camera.capture

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.garreza.plus.libcamera.R
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.plus.uimodule.widget.CameraFocusView
import com.garreza.sweet.common.compatibility.SvrDeviceInfo
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.plugin.camera.capture.config.CaptureConfig
import com.garreza.sweet.plugin.camera.capture.config.FrameData
import com.garreza.sweet.plugin.camera.capture.format.CameraHelper
import com.garreza.sweet.plugin.camera.capture.format.DataReporter
import com.garreza.sweet.plugin.camera.capture.format.EffectHelper
import com.garreza.sweet.plugin.camera.capture.format.EffectListener
import com.garreza.sweet.plugin.camera.capture.format.StatusCallback
import com.garreza.sweet.plugin.camera.capture.format.effect.EffectController
import com.garreza.sweet.plugin.camera.effect.EffectConfigImpl
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper
import com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper
import com.garreza.sweet.plugin.camera.misc.CameraScreenMode
import com.garreza.sweet.plugin.camera.misc.GestureBgLayout
import com.garreza.sweet.plugin.camera.toucheffect.TouchableEffectBgLayout
import com.garreza.sweet.plugin.composer.EffectControllerFactory
import com.garreza.sweet.plugin.composer.EffectController as ProcessorController
import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.effect2.TTEffectManager
import com.garreza.sweet.plugin.effect.LocalResManager
import com.garreza.sweet.plugin.camera.focus.CommonEffectUtil
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.event.EventListener
import com.garreza.sweet.sdk.event.SdkEvent
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.dataprovider.IEffectInfo
import com.lm.components.utils.ParseUtils
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder

/**
 * Preview fragment. Owns the surface view & controllers
 */
class CameraPreviewFragment : Fragment(), CameraHost, CameraListener {

    private val TAG = "PureCameraFragment"
    /**
     * Layout mode last given to the three-argument setPreviewLayoutParams, -1 until then. Values 1
     * and 2 select the wide-screen modes in controller. Value 2 also adds a focus y offset in
     * setFrameData and a bottom padding adjustment.
     */
    private var screenType = -1
    private var rootLayout: RelativeLayout? = null
    private var cameraContainer: ViewGroup? = null
    private var touchEffectLayout: TouchableEffectBgLayout? = null
    private var gestureLayout: GestureBgLayout? = null
    /**
     * Cached by setPreviewLayoutParams so onCreateView can apply params that arrived before
     * inflation; also the baseline for the duplicate-layout check.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var gestureListener: GestureBgLayout.GestureBgListener? = null
    private var focusView: CameraFocusView? = null

    private var cameraController: CameraHelper? = null
    private var cameraParams: EffectHelper? = null
    private var uiCallback: CameraCallbacks? = null
    private var cameraSession: ProcessorController? = null

    private var previewRadioListener: VERecorder.VEPreviewRadioListener? = null

    /**
     * True between resumeCamera and pauseCamera; the two-argument setPreviewLayoutParams ignores
     * changes while it is false.
     */
    private var isPreviewActive = false
    private var touchableEffectActive = false
    /**
     * Resource id of the last type-15 effect handled in applyEffect; a tip is shown only when a
     * new id differs from it. Starts at -2, and clearEffect sets it to -1.
     */
    private var lastEffectId: Long = -2L
    private val eventReporter = DataReporter()
    private val touchReporter = EffectTouchReportHelper("normal")
    /**
     * Main-looper handler; focus animations and touch-mode or tip changes are posted here so they
     * run on the main thread whatever thread the callbacks arrive on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    // camera listener
    private val focusCallback = object : PreviewController {
        override fun focusPoint(x: Float, y: Float) {
            mainHandler.post {
                focusView?.startFocus(x, y)
            }
        }
        // Returns the root layout height, falling back to the real display height while the root
        // is missing or not yet measured (height 0).
        override fun getPreviewOrientation(): Int {
            val root = rootLayout
            val rootHeight = root?.height ?: 0
            return if (rootHeight <= 0) ScreenUtils.getRealDisplayHeight() else rootHeight
        }
        // Each call replaces the container's children with a new SurfaceView, so a surface
        // returned earlier is detached.
        override fun getPreviewSurface(): SurfaceView {
            return obtainSurfaceViewInternal() as SurfaceView
        }
        // Cached screen sizes are used only when the container is null; an unmeasured container
        // gives 0 x 0.
        override fun getPreviewSize(): Point {
            return Point(cameraContainer?.width
                ?: ScreenUtils.getCachedScreenWidth(), cameraContainer?.height
                ?: ScreenUtils.getCachedScreenHeight())
        }
        // Builds the processing controller from the camera server and attaches the server to the
        // preview-side EffectController. It then sets the new controller as cameraParams' effect
        // server, with CommonEffectUtil as its source and a lifecycle listener backed by
        // LatestEffectSupplier. cameraParams is dereferenced with !!, so this must not run before
        // initControllers has created it.
        override fun setController(cameraServer: CameraController) {
            cameraSession = EffectControllerFactory.createProcessorController(cameraServer)
            com.garreza.sweet.plugin.camera.preview.effect.EffectController.attach(cameraServer)
            cameraSession?.let {
                cameraParams!!.setEffectServer(it)
                it.setEffectSource(CommonEffectUtil)
                it.setLifecycleListener(EffectController(it, LatestEffectSupplier.instance))
            }
        }
        override fun setFrameData(frame: FrameData?) {
            // Forced non-null, so cameraController must be set when frames arrive.
            val isFront = isFrontFacing()!!
            if (!isFront) { //not supported front camera focus
                if (focusView == null) {
                    return
                }
                // No animation is drawn before the container has been laid out.
                if (cameraContainer!!.width <= 0) {
                    return
                }
                val width = cameraContainer!!.width
                val height = cameraContainer!!.height
                var focusPoint: Point
                // The crop-rect center is scaled by container width over frame width on both axes:
                // frame width 720, container width 1080 and center (360, 480) give ratio 1.5 and
                // point (540, 720). Without a frame, or with outputRotation 0, the container
                // center is used.
                if (frame != null && frame.outputRotation > 0) {
                    val rect = frame.cropRect
                    val face = Point(rect.centerX(), rect.centerY()) // get rect center
                    val ratio = width.toFloat() / frame.width
                    focusPoint = Point((face.x * ratio).toInt(), (face.y * ratio).toInt())
                } else {
                    focusPoint = Point()
                    focusPoint.x = width / 2
                    focusPoint.y = height / 2
                }
                // In screen type 2 the point moves down by the UI's preview ratio value, or by 0
                // when no callbacks are set.
                if (screenType == 2) {
                    focusPoint.y = focusPoint.y + (uiCallback?.getPreviewRatio() ?: 0)
                }
                mainHandler.post { focusView?.startFocus(focusPoint.x.toFloat(), focusPoint.y.toFloat()) }
            }
        }
        private fun onPreviewStateChanged(active: Boolean) {

        }
        override fun onCaptureStart() {
            // The relay reads previewRadioListener at callback time, so a listener set later still
            // receives the info, and a null listener drops it.
            cameraController?.setPreviewRadioListener(object : VERecorder.VEPreviewRadioListener {
                override fun onInfo(ratio: VEPreviewRadio?, widRatio: Int) {
                    previewRadioListener?.onInfo(ratio, widRatio)
                }
            })
            uiCallback?.onCaptureStart()
        }
        override fun onCaptureStop() {
            uiCallback?.onCaptureStop()
        }
        override fun setFlashEnabled(enabled: Boolean) {
            // On enable, the camera bounds are re-sent from the container's current layout params
            // with left fixed at 0. Then the session's lifecycle listener is replaced by one
            // backed by CurrentEffectSupplier.
            if (enabled) {
                val lp = cameraContainer?.layoutParams as RelativeLayout.LayoutParams
                updateCameraBounds(0, lp.topMargin, lp.width, lp.height)
            }
            uiCallback?.onFlashStateChanged(enabled)
            cameraSession?.let {
                it.setLifecycleListener(EffectController(it, CurrentEffectSupplier.instance))
            }
        }
        override fun setFocusLocked(locked: Boolean) {
            // The engine is refreshed before the UI learns the lock state.
            cameraController?.refreshEngine()
            uiCallback?.onFocusLocked(locked)
        }
        override fun startPreview() {
            uiCallback?.onRecordStart()
        }
        override fun onRecordStart() {
            uiCallback?.onRecordStop()
        }

        override fun onRecordStop() {
            uiCallback?.onPreviewReady()
        }

    }


    private val deviceIdListener = DeviceIdListener()

    /**
     * Marks the camera ready again on ReqResetCameraAllEvent; registered in onCreateView and
     * removed in onDestroy.
     */
    private val resetListener: EventListener = object : EventListener() {
        override fun onEvent(event: SdkEvent): Boolean {
            cameraController!!.resetCameraReady(true)
            return false
        }
    }

    fun getLayoutResId(): Int {
        return R.layout.layout_basic_camera_fragment
    }

    fun getLogTag(): String {
        return TAG
    }

    /**
     * initControllers needs the host activity. A default HQ 2x type is set only when none of the
     * three HQ types is active. Local resources are initialised when a context exists, and the
     * effect manager only when a device id is already non-empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initControllers()

        if (!HqTakePictureHelper.isHqWithXType() && !HqTakePictureHelper.isHqWith2xType() && ! HqTakePictureHelper.isHqWithVideoType()) {
            HqTakePictureHelper.setHqWith2xType(1)
        }
        this.context?.let {
            LocalResManager.init(it)
        }
        val deviceId: String = FuCore.getCore().deviceId
        if (deviceId.isNotEmpty()) {
            TTEffectManager.instance.init(EffectConfigImpl())
        }
        // Registered whether or not the id was available; removed in onDestroy.
        EventCenter.getInstance().register("DeviceIDChangeEvent", deviceIdListener)
    }

    // create sub-layer objects
    private fun initControllers() {
        //camera controller
        cameraController = CameraHelper(activity!!, this, eventReporter, focusCallback)
        // The camera helper is built and its detector started before the effect helper exists;
        // both use activity!!, so this must run while attached.
        cameraController!!.startDetector()
        //camera params
        cameraParams = EffectHelper()
        cameraParams!!.attachContext(activity!!)
    }

    override fun enableHdr(enabled: Boolean) {
        cameraParams?.setEnabled(enabled)
    }

    override fun onCreateView(inflater: LayoutInflater, containView: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutResId(), containView, false)
        controller

        rootLayout = root.findViewById(R.id.rl_camera_fragment_root)
        cameraContainer = root.findViewById(R.id.camera_container)
        focusView = root.findViewById(R.id.iv_focus_anim_view)

        // Applies layout params cached by an earlier setPreviewLayoutParams call.
        layoutParams?.let { cameraContainer?.layoutParams = it }
        touchEffectLayout = root.findViewById(R.id.rl_touch_effect_background)
        // Lifts go to touchListener, which hands normalized points to cameraParams; outer taps go
        // to outerGestureListener, which passes them to the UI callbacks.
        touchEffectLayout!!.setOnMultiTouchListener(touchListener)
        touchEffectLayout!!.setOuterGestureLsn(outerGestureListener)

        gestureLayout = root.findViewById(R.id.rl_empty_background)
        // Picks up a listener that setGestureLsn cached before the view was inflated.
        if (gestureListener != null) {
            gestureLayout!!.setGestureLsn(gestureListener)
        }

        gestureLayout?.setGestureLsn(gestureListener)
        EventCenter.getInstance().register("ReqResetCameraAllEvent", resetListener)
        return root
    }

    override fun setGestureLsn(mGestureLsn: GestureBgLayout.GestureBgListener) {
        //联动处理，在GestureBgLayout 为空的时候, 缓存, 否则可能会有断
        gestureListener = mGestureLsn
        if (gestureLayout != null) {
            gestureLayout!!.setGestureLsn(mGestureLsn)
        }
    }

    /**
     * Types 1 and 2 select wide-screen modes; anything else, including the unset -1, selects
     * full-screen. The HD variant applies when the device reports HD support, so type 2 on an HD
     * device gives HD_WideScreen.
     */
    override val controller: CameraScreenMode get() {
        return if (1 == screenType || 2 == screenType) {
            if (isHdDevice()) CameraScreenMode.HD_WideScreen else CameraScreenMode.WideScreen
        } else {
            if (isHdDevice()) CameraScreenMode.HD_FullScreen else CameraScreenMode.FullScreen
        }
    }

    private fun isHdDevice(): Boolean {
        return SvrDeviceInfo.current.supportHd
    }

    /**
     * Unregisters both event listeners, then destroys the camera helper, which must exist here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister("ReqResetCameraAllEvent", resetListener)
        EventCenter.getInstance().unregister("DeviceIDChangeEvent", deviceIdListener)
        cameraController!!.onDestroy()
    }

    /**
     * Returns early when both the type and the layout match the cache, except for type 2, which is
     * always reapplied. Otherwise it caches both and applies lp to the container and the gesture
     * layer. It then gives the camera helper the new type, adjusting bottom padding for type 2,
     * and forwards the bounds.
     */
    override fun setPreviewLayoutParams(screenType: Int, lp: RelativeLayout.LayoutParams, animation: Boolean) {
        if (this.screenType == screenType && layoutParams != null && isSameLayout(lp, layoutParams) && this.screenType != 2) {
            return
        }
        this.screenType = screenType
        layoutParams = lp

        cameraContainer?.layoutParams = lp
        gestureLayout?.layoutParams = lp

        this.screenType = screenType
        cameraController!!.setPreviewRadio(this.screenType, animation)
        if (this.screenType == 2) {
            cameraController!!.adjustPaddingBottom()
        }
        updateCameraBounds(0, lp.topMargin, lp.width, lp.height)
    }

    /**
     * Compares only height, width, topMargin and bottomMargin, so params differing only in side
     * margins or rules count as the same; null on either side counts as different.
     */
    private fun isSameLayout(params: RelativeLayout.LayoutParams?, params1: RelativeLayout.LayoutParams?): Boolean {
        return params != null && params1 != null
                && params.height == params1.height
                && params.width == params1.width
                && params.topMargin == params1.topMargin
                && params.bottomMargin == params1.bottomMargin
    }

    /**
     * Acts only for type 3 while the preview is active and the container exists; it updates
     * neither screenType, the cache nor the gesture layer.
     */
    override fun setPreviewLayoutParams(type: Int, lp: RelativeLayout.LayoutParams) {
        if (type == 3 && isPreviewActive && cameraContainer != null) {
            cameraContainer?.layoutParams = lp
            updateCameraBounds(0, lp.topMargin, lp.width, lp.height)
        }
    }


    // 唤起当前录制器
    private fun restartCapture() {
        cameraController!!.resetCameraReady(true)
        cameraController!!.openCamera()
    }

    override fun clearEffect(type: Int) {
        cameraParams!!.setEffectType(type)
        if (type == 15) {
            // Type 15 resets lastEffectId, so the tip check treats the next effect as new. Touch
            // mode is turned off on the main thread.
            lastEffectId = -1
            mainHandler.post {
                disableTouchableMode()
            }
        }
    }

    /**
     * Every effect goes to cameraParams; only detail type 15 goes on to touch-mode and tip
     * handling, posted to the main thread because it changes views.
     */
    override fun applyEffect(info: IEffectInfo) {
        cameraParams!!.applyEffect(info)
        Logger2.i(TAG," applyEffect info : ${info.hasAction()}")
        if (info.getDetailType() == 15) {
                mainHandler.post {
                    EffectTouchReportHelper.setTouchable(info.isTouchable())
                    if (info.isTouchable()) {
                        touchableEffectActive = true
                        enableTouchableMode()
                        touchReporter.setNameAndId(info.getRemarkName(), info.getResourceId())
                    } else {
                        touchableEffectActive = false
                        disableTouchableMode()
                    }
                    // Empty tips or a non-positive duration hide any tip. Otherwise the tip is
                    // shown only for a resource id different from the last one, so reapplying the
                    // same effect shows nothing. The id is recorded in both cases.
                    if (ParseUtils.isEmpty(info.getTips()) || info.getTipsDuration() <= 0L) {
                        hideTipsInternal()
                    } else if (lastEffectId != info.getResourceId()) {
                        uiCallback?.onTipsChanged(info.getTips(), info.getTipsDuration(), true)
                    }
                    lastEffectId = info.getResourceId()
                }
        }
    }

    private fun hideTipsInternal() {
        uiCallback?.onTipsChanged(null, 0, false)
    }

    /**
     * Both touch-mode helpers use touchEffectLayout!!, so they need the view from onCreateView;
     * disabling also hides any tip.
     */
    private fun enableTouchableMode() {
        touchEffectLayout!!.setEnableTouchable(true)
        uiCallback?.onMirrorStateChanged(true)
    }

    private fun disableTouchableMode() {
        touchEffectLayout!!.setEnableTouchable(false)
        uiCallback?.onMirrorStateChanged(false)
        hideTipsInternal()
    }

    /**
     * canAutoMetering returns true, so every touch starts the focus animation at view coordinates
     * and then requests focus or metering.
     */
    override fun onTouch(event: MotionEvent) {
        if (canAutoFocus() || canAutoMetering()) {
            focusView!!.startFocus(event.x, event.y)
            handleTouchFocus(event)
        }
    }

    /**
     * Screen to container coordinates by subtracting the top margin from y only: rawY 500 with
     * topMargin 120 gives 380, while x stays rawX.
     */
    private fun getTouchPoint(event: MotionEvent): Point {
        val lp = cameraContainer!!.layoutParams as RelativeLayout.LayoutParams
        val top = lp.topMargin
        return Point(event.rawX.toInt(), event.rawY.toInt() - top)
    }

    private fun handleTouchFocus(event: MotionEvent) {
        val point = getTouchPoint(event)
        val width = cameraContainer!!.width
        val height = cameraContainer!!.height
        val resources = context?.resources
        // 3.0 applies only when the context or its display metrics are unavailable.
        var density = 3.0f
        if (resources != null && resources.displayMetrics != null) {
            density = resources.displayMetrics.density
        }
        // first check if 前置
        if (canAutoFocus() && !cameraController!!.isFrontFacing) {
            cameraController!!.setFocusAt(point, width, height, density, true, false)
            eventReporter.reportEvent("touch_auto_focus")
            return
        }
        if (canAutoMetering() && cameraController!!.isFrontFacing) {
            cameraController!!.setFocusAt(point, width, height, density, false, true)
            eventReporter.reportEvent("touch_auto_metring")
        }
    }

    fun hideGestureLayer() {
        gestureLayout?.visibility = View.GONE
    }

    fun showGestureLayer() {
        gestureLayout?.visibility = View.VISIBLE
    }


    /**
     * onTouchUp scales a point by the gesture layer's size, so x 540 on a 1080-wide layer gives
     * 0.5. It does nothing before the layer exists, and onGesture reuses it with event positions.
     */
    private val touchListener: TouchableEffectBgLayout.MultiTouchListener = object : TouchableEffectBgLayout.MultiTouchListener {
        override fun onTouchUp(x: Float, y: Float) {
            if (gestureLayout != null) {
                val x2 = x / gestureLayout!!.width.toFloat()
                val y2 = y / gestureLayout!!.height.toFloat()

                cameraParams!!.setFocusPoint(x2, y2)
            }
        }

        override fun onMultiTouch(pointerCount: Int, pointerId: IntArray, eventType: IntArray, pointerX: FloatArray, pointerY: FloatArray, pointerPressure: FloatArray, pointerSize: FloatArray, timestamp: Long) {

        }
    }

    /**
     * Hands outer taps to the UI callbacks when set and always returns false.
     */
    private val outerGestureListener = object : TouchableEffectBgLayout.OuterGestureListener {
        override fun onOuterTap(event: MotionEvent): Boolean {
            uiCallback?.onTouchEvent(event)
            return false
        }
    }

    /**
     * Reports layout-param values, not measured sizes, so MATCH_PARENT shows up as -1.
     */
    override fun getPreviewLayoutSize(): Pair<Int, Int> {
        val params = cameraContainer!!.layoutParams as RelativeLayout.LayoutParams
        return Pair(params.width, params.height)
    }


    override fun startCapture(captureConfig: CaptureConfig, listener: EffectListener) {
        cameraController!!.startCapture(captureConfig, listener)
    }

    /**
     * Marks the preview active, then reopens the camera, resumes rendering, refreshes focus,
     * finishes capture with the restart flag and resumes the helper, in that order.
     */
    override fun resumeCamera(restartPreview: Boolean) {
        isPreviewActive = true
        cameraController!!.openCamera()
        cameraController!!.resumeRender()
        cameraController!!.updateFocus()
        cameraController!!.finishCapture(restartPreview)
        cameraController?.onResume()
    }

    override fun startRecording(callback: StatusCallback, displayRotation: Int, orientation:Int) {
        cameraController!!.startRecording(callback, displayRotation, orientation)
    }

    override fun startRecording(callback: StatusCallback) {
        cameraController!!.startRecording(callback)
    }

    override fun stopRecording(giveUp: Boolean) {
        cameraController!!.stopRecording(giveUp)
    }

    /**
     * Must be set before isEnabled is read; other callback uses are skipped while it is null.
     */
    override fun setCameraCallbacks(mCallback: CameraCallbacks) {
        uiCallback = mCallback
    }


    override fun previewSurface(): SurfaceView? {
        return cameraController?.getPreviewView()
    }

    private fun obtainSurfaceViewInternal(): View {
        val mode = controller
        return createSurfaceView(Point(mode.width, mode.height))
    }

    /**
     * Removes all current children, then inserts the new SurfaceView at index 0 with MATCH_PARENT
     * (-1) params so it fills the container.
     */
    private fun createSurfaceView(displaySize: Point): View {
        cameraContainer?.removeAllViews()
        val surfaceView = SurfaceView(getContext())
        cameraContainer?.addView(surfaceView, 0, RelativeLayout.LayoutParams(-1, -1))
        return surfaceView
    }


    override fun isPreviewing(): Boolean {
        return cameraController!!.isCaptureAllowed()
    }

    /**
     * The active flag is cleared first, so type 3 layout changes stop applying at once.
     */
    override fun pauseCamera(f: FuFragment?) {
        isPreviewActive = false
        cameraController?.onPause()
        cameraController?.pauseTextureRender()
    }

    /**
     * Switches to the opposite facing of the current camera.
     */
    override fun switchMirror() {
        if (cameraController != null) {
            cameraController!!.switchCamera(!cameraController!!.isFrontFacing)
        }
    }



    /**
     * Needs a controller with a preview view, then follows the shared companion flag focusEnabled.
     */
    private fun canAutoFocus(): Boolean {
        if (cameraController != null && cameraController!!.getPreviewView() != null) {
            return focusEnabled
        }
        return false
    }

    private fun canAutoMetering(): Boolean {
        return true
    }

    override fun setIntensity(scaleFactor: Float, source: Int) {
        cameraController?.setZoom(scaleFactor, source)
    }


    // active camera related logics
    override fun resetFocus() {
        cameraController?.onViewReady()
    }

    override fun openCamera() {
        cameraController!!.openCamera()
    }

    override fun resumePreview() {
        cameraController!!.resumeRender()
    }

    override fun startZoom(zoom: Float) {
        cameraController?.startZoom(zoom)
    }



    override fun setItemLevel(itemId: Long, level: Int) {
        cameraParams!!.setEffectValue(itemId, level)
    }

    override fun setTorchOn(on: Boolean) {
        cameraController?.setFlashTorch(on)
    }

    override fun canCapture(): Boolean {
        return cameraController!!.canCapture()
    }

    /**
     * Throws if setCameraCallbacks has not been called.
     */
    override val isEnabled: Boolean get() {
        return uiCallback!!.enabled()
    }

    override fun switchFlash() {
        cameraController?.applyCaptureConfig()
    }

    override fun setFlashOn(on: Boolean) {
        cameraController?.setFlashOn(on)
    }

    /**
     * Marks the camera not ready; resetListener sets it back to true.
     */
    override fun onPause() {
        super.onPause()
        cameraController?.resetCameraReady(false)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Drops non-positive sizes, including params holding MATCH_PARENT (-1) or WRAP_CONTENT (-2);
     * positive bounds go to cameraParams.noop.
     */
    fun updateCameraBounds(left:Int, top:Int, width:Int, height:Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        cameraParams?.noop(left, top, width, height)
    }

    override fun getCameraId(): Int {
       return cameraController!!.orientation
    }

    override fun hasFrontFlash(): Boolean {
        return cameraController!!.hasFrontFlash()
    }

    /**
     * Null while no camera controller exists.
     */
    override fun isFrontFacing(): Boolean? {
        return cameraController?.isFrontFacing
    }

    override fun concatVideos(): Array<String?>? {
       return cameraController?.concatVideos() as Array<String?>?
    }

    override fun enableSwipe(from: Boolean) {
        cameraParams?.setFeatureEnabled(from)
    }

    override fun stopRecord() {
        cameraController?.cancelRecord()
    }

    override fun enableEffect(enabled: Boolean) {
        cameraController?.enableEffect(enabled)
    }

    fun startPreviewSession() {
        cameraController?.release()
    }

    fun releasePreviewSession() {
        cameraController?.resetPreview()
    }

    /**
     * Read at callback time by the relay installed in onCaptureStart.
     */
    override fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener) {
        previewRadioListener = listener
    }

    override fun stopPreview() {
        cameraController?.destroyEngine()
    }

    override fun applyStoredLevel(type: Int, resourceId: Long) {
        cameraParams?.applyEffectValue(type, resourceId)
    }

    override fun setEffectStrength(enabled: Boolean, strength: Float) {
        cameraParams?.setEffectStrength(enabled, strength)
    }

    override fun setGlobalIntensity(intensity: Float) {
        cameraParams?.setIntensity(intensity)
    }

    /**
     * Treats the gesture event's position as a touch lift on the effect layer.
     */
    override fun onGesture(event: MotionEvent) {
        touchListener.onTouchUp(event.x, event.y)
    }

    override fun release() {
    }

    /**
     * Shared by every fragment instance, so focusEnabled gates canAutoFocus for all of them.
     */
    companion object {
        var lastEnabledFlag: Boolean? = null
        var focusEnabled = true
    }

}
