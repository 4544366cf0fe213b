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
     * Carries the inputs for one capture; reportCameraParams writes its result back into
     * reportObject.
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

    /**
     * The reporter is reset first so values from the previous capture do not carry into this
     * report.
     */
    public static void reportCameraParams(ReportParams params) {
        ReportParams.resetParams();
        ReportParams.setFlash(params.flashOn);
        ReportParams.setCamera(params.frontCamera ? "front" : "rear");
        ReportParams.setTraceId(params.cameraSize);
        ReportParams.setExtraWriter(FilterReport.buildReport());
        ReportParams.setTouchingScreen(params.hdEnabled);
        VideoParams.getInstance().captureWay = params.sourcePage;
        PhotoParams.getInstance().captureWay = params.sourceDetail;
        // The source fields are cleared after they are copied, so a second call with the same
        // params reports "".
        params.sourcePage = params.sourceDetail = "";
        ReportParams.setId(DeviceInfo.getUserId() + "_" + System.currentTimeMillis());
        ReportParams.setWatermark(SettingPresenter.getWatermarkState());

        // In record mode 1, the orientation comes from the detector, with 1 used when none is
        // attached.
        if (params.recordMode == 1) {
            ReportParams.setOrientation(params.cameraInfo == null ? 1 : params.cameraInfo.getDirection());
        } else {
            ReportParams.setOrientation(params.orientation);
        }
        ReportParams.getVideoParams().videoScale = params.resolution;
        // Milliseconds are truncated to whole seconds, e.g. 2500 becomes 2.
        ReportParams.getVideoParams().duration = params.durationMillis / 1000;
        ReportParams.getPhotoParams(). pictureScale = params.resolution;

        // stored photo mode, adjusted to the device level
        int hdTakeMode = KeyValueStore.getInstance().getInt(20171, 2);
        int deviceLevel = SvrDeviceInfo.instance.deviceLevel;
        // Mode 1 drops to 0 on level 0 or below. Stored 2 on level 2 becomes 1, e.g. stored 2 with
        // level 2 is sent as "1". Otherwise the stored value, or 2 by default, is sent.
        if (deviceLevel <= 0 && hdTakeMode == 1) {
            hdTakeMode = 0;
        }
        if (hdTakeMode == 2 && deviceLevel == 2) {
            hdTakeMode = 1;
        }
        ReportParams.getPhotoParams().hdTakeMode = hdTakeMode + "";

        int removePimple = KeyValueStore.getInstance().getInt(20190, 0);
        // A capture served from cache always reports 0 here.
        removePimple = params.fromCache ? 0 : removePimple;
        ReportParams.getPhotoParams().removeAcne = removePimple + "";

        ReportParams.setIso(params.filterId);
        ReportParams.setDelayTake(params.frameRate);
        ReportParams.setGuideLine(params.hasAudio);
        ReportParams.setAutoSave(params.stickerId);
        ReportParams.setMaleMakeupCancel(params.beautyId);
        ReportParams.setFrontMirror(params.makeupId);
        ReportParams.setOptionType(params.bodyId);
        ReportParams.setVirtualStatus(params.faceDetected);
        ReportParams.setVirtualRate(params.ratioType);
        // This must come last, since the JSON is built from everything set above.
        params.reportObject = ReportParams.buildReportJson(params.recordMode);
    }
}
