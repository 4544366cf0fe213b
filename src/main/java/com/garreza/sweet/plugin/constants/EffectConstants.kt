/*
 * Compile-time constants for the effect plugin, grouped by feature into nested objects: string
 * keys that name effect entries and parameters, integer codes, long effect IDs and integer
 * adjustment indices. None of the objects holds state or logic, and callers read the values
 * directly. Each value is a const val, so its literal is copied into calling code at compile time,
 * and changing one means rebuilding every module that uses it. Keys are matched exactly as
 * written, so their case and spelling must stay as they are.
 */
package com.garreza.sweet.plugin.constants

object EffectConstants {
    object Filter {
        /**
         * 滤镜
         */
        const val INTERNAL_FILTER_KEY = "Internal_Filter"
    }

    /**
     * INTERNAL_MAKEUP_KEY is also the prefix of every key in MakeupPart, which adds an underscore
     * and a part name, as in "Internal_Makeup_Lips".
     */
    object Makeup {
        /**
         * 美妆
         */
        const val INTERNAL_MAKEUP_KEY = "Internal_Makeup"
    }

    /**
     * Unlike the "Internal_" keys, this key and the smooth key are lowercase camelCase parameter
     * names.
     */
    object Whiten {
        /**
         * 美白
         */
        const val WHITEN_INTENSITY_KEY = "whitenIntensity"
    }

    object Smooth {
        /**
         * 磨皮
         */
        const val SMOOTH_KEY = "smooth"
    }

    /**
     * Each key joins three segments with '+': a leading name, a parameter name and a number. Three
     * keys share the "eye_detail_faceu" lead and the "50001" tail and differ only in the middle,
     * while the teeth key ends in 3.
     */
    object Intensity {
        /**
         * 牙齿强度
         */
        const val TEETH_INTENSITY_KEY = "teeth+TeethIntensity+3"

        /**
         * 眼袋强度
         */
        const val POUCH_INTENSITY_KEY = "eye_detail_faceu+removePouchIntensity+50001"

        /**
         * 法令纹强度
         */
        const val NASOLABIAL_INTENSITY_KEY = "eye_detail_faceu+removeNasolabialFoldsIntensity+50001"

        /**
         * 眼睛精细化强度
         */
        const val EYE_DETAIL_INTENSITY_KEY = "eye_detail_faceu+eyeDetailIntensity+50001"
    }

    object BeautyAnalyze {
        /**
         * 美颜分析状态
         */
        const val BEAUTY_ANALYZE_STATE_KEY = "Beauty_Analyze_State"
    }

    /**
     * All six keys equal INTERNAL_MAKEUP_KEY plus "_" and a part name, but they are written out
     * rather than built from it, so changing the base key does not carry over to them.
     */
    object MakeupPart {
        /**
         * 口红
         */
        const val LIPS_KEY = "Internal_Makeup_Lips"

        /**
         * 腮红
         */
        const val BLUSHER_KEY = "Internal_Makeup_Blusher"

        /**
         * 轮廓
         */
        const val FACIAL_KEY = "Internal_Makeup_Facial"

        /**
         * 眼影
         */
        const val EYE_KEY = "Internal_Makeup_Eye"

        /**
         * 眉毛
         */
        const val BROW_KEY = "Internal_Makeup_Brow"

        /**
         * 瞳孔
         */
        const val PUPIL_KEY = "Internal_Makeup_Pupil"
    }

    /**
     * Each name repeats its own value, so code matches on the number. The run skips 2, 11, 12 and
     * 16, then jumps to 2000.
     */
    object Codes {
        const val CODE_1 = 1
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5
        const val CODE_6 = 6
        const val CODE_7 = 7
        const val CODE_8 = 8
        const val CODE_9 = 9
        const val CODE_10 = 10
        const val CODE_13 = 13
        const val CODE_14 = 14
        const val CODE_15 = 15
        const val CODE_17 = 17
        const val CODE_18 = 18
        const val CODE_19 = 19
        const val CODE_20 = 20
        const val CODE_2000 = 2000
    }

