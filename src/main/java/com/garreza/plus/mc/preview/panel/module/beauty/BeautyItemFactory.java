/*
 * Builds the fixed list of built-in beauty-feature items for the beauty panel and maps item or
 * group ids to drawable resources. createBeautyItems creates one ResourceItem per feature with a
 * hard-coded id and a localized name, then marks every item as built-in with download status 3.
 * getIconResource picks a selected or unselected icon for an id and returns -1 when the id is
 * unknown. getDisabledIcon covers only ids 201 to 206 and throws for anything else. The ids set on
 * items must match the switch cases, or their icons do not resolve.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.content.Context;

import com.garreza.plus.R;
import com.garreza.sweet.common.model.ResourceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no state; every call reads resources through the given Context or
 * the generated R ids.
 */
public class BeautyItemFactory {
    /**
     * Returns a new mutable list on each call, in insertion order rather than id order: 90004
     * comes first, then 90005, then 90003 and so on, so moving a block moves the item in that
     * list. Display names come from context.getString, so the context must resolve the app's
     * string resources, and the names follow the current locale.
     */
    private static List<ResourceItem> createBeautyItems(Context context) {
        List<ResourceItem> resourceItems = new ArrayList<>();

        // Each block creates an item, sets its id and localized name, then appends it; a new block
        // needs a matching case in getIconResource, or its icon lookup returns -1.
        ResourceItem bigEyeItem = new ResourceItem();
        bigEyeItem.setId(90004L);
        bigEyeItem.setDisplayName(context.getString(R.string.str_local_filter_big_face));
        resourceItems.add(bigEyeItem);

        ResourceItem slimNoseItem = new ResourceItem();
        slimNoseItem.setId(90005L);
        slimNoseItem.setDisplayName(context.getString(R.string.str_local_filter_thin_nose));
        resourceItems.add(slimNoseItem);

        ResourceItem smallFaceItem = new ResourceItem();
        smallFaceItem.setId(90003L);
        smallFaceItem.setDisplayName(context.getString(R.string.str_local_filter_samll_face));
        resourceItems.add(smallFaceItem);

        ResourceItem cutFaceItem = new ResourceItem();
        cutFaceItem.setId(90002L);
        cutFaceItem.setDisplayName(context.getString(R.string.str_local_filter_cut_face));
        resourceItems.add(cutFaceItem);

        ResourceItem thinCheekboneItem = new ResourceItem();
        thinCheekboneItem.setId(90012L);
        thinCheekboneItem.setDisplayName(context.getString(R.string.str_local_filter_thin_cheekbone));
        resourceItems.add(thinCheekboneItem);

        ResourceItem thinMandibleItem = new ResourceItem();
        thinMandibleItem.setId(90013L);
        thinMandibleItem.setDisplayName(context.getString(R.string.str_local_filter_thin_mandible));
        resourceItems.add(thinMandibleItem);

        ResourceItem vFaceItem = new ResourceItem();
        vFaceItem.setId(90024L);
        vFaceItem.setDisplayName(context.getString(R.string.str_local_filter_v_face));
        resourceItems.add(vFaceItem);

        ResourceItem jawItem = new ResourceItem();
        jawItem.setId(90006L);
        jawItem.setDisplayName(context.getString(R.string.str_local_filter_jaw));
        resourceItems.add(jawItem);

        ResourceItem sharpItem = new ResourceItem();
        sharpItem.setId(90025L);
        sharpItem.setDisplayName(context.getString(R.string.str_local_filter_sharp_thin));
        resourceItems.add(sharpItem);

        //去法令纹
        ResourceItem removeNasolabialFolds = new ResourceItem();
        // Id 900018 has its own case in getIconResource, so changing either value alone leaves
        // this item without an icon.
        removeNasolabialFolds.setId(900018);
        removeNasolabialFolds.setDisplayName(context.getString(R.string.str_local_filter_remove_nasolabialFolds));
        resourceItems.add(removeNasolabialFolds);

        //额头
        ResourceItem forehead = new ResourceItem();
        forehead.setId(90007L);
        forehead.setDisplayName(context.getString(R.string.str_local_filter_forehead));
        resourceItems.add(forehead);

        //眼角
        ResourceItem eyeCorners = new ResourceItem();
        eyeCorners.setId(90011L);
        eyeCorners.setDisplayName(context.getString(R.string.str_local_filter_eye_corners));
        resourceItems.add(eyeCorners);

        //眼距
        ResourceItem eye_span = new ResourceItem();
        eye_span.setId(90022L);
        eye_span.setDisplayName(context.getString(R.string.str_local_filter_eye_spacing));
        resourceItems.add(eye_span);

        //眼睛位置
        ResourceItem move_eye = new ResourceItem();
        move_eye.setId(90023L);
        move_eye.setDisplayName(context.getString(R.string.str_local_filter_move_eye));
        resourceItems.add(move_eye);

        //亮眼睛
        ResourceItem brightenEye = new ResourceItem();
        brightenEye.setId(90015L);
        brightenEye.setDisplayName(context.getString(R.string.str_local_filter_brighten_eye));
        resourceItems.add(brightenEye);

        //去眼袋
        ResourceItem removePouch = new ResourceItem();
        removePouch.setId(90017L);
        removePouch.setDisplayName(context.getString(R.string.str_local_filter_remove_pouch));
        resourceItems.add(removePouch);

        //鼻子
        ResourceItem longNose = new ResourceItem();
        longNose.setId(90008L);
        longNose.setDisplayName(context.getString(R.string.str_local_filter_long_nose));
        resourceItems.add(longNose);
        //人中
        ResourceItem shrunk = new ResourceItem();
        shrunk.setId(90014L);
        shrunk.setDisplayName(context.getString(R.string.str_local_filter_shrunk));
        resourceItems.add(shrunk);


        //嘴巴
        ResourceItem mouth = new ResourceItem();
        mouth.setId(90009L);
        mouth.setDisplayName(context.getString(R.string.str_local_filter_mouth));
        resourceItems.add(mouth);

        ResourceItem brightenTeeth = new ResourceItem();
        brightenTeeth.setId(90016L);
        brightenTeeth.setDisplayName(context.getString(R.string.str_local_filter_brighten_teeth));
        resourceItems.add(brightenTeeth);

        ResourceItem smile = new ResourceItem();
        smile.setId(90010L);
        smile.setDisplayName(context.getString(R.string.str_local_filter_mouth_corners));
        resourceItems.add(smile);
        // Flags are set in one pass after the list is complete, so every block above gets them
        // without repeating the two setters.
        for (ResourceItem item : resourceItems) {
            item.builtIn = true;
            // Status 3 is preset on every item regardless of id; nothing in this method performs a
            // download.
            item.setDownloadStatus(3);
        }
        // Every call builds fresh objects, so changes a caller makes to this list or its items do
        // not affect later calls.
        return resourceItems;
    }

