/*
 * Builds and sends analytics events for an effects panel: filter, looks, finetuning, repair,
 * beauty tabs, panel put-away and tips. Each public static method fills a String-to-String map
 * with fixed keys and hands it, with an event name, to PageReporter, sometimes passing only the
 * TOUTIAO channel. Shared private helpers assemble the common fields: baseParams adds click_way,
 * resolveSource picks the source value from flags, and resolveEnterFrom derives enter_from from
 * that resolved source plus a caller-supplied default. The class keeps no mutable state, and each
 * parameter map is built fresh per call.
 */
package com.garreza.plus.datareport.effect;

import android.text.TextUtils;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers report events without creating an instance.
 */
public class DeepLinkReporter {


    /**
     * Set to slide or click when the user picked an item, and to an empty string for default or
     * resource-driven selections.
     */
    private static final String SCENE_KEY = "scene";
    private static final String RESOURCE_TYPE_KEY = "resource_type";
    private static final String LOOKS_KEY = "looks";
    private static final String LOOKS_ID_KEY = "looks_id";
    /**
     * Filled with CLICK_WAY_NORMAL by baseParams and by most event builders; the panel put-away
     * events put click_button or click_screen instead.
     */
    private static final String CLICK_WAY_KEY = "click_way";
    public static final String CLICK_LOOKS_CATEGORY_EVENT = "click_special_effect_looks_category";
    private static final String FILTER_KEY = "filter";
    private static final String FILTER_ID_KEY = "filter_id";
    private static final String REPAIR_KEY = "repair";
    private static final String FINETUNING_ID_KEY = "finetuning_id";
    private static final String REPAIR_ID_KEY = "repair_id";
    public static final String LOOKS_CATEGORY_KEY = "looks_category";
    public static final String LOOKS_CATEGORY_ID_KEY = "looks_category_id";
    private static final String SOURCE_KEY = "source";
    private static final String ENTER_FROM_KEY = "enter_from";
    private static final String CLICK_WAY_NORMAL = "normal";

    public static final String KEY_INTENT_DEEPLINK_CATEGORY = "key.intent.deeplink.category";
    public static final String KEY_INTENT_DEEPLINK_NAME = "key.intent.deeplink.name";

    /**
     * Source values that resolveEnterFrom recognises; each one selects a different way of building
     * enter_from from the caller's default.
     */
    public static final String H5_DEEPLINK = "h5_deeplink";
    public static final String PUSH_DEEPLINK = "push_deeplink";
    public static final String SPLASH_DEEPLINK = "splash_deeplink";
    public static final String ICON_DEEPLINK = "icon_deeplink";
    public static final String HOMEPAGE_DEEPLINK = "homepage_deeplink";

    public static final String POSE = "pose";
    public static final String BEAUTY = "beauty";
    /**
     * FINETUNING also serves as the map key for the finetuning label in reportFinetuning.
     */
    public static final String FINETUNING = "finetuning";
    public static final String REPAIR = "repair";
    public static final String LOOKS = "looks";
    public static final String FILTER = "filter";

    /**
     * Initial capacity for baseParams maps; it is only a sizing hint, and HashMap grows as callers
     * add source, enter_from or other entries.
     */
    private static final int MAP_CAPACITY_SMALL = 2;
    private static final String FINETUNING_TAG = "finetuning";
    private static final String USE_LOOKS_SWITCH_FILTER_EVENT = "use_looks_switch_filter";

    /**
     * Key and the two values of the single key/value event sent by reportUseLooksSwitchFilter.
     */
    private static final String BOARD = "board";
    private static final String UNFOLD = "unfold";
    private static final String FOLD = "fold";


