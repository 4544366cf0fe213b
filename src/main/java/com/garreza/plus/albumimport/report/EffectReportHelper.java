/*
 * Builds analytics parameters for edits applied to an imported photo, and decides whether any edit
 * was made at all. Both tasks read the same inputs: a sparse array of effects, a DefaultValueStore
 * queried by resource id and detail type, an EffectValueStore of face-reshape values, and an
 * optional style id resolved through DataProvider's effect store. buildReportParams delegates to
 * buildReportParamsWithFlag, which seeds a ParamsBuilder through createEditParams and adds style,
 * per-effect, reshape and post-processing entries before building the map. Detail types are
 * compared as raw integers throughout.
 */
package com.garreza.plus.albumimport.report;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.garreza.plus.R;
import com.garreza.plus.albumimport.DefaultValueStore;
import com.garreza.plus.albumimport.EffectValueStore;
import com.garreza.plus.mc.preview.panel.module.edit.StrengthReader;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettingsSource;
import com.garreza.sweet.common.app.AppContextHolder;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;

import java.util.Map;

public class EffectReportHelper {

    /**
     * The string constants are report keys; each effect category shares a prefix across its name,
     * id and rate keys.
     */
    public static final String LOOKS_KEY = "looks";
    public static final String LOOKS_ID_KEY = "looks_id";
    public static final String LIPSTICK = "lipstick";
    public static final String LIPSTICK_ID = "lipstick_id";
    public static final String LIPSTICK_RATE = "lipstick_rate";

    public static final String REPAIR_FEATURES = "repair_features";
    public static final String REPAIR_FEATURES_ID = "repair_features_id";
    public static final String REPAIR_FEATURES_RATE = "repair_features_rate";

    public static final String BLUSHER = "blusher";
    public static final String BLUSHER_ID = "blusher_id";
    public static final String BLUSHER_RATE = "blusher_rate";

    public static final String EYEBROW = "eyebrow";
    public static final String EYEBROW_ID = "eyebrow_id";
    public static final String EYEBROW_RATE = "eyebrow_rate";

    public static final String FILTER = "filter";
    public static final String FILTER_ID = "filter_id";
    public static final String FILTER_RATE = "filter_rate";
    public static final String RESHAPE_BUFFING_RATE = "reshape_buffing_rate";
    public static final String RESHAPE_SMILE_RATE = "reshape_smile_rate";
    public static final String RESHAPE_WHITENING_RATE = "reshape_whitening_rate";
    public static final String RESHAPE_LEG_RATE = "reshape_leg_rate";

    public static final String THINFACE = "thinface";
    public static final String THINFACE_ID = "thinface_id";
    public static final String THINFACE_RATE = "thinface_rate";

    public static final String PUPIL = "pupil";
    public static final String PUPIL_ID = "pupil_id";
    public static final String PUPIL_RATE = "pupil_rate";

    public static final String EYE_MAKEUP = "eye_makeup";
    public static final String EYE_MAKEUP_ID = "eye_makeup_id";
    public static final String EYE_MAKEUP_RATE = "eye_makeup_rate";
    public static final String LOOKS_FILTER_RATE = "looks_filter_rate";
    public static final String LOOKS_REPAIR_RATE = "looks_repair_rate";
    public static final String HIGHLIGHT_RATE = "highlight_rate";
    public static final String SHADOW_RATE = "shadow_rate";
    public static final String COLOR_TEM_RATE = "color_tem_rate";
    public static final String HUE_RATE = "hue_rate";
    public static final String FADING_RATE = "fading_rate";

