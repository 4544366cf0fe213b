/*
 * Parcelable record for a recorded video: the photo record's orientation, ratio and margin fields
 * plus style id, video and audio paths, long-video flag, two duration values and preview height.
 */
package com.garreza.plus.mc.preview.decorate

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Unlike DecoratePictureInfo, no field has a default, so callers must pass every value.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class DecorateVideoInfo(
        val phoneDirection: Int, // 手机方向
        val origDegress: Int, // 原始图片角度
        val cameraRatio: Int, // 原始相机比例，4:3，16:9
        val topMargin: Int, // 屏幕顶部留白
        val bottomMargin: Int, // 屏幕底部部留白

        val isLongVideo: Boolean,
        val styleId: Long,
        val videoPath: String,
        val audioPath: String,
        val duration: Int,
        val durationMills: Int,
        val previewH:Int,
) : Parcelable
