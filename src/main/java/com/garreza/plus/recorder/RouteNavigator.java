/*
 * Builds analytics events for sticker, resource-download, settings and launch actions and hands
 * them to PageReporter, mostly on the TOUTIAO channel. Most methods fill a HashMap or JSONObject,
 * put empty strings in place of null trace and sticker ids, and make one reporting call. Download
 * failures are sorted by exception type before a shared private method writes the failed record.
 * The static tipsShown flag carries over between launch reports.
 */
package com.garreza.plus.recorder;

import android.content.Context;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.installer.Bootstrap;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.net.download.IoFailure;
import com.lemon.ltcommon.net.download.NetworkException;
import com.lemon.ltcommon.net.download.StatusException;
import com.lm.components.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteNavigator {
    public static final String TAG = "a";

    /**
     * NO_CODE is written as http_code when no HTTP status is available. NT_ERROR_SUCCESS and
     * NT_ERROR_FAILED are the values written to nt_error.
     */
    private static final int NO_CODE = -1;
    private static final int NT_ERROR_SUCCESS = 1;
    private static final int NT_ERROR_FAILED = -1;
    
    public static final String STICKER_TYPE = "sticker";
    public static final String FILTER_TYPE = "filter";
    public static final String RESHAPE_TYPE = "reshape";
    /**
     * Static and never set back to false in this class, so once true it stays true for later
     * launch reports in the same process.
     */
    public static boolean tipsShown = false;
    public static void reportEnterDeleteStickerPage() {
        PageReporter.legacyReportChannel("enter_delete_sticker_page", ReportChannel.TOUTIAO);
    }

    public static void reportDeleteSticker(ArrayList<String> deleteStickerList) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // The whole list is stored as one value under "sticker".
        stringObjectHashMap.put("sticker", deleteStickerList);
        PageReporter.legacyReportObject("delete_sticker", stringObjectHashMap, ReportChannel.TOUTIAO);
    }

    public static void reportClickStickerBag(boolean tips, String stickerBag, int stickerBagPosition, String traceId, String stickerIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tips", tips ? "yes" : "no");
        map.put("sticker_bag", stickerBag);
        map.put("sticker_bag_position", stickerBagPosition);
        // A null trace id is reported as an empty string; sticker ids on the next line are handled
        // the same way.
        map.put("trace_id", traceId == null ? "" : traceId);
        map.put("sticker_ids", stickerIds == null ? "" : stickerIds);
        PageReporter.legacyReportObject("click_sticker_bag", map, ReportChannel.TOUTIAO);
    }

    /**
     * Shared body for click and download sticker events. eventKey becomes the event name and
     * decides whether sticker_id is included.
     */
    public static void reportStickerEvent(boolean tips, String sticker, int stickerPosition,
                                          String stickerBag, int stickerBagPosition, Long stickerId, String traceId,
                                          String eventKey) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tips", tips ? "yes" : "no");
        map.put("sticker", sticker);
        map.put("sticker_position", stickerPosition);
        map.put("sticker_bag", stickerBag);
        map.put("sticker_bag_position", stickerBagPosition);
        map.put("trace_id", traceId == null ? "" : traceId);
        // Only click events carry sticker_id; a download event leaves it out even when an id is
        // given.
        if ("click_sticker".equals(eventKey)) {
            map.put("sticker_id", stickerId);
        }
        PageReporter.legacyReportObject(eventKey, map, ReportChannel.TOUTIAO);
    }

    public static void reportClickSticker(boolean tips, String sticker, int stickerPosition,
                                          String stickerBag, int stickerBagPosition, Long stickerId, String traceId) {
        reportStickerEvent(tips, sticker, stickerPosition, stickerBag, stickerBagPosition, stickerId, traceId, "click_sticker");
    }

    public static void reportDownloadSticker(boolean tips, String sticker, int stickerPosition,
                                             String stickerBag, int stickerBagPosition, Long stickerId, String traceId) {
        reportStickerEvent(tips, sticker, stickerPosition, stickerBag, stickerBagPosition, stickerId, traceId, "download_sticker");
    }

    public static void reportDownloadResourceSuccess(String resourceType, long resourceSize, long downloadTime, String resourceName, long resourceId, int position, String category, int categoryPosition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "successed");
            jsonObject.put("resource_type", resourceType);
            jsonObject.put("resource_size", resourceSize);
            jsonObject.put("download_time", downloadTime);
            jsonObject.put("resource_name", resourceName);
            jsonObject.put("resource_id", resourceId);
            jsonObject.put("position", position);
            jsonObject.put("category", category);
            jsonObject.put("category_position", categoryPosition);
            // Every success record writes NT_ERROR_SUCCESS, which is 1.
            jsonObject.put("nt_error", NT_ERROR_SUCCESS);
            PageReporter.legacyReportJson("download_resource", jsonObject, ReportChannel.TOUTIAO);
        } catch (JSONException e) {
            Logger2.errorWithCause(TAG, "reportDownloadResourceSuccess: ", e);
        }
    }

    /**
     * Always reports STICKER_TYPE as the resource type. StatusException supplies its route and
     * HTTP code. NetworkException supplies its route with NO_CODE, and the network-error flag is
     * set only if it is also an IoFailure. Anything else reports a fixed placeholder url.
     */
    public static void reportDownloadResourceError(Throwable throwable, long downloadTime) {
        // Checked before NetworkException, so a throwable matching both takes this branch and
        // reports its code.
        if (throwable instanceof StatusException) {
            StatusException statusException = (StatusException) throwable;
            reportDownloadResourceFailed(STICKER_TYPE, statusException.getRoute().toString(),
                    statusException.getCode(), false, statusException.getClass().getName(),
                    statusException.getMessage(), downloadTime);
        } else if (throwable instanceof NetworkException) {
            reportDownloadResourceFailed(STICKER_TYPE, ((NetworkException) throwable).getRoute().toString(),
                    NO_CODE, throwable instanceof IoFailure, throwable.getClass().getName(),
                    throwable.getMessage(), downloadTime);
        } else {
            // Callers must pass a non-null throwable, because even this fallback calls getClass on
            // it.
            reportDownloadResourceFailed(STICKER_TYPE, "other error,can not get url",
                    NO_CODE, false, throwable.getClass().getName(),
                    throwable.getMessage(), downloadTime);
        }
    }

    private static void reportDownloadResourceFailed(String resourceType, String url, int HttpCode,
                                                     boolean NTError, String throwClass, String throwMessage, long downloadTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "failed");
            jsonObject.put("url", url);
            jsonObject.put("resource_type", resourceType);
            jsonObject.put("http_code", HttpCode);
            // The flag is inverted into a code: true writes -1 and false writes 1. For example, an
            // IoFailure network error gives -1 and a StatusException gives 1.
            jsonObject.put("nt_error", NTError ? NT_ERROR_FAILED : NT_ERROR_SUCCESS);
            jsonObject.put("throw_class", throwClass);
            jsonObject.put("throw_message", throwMessage);
            PageReporter.legacyReportJson("download_resource", jsonObject, ReportChannel.TOUTIAO);
        } catch (JSONException e) {
            Logger2.errorWithCause(TAG, "reportDownResourceFailed: ", e);
        }
    }



    /**
     * Sent with the event name and channel only, with no parameters.
     */
    public static void reportClickSettingCameraPage() {
        PageReporter.reportChannelEvent("click_setting_camera_page", ReportChannel.TOUTIAO);
    }

    /**
     * Shorthand for reportLaunchApp with an empty deeplink path and package.
     */
    public static void reportLaunchAppFrom(String from, Context context) {
        reportLaunchApp(from, context, "", "");
    }

    public static void reportLaunchApp(String from, final Context context, String deeplinkPath, String toutiaoPackage) {
        Map<String, String> params = new HashMap<>();
        params.put("enter_from", from);
        // A stored red-point value of 1 sets tipsShown; any other value leaves an earlier true in
        // place.
        if(KeyValueStore.getInstance().getInt("sys.red.point.showing",0)==1){
            tipsShown=true;
        }
        // The concatenation binds only to the else branch, so the value is "1" or "0" either way.
        params.put("tips", tipsShown?"1":"0" + "");
        params.put("deeplink_path", deeplinkPath);

        PageReporter.reportMapEvent("launch_app", params, ReportChannel.TOUTIAO);
        // Installer initialization runs on each call, after the launch event has been handed to
        // PageReporter.
        Bootstrap.Installer.initialize(context);
    }

    public static void reportEmptyEvent(String event, String reason) {
    }

    public static void reportSettingModeChange(int type) {
        Map<String, String> params = new HashMap<>(1);
        // Type 0 picks FULL or 9:16 from the screen shape, 4 gives 9:16, 1 gives 3:4, 3 gives
        // round, and any other value gives 1:1. For example, a 2400x1080 screen exceeds 16/9 and
        // gives FULL, while 1920x1080 does not and gives 9:16.
        params.put(
                "click",
                // full screen when the display is taller than 16:9
                type == 0?(StatusBarUtil.getScreenHeight()/StatusBarUtil.getScreenWidth())>(16f/9f)?"FULL":"9:16":type == 4?"9:16":type == 1?"3:4":type == 3?"round":"1:1"
        );
        // Uses the overload without a channel argument, unlike the other events in this class.
        PageReporter.reportMapEvent("click_setting_mode_change", params);
    }

}