    public static final String RESHAPE_BIGEYE_RATE = "reshape_bigeye_rate";
    public static final String RESHAPE_THINNOSE_RATE = "reshape_thinnose_rate";
    public static final String RESHAPE_JAW_RATE = "reshape_jaw_rate";
    public static final String RESHAPE_FOREHEAD_RATE = "reshape_forehead_rate";
    public static final String RESHAPE_LONGNOSE_RATE = "reshape_longnose_rate";
    public static final String RESHAPE_MOUTH_RATE = "reshape_mouth_rate";
    public static final String RESHAPE_CANTHUS_RATE = "reshape_canthus_rate";
    public static final String RESHAPE_CHEEKBONE_RATE = "reshape_cheekbone_rate";
    public static final String RESHAPE_MANDIBLE_RATE = "reshape_mandible_rate";
    public static final String RESHAPE_SMALLFACE_RATE = "reshape_smallface_rate";
    public static final String RESHAPE_PHILTRUM_RATE = "reshape_philtrum_rate";
    public static final String RESHAPE_NARROWFACE_RATE = "reshape_narrowface_rate";
    public static final String RESHAPE_BRIGHTEYE_RATE = "reshape_brighteye_rate";
    public static final String RESHAPE_BLACKEYE_RATE = "reshape_reshape_blackeye_rate";
    public static final String RESHAPE_WHITETEETH_RATE = "reshape_whiteteeth_rate";
    public static final String RESHAPE_WRINKLE_RATE = "reshape_wrinkle_rate";
    public static final String RESHAPE_EYEDISTANCE_RATE = "reshape_eyedistance_rate";
    public static final String RESHAPE_EYEUPDOWN_RATE = "reshape_eyeupdown_rate";
    public static final String RESHAPE_NEEDLEJAW_RATE = "reshape_needlejaw_rate";
    public static final String RESHAPE_VFACE_RATE = "reshape_vface_rate";

    public static final String RESCUE_STATUS = "rescue_ststus"; // "on" / "off"

    public static final String BRIGHT_RATE = "bright_rate";        //亮度
    public static final String COMPARISON_RATE = "comparison_rate";   //对比度
    public static final String SATURABILITY_RATE = "saturability_rate"; //饱和度
    public static final String SHARPEN_RATE = "sharpen_rate";       //锐度

    // -1 与 5000000 都表示未选择风格
    public static final int NO_ID = -1;
    public static final int DEFAULT_EFFECT_ID = 5_000_000;

    public static final int EFFECT_ID_70001 = 70001;

    /** 判断是否调整了效果 */

    public static boolean hasEffectChanges(@NonNull SparseArray<IEffectInfo> effects,
            EffectValueStore valueStore, DefaultValueStore defaults, long id) {

        // Runs three checks in order: the selected style's own filter and makeup values, then each
        // listed effect's stored value, then the reshape store for the style id, returning true at
        // the first hit. Example: with id -1, a type-5 filter whose stored value is 40 returns
        // true inside the loop. With id 123 whose two style values are 0, the loop skips every
        // effect and only valueStore.isAllDefault(123) decides.
        int effectSize = effects.size();
        String resId = null;
        IEffectInfo effect;

        // Both -1 and 5,000,000 skip the style check, and a null lookup result skips it as well.
        if (id != NO_ID && id != DEFAULT_EFFECT_ID) {
            effect = findEffect(id);
            if (effect != null) {
                // Style values are keyed by a text prefix plus the style's resource id, with 15
                // passed as the second argument in place of a detail type.
                int filterRate = defaults.get("Sytle_Filter" + effect.getResourceId(), 15);
                int thinFaceRate = defaults.get("Sytle_Makeup" + effect.getResourceId(), 15);
                if (filterRate != 0 || thinFaceRate != 0) {
                    return true;
                }
            }
        }
        for (int i = 0; i < effectSize; i++) {
            effect = effects.valueAt(i);

            // A null slot is skipped before any method is called on it.
            if (effect == null) {
                continue;
            }

            // 未选中的妆容、滤镜等效果不计入
            if ((effect.getDetailType() == 6) && effect.isNone()) {
                continue;
            }

            if ((effect.getDetailType() == 9) && effect.isNone()) {
                continue;
            }

            if ((effect.getDetailType() == 7) && effect.isNone()) {
                continue;
            }

            if ((effect.getDetailType() == 8) && effect.isNone()) {
                continue;
            }

            if ((effect.getDetailType() == 5) && effect.isNone()) {
                continue;
            }

            if (effect.getDetailType() == 19 && effect.isNone()) {
                continue;
            }

            if ((effect.getDetailType() == 10) && effect.isNone()) {
                continue;
            }

            // When a style is selected, every effect that reaches this point is skipped, so the
            // per-effect checks below run only when no style is selected.
            if (id != NO_ID && id != DEFAULT_EFFECT_ID) {
                continue;
            }

            // The resource id as text, together with the detail type, is the key for the effect's
            // stored value.
            resId = String.valueOf(effect.getResourceId());

            // 有效果值调整
            if (defaults.get(resId, effect.getDetailType()) != 0) {
                return true;
            }

            // 瘦脸、瘦形有变化
            if (effect.getDetailType() == 4) {
                // Type 4 effects are also checked against the reshape store by their own resource
                // id; a null store skips this check.
                if (valueStore != null && !valueStore.isAllDefault(effect.getResourceId())) {
                    return true;
                }
            }
        }

        // 可能存在风格的调整
        if ((valueStore != null) && !valueStore.isAllDefault(id)) {
            // Without a style, the id passed here is -1 or 5,000,000, so the store is queried with
            // that value too.
            return true;
        }

        // False means no style value, effect value or reshape value was found changed.
        return false;
    }

