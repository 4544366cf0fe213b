/*
 * Builds the extra report of the current look in three steps: style info, a per-type item map, and
 * adjustment intensities. Each step writes its own fields of the writer. Selected ids come from
 * DefaultItemProvider, effect details from the DataProvider effect store, and strengths from
 * KeyValueStore. Placeholder names ("default", "remark_exception", "info_exception") and an
 * intensity of 500 stand in wherever an id, an effect or a remark name is missing.
 */
package com.garreza.plus.mc.preview.panel.module.base.filter;

import android.text.TextUtils;

import com.garreza.plus.R;
import com.garreza.plus.datareport.extra.ExtraInfoWriter;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettings;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.faceadjust.FaceAdjustConfig;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;

import java.util.HashMap;
import java.util.Map;

public class FilterReport {

    public static ExtraInfoWriter buildReport() {
        ExtraInfoWriter info = new ExtraInfoWriter();

        fillSelectedInfo(info);
        fillStyleMap(info);
        fillIntensity(info);

        return info;
    }

    /**
     * getSelectedId(15) gives INVALID_ID until a style has been chosen once, so that case is
     * reported as "default" with both intensities at 500.
     */
    private static void fillSelectedInfo(ExtraInfoWriter info) {
        long styleId = DefaultItemProvider.getInstance().getSelectedId(15);
        if (styleId == DefaultItemProvider.INVALID_ID.longValue()) {
            info.styleId = "default";
            info.intensityCustom = 500;
            info.intensityStyle = 500;

            info.caseOfSelect = AppContextHolder.getInstance().getContext().getString(R.string.str_report_looks_category_unselect);
        } else {
            IEffectInfo currentInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(styleId);
            if (currentInfo != null) {

                if (TextUtils.isEmpty(currentInfo.getRemarkName())) {
                    info.styleId = "remark_exception";
                } else {
                    info.styleId = currentInfo.getRemarkName();
                }
                info.styleResId = styleId;

                if (currentInfo.isNone()) {
                    info.intensityCustom = 500;
                    info.intensityStyle = 500;
                } else {
                    // Strengths of a non-none style are read per style id under two separate keys,
                    // both with type 15.
                    info.intensityCustom = KeyValueStore.getInstance().hasStrength("Sytle_Filter" + info.styleResId, 15);
                    info.intensityStyle = KeyValueStore.getInstance().hasStrength("Sytle_Makeup" + info.styleResId, 15);
                }

                // The case label is the "unselect" string when no filter is applied, the tab
                // string when the style tab is selected, and otherwise the style's group id. If no
                // group is found, the label is left unset.
                if (!FilterSettings.getInstance().isFilterApplied()) {
                    info.caseOfSelect = AppContextHolder.getInstance().getContext().getString(R.string.str_report_looks_category_unselect);
                } else {
                    if (DefaultItemProvider.getInstance().isStyleTabSelected()) {
                        info.caseOfSelect = AppContextHolder.getInstance().getContext().getString(R.string.str_style_usual_tab);
                    } else {
                        EffectGroup effectGroup = DataProvider.getInstance().getStickerManager().getStyleById(currentInfo.getResourceId());
                        if (effectGroup != null) {
                            info.caseOfSelect = effectGroup.getId();
                        }
                    }
                }

            } else {
                // An unknown style id sets only the name, leaving the intensities and the case
                // label unset.
                info.styleId = "info_exception";
            }
        }
    }

