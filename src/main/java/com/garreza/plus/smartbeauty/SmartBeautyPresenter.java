/*
 * Drives one smart-beauty detection run between the camera recorder and the guide screen.
 * initialize waits for the model to supply a CameraController, then registers smart-beauty and
 * face-info callbacks on it. startDetection arms a 10-second timeout that unregisters the
 * callbacks and shows failure if detection is still running. Each face frame is checked by the
 * handler from setParam: a rejected frame picks one tip, and an accepted frame cancels detection,
 * shows the keep-stable tip, and after 500 ms saves the result, posts SmartBeautyUpdateEvent and
 * reports success to the view.
 */
package com.garreza.plus.smartbeauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garreza.plus.smartbeauty.callback.ResultCallback;
import com.garreza.plus.smartbeauty.facescore.SmartBeautyController;
import com.garreza.plus.smartbeauty.facescore.SmartBeautyResultHandler;
import com.garreza.sweet.common.event.SmartBeautyUpdateEvent;
import com.garreza.sweet.plugin.camera.CameraController;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.IEffectInfo;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;

/**
 * 智能美颜Presenter
 **/
public class SmartBeautyPresenter implements
        SmartBeautyController.EffectInfoListener, RecognitionContract.Presenter {
    private static final String TAG = "SmartBeautyPresenter";

    public static final int DETECT_TIMEOUT_MS = 10000;
    private static final int RESULT_DELAY_MS = 500;

    private RecognitionContract.View2 view;
    private CameraController recorder;
    SmartBeautyController model;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;
    /**
     * Marked volatile because the main-thread timeout task reads it and cancelDetection writes it,
     * and a write from one thread must be seen by the other.
     */
    private volatile boolean detecting;
    private SmartBeautyResultHandler detector;

    public SmartBeautyPresenter(@NonNull RecognitionContract.View2 view,
                                @NonNull SmartBeautyController model) {
        this.view = view;
        this.model = model;
        // A single Runnable instance is kept so that removeCallbacks in cancelDetection can find
        // the one that was posted.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // If detection already succeeded or was stopped, the timeout does nothing.
                if (detecting) {
                    detecting = false;
                    unregisterCallbacks();
                    SmartBeautyPresenter.this.view.showRecognitionFailure();
                }
            }
        };
    }

    /**
     * Callbacks are registered as soon as the recorder arrives, so frames are processed once a
     * detector is set, whether or not startDetection has run.
     */
    public void setRecorder(CameraController recorder) {
        this.recorder = recorder;
        registerCallbacks();
    }

    @Override
    public void initialize(@NonNull Context context) {
        model.attachContext(context);
        model.bindCallback(this);
        model.setRecorderCallback(new ResultCallback<CameraController>() {
            @Override
            public void onResult(CameraController result) {
                setRecorder(result);
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void startDetection() {
        detecting = true;
        mainHandler.postDelayed(timeoutTask, DETECT_TIMEOUT_MS);
    }

    /**
     * Runs on the main looper. The result is saved, then broadcast to other listeners, and finally
     * the view closes the page.
     */
    private void onDetectSuccess(final SmartBeautyResult smartBeautyResult) {
        Logger2.info(TAG, " onDetectSuccess smartBeautyResult : " + smartBeautyResult);
        model.saveResult(smartBeautyResult);
        EventCenter.getInstance().post(new SmartBeautyUpdateEvent());
        view.onRecognitionSuccess();
    }

    @Override
    public void stopDetection() {
        // Detection is cancelled first so that no frame or timeout fires while the model is being
        // released.
        cancelDetection();
        model.release();
    }

    @Override
    public void pause() {
        model.onBackground();
    }

    private void cancelDetection() {
        detecting = false;
        mainHandler.removeCallbacks(timeoutTask);
        // Besides removing both callbacks, this turns smart beauty off on the recorder.
        unregisterCallbacks();
    }

    @Override
    public void resume() {
        model.onForeground();
    }

    @Override
    public void setParam(SmartBeautyResultHandler detector) {
        this.detector = detector;
    }

    @Override
    public void bindParam(SmartBeautyResultHandler detector) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onEffectLoaded(IEffectInfo useDataInfo) {
        view.onEffectSelected(useDataInfo);
    }

    private void runOnUiThread(Runnable action) {
        mainHandler.post(action);
    }

    private void registerCallbacks() {
        // Does nothing until the model has delivered a recorder.
        if (recorder != null) {
            recorder.regSmartBeautyCallback(new VERecorder.VESmartBeautyCallback() {
                @Override
                public void onResult(@Nullable final VESmartBeautyInfo vesmartBeautyInfo) {
                    if (null == detector) {
                        return;
                    }
                    // Feeds smart-beauty data into the handler; getSmartBeautyResult reads it when
                    // detection succeeds.
                    detector.computeBeauty(vesmartBeautyInfo);
                }
            });
            recorder.regFaceInfoCallback(new VERecorder.VEFaceInfoCallback() {

                @Override
                public void onResult(@Nullable VEFaceAttributeInfo faceAttributeInfo, @Nullable VEFaceDetectInfo tmpFaceDetectInfo) {
                    if (null == detector) {
                        return;
                    }

                    // For a rejected frame, the first failing check in this order picks the tip.
                    // For example, two centred faces give showMorePeopleTip, because the face
                    // count is checked before centring.
                    if (!detector.detectFace(faceAttributeInfo, tmpFaceDetectInfo)) {
                        if (!detector.hasFace()) {
                            Logger2.info(TAG, "NO FACE");
                            view.showNoFaceTip();
                        } else if (detector.getFaceCount() > 1) {
                            Logger2.info(TAG, "TO MANY PERSON");
                            view.showMorePeopleTip();
                        } else if (!detector.isCentered()) {
                            Logger2.info(TAG, "PLEASE MOVE FACE TO RIGHT RECT");
                            view.showMoveFaceTip();
                        } else if (detector.isSizeOk()) { //检测大小
                            view.showCloseCameraTip();
                            Logger2.info(TAG, "PLEASE MOVE FACE CLOSE TO CAMERA");
                        } else if (!detector.isFrontal()) {
                            view.showAdjustFaceTip();
                            Logger2.info(TAG, "PLEASE FORWARD TO CAMERA");
                        } else {
                            // All the listed checks passed, but detectFace still rejected the
                            // frame, so the generic adjust tip is shown.
                            view.showAdjustFaceTip();
                            Logger2.info(TAG, "NO TIP");
                        }
                    } else {
                        // Cancelling first drops the timeout and stops further frames, so a late
                        // failure or a second success can't follow.
                        cancelDetection();
                        view.showKeepStableTip();
                        // The delay leaves the keep-stable tip on screen before success closes the
                        // page. The result is read when the task runs, not when it is posted.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onDetectSuccess(detector.getSmartBeautyResult());
                            }
                        }, RESULT_DELAY_MS);
                        Logger2.info(TAG, "get smart param");
                    }

                }
            });
        }
    }

    public void unregisterCallbacks() {
        if (recorder != null) {
            recorder.enableSmartBeauty(false);
            recorder.unRegSmartBeautyCallback();
            recorder.unRegFaceInfoCallback();
        }
    }
}