    /** 创建埋点构造器 */
    public static ParamsBuilder createEditParams(String clickAlbumEdit) {
        // Every report starts with CLICK_ALBUM_EDIT set to the given action value.
        ParamsBuilder builder = new ParamsBuilder();
        builder.add(ImportReporterImpl.CLICK_ALBUM_EDIT, clickAlbumEdit);
        return builder;
    }

    /** 构建并返回埋点参数 */
    public static Map<String, String> buildReportParams(@NonNull SparseArray<IEffectInfo> effects,
            EffectValueStore valueStore, DefaultValueStore defaults,
            StrengthReader strength, long id, boolean success,
            boolean bodySkinCaredAlike, FilterSettingsSource categoryModule) {
        // Passes useLastFlag as false, so the style category always comes from the style group
        // lookup and never from the usual-tab name.
        return buildReportParamsWithFlag(effects, valueStore, defaults, strength, id, success,
                bodySkinCaredAlike, categoryModule, false);
    }

    /**
     * 构建并返回埋点参数；useLastFlag 为 true 且分类选中时，风格分类上报为常用分类名
     */
    public static Map<String, String> buildReportParamsWithFlag(
            @NonNull SparseArray<IEffectInfo> effects,
            EffectValueStore valueStore, DefaultValueStore defaults,
            StrengthReader strength, long id, boolean success,
            boolean bodySkinCaredAlike,
            FilterSettingsSource categoryModule,
            boolean useLastFlag) {

        // The action value is SAVE_FAILED on failure; on success it is THIN_FACE_BODY when
        // bodySkinCaredAlike is set, else SAVE_OPTION.
        ParamsBuilder builder = success ?
                createEditParams(bodySkinCaredAlike ? ImportReporterImpl.THIN_FACE_BODY
                        : ImportReporterImpl.SAVE_OPTION) :
                createEditParams(ImportReporterImpl.SAVE_FAILED);
        // Only NO_ID is excluded here, so DEFAULT_EFFECT_ID still goes through the lookup. If the
        // lookup returns null, no style keys are added, not even LOOKS_CATEGORY.
        if (id != NO_ID) {
            IEffectInfo effect = findEffect(id);
            if (effect != null) {
                //基础参数（主风格）
                builder.add(LOOKS_KEY, effect.getRemarkName());
                builder.add(LOOKS_ID_KEY, String.valueOf(effect.getResourceId()));
                // These use the same prefixed keys and the same argument 15 as hasEffectChanges,
                // so both methods read the same style values.
                int filterRate = defaults.get("Sytle_Filter" + effect.getResourceId(), 15);
                int thinFaceRate = defaults.get("Sytle_Makeup" + effect.getResourceId(), 15);
                builder.add(LOOKS_FILTER_RATE, intToString(filterRate));
                builder.add(LOOKS_REPAIR_RATE, intToString(thinFaceRate));
                //判断是否使用了常用的风格，如果有，则上报常用，如果没有，直接查询风格分类并上报
                if (categoryModule.isPureGroupActive() && useLastFlag) {
                    //常用分类名
                    builder.add(ImportReporterImpl.LOOKS_CATEGORY,
                            AppContextHolder.getInstance().getContext().
                                    getString(R.string.str_style_usual_tab));
                } else {
                    // Reached when the pure group is inactive or useLastFlag is false. If no group
                    // is found, LOOKS_CATEGORY is left out. If a group is found while the pure
                    // group is inactive, the no-selection literal is reported instead of the group
                    // id.
                    EffectGroup group = DataProvider.getInstance().getStickerManager()
                            .getStyleById(effect.getResourceId());
                    if(group != null) {
                        builder.add(ImportReporterImpl.LOOKS_CATEGORY,
                                categoryModule.isPureGroupActive() ? group.getId() : "无选中");
                    }
                }
            }
        } else {
            // With no style selected, the category is the same no-selection literal used above.
            builder.add(ImportReporterImpl.LOOKS_CATEGORY, "无选中");
        }
        // Each entry is tested against every detail type with separate ifs, not else-ifs.
        int effectSize = effects.size();

        // 遍历真实有的数据
        for (int i = 0; i < effectSize; i++) {
            // There is no null check here, unlike in hasEffectChanges, so the array must not hold
            // null values.
            IEffectInfo effect = effects.valueAt(i);

            if ((effect.getDetailType() == 6) && !effect.isNone()) {
                // 唇彩、美妆
                putIdRateParams(defaults, builder, effect, LIPSTICK, LIPSTICK_ID, LIPSTICK_RATE);
            }

            if (effect.getDetailType() == 9 && !effect
                    .isNone()) {
                // 五官修复
                putIdRateParams(defaults, builder, effect, REPAIR_FEATURES, REPAIR_FEATURES_ID,
                        REPAIR_FEATURES_RATE);
            }

            if (effect.getDetailType() == 7 && !effect.isNone()) {
                // 腮红
                putIdRateParams(defaults, builder, effect, BLUSHER, BLUSHER_ID, BLUSHER_RATE);
            }

            if (effect.getDetailType() == 8 && !effect.isNone()) {
                // 眉毛
                putIdRateParams(defaults, builder, effect, EYEBROW, EYEBROW_ID, EYEBROW_RATE);
            }

            // Types 14 and 13 both write RESHAPE_LEG_RATE. These rate-only types, like 18 and 3
            // below, are written without an isNone check and even when their value is 0.
            if (effect.getDetailType() == 14) {
                // 长腿
                putRateParam(RESHAPE_LEG_RATE, defaults, builder, effect);
            }

            if (effect.getDetailType() == 13) {
                putRateParam(RESHAPE_LEG_RATE, defaults, builder, effect);
            }

            if (effect.getDetailType() == 18) {
                // 美白
                putRateParam(RESHAPE_WHITENING_RATE, defaults, builder, effect);
            }

            if (effect.getDetailType() == 3) {
                // 美肤
                putRateParam(RESHAPE_BUFFING_RATE, defaults, builder, effect);
            }

            if (effect.getDetailType() == 5 && !effect.isNone()) {
                // 滤镜
                putIdRateParams(defaults, builder, effect, FILTER, FILTER_ID, FILTER_RATE);
            }

            // Type 4 reports its value from the reshape store rather than the defaults store, and
            // is skipped entirely when the store is null.
            if (effect.getDetailType() == 4 && valueStore != null) {
                // 瘦脸瘦形
                builder.add(THINFACE, effect.getRemarkName());
                builder.add(THINFACE_ID, longToString(effect.getResourceId()));
                builder.add(THINFACE_RATE, intToString(
                        valueStore.getAdjustedValue(effect.getResourceId())));
            }

            if (effect.getDetailType() == 10 && !effect.isNone()) {
                // 眼妆
                putIdRateParams(defaults, builder, effect, EYE_MAKEUP, EYE_MAKEUP_ID,
                        EYE_MAKEUP_RATE);
            }

            if (effect.getDetailType() == 19 && !effect.isNone()) {
                // 美瞳
                putIdRateParams(defaults, builder, effect, PUPIL, PUPIL_ID, PUPIL_RATE);
            }
        }

        //调整的瘦脸值上报
        if (valueStore != null) {
            // Reshape values are reported even when unchanged. Seven of them (jaw, forehead, long
            // nose, mouth, eye distance, eye up-down, pointed chin) are shifted by -50, so a
            // stored 50 reports 0 and a stored 30 reports -20; the rest are reported as stored.
            builder.add(RESHAPE_SMILE_RATE, intToString(
                    valueStore.getParam90010()));  //微笑嘴角

            builder.add(RESHAPE_THINNOSE_RATE, intToString(
                    valueStore.getParam90005())); //瘦鼻
            builder.add(RESHAPE_JAW_RATE, intToString(
                    valueStore.getParam90006() - 50)); //下巴
            builder.add(RESHAPE_FOREHEAD_RATE, intToString(
                    valueStore.getParam90007() - 50)); //发际线
            builder.add(RESHAPE_LONGNOSE_RATE, intToString(
                    valueStore.getParam90008() - 50)); //长鼻
            builder.add(RESHAPE_MOUTH_RATE, intToString(
                    valueStore.getParam90009() - 50));  //嘴形

            builder.add(RESHAPE_CANTHUS_RATE, intToString(
                    valueStore.getParam90011()));  //开眼角
            builder.add(RESHAPE_BIGEYE_RATE, intToString(
                    valueStore.getParam90004())); //大眼
            builder.add(RESHAPE_CHEEKBONE_RATE, intToString(
                    valueStore.getParam90012()));  //颧骨
            builder.add(RESHAPE_MANDIBLE_RATE, intToString(
                    valueStore.getParam90013()));  //下颌骨
            builder.add(RESHAPE_SMALLFACE_RATE, intToString(
                    valueStore.getParam90003()));  //缩小脸型
            builder.add(RESHAPE_PHILTRUM_RATE, intToString(
                    valueStore.getParam90014()));  //人中

            builder.add(RESHAPE_NARROWFACE_RATE, intToString(
                    valueStore.getParam90002()));  //收窄脸型
            builder.add(RESHAPE_BRIGHTEYE_RATE, intToString(
                    valueStore.getParam90015()));      //亮眼
            builder.add(RESHAPE_BLACKEYE_RATE, intToString(
                    valueStore.getParam90017()));      //去黑眼圈
            builder.add(RESHAPE_WRINKLE_RATE, intToString(
                    valueStore.getParam900018()));     //去法令纹
            builder.add(RESHAPE_WHITETEETH_RATE, intToString(
                    valueStore.getParam90016()));     //美白牙齿

            builder.add(RESHAPE_EYEDISTANCE_RATE, intToString(
                    valueStore.getParam90022() - 50));   //眼距
            builder.add(RESHAPE_EYEUPDOWN_RATE, intToString
                    (valueStore.getParam90023() - 50));  //眼睛上下移
            builder.add(RESHAPE_NEEDLEJAW_RATE, intToString(
                    valueStore.getParam90025() - 50));     //尖下巴
            builder.add(RESHAPE_VFACE_RATE, intToString(
                    valueStore.getParam90024()));              //V脸
        }

        // Post-processing values are reported only when a reader is given; the optimization flag
        // is written as the text on or off.
        if (strength != null) {
            // 基础参数（后处理）
            builder.add(BRIGHT_RATE,
                    intToString(strength.getBrightness()));        //亮度
            builder.add(COMPARISON_RATE,
                    intToString(strength.getContrast()));         //对比度
            builder.add(SATURABILITY_RATE,
                    intToString(strength.getSaturation()));        //饱和度
            builder.add(SHARPEN_RATE,
                    intToString(strength.getSharpen()));         //锐度

            builder.add(HIGHLIGHT_RATE, intToString(strength.getHighlight()));
            builder.add(SHADOW_RATE, intToString(strength.getShadow()));
            builder.add(COLOR_TEM_RATE, intToString(strength.getTemperature()));
            builder.add(HUE_RATE, intToString(strength.getTone()));
            builder.add(FADING_RATE, intToString(strength.getFade()));
            builder.add(RESCUE_STATUS, strength.getEnableOptimization() ? "on" : "off");
        }
        // The map holds only keys that were added, so skipped effects and null stores leave their
        // keys out entirely.
        return builder.build();
    }

