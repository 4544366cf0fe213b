/*
 * Drives the camera and effect resources for the smart-beauty scan screen. attachContext must run
 * first, because it builds the CameraHelper with this class as host and with the previewController
 * below. onForeground then opens the camera, and the CameraHelper calls back into
 * previewController for a surface, the preview size and the opened controller. bindCallback
 * subscribes one effect listener to two providers and reports effects that are already unpacked at
 * once. release tears down the camera and removes that listener from both providers, so it expects
 * bindCallback to have run. Scan results go to SmartBeautyResultCache.
 */
package com.garreza.plus.smartbeauty.facescore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.garreza.plus.smartbeauty.callback.ResultCallback;
import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.CameraController;
import com.garreza.sweet.plugin.camera.capture.CameraHost;
import com.garreza.sweet.plugin.camera.capture.PreviewController;
import com.garreza.sweet.plugin.camera.capture.config.FrameData;
import com.garreza.sweet.plugin.camera.capture.format.CameraHelper;
import com.garreza.sweet.plugin.camera.capture.format.DataReporter;
import com.garreza.sweet.plugin.camera.misc.CameraScreenMode;
import com.garreza.plus.smartbeauty.SmartBeautyGroup;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.FilterListProvider;
import com.lemon.dataprovider.IEffectInfo;

/**
 * The scan's source and its camera host: the camera opens when the page comes to the front, its
 * preview fills the page's rl_activity_gpuimage_container, and the opened camera is handed on to
 * the recorder callback.
 */
public class SmartBeautySourceImpl implements SmartBeautyController, CameraHost {

    private static final String TAG = "SmartBeautySourceImpl";
    private Context context;
    private StateListener listener;
    private EffectInfoListener callback;
    private BeautyEffectManager effectProvider;
    private FilterListProvider secondProvider;
    private CameraHelper camera;
    private ResultCallback<CameraController> recorderCallback;

    /**
     * Shared by both providers; forwards an effect only for the two exact combinations below of
     * detail type, resource id and download status, and ignores every other change.
     */
    private EffectChangeListener effectListener = new EffectChangeListener() {
        @Override
        public void onEffectChanged(IEffectInfo info) {
            if (info.getDetailType() == 3 && info.getResourceId() == 81001L && info.getDownloadStatus() == 3) {
                // The callback is set in bindCallback before this listener is registered, so it is
                // present whenever these branches run.
                callback.onEffectLoaded(info);
            } else if (info.getDetailType() == 5 && info.getResourceId() == 10026L && info.getDownloadStatus() == 3) {
                callback.onEffectLoaded(info);
            }
        }

        @Override
        public void onEffectTypeChanged(int type) {

        }

        @Override
        public void onDataRefreshed() {

        }
    };

    @Override
    public void attachContext(Context context) {
        this.context = context;
        // Until this runs, camera is null, so onForeground, onBackground and release all require
        // attachContext first.
        this.camera = new CameraHelper(context, this, new DataReporter(), previewController);
    }

    @Override
    public void setRecorderCallback(ResultCallback<CameraController> callback) {
        this.recorderCallback = callback;
    }

    @Override
    public boolean isEnabled() {
        return shouldEnableFeature(SvrDeviceInfo.device.cameraCount);
    }

    @Override
    public CameraScreenMode getController() {
        return resolveScreenMode();
    }

    @Override
    public void bindCallback(EffectInfoListener callback) {
        this.callback = callback;
        this.effectProvider = DataProvider.getInstance().getBeautyEffects();
        this.effectProvider.addListener(effectListener);

        // Effects already unzipped are reported right away rather than waiting for a change event;
        // the listener covers ones that finish later.
        IEffectInfo effectInfo = effectProvider.getBeautyOne();
        if (null != effectInfo && null != effectInfo.getUnzipUrl()) {
            callback.onEffectLoaded(effectInfo);
        }

        this.secondProvider = DataProvider.getInstance().getFaceManager();
        this.secondProvider.addListener(effectListener);
        // Same resource id as the listener's second branch.
        IEffectInfo second = secondProvider.getEffectInfoById(10026L);
        if (second != null && second.getUnzipUrl() != null) {
            callback.onEffectLoaded(second);
        }
    }

