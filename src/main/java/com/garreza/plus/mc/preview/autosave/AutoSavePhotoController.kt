package com.garreza.plus.mc.preview.autosave

import com.garreza.sweet.plugin.camera.capture.config.CaptureResult

// 自动保存拍照结果控制器抽象
interface AutoSavePhotoController {
    // 初始化
    fun init()

    // 处理拍摄结果
    fun onCameraResult(result: CaptureResult)
}
