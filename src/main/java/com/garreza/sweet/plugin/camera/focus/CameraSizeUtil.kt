/*
 * Chooses a camera picture size and a preview size from lists of supported VESize candidates.
 * selectPictureSize sends the picture search to one of three private helpers, and
 * selectPreviewSize either builds a size from its arguments or searches the list with
 * findPreviewSizeByRatio. A candidate matches an aspect ratio only when its float width/height is
 * exactly equal to the target's. The helpers that sort use Collections.sort, which reorders the
 * list passed in. The object holds no state beyond the log tag, so calls may come in any order.
 */
package com.garreza.sweet.plugin.camera.focus

import com.garreza.sweet.plugin.log.Logger2
import com.ss.android.vesdk.VESize
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import kotlin.math.max

object CameraSizeUtil {
    const val TAG = "CameraUtil"

    /**
     * 选择适合的PicutreSize
     */
    fun selectPictureSize(
        use_max_picsize: Boolean, fix_picture_by_preview: Boolean,
        enable_high_quality_photo_taking: Boolean, defaultPictureSize: Int,
        max_picture_side_size: Int, pictureSizes: List<VESize>, previewSize: VESize?
    ): VESize? {
        var pictureSize: VESize? = null
        // With use_max_picsize set, the largest fitting size is tried first. The search for a
        // larger high-quality size runs only if that finds nothing and
        // enable_high_quality_photo_taking is set. Either helper returns null when previewSize is
        // null.
        if (use_max_picsize) {
            pictureSize =
                findMaxPictureSize(
                    max_picture_side_size,
                    pictureSizes,
                    previewSize
                )
            if (pictureSize == null && enable_high_quality_photo_taking) {
                pictureSize = findHighQualityPictureSize(
                    max_picture_side_size,
                    pictureSizes,
                    previewSize
                )
            }
        } else {
            // This path returns null when defaultPictureSize is 0, so the caller gets no picture
            // size.
            pictureSize =
                findDefaultPictureSize(defaultPictureSize, pictureSizes, previewSize)
        }
        return pictureSize
    }

    /**
     * 选择合适的PreviewSize
     */
    fun selectPreviewSize(
        pm_fix_size: Boolean, previewSizeHeight: Int, previewSizeWidth: Int,
        use_fix_size: Boolean, use_preview_ratio: Boolean, preivew_width: Int,
        preview_height: Int, default_preview_ratio_width: Int,
        default_preview_ratio_height: Int, sizeLst: List<VESize>
    ): VESize? {
        val previewSize: VESize?
        if (pm_fix_size && use_fix_size) {
            previewSize = VESize(preivew_width, preview_height)
        } else if (!pm_fix_size && use_preview_ratio) {
            previewSize =
                VESize(default_preview_ratio_width, default_preview_ratio_height)
        } else {
            // Height comes before width here, matching the helper's parameter order.
            previewSize = findPreviewSizeByRatio(previewSizeHeight, previewSizeWidth, sizeLst)
        }
        return previewSize
    }

    //计算不超过最大边长、宽高比与预览一致的最大picturesize
    private fun findMaxPictureSize(
        maxSide: Int,
        pictureSizes: List<VESize>, previewSize: VESize?
    ): VESize? {
        if (previewSize == null) {
            return null
        }
        // Ratios are compared by exact float equality. For example, 1920x1080 and 4000x2250 both
        // give 1.7777778 and match, while 4000x3000 gives 1.3333334 and does not.
        val previewRatio = previewSize.width.toFloat() / previewSize.height
        var bestSize: VESize? = null
        Logger2.i(
            TAG,
            "maxSide: $maxSide"
        )
        pictureSizes.forEach { size ->
            Logger2.i(
                TAG,
                "calcPictureSize support picture size:$pictureSizes"
            )
            // A size is kept only if its longer side is at most maxSide and its ratio matches.
            // Among those, the one with the greatest width wins. With maxSide 4000, 4000x2250
            // qualifies and 4608x2592 does not.
            if (max(size.width, size.height) <= maxSide
                && size.width.toFloat() / size.height == previewRatio
            ) {
                if (bestSize == null || size.width > bestSize.width) {
                    bestSize = size
                }
            }
        }
        // The chosen size must be at least as large as the preview in both dimensions. Otherwise
        // the result is null, which lets selectPictureSize try the high-quality search.
        if (bestSize != null && bestSize.width >= previewSize.width && bestSize.height >= previewSize.height) {
            Logger2.i(
                TAG,
                "calcPictureSize previewSize:" + previewSize
                        + " , matchSize:" + bestSize
            )
        } else {
            bestSize = null
            Logger2.i(
                TAG,
                "calcPictureSize unsupport high quality~~"
            )
        }
        return bestSize
    }

