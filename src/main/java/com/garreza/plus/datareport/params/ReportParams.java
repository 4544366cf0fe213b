/*
 * Turns the photo and video parameter singletons into one flat JSON report. Most setters map a UI
 * value to a report string and write it into both singletons, so the two report types stay in
 * step. buildReportJson picks a singleton by type, writes its type-specific keys, and then writes
 * the shared keys. Each setter call goes through getInstance, which recreates a singleton after
 * resetParams.
 */
package com.garreza.plus.datareport.params;

import android.text.TextUtils;

import com.garreza.plus.datareport.extra.ExtraInfoWriter;
import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportParams {


    public static VideoParams getVideoParams(){
        return VideoParams.getInstance();
    }

    public static PhotoParams getPhotoParams(){
        return PhotoParams.getInstance();
    }

    /**
     * After this call, every field returns to its default, because the next setter or build call
     * creates new instances.
     */
    public static void resetParams(){
        VideoParams.resetInstance();
        PhotoParams.resetInstance();

    }

    public static void setFlash(boolean turnOn){
        String flash = turnOn ? "on" : "off";
        getVideoParams().flash = flash;
        getPhotoParams().flash = flash;
    }

    public static void setTouchingScreen(boolean touch){
        String touching = touch ? "on" : "off";
        getVideoParams().touchingScreen = touching;
        getPhotoParams().touchingScreen = touching;
    }

    public static void setCamera(String camera) {
        if(TextUtils.isEmpty(camera)){
            return;
        }
        getVideoParams().camera = camera;
        getPhotoParams().camera = camera;
    }

    /**
     * 设置拍摄时手机方向
     */
    public static void setOrientation(int ori) {
        String s ;
        // Values outside 0 to 3 fall back to "portrait". For example, 2 gives "landscape_right"
        // and 7 gives "portrait".
        switch (ori) {
            case 0:
                s = "landscape_left";
                break;
            case 1:
                s = "portrait";
                break;
            case 2:
                s = "landscape_right";
                break;
            case 3:
                s = "upside_down";
                break;
            default:
                s = "portrait";
                break;

        }
        getVideoParams().orientation = s;
        getPhotoParams().orientation = s;
    }

    public static void setWatermark(String watermark) {
        // The marker "empty" is stored as the literal string "null". A null or empty input leaves
        // the previous watermark in place.
        if ("empty".equals(watermark)) {
            watermark = "null";
        }
        if(TextUtils.isEmpty(watermark)){
            return;
        }
        getVideoParams().watermark = watermark;
        getPhotoParams().watermark = watermark;
    }

    public static void setId(String id) {
        getVideoParams().id = id;
        getPhotoParams().id = id;
    }

    public static void setBeautyRate(float beautyRate){
        getVideoParams().beautyRate = beautyRate;
        getPhotoParams().beautyRate = beautyRate;
    }

    public static void setTraceId(String id) {
        getVideoParams().traceId = id;
        getPhotoParams().traceId = id;
    }

    /**
     * The type is recorded before the switch, so it is updated even when the type matches neither
     * branch.
     */
    public static int lastReportType = -1;

    /**
     * Type 2 selects the video fields and type 1 the photo fields. Any other type returns an empty
     * JSON object.
     */
    public static JSONObject buildReportJson(int type) {
        JSONObject common = new JSONObject();
        lastReportType = type;
        try {
            CommonParams params = null;
            switch (type) {
                case 2:
                    params = getVideoParams();

                    // The long duration is reported as a string, so the default of 0 becomes "0".
                    common.put("video_scale",getVideoParams().videoScale);
                    common.put("duration",getVideoParams().duration + "");
                    common.put("bgm",getVideoParams().bgm);
                    common.put("is_original_sound",getVideoParams().isOriginalSound);
                    String s = getVideoParams().isGifEmoji;
                    // An unset gif-emoji flag is reported as "0" instead of an empty string.
                    if(TextUtils.isEmpty(s)){
                        s = "0";
                    }
                    common.put("is_gif_emoji",s);
                    break;
                case 1:

                    params = getPhotoParams();

                    common.put("delay_take", getPhotoParams().delayTake);
                    common.put("picture_scale", getPhotoParams().pictureScale);
                    common.put("picture_mode", getPhotoParams().pictureMode);
                    common.put("destroy", getPhotoParams().destroy);
                    common.put("HD_take_mode", getPhotoParams().hdTakeMode);
                    common.put("remove_acne",getPhotoParams().removeAcne);
                    common.put("auto_save", getPhotoParams().autoSave);
                    break;

            }

            if(params != null){


                // The extra writer runs first, so a shared key written below replaces any value
                // under the same name that the writer added.
                if(params.extraWriter != null){
                    params.extraWriter.writeExtraInfo(common);
                }

                common.put("guide_line", params.guideLine);
                common.put("capture_way",params.captureWay);
                common.put("touching_screen",params.touchingScreen);
                common.put("flash",params.flash);
                common.put("camera",params.camera);
                common.put("orientation",params.orientation);
                common.put("id",params.id);
                common.put("trace_id",params.traceId);
                common.put("male_makeup_cancel",params.maleMakeupCancel);
                common.put("front_mirror_onoff",params.frontMirror);
                common.put("option_type",params.optionType);
                common.put("watermark",params.watermark);
                // exposureRate is a static field of this class, not a per-instance parameter, so
                // both report types carry the same value.
                common.put("exposure_rate",exposureRate);
                common.put("ISO",params.iso);
                common.put("virtual_status",params.virtualStatus?"on":"off");
                common.put("virtual_rate",params.virtualRate);
            }
        } catch (JSONException e) {
            Logger2.w("ContentValues", e.toString());
            e.printStackTrace();
        } catch (Exception e){
            Logger2.e("ContentValues", e.toString());
        }

        return common;
    }

    /**
     * Unlike most setters, this one writes only the photo singleton, because only photo reports
     * include auto_save.
     */
    public static void setAutoSave(String selectedSave) {
        getPhotoParams().autoSave = selectedSave;
    }


    public static void setMaleMakeupCancel(String maleMakeupCancel) {
        getPhotoParams().maleMakeupCancel = maleMakeupCancel;
        getVideoParams().maleMakeupCancel = maleMakeupCancel;

    }

    public static void setFrontMirror(String fontMirror) {
        getPhotoParams().frontMirror = fontMirror;
        getVideoParams().frontMirror = fontMirror;

    }

    public static void setOptionType(String optionType) {
        getPhotoParams().optionType = optionType;
        getVideoParams().optionType = optionType;
    }

    public static final String DELAY_CLOSE = "close";
    public static final String DELAY_3S = "3s";
    public static final String DELAY_7S = "7s";

    public static void setDelayTake(int seconds){
        // Only 0, 3 and 7 have their own labels. Any other value, such as 5, is reported as
        // "close".
        switch (seconds){
            case 0:
                getPhotoParams().delayTake = DELAY_CLOSE;
                break;
            case 3:
                getPhotoParams().delayTake = DELAY_3S;
                break;
            case 7:
                getPhotoParams().delayTake = DELAY_7S;
                break;
            default:
                getPhotoParams().delayTake = DELAY_CLOSE;


        }
    }

    public static void setGuideLine(boolean turnOn){
        getVideoParams().guideLine = turnOn ? "open":"close";
        getPhotoParams().guideLine = turnOn ? "open":"close";
    }

    public static void setVirtualStatus(boolean turnOn){
        getPhotoParams().virtualStatus = turnOn;
        getVideoParams().virtualStatus = turnOn;
    }

    public static void setVirtualRate(int rate){
        getPhotoParams().virtualRate = rate;
        getVideoParams().virtualRate = rate;

    }

    public static void setIso(String iso){
        getVideoParams().iso = iso;
        getPhotoParams().iso = iso;
    }

    /**
     * The default is 50 until a caller assigns a new value. The field is public and static, so it
     * lives outside the resettable singletons and survives resetParams.
     */
    public static int exposureRate = 50;

    public static void setExtraWriter(ExtraInfoWriter writer){
        getVideoParams().extraWriter = writer;
        getPhotoParams().extraWriter = writer;
    }
}
