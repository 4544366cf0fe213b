package com.garreza.sweet.plugin.camera.event;

import org.json.JSONObject;

/**
 * Remembers the parameters of the last take-picture tap (the report built when the shutter was
 * pressed) and when it happened, for the steps of the same shot that follow.
 */
public class TakePictureReporter {

    private static final TakePictureReporter INSTANCE = new TakePictureReporter();

    private JSONObject lastParams;
    private long lastTakeTime;

    public static TakePictureReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void onTakePicture(JSONObject params) {
        lastParams = params;
        lastTakeTime = System.currentTimeMillis();
    }
}
