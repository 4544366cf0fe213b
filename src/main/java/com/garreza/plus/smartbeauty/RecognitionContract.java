/*
 * Defines the two-way contract for the face-recognition guide screen. The Presenter side starts
 * and stops detection, follows the host's pause and resume, and takes the result handler once
 * layout has sized the target rect. The View2 side receives one guidance tip at a time, plus
 * success, failure, camera-failure and effect notifications.
 */
package com.garreza.plus.smartbeauty;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garreza.plus.smartbeauty.callback.Callback2;
import com.garreza.plus.smartbeauty.callback.Startable;
import com.garreza.plus.smartbeauty.facescore.SmartBeautyResultHandler;
import com.lemon.dataprovider.IEffectInfo;

public interface RecognitionContract {
    interface Presenter extends Startable {

        void startDetection();

        void stopDetection();

        void initialize(@NonNull Context context);

        void pause();

        void resume();

        /**
         * SBGActivity hands the handler over here once layout has sized the target rect. The face
         * callbacks use it.
         */
        void setParam(SmartBeautyResultHandler detector);

        void bindParam(SmartBeautyResultHandler detector);

        void release();
    }

    /**
     * Through Callback2, implementers also get an onResult call; SBGActivity casts its argument to
     * Presenter.
     */
    interface View2 extends Callback2<Presenter> {
        void showNoFaceTip();

        void showMoveFaceTip();

        void showAdjustFaceTip();

        void showKeepStableTip();

        void showCloseCameraTip();

        void showMorePeopleTip();

        void showRecognitionFailure();

        void onRecognitionSuccess();

        void onEffectSelected(IEffectInfo useDataInfo);

        void onDetectReset();

        void showOpenCameraFailure();
    }
}
