package com.garreza.plus.datareport.params;

import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends the capture state kept by ReportParams to a report built elsewhere (the decorate page's
 * save and share reports, the shot report). Values are read from the photo params, which the
 * capture set last.
 */
public class ReportParamsHelper {
    private static final String TAG = "ReportParamsHelper";

    /**
     * Writes the keys both reports share (camera, flash, orientation, ids, watermark, ...) into
     * params and returns the same object. A key already in params is overwritten.
     */
    public static JSONObject appendCommonParams(JSONObject params) {
        CommonParams common = ReportParams.getPhotoParams();
        try {
            params.put("guide_line", common.guideLine);
            params.put("capture_way", common.captureWay);
            params.put("touching_screen", common.touchingScreen);
            params.put("flash", common.flash);
            params.put("camera", common.camera);
            params.put("orientation", common.orientation);
            params.put("id", common.id);
            params.put("trace_id", common.traceId);
            params.put("watermark", common.watermark);
            params.put("option_type", common.optionType);
        } catch (JSONException e) {
            Logger2.w(TAG, e.toString());
        }
        return params;
    }

    /**
     * Writes the look/filter state that ReportParams.setExtraWriter left for the current capture;
     * nothing is written while none was set.
     */
    public static JSONObject appendExtraInfo(JSONObject params) {
        CommonParams common = ReportParams.getPhotoParams();
        if (common.extraWriter != null) {
            try {
                common.extraWriter.writeExtraInfo(params);
            } catch (JSONException e) {
                Logger2.w(TAG, e.toString());
            }
        }
        return params;
    }
}