    /**
     * Type 4 is always reported from its selection. When the style held in memory is not 5000000,
     * types 5 to 10 and 19 are reported as "none" items instead.
     */
    private static void fillStyleMap(ExtraInfoWriter info) {

        Map<Integer, ExtraInfoWriter.ItemInfo> key2ItemMap = new HashMap<>();

        key2ItemMap.put(4, createItem(4));

        //保存的风格不是5000000时，以下类型按未选中上报
        Long styleId = DefaultItemProvider.getInstance().getSavedId(15);
        if (styleId != null && styleId.longValue() != 5000000L) {
            key2ItemMap.put(5, createNoneItem());

            key2ItemMap.put(6, createNoneItem());
            key2ItemMap.put(7, createNoneItem());
            key2ItemMap.put(8, createNoneItem());
            key2ItemMap.put(9, createNoneItem());
            key2ItemMap.put(10, createNoneItem());
            key2ItemMap.put(19, createNoneItem());
        } else {
            key2ItemMap.put(5, createItem(5));

            key2ItemMap.put(6, createItem(6));
            key2ItemMap.put(7, createItem(7));
            key2ItemMap.put(8, createItem(8));
            key2ItemMap.put(9, createItem(9));
            key2ItemMap.put(10, createItem(10));
            key2ItemMap.put(19, createItem(19));
        }

        info.filterMap = key2ItemMap;
    }

    /**
     * The face config is loaded only when type 4 has a stored id or a cached default. The eye and
     * HD strengths are read for types 3 and 18.
     */
    private static void fillIntensity(ExtraInfoWriter info) {
        long savedId = DefaultItemProvider.getInstance().getSavedId(4);
        if (savedId != DefaultItemProvider.INVALID_ID.longValue()) {
            FaceAdjustConfig.FaceAdjustValues rawConfig = FaceAdjustConfig.loadRawConfig(savedId);
            info.faceLiftIntensity = rawConfig;
        }
        info.eyeMakeupIntensity = KeyValueStore.getInstance().hasStrength("", 3);
        info.hdMakeupIntensity = KeyValueStore.getInstance().hasStrength("", 18);
    }

    /**
     * Carries no resource id: just the fixed "none" name and intensity 500.
     */
    public static ExtraInfoWriter.ItemInfo createNoneItem() {
        ExtraInfoWriter.ItemInfo itemInfo = new ExtraInfoWriter.ItemInfo();
        itemInfo.name = "无选中";
        itemInfo.intensity = 500;
        return itemInfo;
    }

    /**
     * An id set only by the cached default keeps the name "default" but still gets its resource id
     * and intensity. For example, type 6 with nothing stored and a default of 100 gives name
     * "default", resourceId 100 and getIntensity(100, 6).
     */
    public static ExtraInfoWriter.ItemInfo createItem(int key) {
        ExtraInfoWriter.ItemInfo itemInfo = new ExtraInfoWriter.ItemInfo();

        long resId = DefaultItemProvider.getInstance().getSelectedId(key);
        if (resId == DefaultItemProvider.INVALID_ID.longValue()) {
            itemInfo.name = "default";
            resId = DefaultItemProvider.getInstance().getSavedId(key);
        }
        // With neither a stored id nor a default, only the strength stored for the type is
        // reported, without a resource id.
        if (resId == DefaultItemProvider.INVALID_ID.longValue()) {
            itemInfo.intensity = KeyValueStore.getInstance().hasStrength("", key);
            return itemInfo;
        }

        itemInfo.resourceId = resId;

        itemInfo.intensity = getIntensity(resId, key);

        IEffectInfo info = DataProvider.getInstance().getEffectStore().getEffectInfoById(resId);
        if (info == null) {
            itemInfo.name = "info_exception";
            return itemInfo;
        }

        // A none effect always reports 500, overriding the intensity read above.
        if (info.isNone()) {
            itemInfo.intensity = 500;
        }

        if (!"default".equals(itemInfo.name)) {
            if (TextUtils.isEmpty(info.getRemarkName())) {
                itemInfo.name = "remark_exception";
            } else {
                itemInfo.name = info.getRemarkName();
            }
        }

        return itemInfo;
    }

    /**
     * 类型4的强度取自调整配置，其余类型取自强度存储
     */
    private static int getIntensity(long resId, int key) {
        if (key == 4) {
            FaceAdjustConfig.FaceAdjustValues rawConfig = FaceAdjustConfig.loadRawConfig(resId);
            return rawConfig.faceLevel;
        } else {
            return KeyValueStore.getInstance().hasStrength("" + resId, key);
        }
    }
}
