package com.garreza.plus.smartbeauty.facescore;

import android.content.Context;

import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.lemon.dataprovider.IEffectInfo;

/**
 * Lifecycle of a smart beauty session. Results are pushed in through applyResult; readiness,
 * errors and effect info come back through the two listeners.
 */
public interface SmartBeautyController {

    void initialize(Context context);

    void start();

    void applyResult(SmartBeautyResult result);

    void stop();

    void release();

    void setStateListener(StateListener stateListener);

    void setEffectInfoListener(EffectInfoListener effectInfoListener);

    interface StateListener {
        void onReady();

        void onError();
    }

    interface EffectInfoListener {
        void onEffectInfo(IEffectInfo effectInfo);
    }
}