    private static final String CLICK_BEAUTY_OPTION_EVENT = "click_special_effect_beauty_option";
    private static final String CLICK_FINETUNING_EVENT = "click_special_effect_finetuning";
    private static final String CLICK_FINETUNING_OPTION_EVENT = "click_special_effect_finetuning_option";
    private static final String CLICK_FINETUNING_RESTORE_EVENT = "click_special_effect_finetuning_restore";
    private static final String CLICK_REPAIR_OPTION_EVENT = "click_special_effect_repair_option";
    private static final String CLICK_REPAIR_EVENT = "click_special_effect_repair";
    private static final String CLICK_FILTER_OPTION_EVENT = "click_special_effect_filter_option";
    private static final String CLICK_FILTER_EVENT = "click_special_effect_filter";
    private static final String SWITCH_FILTER_WITH_SLIDE_EVENT = "switch_filter_with_slide";
    private static final String CLICK_LOOKS_FILTER_BUTTON_EVENT = "click_looks_filter_button";
    private static final String CLICK_LOOKS_REPAIR_BUTTON_EVENT = "click_looks_repair_button";
    private static final String CLICK_LOOKS_OPTION_EVENT = "click_special_effect_looks_option";
    private static final String CLICK_LOOKS_EVENT = "click_special_effect_looks";
    private static final String CLICK_ORIGINAL_COMPARISON_SETTING_EVENT = "click_original_comparision_setting";

    private static final String CLICK_PANEL_PUTAWAY_OPTION_EVENT = "click_panel_putaway_option";
    private static final String CLICK_LOOKS_PACKUP_BUTTON_EVENT = "click_looks_packup_button";

    private static final String SHOW_EFFECT_TIPS_EVENT = "show_effect_tips";
    private static final String DISAPPEAR_EFFECT_TIPS_EVENT = "disappear_effect_tips";

    private static final String SHOW_LOOKS_OPTION_EVENT = "show_special_effect_looks_option";


