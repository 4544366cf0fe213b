/*
 * Supplies a fixed EffectInfo configuration. Hard-coded tables map numeric ids and item types to
 * effect tag names, adjustment resource paths and index numbers, alongside constant effect,
 * sticker and filter settings. The id predicates line up with the name table: isSelectedById
 * accepts exactly the ids whose names are in deformTags, and isEnabledById accepts the ids whose
 * names are plus-separated strings. Unknown ids and types fall back to an empty string, and both
 * name lookups log every result.
 */
package com.garreza.sweet.plugin.camera.focus

import android.util.Log
import com.garreza.sweet.plugin.effect.LocalResManager

object CommonEffectUtil : EffectInfo {

    const val TAG = "CommonEffectUtil"

    /**
     * getTagSet returns this set as it is, and it also contains the getFilterName value.
     */
    private val commonTags = hashSetOf<String>(
        "Internal_Filter",
        "smooth",
        "Internal_Makeup"
    )

    /**
     * getValueByName returns 0.5 for these names and 0 for any other name.
     */
    private val deformTags = hashSetOf<String>(
        "Internal_Deform_Chin",
        "Internal_Deform_Forehead",
        "Internal_Deform_MovNose",
        "Internal_Deform_ZoomMouth",
        "Internal_Eye_Spacing",
        "Internal_Deform_MovMouth",
        "Internal_Deform_MoveEye",
        "Internal_Deform_ChinSharp"
    )

    override fun isEnabledById(id: Long): Boolean {
        return id == 90015L || id == 90016L || id == 90017L || id == 900018L
    }

    override fun isSelectedById(id: Long): Boolean {
        return id == 90006L || id == 90007L || id == 90008L || id == 90009L || id == 90022L || id == 90014L || id == 90023L || id == 90025L
    }

    /**
     * Unmapped ids, such as 90020, return an empty string.
     */
    override fun getNameById(id: Long): String {
        val res =
            when (id) {
                90001L -> "Internal_Deform_Face"
                90002L -> "Internal_Deform_CutFace"
                90003L -> "Internal_Deform_SmallFace"
                90004L -> "Internal_Deform_Eye"
                90005L -> "Internal_Deform_Nose"
                90006L -> "Internal_Deform_Chin"
                90007L -> "Internal_Deform_Forehead"
                90008L -> "Internal_Deform_MovNose"
                90009L -> "Internal_Deform_ZoomMouth"
                90010L -> "Internal_Deform_MouthCorner"
                90011L -> "Internal_Deform_CornerEye"
                90012L -> "Internal_Deform_Zoom_Cheekbone" // 瘦颧骨
                90013L -> "Internal_Deform_Zoom_Jawbone" // 瘦下颌
                90014L -> "Internal_Deform_MovMouth" // 嘴型
                90015L -> "eye_detail_faceu+eyeDetailIntensity+50001"  // 亮眼
                90016L -> "teeth+TeethIntensity+3" // 白牙
                90017L -> "eye_detail_faceu+removePouchIntensity+50001" // 祛眼袋
                900018L -> "eye_detail_faceu+removeNasolabialFoldsIntensity+50001" // 法令纹
                90022L -> "Internal_Eye_Spacing" // 眼距
                90023L -> "Internal_Deform_MoveEye" // 眼位
                90024L -> "Internal_Deform_VFace" // V脸
                90025L -> "Internal_Deform_ChinSharp" // 尖下巴
                else -> ""
            }
        Log.i(TAG, "type:${id}, tag:$res")
        return res
    }

    override fun getValueByName(name: String): Float {
        if (deformTags.contains(name)) return 0.5f
        return 0f
    }

    /**
     * 根据类型返回对应的特效标签
     */
    override fun getItemName(type: Int): String {
        // Types 2, 4 and 11 to 17 are unmapped and give an empty string.
        val res =
            when (type) {
                1 -> "Beauty_Analyze_State"
                3 -> "smooth"
                5 -> "Internal_Filter" //FILTER_NAME_Internal
                6 -> "Internal_Makeup_Lips" //LIP
                7 -> "Internal_Makeup_Blusher" //BLUSHER
                8 -> "Internal_Makeup_Brow" // BROW
                9 -> "Internal_Makeup_Facial"
                10 -> "Internal_Makeup_Eye"
                18 -> "whitenIntensity" //美白
                19 -> "Internal_Makeup_Pupil"//PUPIL_COLOR
                else -> ""
            }
        Log.i(TAG, "type:${type}, tag:$res")
        return res
    }

    override fun getTagSet(): Set<String> {
        return commonTags
    }

    override fun getEffectType(): Int {
        return 15
    }

    override fun getStickerIndex(): Int {
        return 20
    }

    override fun getStickerCount(): Int {
        return 4
    }

    override fun getFilterName(): String {
        return "Internal_Makeup"
    }

    override fun getFilterIndex(): Int {
        return 2000
    }

    /**
     * isItemEnabled and isItemSelected accept only the values returned by getFilterIndex (2000)
     * and getEffectType (15).
     */
    override fun isItemEnabled(index: Int): Boolean {
        return index == 2000
    }

    override fun isItemSelected(index: Int): Boolean {
        return index == 15
    }

    override fun getItemPair(type: Int): Pair<String, Int> {
        // Builds a resource path under LocalResManager.adjustmentPath plus an index, for types 1
        // to 9. The indices do not follow type order; for example, type 4 gives tone with 1008.
        // Any other type returns an empty tag with index 0.
        var tag = LocalResManager.adjustmentPath + "/"
        var index = 0
        when (type) {
            1 -> {
                tag += "brightness"
                index = 1001
            }

            2 -> {
                tag += "contrast"
                index = 1002
            }

            3 -> {
                tag += "saturation"
                index = 1003
            }

            4 -> {
                tag += "tone"
                index = 1008
            }

            5 -> {
                tag += "temperature"
                index = 1007
            }

            6 -> {
                tag += "highlight"
                index = 1005
            }

            7 -> {
                tag += "fade"
                index = 1009
            }

            8 -> {
                tag += "shadow"
                index = 1006
            }

            9 -> {
                tag += "sharp"
                index = 1004
            }

            else -> tag = ""
        }
        return Pair(tag, index)
    }

    /**
     * Accepts types 1 to 5, which getItemPair maps to brightness, contrast, saturation, tone and
     * temperature.
     */
    override fun isItemVisible(type: Int): Boolean {
        return type == 1 || type == 2 || type == 3 || type == 5 || type == 4
    }

    override fun getLevel(type: Int, progress: Int): Float {
        // Visible types are centred, so progress 0 to 100 maps to -1 to 1; for example, 25 gives
        // (25-50)*2/100 = -0.5. Other types scale linearly to 0 to 1, so 60 gives 0.6.
        if (isItemVisible(type)) {
            return (progress - 50) * 2 / 100f
        }
        return progress / 100f
    }
}
