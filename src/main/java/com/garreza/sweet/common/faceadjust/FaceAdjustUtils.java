package com.garreza.sweet.common.faceadjust;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger;

/**
 * Face-adjust helpers used by the capture code.
 */
public class FaceAdjustUtils {

    private static final String TAG = "FaceAdjustUtils";

    /** Key under which the app version of the last finished recording is kept. */
    static final String KEY_REPORTED_APP_VERSION = "face_adjust_reported_app_version";

    private FaceAdjustUtils() {
    }

    /**
     * Records the app version that produced the latest face-adjusted recording, so face-adjust
     * data can be told apart between versions.
     */
    public static void reportAppVersion(String appVersion) {
        String version = appVersion == null ? "" : appVersion;
        KeyValueStore.getInstance().setString(KEY_REPORTED_APP_VERSION, version);
        Logger.i(TAG, "report face adjust app version: " + version);
    }
}
