/*
 * Parcelable record of a captured photo's phone direction, original angle, camera ratio, screen
 * margins, face scale, crop aspect ratio and preview height, generated by @Parcelize so it can go
 * into a Bundle or Intent.
 */
package com.garreza.plus.mc.preview.decorate

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * When cameraMode is not passed it takes cameraRatio's value, and phoneOrigDegree just returns
 * origDegress.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class DecoratePictureInfo(
        val phoneDirection: Int, // 手机方向
        val origDegress: Int, // 原始图片角度
        val cameraRatio: Int, // 原始相机比例，4:3，16:9
        val topMargin: Int, // 屏幕顶部留白
        val bottomMargin: Int, // 屏幕底部部留白
        val faceScale: Float, // 图像人脸缩放倍数
        val contentRatio: Float, // 拍照图片预览截取后的长宽比,长度用原始分辨率
        val previewH: Int,
        val sourceType: Int = -1, // 来源类型，-1 未知
        val sourceScene: String? = null, // 来源场景
        val cameraMode: Int = cameraRatio, // 拍摄时的相机模式
) : Parcelable {
    // 原始图片角度（解码页读取的名字）
    val phoneOrigDegree: Int
        get() = origDegress
}