    //计算超过最大边长、宽高比与预览一致的最小picturesize，用于高质量拍照
    private fun findHighQualityPictureSize(
        maxSide: Int, pictureSizes: List<VESize>, previewSize: VESize?
    ): VESize? {
        if (previewSize == null) {
            return null
        }
        val previewRatio = previewSize.width.toFloat() / previewSize.height
        var bestSize: VESize? = null
        Logger2.i(
            TAG,
            "maxSide: $maxSide"
        )
        for (size in pictureSizes) {
            Logger2.i(
                TAG,
                "calcPictureSize support picture size, width:" + size.width
                        + ", height:" + size.height
            )
            // This is the mirror of findMaxPictureSize: the longer side must exceed maxSide, and
            // the narrowest such size wins. It is the smallest ratio-matching size above the
            // limit.
            if (max(size.width, size.height) > maxSide && size.width.toFloat() / size.height == previewRatio) {
                if (bestSize == null || size.width < bestSize.width) {
                    bestSize = size
                }
            }
        }
        if (bestSize != null && bestSize.width >= previewSize.width && bestSize.height >= previewSize.height) {
            Logger2.i(
                TAG,
                "calcPictureSize previewSize, width:" + previewSize.width + ", height:" + previewSize.height +
                        ", matchSize, width:" + bestSize.width + ", height:" + bestSize.height
            )
        } else {
            bestSize = null
            Logger2.i(
                TAG,
                "calcPictureSize unsupport high quality~~"
            )
        }
        return bestSize
    }

    //按面积从大到小，找到宽高比与预览一致且不超过默认尺寸的picturesize
    private fun findDefaultPictureSize(
        defaultPictureSize: Int,
        pictureSizes: List<VESize>?, previewSize: VESize?
    ): VESize? {
        var bestSize: VESize? = null
        // A zero default, a null list or a null preview all give null before any sorting happens.
        if (defaultPictureSize == 0 || pictureSizes == null || previewSize == null) {
            return bestSize
        }
        // Sorting by descending area means the first ratio-matching size that fits within
        // defaultPictureSize is the largest one, so the loop can stop there.
        Collections.sort(pictureSizes, PictureAreaComparator)
        val previewRatio = previewSize.width.toFloat() / previewSize.height
        Logger2.i(
            TAG,
            "pictureSizes defaultPictureSize:$defaultPictureSize"
        )
        for (size in pictureSizes) {
            Logger2.i(
                TAG,
                "pictureSizes size, width:" + size.width + ", height:" + size.height
            )
            if (size.width.toFloat() / size.height == previewRatio && max(size.width, size.height) <= defaultPictureSize) {
                bestSize = size
                Logger2.i(
                    TAG,
                    "pictureSizes match size, width:" + size.width + ", height:" + size.height
                )
                break
            }
        }
        return bestSize
    }

