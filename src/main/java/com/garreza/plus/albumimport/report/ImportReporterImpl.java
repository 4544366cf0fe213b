/*
 * Sends each import editor event through PageReporter under a fixed event name, building a fresh
 * HashMap of string parameters for each call. Most maps carry click_way=album, and looks and
 * filter events add a scene of "slide" or "click" taken from the swipe flag. reportEffect routes
 * by category id to one of those two events. Compile and long-comparison events send no click_way.
 * The event names and parameter keys are the constants at the end of the class.
 */
package com.garreza.plus.albumimport.report;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper;

import java.util.HashMap;
import java.util.Map;

public class ImportReporterImpl implements ImportReporter {

    @Override
    public void reportAlbumChoice(boolean ok) {
        // Sent as a single key/value pair: under click_album_choice_option, the key "click" gets
        // "save" or "cancel" depending on ok.
        PageReporter.reportKeyValue(CLICK_ALBUM_CHOICE_OPTION,
                CLICK, ok ? SAVE : CANCEL);
    }

    @Override
    public void reportFilterOption() {
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_FILTER_OPTION, createBaseParams());
    }

    @Override
    public void reportFilter(long id, String name, boolean swipe) {
        // The initial capacity INITIAL_CAPACITY + 1 = 3 only sizes the HashMap. Four entries go
        // in, and the map grows as needed.
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY + 1);
        params.put(CLICK_WAY, ALBUM);
        params.put(FILTER, name);
        params.put(FILTER_ID, String.valueOf(id));
        params.put(SCENE_KEY, swipe ? "slide" : CLICK);
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_FILTER, params);
    }

    @Override
    public void reportAlbumCompileOption() {
        PageReporter.reportChannelEvent(CLICK_SPECIAL_EFFECT_ALBUM_COMPILE_OPTION);
    }

    @Override
    public void reportAlbumCompile(String name) {
        // Compile params hold only the compile name, with no click_way.
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_ALBUM_COMPILE, createCompileParams(name));
    }

    @Override
    public void reportFinetuningOption() {
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_FINETUNING_OPTION, createBaseParams());
    }

    @Override
    public void reportFinetuning(String name, String id, long value) {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY + 1);
        params.put(FINETUNING, name);
        params.put(FINETUNING_ID, id);
        params.put(CLICK_WAY, ALBUM);
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_FINETUNING, params);
    }

    @Override
    public void reportRepairOption() {
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_REPAIR_OPTION, createBaseParams());
    }

    @Override
    public void reportRepair(long id, String name) {
        // Starts from the base map, so the repair event carries click_way plus the repair id and
        // name.
        Map<String, String> params = createBaseParams();
        params.put(REPAIR_ID, String.valueOf(id));
        params.put(REPAIR, name);
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_REPAIR, params);
    }

    @Override
    public void reportLooksOption() {
        Map<String, String> params = createBaseParams();
        params.put(SOURCE, "user");
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_LOOKS_OPTION, params);
    }

    @Override
    public void reportLooks(String name, long id, boolean swipe) {
        // createLooksParams supplies click_way and looks_id, and the name, source "user" and scene
        // are added on top.
        Map<String, String> params = createLooksParams(LOOKS_ID, id);
        params.put(LOOKS, name);
        params.put(SOURCE, "user");
        params.put(SCENE_KEY, swipe ? "slide" : CLICK);
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_LOOKS, params);
    }

    private Map<String, String> createLooksParams(String key, long value) {
        Map<String, String> params = new HashMap<>(2);
        params.put(CLICK_WAY, ALBUM);
        params.put(key, String.valueOf(value));
        return params;
    }

    private Map<String, String> createBaseParams() {
        // DEFAULT_FLAG (1) serves here only as the HashMap initial capacity.
        Map<String, String> params = new HashMap<>(DEFAULT_FLAG);
        params.put(CLICK_WAY, ALBUM);
        return params;
    }

    private Map<String, String> createCompileParams(String name) {
        Map<String, String> params = new HashMap<>(DEFAULT_FLAG);
        params.put(COMPILE, name);
        return params;
    }

    @Override
    public void reportLooksCategory(String name, String id, boolean isNone, boolean swipe) {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY + 2);
        params.put(LOOKS_CATEGORY, name);
        params.put(LOOKS_CATEGORY_ID, id);
        params.put(CLICK_WAY, ALBUM);
        // A none category is reported with source "default" and an empty scene. Otherwise it gets
        // source "user" and scene "slide" or "click".
        params.put(SOURCE, isNone ? "default" : "user");
        if (isNone) {
            params.put(SCENE_KEY, "");
        } else {
            params.put(SCENE_KEY, swipe ? "slide" : CLICK);
        }
        PageReporter.reportMapEvent(CLICK_SPECIAL_EFFECT_LOOKS_CATEGORY, params);
    }

    @Override
    public void reportAlbumEditPage(Map<String, String> params) {
        // The caller's map is passed through EffectTouchReportHelper.appendStickerToMap, and the
        // map that call returns is what gets reported.
        PageReporter.reportMapEvent(CLICK_ALBUM_EDIT_PAGE_OPTION,
                EffectTouchReportHelper.appendStickerToMap(params));
    }

    @Override
    public void reportLongComparison() {
        PageReporter.reportChannelEvent(CLICK_LONG_ORIGINAL_COMPARISON);
    }

    @Override
    public void reportRescueIcon(Map<String, String> values) {
        PageReporter.reportMapEvent(CLICK_RESCUE_ICON, values);
    }

    @Override
    public void reportEffect(int categoryId, long id, String name, boolean swipe) {
        // Category 15 goes to the looks event, so reportEffect(15, id, name, true) sends
        // click_special_effect_looks with scene "slide". Any other category, such as 5, sends
        // click_special_effect_filter.
        if (categoryId == 15) {
            reportLooks(name, id, swipe);
        } else {
            reportFilter(id, name, swipe);
        }
    }

    /**
     * CLICK serves both as the key in reportAlbumChoice and as the scene value for taps.
     */
    public static final String CLICK = "click";

    public static final String CLICK_SPECIAL_EFFECT_FILTER_OPTION = "click_special_effect_filter_option";
    public static final String CLICK_SPECIAL_EFFECT_ALBUM_COMPILE_OPTION = "click_special_effect_album_compile_option";
    public static final String CLICK_SPECIAL_EFFECT_FINETUNING_OPTION = "click_special_effect_finetuning_option";
    public static final String CLICK_SPECIAL_EFFECT_REPAIR_OPTION = "click_special_effect_repair_option";
    public static final String CLICK_SPECIAL_EFFECT_LOOKS_OPTION = "click_special_effect_looks_option";

    /**
     * Every edit report from EffectReportHelper is seeded with this key, with SAVE_OPTION,
     * THIN_FACE_BODY or SAVE_FAILED as its value.
     */
    public static final String CLICK_ALBUM_EDIT = "click_album_edit";
    public static final String CLICK_SPECIAL_EFFECT_REPAIR = "click_special_effect_repair"; //点击修复
    public static final String CLICK_SPECIAL_EFFECT_LOOKS = "click_special_effect_looks"; //点击风格
    public static final String CLICK_LONG_ORIGINAL_COMPARISON = "click_long_original_comparison";//长按原图对比
    public static final String CLICK_SPECIAL_EFFECT_LOOKS_CATEGORY = "click_special_effect_looks_category"; //风格分类
    public static final String CLICK_SPECIAL_EFFECT_FINETUNING = "click_special_effect_finetuning";//点击微调
    public static final String CLICK_SPECIAL_EFFECT_FILTER = "click_special_effect_filter";//点击滤镜
    public static final String CLICK_SPECIAL_EFFECT_ALBUM_COMPILE = "click_special_effect_album_compile";
    public static final String CLICK_ALBUM_EDIT_PAGE_OPTION = "click_album_edit_page_option";
    public static final String CLICK_ALBUM_CHOICE_OPTION = "click_album_choice_option";
    public static final String CLICK_RESCUE_ICON = "click_rescue_icon";
    public static final String CLICK_WAY = "click_way";
    public static final String ALBUM = "album";
    public static final String FILTER = "filter";
    public static final String FILTER_ID = "filter_id";
    public static final String FINETUNING = "fineturning";
    public static final String FINETUNING_ID = "finetuning_id";

    public static final String REPAIR = "repair";
    public static final String REPAIR_ID = "repair_id";
    public static final String LOOKS_CATEGORY = "looks_category";
    public static final String LOOKS_CATEGORY_ID = "looks_category_id";

    public static final String LOOKS = "looks";
    public static final String LOOKS_ID = "looks_id";

    public static final String COMPILE = "compile";

    public static final String SAVE = "save";
    public static final String CANCEL = "cancel";
    public static final String RETURN = "return";
    public static final String THIN_FACE_BODY = "thin_face_body";
    public static final String FACE_PROPORTION = "face_proportion";
    public static final String THIN_FACE_BODY_COUNT = "thin_face_body_cnt";
    public static final String RESCUE_STATUS = "rescue_ststus";
    /**
     * Private, so only this class writes the scene key.
     */
    private static final String SCENE_KEY = "scene";
    public static final String SAVE_FAILED = "save_failed";
    public static final String SOURCE = "source";
    /**
     * Same string as SAVE. EffectReportHelper uses this constant as the successful-save outcome.
     */
    public static final String SAVE_OPTION = "save";

    public static final int DEFAULT_FLAG = 1;

    /**
     * Base HashMap capacity, to which callers add 1 or 2 for their extra entries.
     */
    public static final int INITIAL_CAPACITY = 2;
}