    /**
     * 按效果当前的值写入比率
     **/
    private static void putRateParam(String key, DefaultValueStore defaults,
            ParamsBuilder<String, String> builder,
            IEffectInfo effect) {
        // Writes the value with no zero check, so an unadjusted effect is reported as "0".
        builder.add(key, intToString(defaults.get(String.valueOf(effect.getResourceId()),
                effect.getDetailType())));
    }

    /**
     * 效果值不为0时写入名称、id 与比率
     **/
    private static void putIdRateParams(DefaultValueStore defaults, ParamsBuilder<String, String> builder,
            IEffectInfo effect, String remarkKey,
            String idKey, String rateKey) {
        // A null effect adds nothing, and neither does a value of 0, so the three keys appear
        // together or not at all.
        if (effect == null) {
            return;
        }
        int value = defaults.get(String.valueOf(effect.getResourceId()), effect.getDetailType());
        if (value != 0) {
            builder.add(remarkKey, effect.getRemarkName());
            builder.add(idKey, longToString(effect.getResourceId()));
            builder.add(rateKey, intToString(value));
        }
    }

    private static String intToString(int value) {
        return String.valueOf(value);
    }

    private static String longToString(long value) {
        return String.valueOf(value);
    }

    /**
     * Looks the id up in DataProvider's effect store; callers treat a null result as no style.
     */
    private static IEffectInfo findEffect(long id) {
        return DataProvider.getInstance().getEffectStore().getEffectInfoById(id);
    }

    /**
     * Performs the same lookup as findEffect.
     */
    private static IEffectInfo findEffectAlt(long id) {
        return DataProvider.getInstance().getEffectStore().getEffectInfoById(id);
    }

}