    /**
     * Resolves the drawable for an id: isChoose true picks the bg_fullscreen variant, false the
     * small icon. For example, id 90004 with isChoose true yields bg_fullscreen_bigeye, and with
     * false ic_enlarge_w_n. Ids 3, 14, 17, 18, 90001 and 201 to 206 have cases but are not created
     * by createBeautyItems, so this lookup serves other ids as well.
     */
    public static int getIconResource(long id, boolean isChoose) {
        int ret;
        // The long id is narrowed to int before matching, so only its low 32 bits count; all case
        // values fit in an int.
        switch ((int) id) {
            case 90001:
                // 90001 is the one 900xx case with no item above; it is also the group id that
                // ResourceStatusManager treats specially when choosing a default selection.
                ret = isChoose ? R.drawable.bg_fullscreen_thinface : R.drawable.ic_slim_w_n;
                break;
            case 17:
                ret = isChoose ? R.drawable.bg_fullscreen_thin_body : R.drawable.ic_thin_n_w;
                break;
            case 18:
                ret = isChoose ? R.drawable.bg_fullscreen_beauty_white : R.drawable.ic_beauty_white_n_w;
                break;
            case 3:
                ret = isChoose ? R.drawable.bg_fullscreen_smooth : R.drawable.ic_beauty_smooth_n_w;
                break;
            case 14:
                ret = isChoose ? R.drawable.bg_fullscreen_height : R.drawable.ic_height_n_w;
                break;
            case 90002:
                ret = isChoose ? R.drawable.bg_fullscreen_cut_face : R.drawable.ic_width_w_n;
                break;
            case 90003:
                ret = isChoose ? R.drawable.bg_fullscreen_small_face : R.drawable.ic_smaller_w_n;
                break;
            case 90004:
                ret = isChoose ? R.drawable.bg_fullscreen_bigeye : R.drawable.ic_enlarge_w_n;
                break;
            case 90005:
                ret = isChoose ? R.drawable.bg_fullscreen_nose : R.drawable.ic_nose_w_n;
                break;
            case 90006:
                ret = isChoose ? R.drawable.bg_fullscreen_chin : R.drawable.ic_chin_w_n;
                break;
            case 900018:
                ret = isChoose ? R.drawable.bg_fullscreen_nasolabial : R.drawable.ic_nasolabial_n_w;
                break;
            case 90007:
                ret = isChoose ? R.drawable.bg_fullscreen_forehead : R.drawable.ic_forehead_w_n;
                break;
            case 90008:
                ret = isChoose ? R.drawable.bg_fullscreen_longnose : R.drawable.ic_longnose_w_n;
                break;
            case 90009:
                ret = isChoose ? R.drawable.bg_fullscreen_mouth : R.drawable.ic_mouth_w_n;
                break;
            case 90010:
                ret = isChoose ? R.drawable.bg_fullscreen_smile : R.drawable.ic_smile_w_n;
                break;
            case 90011:
                ret = isChoose ? R.drawable.bg_fullscreen_corner : R.drawable.ic_slant_w_n;
                break;
            case 90012:
                ret = isChoose ? R.drawable.bg_fullscreen_thin_cheekbone : R.drawable.ic_cheekbones_w_n;
                break;
            case 90013:
                ret = isChoose ? R.drawable.bg_fullscreen_thin_mandible : R.drawable.ic_jawbone_n_w;
                break;
            case 90014:
                ret = isChoose ? R.drawable.bg_fullscreen_shrunk : R.drawable.ic_philtrum_w_n;
                break;
            case 90015:
                ret = isChoose ? R.drawable.bg_fullscreen_bling : R.drawable.ic_bling_n_w;
                break;
            case 90016:
                ret = isChoose ? R.drawable.bg_fullscreen_tooth : R.drawable.ic_tooth_n_w;
                break;
            case 90017:
                ret = isChoose ? R.drawable.bg_fullscreen_eyebag : R.drawable.ic_eyebag_n_w;
                break;
            case 90022:
                ret = isChoose ? R.drawable.bg_fullscreen_eye_span : R.drawable.ic_eyespan_n_w;
                break;
            case 90023:
                ret = isChoose ? R.drawable.bg_fullscreen_eye_move : R.drawable.ic_eyes_move_up_n_w;
                break;
            case 90024:
                ret = isChoose ? R.drawable.bg_fullscreen_vface : R.drawable.ic_v_face_n_w;
                break;
            case 90025:
                ret = isChoose ? R.drawable.bg_fullscreen_sharp_chin : R.drawable.ic_pointed_chin_n_w;
                break;
            case 201:
                ret = isChoose ? R.drawable.bg_fullscreen_lipstick : R.drawable.ic_lipstick_w_n;
                break;
            case 202:
                ret = isChoose ? R.drawable.bg_fullscreen_trimming : R.drawable.ic_conture_w_n;
                break;
            case 203:
                ret = isChoose ? R.drawable.bg_fullscreen_blush : R.drawable.ic_blusher_w_n;
                break;
            case 204:
                ret = isChoose ? R.drawable.bg_fullscreen_eyebrow : R.drawable.ic_eyebrows_w_n;
                break;
            case 205:
                ret = isChoose ? R.drawable.bg_fullscreen_eyemakeup : R.drawable.ic_eyemakeup_w_n;
                break;
            case 206:
                ret = isChoose ? R.drawable.bg_fullscreen_pupil : R.drawable.ic_pupil_w_n;
                break;
            default:
                // -1 is not a valid resource id, so callers must check for it before passing the
                // result to any resource loader.
                ret = -1;
        }
        return ret;

    }

