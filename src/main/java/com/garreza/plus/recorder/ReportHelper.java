/*
 * Copies one capture's settings from the nested ReportParams into the shared datareport
 * ReportParams, VideoParams and PhotoParams state, and builds the report JSON. reportCameraParams
 * resets the shared params first, then sets each field and adjusts the stored HD take mode for the
 * device level. It builds the JSON last and stores it back into params.reportObject. The nested
 * class shadows the imported datareport class of the same simple name, so the imported one is
 * written fully qualified throughout.
 */
package com.garreza.plus.recorder;

import com.garreza.plus.basisplatform.appsetting.SettingPresenter;
import com.garreza.plus.datareport.params.ReportParams;
import com.garreza.plus.datareport.params.PhotoParams;
import com.garreza.plus.datareport.params.VideoParams;
import com.garreza.plus.mc.preview.panel.module.base.filter.FilterReport;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.orientation.DirectionDetector;

import org.json.JSONObject;

public class ReportHelper {


    /**
     * Mutable holder filled by the caller. reportCameraParams reads it, clears its two source
     * fields and writes reportObject back into it.
     */
    public static class ReportParams {
        public JSONObject reportObject;
        public boolean flashOn;
        public boolean frontCamera;
        public String cameraSize;
        public boolean hdEnabled;
        public String sourcePage;
        public String sourceDetail;
        public int ratioType;
        public boolean mirrored;
        public int orientation;
        public DirectionDetector cameraInfo;
        public long durationMillis;
        public String stickerId;
        public String filterId;
        public String makeupId;
        public String bodyId;
        public String beautyId;
        public boolean fromCache;
        public int recordMode;
        public boolean faceDetected;
        public boolean hasAudio;
        public int frameRate;
        public String resolution;
    }

    public static void reportCameraParams(ReportParams params) {
        // Called before any setter, so the reset cannot undo the values set below.
        com.garreza.plus.datareport.params.ReportParams.resetParams();
        com.garreza.plus.datareport.params.ReportParams.setFlash(params.flashOn);
        // A front camera reports "front"; any other value reports "rear".
        com.garreza.plus.datareport.params.ReportParams.setCamera(params.frontCamera ? "front" : "rear");
        com.garreza.plus.datareport.params.ReportParams.setTraceId(params.cameraSize);
        com.garreza.plus.datareport.params.ReportParams.setExtraWriter(FilterReport.buildReport());
        com.garreza.plus.datareport.params.ReportParams.setTouchingScreen(params.hdEnabled);
        VideoParams.getInstance().captureWay = params.sourcePage;
        PhotoParams.getInstance().captureWay = params.sourceDetail;
        // Both source fields are cleared only after being copied, so a second call with the same
        // object reports empty capture ways.
        params.sourcePage = params.sourceDetail = "";
        // The id joins the user id and the current time in milliseconds; for example, user 42 at
        // time 1000 gives "42_1000".
        com.garreza.plus.datareport.params.ReportParams.setId(DeviceInfo.getUserId() + "_" + System.currentTimeMillis());
        com.garreza.plus.datareport.params.ReportParams.setWatermark(SettingPresenter.getWatermarkState());

        // recordMode 1 takes the direction from the detector, or 1 when no detector is set; every
        // other mode uses the orientation field as given.
        if (params.recordMode == 1) {
            com.garreza.plus.datareport.params.ReportParams.setOrientation(params.cameraInfo == null ? 1 : params.cameraInfo.getDirection());
        } else {
            com.garreza.plus.datareport.params.ReportParams.setOrientation(params.orientation);
        }
        com.garreza.plus.datareport.params.ReportParams.getVideoParams().videoScale = params.resolution;
        // Integer division drops the fraction, so 2500 ms reports a duration of 2.
        com.garreza.plus.datareport.params.ReportParams.getVideoParams().duration = params.durationMillis / 1000;
        com.garreza.plus.datareport.params.ReportParams.getPhotoParams(). pictureScale = params.resolution;

        // stored photo mode, adjusted to the device level
        int hdTakeMode = KeyValueStore.getInstance().getInt(20171, 2);
        int deviceLevel = SvrDeviceInfo.instance.deviceLevel;
        // A device level of 0 or below turns mode 1 into 0, and level 2 turns mode 2 into 1. For
        // example, stored 2 at level 2 becomes 1 and stays 1, because the first check has already
        // run. Stored 1 at level 0 becomes 0.
        if (deviceLevel <= 0 && hdTakeMode == 1) {
            hdTakeMode = 0;
        }
        if (hdTakeMode == 2 && deviceLevel == 2) {
            hdTakeMode = 1;
        }
        // Concatenation with "" stores the mode as a string, for example "1".
        com.garreza.plus.datareport.params.ReportParams.getPhotoParams().hdTakeMode = hdTakeMode + "";

        int removePimple = KeyValueStore.getInstance().getInt(20190, 0);
        // Cached captures always report 0, whatever value is stored.
        removePimple = params.fromCache ? 0 : removePimple;
        com.garreza.plus.datareport.params.ReportParams.getPhotoParams().removeAcne = removePimple + "";

        com.garreza.plus.datareport.params.ReportParams.setIso(params.filterId);
        com.garreza.plus.datareport.params.ReportParams.setDelayTake(params.frameRate);
        com.garreza.plus.datareport.params.ReportParams.setGuideLine(params.hasAudio);
        com.garreza.plus.datareport.params.ReportParams.setAutoSave(params.stickerId);
        com.garreza.plus.datareport.params.ReportParams.setMaleMakeupCancel(params.beautyId);
        com.garreza.plus.datareport.params.ReportParams.setFrontMirror(params.makeupId);
        com.garreza.plus.datareport.params.ReportParams.setOptionType(params.bodyId);
        com.garreza.plus.datareport.params.ReportParams.setVirtualStatus(params.faceDetected);
        com.garreza.plus.datareport.params.ReportParams.setVirtualRate(params.ratioType);
        // Built last so the JSON reflects every value set above; recordMode is passed on to the
        // builder.
        params.reportObject = com.garreza.plus.datareport.params.ReportParams.buildReportJson(params.recordMode);
    }
}