    //按预设宽高选择预览size，优先选择宽高比一致的候选
    private fun findPreviewSizeByRatio(
        previewSizeHeight: Int,
        previewSizeWidth: Int, sizeLst: List<VESize>?
    ): VESize? {
        var bestSize: VESize? = null
        // A null or empty list returns null.
        if (sizeLst != null && sizeLst.isNotEmpty()) {
            val presetRatio = previewSizeWidth.toFloat() / previewSizeHeight
            val matchLst: MutableList<VESize> = ArrayList<VESize>()
            val nMatchLst: MutableList<VESize> = ArrayList<VESize>()
            for (size in sizeLst) {
                Logger2.i(
                    TAG,
                    "supportPreview, width:" + size + ".x , height:" + size + ".y"
                )
                if (java.lang.Float.compare(
                        presetRatio,
                        size.width.toFloat() / size.height
                    ) == 0
                ) {
                    matchLst.add(size)
                } else {
                    nMatchLst.add(size)
                }
            }
            Logger2.i(
                TAG,
                "supportPreview, match.size:" + matchLst.size + ", not_match.size:" + nMatchLst.size
            )
            if (!matchLst.isEmpty()) {
                // After sorting by descending area, the largest match seeds bestSize. An exact
                // preset match wins at once and stops the loop. A size wider than the preset but
                // narrower than the current best replaces it. The first size narrower than the
                // preset ends the search. Example: with a preset of 1280x720 and matches
                // 1920x1080, 1600x900 and 960x540, the result is 1600x900.
                Collections.sort(matchLst, MatchRatioComparator)
                for (size in matchLst) {
                    if (bestSize != null) {
                        if (size.width == previewSizeWidth && size.height == previewSizeHeight) {
                            bestSize = size
                            break
                        }
                        if (size.width > previewSizeWidth && size.width < bestSize.width) {
                            bestSize = size
                        } else if (size.width < previewSizeWidth) {
                            break
                        }
                    } else {
                        bestSize = size
                    }
                }
            } else {
                // With no ratio match, the largest size seeds bestSize. Each later size that
                // covers the preset in both dimensions replaces it, so the result is the
                // smallest-area covering size seen. A size short in one dimension is skipped, and
                // one short in both ends the loop. Example: with a preset of 1280x720 and sizes
                // 1920x1440, 1440x1080, 1280x960 and 800x600, the result is 1280x960.
                Collections.sort(nMatchLst, NotMatchRatioComparator)
                for (size in nMatchLst) {
                    if (bestSize != null) {
                        if (size.width < previewSizeWidth || size.height < previewSizeHeight) {
                            if (size.width < previewSizeWidth && size.height < previewSizeHeight) {
                                break
                            }
                            continue
                        }
                        bestSize = size
                    } else {
                        bestSize = size
                    }
                }
            }
            Logger2.i(
                TAG,
                "calcPreviewSizeNew, preset width: " + previewSizeWidth + ", height: " + previewSizeHeight + ", previewSize: " + bestSize
            )
        }
        return bestSize
    }

    private object PictureAreaComparator : Comparator<VESize> {
        override fun compare(o1: VESize, o2: VESize): Int {
            // Returns a positive value when o2 has the larger area, so sorting puts sizes in
            // descending area order. For example, 4000x3000 comes before 1920x1080.
            return o2.width * o2.height - o1.width * o1.height
        }
    }

    /**
     * Gives the same descending-area order as PictureAreaComparator. It is used for the
     * ratio-matching preview candidates.
     */
    private object MatchRatioComparator : Comparator<VESize> {
        override fun compare(o1: VESize, o2: VESize): Int {
            return compareByArea(o1, o2)
        }

        private fun compareByArea(o1: VESize, o2: VESize): Int {
            return o2.width * o2.height - o1.width * o1.height
        }
    }

    /**
     * Also orders by descending area. It is used for the non-matching preview candidates when no
     * size has the preset ratio.
     */
    private object NotMatchRatioComparator : Comparator<VESize> {
        override fun compare(o1: VESize, o2: VESize): Int {
            return compareByArea(o1, o2)
        }

        private fun compareByArea(o1: VESize, o2: VESize): Int {
            return o2.width * o2.height - o1.width * o1.height
        }
    }
}