    /**
     * Returns the greyed-out icon for the six ids 201 to 206, with isBlack choosing between the
     * plain _disable drawable and the _w_disable one. For example, id 203 with isBlack false gives
     * ic_blusher_w_disable.
     */
    public static int getDisabledIcon(long id, boolean isBlack) {
        int disableResId;
        // The id is narrowed to int as in getIconResource, so an id outside int range matches only
        // on its low 32 bits.
        switch ((int) id) {
            case 201:
                disableResId = isBlack ? R.drawable.ic_lipstick_disable : R.drawable.ic_lipstick_w_disable;
                break;
            case 202:
                disableResId = isBlack ? R.drawable.ic_conture_disable : R.drawable.ic_conture_w_disable;
                break;
            case 203:
                disableResId = isBlack ? R.drawable.ic_blusher_disable : R.drawable.ic_blusher_w_disable;
                break;
            case 204:
                disableResId = isBlack ? R.drawable.ic_eyebrows_disable : R.drawable.ic_eyebrows_w_disable;
                break;
            case 205:
                disableResId = isBlack ? R.drawable.ic_eyemakeup_disable : R.drawable.ic_eyemakeup_w_disable;
                break;
            case 206:
                disableResId = isBlack ? R.drawable.ic_pupil_disable : R.drawable.ic_pupil_w_disable;
                break;
            default:
                // Unlike getIconResource, an unknown id raises IllegalArgumentException instead of
                // returning a sentinel, so callers must pass only ids 201 to 206 or catch the
                // exception.
                throw new IllegalArgumentException("type not support!");
        }
        return disableResId;
    }
}
