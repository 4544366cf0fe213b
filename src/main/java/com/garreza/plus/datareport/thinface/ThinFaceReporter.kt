/*
 * Sends the user actions of the thin face/body screen through PageReporter.onEvent, with one fixed
 * event name per function. Booleans become "front"/"rear" or "y"/"n", and ranges become decimal
 * strings in a one-entry map.
 */
package com.garreza.plus.datareport.thinface

import com.garreza.plus.datareport.common.PageReporter

/**
 * 瘦脸功能数据上报
 */
object ThinFaceReporter {

    /**
     * 瘦身按钮
     * @param isFront 是否前置摄像头，true=front，false=rear
     */
    fun reportThinFaceBodyIcon(isFront: Boolean) {
        // Uses the three-argument onEvent overload; for example, isFront = false sends "camera"
        // with "rear".
        PageReporter.onEvent(
            "click_thin_face_body_icon",
            "camera",
            if (isFront) "front" else "rear"
        )
    }

    /**
     * 滑动条滑动范围
     * @param range 滑动范围数值
     */
    fun reportThinFaceBodyRange(range: Int) {
        // The value is sent as given, with no clamping; for example, range 35 gives {"range":
        // "35"}.
        PageReporter.onEvent(
            "click_thin_face_body_range",
            mapOf("range" to range.toString())
        )
    }

    /**
     * 返回按键
     * @param isUsed 是否有使用滑动条进行调整，true=y，false=n
     */
    fun reportThinFaceBodyReturn(isUsed: Boolean) {
        PageReporter.onEvent(
            "click_thin_face_body_return",
            mapOf("is_used" to if (isUsed) "y" else "n")
        )
    }

    /**
     * 对比界面完成
     */
    fun reportThinFaceBodyContrastComplete() {
        PageReporter.onEvent("complete_thin_face_body_contrast")
    }

    /**
     * 完成界面推送
     * @param range 滑动范围数值
     */
    fun reportThinFaceBodyPush(range: Int) {
        // Sends the same "range" payload as reportThinFaceBodyRange, but under a different event
        // name.
        PageReporter.onEvent(
            "complete_push_thin_face_body",
            mapOf("range" to range.toString())
        )
    }

    /**
     * 点击应用界面
     * @param isUsed 是否有使用滑动条进行调整，true=y，false=n
     */
    fun reportThinFaceBodyApply(isUsed: Boolean) {
        PageReporter.onEvent(
            "click_thin_face_body_apply",
            mapOf("is_used" to if (isUsed) "y" else "n")
        )
    }

    /**
     * 撤销按键
     */
    fun reportThinFaceBodyRepeal() {
        PageReporter.onEvent("click_thin_face_body_repeal_icon")
    }
}
