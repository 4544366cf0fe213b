/*
 * Declares the contract for a smart-beauty session. It receives an Android Context, is told of
 * foreground and background moves, stores a SmartBeautyResult and can be released. Callers
 * register a StateListener for ready and error signals, an EffectInfoListener for loaded effects,
 * and a callback that receives the CameraController.
 */
package com.garreza.plus.smartbeauty.facescore;

import android.content.Context;

import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.garreza.plus.smartbeauty.callback.ResultCallback;
import com.garreza.sweet.plugin.camera.CameraController;
import com.lemon.dataprovider.IEffectInfo;

public interface SmartBeautyController {

    void attachContext(Context context);

    void onForeground();

    void saveResult(SmartBeautyResult result);

    void onBackground();

    void release();

    void setListener(StateListener stateListener);

    void bindCallback(EffectInfoListener effectInfoListener);

    /** Receives the camera the session opens for the scan, once it is made. */
    void setRecorderCallback(ResultCallback<CameraController> callback);

    interface StateListener {
        void onReady();

        void onError();
    }

    interface EffectInfoListener {
        void onEffectLoaded(IEffectInfo effectInfo);
    }
}
