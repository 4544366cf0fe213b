/*
 * Turns share-flow callbacks into analytics events for a subclass that supplies the page type, the
 * way value and the event name for result statuses. Entering the share page and starting an AWEME
 * or TIKTOK share send a JSON event built by ReportParams.buildReportJson and enriched with face
 * attributes, sticker and pose data. Other share targets send a small map with the target name and
 * way, and each result callback sends a map holding only a status.
 */
package com.garreza.plus.decorate;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.face.FaceAttrReportHelper;
import com.garreza.plus.datareport.params.ReportParams;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.share.ShareType;
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper;

import dagger.internal.MapBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareConfigBase implements ShareActionCallback{

    @Override
    public void resetShareState() {
        // Enrichment order is report params, face attributes, stickers, then pose info;
        // buildReportJson never returns null, so addFaceAttrInfo gets a real object.
        PageReporter.reportJsonEvent(EVENT_PICTURE_ENTER_SHARE, PoseReporter.attachPoseInfo(EffectTouchReportHelper.appendStickerToJson(FaceAttrReportHelper.addFaceAttrInfo(ReportParams.buildReportJson(getPageType())))));
    }

    @Override
    public void onShareStart(final ShareType type) {
        // These two targets get the full parameter JSON; the method returns after reporting, so
        // the generic map event is not sent for them.
        if (type == ShareType.SHARE_TYPE_AWEME || type == ShareType.SHARE_TYPE_TIKTOK) {
            JSONObject json = PoseReporter.attachPoseInfo(EffectTouchReportHelper.appendStickerToJson(ReportParams.buildReportJson(getPageType())));
            try {
                // Face attributes are added last here, after the way key; if a put fails, the
                // catch skips the report and no event is sent.
                json.put(KEY_WAY, getWay());
                PageReporter.reportJsonEvent(EVENT_CLICK_SHARE_AWEME, FaceAttrReportHelper.addFaceAttrInfo(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // Any other type sends share_where and way only; getShareWhere maps unknown types to
        // "system".
        Map<String, String> params = new HashMap<>(2);
        params.put(KEY_SHARE_WHERE, getShareWhere(type));
        params.put(KEY_WAY, getWay());
        PageReporter.reportMapEvent(EVENT_CLICK_SHARED_WHERE, params);
    }

    @Override
    public void onShareSuccess(ShareType type) {
        PageReporter.reportMapEvent(getEventName(), buildStatusMap(STATUS_SUCCESS));
    }

    @Override
    public void onShareFailed(ShareType type) {
        PageReporter.reportMapEvent(getEventName(), buildStatusMap(STATUS_FAIL));
    }

    @Override
    public void onShareCancel(ShareType type) {
        PageReporter.reportMapEvent(getEventName(), buildStatusMap(STATUS_CANCEL));
    }

    @Override
    public void onShareComplete(ShareType type) {
        // Completion is reported with the status "notinstall".
        PageReporter.reportMapEvent(getEventName(), buildStatusMap(STATUS_NOT_INSTALL));
    }

    private Map<String, String> buildStatusMap(String status) {
        // Builds a one-entry map holding only the status.
        MapBuilder<String, String> builder = MapBuilder.newMapBuilder(1);
        builder.put(KEY_STATUS, status);
        return builder.build();
    }

    /**
     * Passed to buildReportJson, which fills fields only for 1 (photo) or 2 (video).
     */
    protected abstract int getPageType();

    protected abstract String getWay();

    /**
     * Event name used by the four result callbacks.
     */
    protected abstract String getEventName();

    private String getShareWhere(ShareType type) {
        switch (type) {
            case SHARE_TYPE_WECHAT:
                return SHARE_WEIXIN;
            case SHARE_TYPE_WECHATTIMELINE:
                return SHARE_WX_MOMENTS;
            case SHARE_TYPE_TECENTQQ:
                return SHARE_QQ;
            case SHARE_TYPE_QZONE:
                return SHARE_QZONE;
            case SHARE_TYPE_MICROBLOG:
                return SHARE_WEIBO;
            case SHARE_TYPE_AWEME:
                return SHARE_AWEME;
            case SHARE_TYPE_TIKTOK:
                return SHARE_TIKTOK;
            default:
                return SHARE_SYSTEM;
        }
    }

    private static final String EVENT_PICTURE_ENTER_SHARE = "picture_enter_share_page";

    private static final String EVENT_CLICK_SHARED_WHERE = "click_shared_where";
    private static final String KEY_SHARE_WHERE = "share_where";
    private static final String SHARE_WEIXIN = "share_weixin";
    private static final String SHARE_WX_MOMENTS = "share_wx_moments";
    private static final String SHARE_QQ = "share_qq";
    private static final String SHARE_QZONE = "share_qzone";
    private static final String SHARE_WEIBO = "share_weibo";
    private static final String SHARE_SYSTEM = "system";

    private static final String EVENT_CLICK_SHARE_AWEME = "click_share_aweme";
    private static final String SHARE_AWEME = "share_aweme";
    private static final String SHARE_TIKTOK = "share_tiktok";
    private static final String KEY_WAY = "way";

    private static final String KEY_STATUS = "status";
    private static final String STATUS_CANCEL = "cancel";
    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_FAIL = "fail";
    private static final String STATUS_NOT_INSTALL = "notinstall";

}
