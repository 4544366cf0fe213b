/*
 * Builds analytics events for the pose panel and sends them through PageReporter, most of them on
 * the TOUTIAO channel. Each public report method fills a small string map with pose, category or
 * toggle values. Category and option events first work out a source from the deep-link flag and
 * type, and resolveEnterFrom then combines that source with the caller's page to give enter_from.
 * The class also fronts the shared PoseState: its setters record the current posture and the line
 * and overturn toggles, and attachPoseInfo reads them back to stamp those attributes onto other
 * events' JSON, so the setters must run first for the values to be current.
 */
package com.garreza.plus.mc.preview.panel.module.pose.report;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.tab.TabPagerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoseReporter {
    /**
     * Event names passed to PageReporter; each constant is used by exactly one report method
     * below.
     */
    private static final String SPECIAL_POSE_CANCEL_EVENT = "click_special_effect_pose_cancel";//取消
    private static final String SPECIAL_POSE_CATEGORY_EVENT = "click_special_effect_pose_category";//分类点击
    private static final String SPECIAL_POSE_EVENT = "click_special_effect_pose";//姿势点击
    private static final String SPECIAL_POSE_OPTION_EVENT = "click_special_effect_pose_option";//姿势选项点击
    private static final String PANEL_PUTAWAY_OPTION_EVENT = "click_panel_putaway_option";//收起事件
    private static final String SPECIAL_POSE_DBLCLICK_CANCEL_EVENT = "click_special_effect_dblclick_pose_cancel";//双击事件
    private static final String POSE_LINE_ONOFF_OPTION_EVENT = "click_pose_line_onoff_option";//开关线控制
    private static final String CLOSE_POSE_OPTION_EVENT = "click_close_pose_option";//关闭姿势
    private static final String POSE_OVERTURN_ONOFF_OPTION_EVENT = "click_pose_overturn_onoff_option";//翻转开关

    public static void reportSpecialPoseCancel() {
        PageReporter.reportChannelEvent(SPECIAL_POSE_CANCEL_EVENT, ReportChannel.TOUTIAO);
    }

    /**
     * The source is chosen inline rather than through resolveSource because a non-deep-link
     * category can also be a default selection. A deep link typed "push_deeplink" gives that
     * source. A deep link with a null or empty type gives "deeplink", which resolveEnterFrom maps
     * to an empty enter_from. Otherwise the source is "default" or "user". isDefaultCategory is
     * unboxed when isDeeplink is false, so it must be non-null then.
     */
    public static void reportPoseCategory(String category, String categoryId, boolean isDeeplink, String deeplinkType, String enterFrom, Boolean isDefaultCategory) {
        Map<String, String> map = new HashMap<>(3);
        map.put("pose_category", category);
        map.put("pose_category_id", categoryId);
        String source;
        if (isDeeplink) {
            source = (null != deeplinkType && !deeplinkType.isEmpty()) ? deeplinkType : "deeplink";
        } else {
            // 区分是用户点击还是默认选中
            source = (isDefaultCategory) ? "default" : "user";
        }
        // enter_from is derived from the source, so the source has to be settled before this put.
        map.put("enter_from", resolveEnterFrom(enterFrom, source));
        map.put("source", source);
        PageReporter.reportMapEvent(SPECIAL_POSE_CATEGORY_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * The name and id are stored as given; HashMap accepts nulls, so a null name is sent as a null
     * value.
     */
    public static void reportPose(String pose, String poseId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("pose", pose);
        map.put("pose_id", poseId);
        PageReporter.reportMapEvent(SPECIAL_POSE_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * @param isFromTheDeepLink 是否是从 deep link 启动
     * @param deepLinkType      启动 deep link 的类型
     * @param homePage          进入来源页面
     */
    public static void reportPoseOption(boolean isFromTheDeepLink, String deepLinkType, String homePage) {
        Map<String, String> map = new HashMap<>(1);
        // Option events have no default-selection case, so the source is only a deep-link type,
        // "deeplink" or "user". With "user", enter_from becomes "user" and homePage is ignored.
        String source = resolveSource(isFromTheDeepLink, deepLinkType);
        map.put("source", source);
        map.put("enter_from", resolveEnterFrom(homePage, source));
        PageReporter.reportMapEvent(SPECIAL_POSE_OPTION_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * Returns the given type when it is non-empty, "deeplink" when it is null or empty, and "user"
     * when the event did not come from a deep link.
     */
    private static String resolveSource(boolean isFromTheDeepLink, String deepLinkType) {
        String source;
        if (isFromTheDeepLink) {
            if (null == deepLinkType || deepLinkType.isEmpty()) {
                source = "deeplink";
            } else {
                source = deepLinkType;
            }
        } else {
            source = "user";
        }
        return source;
    }

    /**
     * "user", "default" and "launch" replace the page with the source itself. The h5, push and
     * splash deep-link sources append a suffix, so page "home" with "push_deeplink" gives
     * "home_push". "homepage_deeplink" keeps the page as passed. Any other source, plain
     * "deeplink" included, yields an empty string. A null page with a suffixing source becomes
     * "null_push" through string concatenation.
     */
    private static String resolveEnterFrom(String enterFrom, String source) {
        if ("user".equals(source) || "default".equals(source) || "launch".equals(source)) {
            enterFrom = source;
        } else if ("h5_deeplink".equals(source)) {
            enterFrom = enterFrom + "_h5";
        } else if ("push_deeplink".equals(source)) {
            enterFrom = enterFrom + "_push";
        } else if ("splash_deeplink".equals(source)) {
            enterFrom = enterFrom + "_splash";
        } else if ("homepage_deeplink".equals(source)) {
            //还是 enterFrom 的值
        } else {
            enterFrom = "";
        }
        return enterFrom;
    }

    /**
     * @param clickWay 收起面板的方式
     */
    public static void reportPanelPutaway(String clickWay) {
        // resource_type is always "pose" here; only click_way varies with the caller.
        Map<String, String> map = new HashMap<>(2);
        map.put("resource_type", "pose");
        map.put("click_way", clickWay);
        PageReporter.reportMapEvent(PANEL_PUTAWAY_OPTION_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * Same payload shape as reportPose, sent under the double-click cancel event.
     */
    public static void reportDoubleClickPoseCancel(String pose, String poseId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("pose", pose);
        map.put("pose_id", poseId);
        PageReporter.reportMapEvent(SPECIAL_POSE_DBLCLICK_CANCEL_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * title is the toggle's new state; ImageWidget passes "on" or "off".
     */
    public static void reportPoseLineOnOff(String title) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("click", title);
        PageReporter.reportMapEvent(POSE_LINE_ONOFF_OPTION_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * Uses the reportChannelEvent overload without a channel argument, unlike the other events
     * here.
     */
    public static void reportClosePose() {
        PageReporter.reportChannelEvent(CLOSE_POSE_OPTION_EVENT);
    }

    public static void reportPoseOverturnOnOff(String title) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("click", title);
        PageReporter.reportMapEvent(POSE_OVERTURN_ONOFF_OPTION_EVENT, map, ReportChannel.TOUTIAO);
    }

    /**
     * 给埋点数据附加当前姿势的相关属性
     *
     * @param object 加工中的 object
     * @return 完成姿势相关属性附加的 object
     */
    public static JSONObject attachPoseInfo(JSONObject object) {
        // A null object comes back as null, and with no current posture the object is returned
        // untouched.
        if (object == null) {
            return null;
        } else {
            PostureInfo postureInfo = PoseState.getPosture();
            String category = PoseState.getPostureCategory();
            if (postureInfo != null) {
                try {
                    object.put("pose", postureInfo.getName() != null ?
                            postureInfo.getName() : "");
                    object.put("pose_id", postureInfo.getResourceId() + "");
                    object.put("pose_category", category);
                    // The toggle values come from PoseState, which setPoseLineOnOff and
                    // setPoseOverturnOnOff update; they start as "on" and "off".
                    object.put("pose_line_onoff", PoseState.poseLineOnOff);
                    object.put("pose_overturn_onoff", PoseState.poseOverturnOnOff);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return object;
        }
    }

    /**
     * 姿势分类的 tab item
     *
     * @param tabItem 当前分类的 tab item
     */
    public static <T> void setPostureFromTab(TabPagerAdapter.TabItem<T> tabItem) {
        // The tab's value is cast to PostureInfo and its key is stored as the category, so only
        // tabs holding PostureInfo values may be passed; any other value type throws
        // ClassCastException.
        PoseState.setPosture((PostureInfo) tabItem.getValue(), tabItem.getKey());
    }

    /**
     * The remaining accessors pass straight through to PoseState, which is package-private, so
     * callers outside this package reach it only through here.
     */
    public static boolean isPreviewShown() {
        return PoseState.isPreviewShown();
    }

    public static void setPreviewShown(boolean previewShown) {
        PoseState.setPreviewShown(previewShown);
    }

    public static boolean isDualIconShown() {
        return PoseState.isDualIconShown();
    }

    public static void setDualIconShown(boolean dualIconShown) {
        PoseState.setDualIconShown(dualIconShown);
    }

    public static boolean isHighlightOn() {
        return PoseState.highlightOn;
    }

    public static void setHighlightOn(boolean highlightOn) {
        PoseState.highlightOn = highlightOn;
    }

    public static void setPoseLineOnOff(String lineOnOff) {
        PoseState.poseLineOnOff = lineOnOff;
    }

    public static void setPoseOverturnOnOff(String lineOnOff) {
        PoseState.poseOverturnOnOff = lineOnOff;
    }
}