    /**
     * (特效-调整)的上报
     */
    public static void reportFinetuningOption() {
        //不区分是什么来源不区分什么场景
        PageReporter.reportMapEvent(CLICK_FINETUNING_OPTION_EVENT, baseParams(), new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * (特效-修复)tab的上报
     */
    public static void reportRepairOption() {
        // Sends only the click_way entry from baseParams, with the TOUTIAO channel as the only
        // channel passed.
        Map<String, String> params = baseParams();
        PageReporter.reportMapEvent(CLICK_REPAIR_OPTION_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * (特效-滤镜)的详细上报
     */
    public static void reportFilter(long filterId, String filterName, boolean defaultFilter, String source, String enterFrom, boolean fromSlide) {
        // buildFilterParams resolves source from defaultFilter, so only a default filter carries
        // the caller's source and an enter_from derived from it.
        Map<String, String> params = buildFilterParams(filterId, filterName, defaultFilter, source, enterFrom);
        // A default filter was not picked by tap or swipe, so scene stays empty; otherwise
        // fromSlide chooses slide or click.
        if (defaultFilter) {
            params.put(SCENE_KEY, "");
        } else {
            params.put(SCENE_KEY, fromSlide ? "slide" : "click");
        }
        PageReporter.reportMapEvent(CLICK_FILTER_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void reportFilterSimple(long filterId, String filterName, boolean fromSlide) {
        // With defaultFilter false and null source and enterFrom, resolveSource yields an empty
        // source, and resolveEnterFrom, matching no branch for an empty source, yields an empty
        // enter_from.
        Map<String, String> params = buildFilterParams(filterId, filterName, false, null, null);
        params.put(SCENE_KEY, fromSlide ? "slide" : "click");
        PageReporter.reportMapEvent(CLICK_FILTER_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * (特效-调整)细项的上报
     */
    public static void reportFinetuning(long finetuningId, boolean isInner, String finetuningName) {
        Map<String, String> params = new HashMap<>(3);
        params.put(FINETUNING_ID_KEY, finetuningId + "");
        String value;
        // Inner items take their label from resolveFinetuningText keyed by id; the long id is
        // narrowed to int there, keeping only its low 32 bits. External items use the supplied
        // name.
        if (isInner) {
            value = resolveFinetuningText((int) finetuningId);
        } else {
            value = finetuningName;
        }
        params.put(FINETUNING, value);
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        PageReporter.reportMapEvent(CLICK_FINETUNING_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * (特效-修复)的详细上报
     */
    public static void reportRepair(long repairId, String repairName) {
        Map<String, String> params = new HashMap<>(3);
        // HashMap accepts null values, so a null repairName is put as-is rather than rejected.
        params.put(REPAIR_KEY, repairName);
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        params.put(REPAIR_ID_KEY, String.valueOf(repairId));
        PageReporter.reportMapEvent(CLICK_REPAIR_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * (特效-美妆)的详细上报
     */
    public static void reportLooks(long lookId, String lookName, boolean fromResource, boolean fromSlide) {
        Map<String, String> params = new HashMap<>(6);
        params.put(LOOKS_KEY, lookName);
        params.put(LOOKS_ID_KEY, String.valueOf(lookId));
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        // resolveSourceFromFlag passes defaultLook false, so source is an empty string whether or
        // not fromResource is set, while enter_from below is fixed to user.
        String source = resolveSourceFromFlag(fromResource);
        params.put(SOURCE_KEY, source);
        params.put(ENTER_FROM_KEY, "user");
        if (fromResource) {
            params.put(SCENE_KEY, "");
        } else {
            params.put(SCENE_KEY, fromSlide ? "slide" : "click");
        }
        PageReporter.reportMapEvent(CLICK_LOOKS_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void reportLooksWithSource(long lookId, String lookName, boolean fromResource, String enterFrom, String defaultEnterFrom, boolean fromSlide) {
        Map<String, String> params = new HashMap<>(6);
        params.put(LOOKS_KEY, lookName);
        params.put(LOOKS_ID_KEY, String.valueOf(lookId));
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        // Unlike reportLooks, fromResource is passed to resolveSource as its defaultLook flag, so
        // a resource-driven look reports the caller's enterFrom as source. Example: fromResource
        // true, enterFrom push_deeplink, defaultEnterFrom effect gives source push_deeplink and
        // enter_from effect_push.
        String source = resolveSource(fromResource, enterFrom, false);
        params.put(SOURCE_KEY, source);
        params.put(ENTER_FROM_KEY, resolveEnterFrom(defaultEnterFrom, source));
        if (fromResource) {
            params.put(SCENE_KEY, "");
        } else {
            params.put(SCENE_KEY, fromSlide ? "slide" : "click");
        }
        PageReporter.reportMapEvent(CLICK_LOOKS_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * (特效-调整）的复原上报
     */
    public static void reportFinetuningRestore() {
        // Event without parameters, with TOUTIAO as the only channel passed.
        PageReporter.reportChannelEvent(CLICK_FINETUNING_RESTORE_EVENT, ReportChannel.TOUTIAO);
    }

    /**
     * (特效-美妆)tab的上报
     */
    public static void reportLooksOption(boolean isDefault, String enterFrom, String defaultEnterFrom) {
        // Uses the overload without a channel list; source and enter_from come from
        // buildSourceParams with fromResource false.
        PageReporter.reportMapEvent(CLICK_LOOKS_OPTION_EVENT, buildSourceParams(isDefault, enterFrom, false, defaultEnterFrom));
    }

    public static void reportLooksOptionDetail(boolean isDefault, String enterFrom, String defaultEnterFrom, String categoryId, String categoryName, String lookId, String lookName) {
        Map<String, String> params = buildSourceParams(isDefault, enterFrom, false, defaultEnterFrom);
        // These two puts overwrite the source and enter_from derived by buildSourceParams, so this
        // event reports user for both whatever isDefault and enterFrom are.
        params.put("source", "user");
        params.put("enter_from", "user");
        params.put(LOOKS_CATEGORY_KEY, categoryName);
        params.put(LOOKS_CATEGORY_ID_KEY, categoryId);
        params.put(LOOKS_KEY, lookName);
        params.put(LOOKS_ID_KEY, lookId);
        PageReporter.reportMapEvent(CLICK_LOOKS_OPTION_EVENT, params);
    }

    /**
     * (特效-滤镜)tab的上报
     */
    public static void reportFilterOption(boolean isDefault, String enterFrom, String defaultEnterFrom) {
        PageReporter.reportMapEvent(CLICK_FILTER_OPTION_EVENT, buildSourceParams(isDefault, enterFrom, false, defaultEnterFrom));
    }

    /**
     * (特效-美颜)tab的上报
     */
    public static void reportBeautyOption(boolean isDefault, String enterFrom, String defaultEnterFrom) {
        PageReporter.reportMapEvent(CLICK_BEAUTY_OPTION_EVENT, buildSourceParams(isDefault, enterFrom, false, defaultEnterFrom));
    }

    /**
     * 默认进入特效美妆时的情况
     */
    public static void reportLooksOptionScene(boolean categoryScene) {
        // categoryScene reaches resolveSource as fromResource with defaultLook false, and both of
        // those branches return an empty string, so source and enter_from are empty either way.
        PageReporter.reportMapEvent(CLICK_LOOKS_OPTION_EVENT, buildSourceParams(false, null, categoryScene, null));
    }

    /**
     * 默认进入特效滤镜时的情况
     */
    public static void reportFilterOptionDefault() {
        // All flags false and null strings resolve source and enter_from to empty strings.
        PageReporter.reportMapEvent(CLICK_FILTER_OPTION_EVENT, buildSourceParams(false, null, false, null));
    }

    /**
     * 默认进入特效美颜时的情况
     */
    public static void reportBeautyOptionDefault() {
        // Same empty source and enter_from as the default filter tab report, but under the beauty
        // tab event.
        PageReporter.reportMapEvent(CLICK_BEAUTY_OPTION_EVENT, buildSourceParams(false, null, false, null));
    }

    /**
     * 切换滤镜的时候使用滑动事件
     */
    public static void reportSwitchFilterWithSlide() {
        PageReporter.reportChannelEvent(SWITCH_FILTER_WITH_SLIDE_EVENT, ReportChannel.TOUTIAO);
    }

    /**
     * 滤镜开关上报
     *
     * @param isClick true 上报 unfold，false 上报 fold
     */
    public static void reportUseLooksSwitchFilter(boolean isClick) {
        // Single key/value event: board is unfold when isClick is true, fold otherwise.
        PageReporter.reportKeyValue(USE_LOOKS_SWITCH_FILTER_EVENT, BOARD, isClick ? UNFOLD : FOLD);
    }

    /**
     * 点击美妆滤镜/修复按钮的上报
     *
     * @param isClick true 为滤镜按钮，false 为修复按钮
     * @param lookId  美妆的id
     * @param lookKey 美妆
     */
    public static void reportLooksFilterOrRepairButton(boolean isClick, long lookId, String lookKey) {
        Map<String, String> params = new HashMap<>(2);
        params.put(LOOKS_ID_KEY, String.valueOf(lookId));
        params.put(LOOKS_KEY, lookKey);

        // One map serves both buttons; isClick only chooses which event name it is sent under.
        if (isClick) {
            PageReporter.reportMapEvent(CLICK_LOOKS_FILTER_BUTTON_EVENT, params);
        } else {
            PageReporter.reportMapEvent(CLICK_LOOKS_REPAIR_BUTTON_EVENT, params);
        }
    }

    /**
     * 原图对比设置
     */
    public static void reportOriginalComparisonSetting() {
        // Uses the overload without an explicit channel list, unlike the TOUTIAO-only events
        // above.
        PageReporter.reportChannelEvent(CLICK_ORIGINAL_COMPARISON_SETTING_EVENT);
    }

    public static void reportPanelPutawayByButton(String resourceType) {
        // A null or empty resource type sends nothing at all.
        if (!TextUtils.isEmpty(resourceType)) {
            Map<String, String> params = new HashMap<>(2);
            params.put(RESOURCE_TYPE_KEY, resourceType);
            params.put(CLICK_WAY_KEY, "click_button");
            PageReporter.reportMapEvent(CLICK_PANEL_PUTAWAY_OPTION_EVENT, params);
        }
    }

    public static void reportPanelPutawayByScreen(String resourceType) {
        // Same guard and keys as reportPanelPutawayByButton; only the click_way value differs.
        if (!TextUtils.isEmpty(resourceType)) {
            Map<String, String> params = new HashMap<>(2);
            params.put(RESOURCE_TYPE_KEY, resourceType);
            params.put(CLICK_WAY_KEY, "click_screen");
            PageReporter.reportMapEvent(CLICK_PANEL_PUTAWAY_OPTION_EVENT, params);
        }
    }

    public static void reportLooksPackup() {
        // No parameters, with TOUTIAO as the only channel passed.
        PageReporter.reportChannelEvent(CLICK_LOOKS_PACKUP_BUTTON_EVENT, ReportChannel.TOUTIAO);
    }

    /**
     * Shared by reportFilter and reportFilterSimple; returns a mutable map so the caller can add
     * scene before sending, giving six entries in total.
     */
    private static Map<String, String> buildFilterParams(long filterId, String filterName, boolean defaultFilter, String source, String enterFrom) {
        Map<String, String> params = new HashMap<>(4);
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        params.put(FILTER_ID_KEY, filterId + "");
        params.put(FILTER_KEY, filterName);
        String filterSource = resolveSource(defaultFilter, source, false);
        params.put(SOURCE_KEY, filterSource);
        params.put(ENTER_FROM_KEY, resolveEnterFrom(enterFrom, filterSource));
        return params;
    }

    /**
     * Only the defaultLook branch passes a caller value through, turning null or empty into an
     * empty string; both other branches return an empty string, so fromResource does not change
     * the result. Example: (true, push_deeplink, false) gives push_deeplink, while (false,
     * push_deeplink, true) gives an empty string.
     */
    private static String resolveSource(boolean defaultLook, String source, boolean fromResource) {
        String filterSource = "";
        if (defaultLook) {
            if (source == null || source.isEmpty()) {
                source = "";
            }
            filterSource = source;
        } else if (fromResource) {
            filterSource = "";
        } else {
            filterSource = "";
        }
        return filterSource;
    }

    private static String getSource() {
        // Equivalent to calling resolveSource with every flag false, which returns an empty
        // string.
        return resolveSource(false, null, false);
    }

    private static String resolveSourceFromFlag(boolean fromResource) {
        return resolveSource(false, null, fromResource);
    }

    private static Map<String, String> baseParams() {
        // Each map built from here starts with click_way set to normal; the caller owns the
        // returned map and adds its own keys.
        Map<String, String> params = new HashMap<>(MAP_CAPACITY_SMALL);
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        return params;
    }

    private static Map<String, String> buildSourceParams(boolean defaultLook, String source, boolean fromResource, String defaultSource) {
        Map<String, String> params = baseParams();
        // Source is resolved first because enter_from is derived from the resolved value, not from
        // the raw source argument.
        String finalSource = resolveSource(defaultLook, source, fromResource);
        params.put(SOURCE_KEY, finalSource);
        params.put(ENTER_FROM_KEY, resolveEnterFrom(defaultSource, finalSource));
        return params;
    }

    private static String resolveEnterFrom(String defaultSource, String source) {
        String enterFrom = "";
        // user, default and launch are echoed back unchanged; any source matching no branch,
        // including an empty one, leaves enter_from as an empty string.
        if ("user".equals(source) || "default".equals(source) || "launch".equals(source)) {
            enterFrom = source;
        } else if (H5_DEEPLINK.equals(source)) {
            // String concatenation turns a null default into the text null here, whereas the
            // homepage branch below can return null itself.
            enterFrom = defaultSource + "";
        } else if (PUSH_DEEPLINK.equals(source)) {
            // Example: defaultSource effect with a push_deeplink source gives effect_push; a null
            // default gives null_push. The splash branch works the same way with _splash.
            enterFrom = defaultSource + "_push";
        } else if (SPLASH_DEEPLINK.equals(source)) {
            enterFrom = defaultSource + "_splash";
        } else if (ICON_DEEPLINK.equals(source)) {
            // icon_deeplink ignores defaultSource and reports the source value itself.
            enterFrom = source;
        } else if (HOMEPAGE_DEEPLINK.equals(source)) {
            enterFrom = defaultSource;
        }
        return enterFrom;
    }

    public static void reportLooksByType(int looksType,
                                         long filterId,
                                         String filterName,
                                         boolean defaultFilter) {
        // Types 6 to 10 and 19 are reported as repair items; any other type goes to
        // reportFinetuning with defaultFilter acting as its isInner flag, so true takes the label
        // from resolveFinetuningText instead of filterName.
        switch (looksType) {
            case 7:
            case 8:
            case 9:
            case 6:
            case 10:
            case 19:
                reportRepair(filterId, filterName);
                break;
            default:
                reportFinetuning(filterId, defaultFilter, filterName);
                break;
        }
    }

    public static void reportShowTips(String tipName) {
        Map<String, String> params = new HashMap<>(1);
        // Only the tip name is sent, through the overload without a channel list.
        params.put("tips_name", tipName);
        PageReporter.reportMapEvent(SHOW_EFFECT_TIPS_EVENT, params);
    }

    public static void reportDisappearTips(String tipName, String source) {
        Map<String, String> params = new HashMap<>(2);
        params.put("tips_name", tipName);
        // source is put verbatim here, not resolved through resolveSource.
        params.put("source", source);
        PageReporter.reportMapEvent(DISAPPEAR_EFFECT_TIPS_EVENT, params);
    }

    public static void reportLooksCategory(String categoryName, String categoryId, String source) {
        Map<String, String> params = new HashMap<>(4);
        // Takes source verbatim and sets neither enter_from nor scene, unlike
        // reportLooksCategoryDetail.
        params.put(LOOKS_CATEGORY_KEY, categoryName);
        params.put(LOOKS_CATEGORY_ID_KEY, categoryId);
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        params.put(SOURCE_KEY, source);
        PageReporter.reportMapEvent(CLICK_LOOKS_CATEGORY_EVENT, params);
    }

    public static void reportLooksCategoryDetail(String categoryName, String categoryId,
                                                 boolean defaultLook, String source,
                                                 boolean fromResource, boolean fromSlide, String enterFrom) {
        Map<String, String> params = new HashMap<>(4);
        params.put(LOOKS_CATEGORY_KEY, categoryName);
        params.put(LOOKS_CATEGORY_ID_KEY, categoryId);
        params.put(CLICK_WAY_KEY, CLICK_WAY_NORMAL);
        // defaultLook and fromResource resolve source as in resolveSource; the caller's enterFrom
        // is the default used to derive enter_from.
        String lookSource = resolveSource(defaultLook, source, fromResource);
        params.put(SOURCE_KEY, lookSource);
        params.put(ENTER_FROM_KEY, resolveEnterFrom(enterFrom, lookSource));
        // Either flag empties scene; only when both are false does fromSlide choose slide or
        // click.
        if (defaultLook || fromResource) {
            params.put(SCENE_KEY, "");
        } else {
            params.put(SCENE_KEY, fromSlide ? "slide" : "click");
        }
        // Logs the resolved source under the PanelReporter tag before the event is sent.
        Logger2.info("PanelReporter", "source:" + params.get("source"));
        PageReporter.reportMapEvent(CLICK_LOOKS_CATEGORY_EVENT, params);
    }

    public static void reportShowLooksOption(String lookName, String lookId, String categoryName, String categoryId) {
        Map<String, String> params = new HashMap<>(2);
        // All four values go in exactly as given, including nulls, with no source or click_way
        // added.
        params.put(LOOKS_KEY, lookName);
        params.put(LOOKS_ID_KEY, lookId);
        params.put(LOOKS_CATEGORY_KEY, categoryName);
        params.put(LOOKS_CATEGORY_ID_KEY, categoryId);
        PageReporter.reportMapEvent(SHOW_LOOKS_OPTION_EVENT, params);
    }

    private static String resolveFinetuningText(int finetuningId) {
        String option = "";
        // Looks up the label for an inner finetuning id through a switch; ids with no case fall to
        // default and keep the initial value of option.
        switch (finetuningId) {
            case 900018:
                option = "";
                break;
            case 90001:
                option = "";
                break;
            case 90002:
                option = "";
                break;
            case 90003:
                option = "";
                break;
            case 90004:
                option = "";
                break;
            case 90005:
                option = "";
                break;
            case 90006:
                option = "";
                break;
            case 90007:
                option = "";
                break;
            case 90008:
                option = "";
                break;
            case 90009:
                option = "";
                break;
            case 90010:
                option = "";
                break;
            case 90011:
                option = "";
                break;
            case 90012:
                option = "";
                break;
            case 90013:
                option = "";
                break;
            case 90014:
                option = "";
                break;
            case 90015:
                option = "";
                break;
            case 90016:
                option = "";
                break;
            case 90017:
                option = "";
                break;
            case 90022:
                option = "";
                break;
            case 90023:
                option = "";
                break;
            case 90024:
                option = "";
                break;
            case 90025:
                option = "";
                break;
            default:
                break;
        }
        return option;
    }
}