    /**
     * Each name repeats its number. The list is not in numeric order: ID_81001 and ID_8000222 sit
     * between ID_900018 and ID_90020.
     */
    object EffectIds {
        const val ID_90001 = 90001L
        const val ID_90002 = 90002L
        const val ID_90003 = 90003L
        const val ID_90004 = 90004L
        const val ID_90005 = 90005L
        const val ID_90006 = 90006L
        const val ID_90007 = 90007L
        const val ID_90008 = 90008L
        const val ID_90009 = 90009L
        const val ID_90010 = 90010L
        const val ID_90011 = 90011L
        const val ID_90012 = 90012L
        const val ID_90013 = 90013L
        const val ID_90014 = 90014L
        const val ID_90015 = 90015L
        const val ID_90016 = 90016L
        const val ID_90017 = 90017L
        const val ID_900018 = 900018L
        const val ID_81001 = 81001L
        const val ID_8000222 = 8000222L
        const val ID_90020 = 90020L
        const val ID_90021 = 90021L
        const val ID_90022 = 90022L
        const val ID_90023 = 90023L
        const val ID_90024 = 90024L
        const val ID_90025 = 90025L
    }

    object Adjustment {
        const val NONE = -1
        const val SPOTLESS = 0
        const val BRIGHTNESS = 1
        const val CONTRAST = 2
        const val SATURATION = 3
        const val TONE = 4
        const val COLOR_TEMPERATURE = 5
        const val HIGHLIGHT = 6
        const val FADE = 7
        const val SHADOW = 8
        const val SHARPEN = 9
        const val GRAIN = 10
        const val OPTIMIZATION = 11
    }

    /**
     * Only some of these keys start with "Internal_Deform_"; the style, sticker, whitening,
     * exposure and eye-spacing keys use other prefixes.
     */
    object Deform {
        const val EYE = "Internal_Deform_Eye"
        const val STICKER_STYLE = "Sticker_Style"
        const val STYLE_FILTER = "Sytle_Filter"
        const val STYLE_MAKEUP = "Sytle_Makeup"
        const val WHITENING_FILTER = "Internal_WhiteningFilter"
        const val CHIN = "Internal_Deform_Chin"
        const val FOREHEAD = "Internal_Deform_Forehead"
        const val NOSE = "Internal_Deform_Nose"
        const val MOUTH_CORNER = "Internal_Deform_MouthCorner"
        const val VFACE = "Internal_Deform_VFace"

        /**
         * 瘦脸
         */
        const val FACE = "Internal_Deform_Face"

        /**
         * 小脸
         */
        const val SMALL_FACE = "Internal_Deform_SmallFace"

        /**
         * 削脸
         */
        const val CUT_FACE = "Internal_Deform_CutFace"

        /**
         * 鼻子位置
         */
        const val MOV_NOSE = "Internal_Deform_MovNose"

        /**
         * 嘴型
         */
        const val ZOOM_MOUTH = "Internal_Deform_ZoomMouth"

        /**
         * 眼角
         */
        const val CORNER_EYE = "Internal_Deform_CornerEye"

        /**
         * 颧骨
         */
        const val ZOOM_CHEEKBONE = "Internal_Deform_Zoom_Cheekbone"

        /**
         * 下颌骨
         */
        const val ZOOM_JAWBONE = "Internal_Deform_Zoom_Jawbone"

        /**
         * 嘴巴位置
         */
        const val MOV_MOUTH = "Internal_Deform_MovMouth"

        /**
         * 曝光
         */
        const val EXPOSURE = "Internal_Exposure"

        /**
         * 眼间距
         */
        const val EYE_SPACING = "Internal_Eye_Spacing"

        /**
         * 眼睛位置
         */
        const val MOVE_EYE = "Internal_Deform_MoveEye"

        /**
         * 下巴瘦削
         */
        const val CHIN_SHARP = "Internal_Deform_ChinSharp"
    }
}
