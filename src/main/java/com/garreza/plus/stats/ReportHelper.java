/*
 * Turns one capture's settings into the common json fields of a report. A caller fills a
 * ReportParams, calls fillCommonParams, and then reads params.result to add its own keys.
 * fillCommonParams writes 21 keys. Booleans become "on"/"off", type becomes "video" or "picture",
 * and the remaining numbers and strings are written as given.
 */
package com.garreza.plus.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the common part of the capture reports (take_picture, take_video, picture_save_picture,
 * ...): the caller fills a ReportParams and fillCommonParams writes every field into its result,
 * to which the caller then adds its own keys.
 */
public class ReportHelper {

    /**
     * A plain mutable holder with no validation; every field is read as it stands when
     * fillCommonParams runs.
     */
    public static class ReportParams {
        /** 1 photo, 2 video. */
        public int type;
        public boolean quickCapture;
        public int gridType;
        public boolean countdownOn;
        /**
         * The string fields start as "" rather than null, because JSONObject.put with a null value
         * removes the key instead of writing it, and that field would then be missing from the
         * report.
         */
        public String pictureQuality = "";
        public String cameraFacing = "";
        public int performanceLevel;
        public int cameraApiLevel;
        public String lightMode = "";
        public String captureWay = "";
        public String shotWay = "";
        public int sceneMode;
        public String iso = "";
        public int countdownSeconds;
        public String flashMode = "";
        public String mirror = "";
        public String voiceCapture = "";
        public String watermark = "";
        public String experimentGroup = "";
        public int settingStyle;
        public int settingLayout;
        /**
         * Each instance starts with its own empty object. A caller may put one in beforehand: keys
         * with other names survive, and keys named like a common field are overwritten.
         */
        public JSONObject result = new JSONObject();
    }

    /**
     * A null result is replaced by a new empty object first, so params.result is never null after
     * this call.
     */
    public static void fillCommonParams(ReportParams params) {
        if (params.result == null) {
            params.result = new JSONObject();
        }
        JSONObject result = params.result;
        try {
            // Only 2 counts as video; any other value, including the default 0, is reported as
            // "picture".
            result.put("type", params.type == 2 ? "video" : "picture");
            result.put("quick_capture", params.quickCapture ? "on" : "off");
            result.put("grid_type", params.gridType);
            result.put("countdown", params.countdownOn ? "on" : "off");
            result.put("countdown_seconds", params.countdownSeconds);
            result.put("picture_quality", params.pictureQuality);
            result.put("camera", params.cameraFacing);
            result.put("performance_level", params.performanceLevel);
            result.put("camera_api", params.cameraApiLevel);
            result.put("light_mode", params.lightMode);
            result.put("flash", params.flashMode);
            result.put("capture_way", params.captureWay);
            result.put("shot_way", params.shotWay);
            result.put("scene_mode", params.sceneMode);
            result.put("iso", params.iso);
            result.put("mirror", params.mirror);
            result.put("voice_capture", params.voiceCapture);
            result.put("watermark", params.watermark);
            result.put("experiment_group", params.experimentGroup);
            result.put("setting_style", params.settingStyle);
            result.put("setting_layout", params.settingLayout);
        } catch (JSONException e) {
            // keys are non-null and values finite: put does not throw here
            throw new IllegalStateException(e);
        }
    }
}
