package com.garreza.plus.smartbeauty.callback;

/**
 * Callback whose type argument names what is handed over, while onResult takes it as a plain
 * object (RecognitionContract.View2 receives its presenter this way and casts it back).
 */
public interface Callback2<T> {

    void onResult(Object args);
}