    @Override
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onForeground() {
        // Restarts the preview and frames that onBackground paused; before the first open there is
        // nothing to restart.
        camera.onResume();
        // Opening the camera follows resume and finishCapture(false), through onPrepared,
        // initCamera and the runnable, on this same thread.
        camera.finishCapture(false);
        onPrepared();
    }

    @Override
    public void onBackground() {
        camera.onPause();
    }

    protected void onSizeChanged(Point point) {
    }

    @Override
    public void saveResult(SmartBeautyResult result) {
        SmartBeautyResultCache.getInstance().openSmartBeauty(result);
    }

    @Override
    public void release() {
        // Destroys the camera before setting the recognition mark, so the mark is written even if
        // no result was saved.
        camera.onDestroy();
        SmartBeautyResultCache.getInstance().markRecognized();
        this.effectProvider.removeListener(effectListener);
        this.secondProvider.removeListener(effectListener);
    }

    protected void onPrepared() {
        initCamera();
    }

    protected CameraScreenMode wideScreenMode() {
        // Each mode helper picks the HD variant when SvrDeviceInfo reports hdEnabled.
        return this.isHdDevice() ?
                CameraScreenMode.HD_WideScreen :
                CameraScreenMode.WideScreen;
    }

    protected CameraScreenMode fullScreenMode() {
        return this.isHdDevice() ?
                CameraScreenMode.HD_FullScreen :
                CameraScreenMode.FullScreen;
    }

    public void initCamera() {
        // Runs synchronously on the caller's thread; the Runnable is not posted anywhere.
        runnable.run();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            camera.openCamera();
        }
    };

    private final PreviewController previewController = new PreviewController() {
        @Override
        public void setController(CameraController controller) {
            // A controller delivered before setRecorderCallback is dropped, not kept for later.
            if (recorderCallback != null) {
                recorderCallback.onResult(controller);
            }
        }

        @Override
        public SurfaceView getPreviewSurface() {
            // Casts context to Activity, so attachContext must be given an Activity whose layout
            // contains this container.
            ViewGroup container = ((Activity) context).findViewById(R.id.rl_activity_gpuimage_container);
            SurfaceView surfaceView = new SurfaceView(context);
            // Clearing the container first leaves only the newly created surface, so repeated
            // calls do not stack surfaces.
            container.removeAllViews();
            container.addView(surfaceView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return surfaceView;
        }

        @Override
        public Point getPreviewSize() {
            ViewGroup container = ((Activity) context).findViewById(R.id.rl_activity_gpuimage_container);
            // Uses the container's current laid-out size; before layout both values are 0.
            return new Point(container.getWidth(), container.getHeight());
        }

        @Override
        public int getPreviewOrientation() {
            // Returns the container height from getPreviewSize.
            return getPreviewSize().y;
        }

        @Override
        public void startPreview() {
        }

        @Override
        public void onCaptureStart() {
        }

        @Override
        public void onCaptureStop() {
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void setFrameData(FrameData source) {
        }

        @Override
        public void setFlashEnabled(boolean enable) {
        }

        @Override
        public void setFocusLocked(boolean locked) {
        }

        @Override
        public void focusPoint(float x, float y) {
        }
    };

    protected CameraScreenMode resolveScreenMode() {
        // Fourth-group types get full screen and all others wide screen; e.g. a non-fourth group
        // on an HD device resolves to HD_WideScreen.
        final int type = SmartBeautyManager.getInstance().getGroupType();

        return SmartBeautyGroup.isFourthGroupType(type) ?
                this.fullScreenMode() :
                this.wideScreenMode();
    }

    public boolean isHdDevice() {
        final SvrDeviceInfo info = SvrDeviceInfo.INSTANCE;
        return info.hdEnabled;
    }

    private boolean shouldEnableFeature(int value) {
        // Integer.MAX_VALUE marks a missing setting. With no setting, the feature is on only when
        // the device has exactly 2 cameras; with any stored value, it is on only when that value
        // is 1, e.g. stored 0 turns it off even with 2 cameras.
        int frameOptimize = KeyValueStore.getInstance().getInt(20171, Integer.MAX_VALUE);
        if (frameOptimize == Integer.MAX_VALUE) {
            return value == 2;
        } else {
            frameOptimize = KeyValueStore.getInstance().getInt(20171, 0);
            return frameOptimize == 1;
        }
    }
}
