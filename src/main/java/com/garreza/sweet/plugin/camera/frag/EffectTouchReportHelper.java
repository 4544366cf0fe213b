/*
 * Builds click-report events for the effect panel and attaches the latest sticker state to them,
 * or to JSON objects and maps that callers pass in. Each instance holds a click way plus an effect
 * name and id from setNameAndId, and reportClick sends these with the sticker fields under one
 * event code. Sticker state is static and shared by every instance. handleStickerCallback replaces
 * it from JSON when the event is 100, and setTouchable decides whether the append methods copy it
 * or write empty strings. Before the first callback, the shared state is an empty object.
 */
package com.garreza.sweet.plugin.camera.frag;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 特效面板变化上报辅助类
 */
public class EffectTouchReportHelper {
    private static final String TAG = "EffectTouchReportHelper";

    public static final String LOOKS = "looks";
    public static final String CLICK_STICKER_EFFECT = "click_sticker_effect";
    public static final String REPORT_CLICK_ERROR_MSG = "reportClick failure, name or id is null!";
    public static final String LOOKS_ID = "looks_id";
    public static final String CLICK_WAY = "click_way";
    public static final String LOOKS_STICKER = "looks_sticker";
    public static final String LOOKS_STICKER_DEFAULT = "looks_sticker_default";

    private String clickWay;
    /**
     * Per instance, like id: setNameAndId on one helper changes only the name that helper
     * reports.
     */
    private String name;
    private long id;
    /**
     * Starts as an empty instance, so before the first parsed callback the stage is null and
     * isDefault is false; each successful callback replaces the whole object.
     */
    private static StyleStickerSwitchAction stickerSwitchAction = new StyleStickerSwitchAction();
    /**
     * Read only by the two append methods; reportClick and reportClickWithIds ignore it.
     */
    private static boolean touchable = false;

    public EffectTouchReportHelper(String clickWay){
        this.clickWay = clickWay;
    }

    public void setNameAndId(String effectName, long effectId){
        this.name = effectName;
        this.id = effectId;
    }

    public void reportClick() {
        // A missing name or zero id is only logged; the event is still sent, with a null name or
        // an id of "0".
        if (name == null || id == 0) {
            Logger2.info(TAG,REPORT_CLICK_ERROR_MSG);
        }
        Map<String, String> eventMap = new HashMap<>(3);
        eventMap.put(CLICK_WAY, clickWay);
        eventMap.put(LOOKS, name);
        eventMap.put(LOOKS_ID, String.valueOf(id));
        // Unlike the append methods, this does not check touchable.
        eventMap.put(LOOKS_STICKER, stickerSwitchAction != null ? stickerSwitchAction.getStage() : "");
        // Gives "y" only when there is no state or isDefault is true; the initial empty object,
        // whose isDefault is false, yields "n".
        eventMap.put(LOOKS_STICKER_DEFAULT, stickerSwitchAction != null && !stickerSwitchAction.isDefault ? "n" : "y");
        PageReporter.reportMapEvent(CLICK_STICKER_EFFECT, eventMap);
    }

    /**
     * 以两个字符串作为上报标识
     * @param effectName 滤镜名
     * @param effectId 滤镜ID
     */
    public void reportClickWithIds(String effectName, String effectId) {
        // Only logs; the event still goes out with the given values, and no sticker fields are
        // added here.
        if (effectName == null || effectId == null)  {
            Logger2.info(TAG,REPORT_CLICK_ERROR_MSG);
        }
        Map<String, String> eventMap = new HashMap<>(3);
        eventMap.put(CLICK_WAY, clickWay);
        eventMap.put(LOOKS, effectName);
        eventMap.put(LOOKS_ID, effectId);
        PageReporter.reportMapEvent(CLICK_STICKER_EFFECT, eventMap);
    }

    /**
     * 事件码为 100 时解析回调中的贴纸状态 JSON
     */
    public static void handleStickerCallback(long event, long id_high, String paramJson) {
        if (event == 100L) {
            parseStickerJson(paramJson);
        }
    }

    public static void setTouchable(boolean effectMode) {
        touchable = effectMode;
    }

    private static void parseStickerJson(String paramJson) {
        try {
            Logger2.info(TAG,paramJson);
            // A successful parse replaces the state seen by every instance; if parsing throws, the
            // previous state stays.
            stickerSwitchAction = JSONObject.parseObject(paramJson, StyleStickerSwitchAction.class);
        } catch (Throwable t) {
            Logger2.error(TAG, "parseCallbackJson error");
        }
    }

    private static class StyleStickerSwitchAction{
        /**
         * Fields are package-visible, and the report and append methods read isDefault directly
         * rather than through isDefault().
         */
        @JSONField(name = "index")
        int index;
        @JSONField(name = "isDefault")
        boolean isDefault;
        @JSONField(name = "action")
        int action;
        @JSONField(name = "stage")
        String stage;

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    public static org.json.JSONObject appendStickerToJson(org.json.JSONObject json) {
        // Null in gives null out. If a put throws, the trace is printed and the object is returned
        // with whatever was written before the failure.
        if (json == null) return null;
        try {
            json.put(LOOKS_STICKER, touchable && stickerSwitchAction != null ? stickerSwitchAction.getStage() : "");
            // When touchable is false or there is no state, both keys get empty strings. For
            // example, touchable true with stage "a" and isDefault true writes "a" and "y".
            json.put(LOOKS_STICKER_DEFAULT, touchable && stickerSwitchAction != null ? (stickerSwitchAction.isDefault ? "y" : "n") : "");
        }catch (Throwable e){
            e.printStackTrace();
        }
        return json;
    }

    public static Map<String, String> appendStickerToMap(Map<String, String> map) {
        if (map == null) return null;
        // Writes the same values as the JSON version into the given map, which is changed in place
        // and returned.
        map.put(LOOKS_STICKER, touchable && stickerSwitchAction != null ? stickerSwitchAction.getStage() : "");
        map.put(LOOKS_STICKER_DEFAULT, touchable && stickerSwitchAction != null ? (stickerSwitchAction.isDefault ? "y" : "n") : "");
        return map;
    }
}
