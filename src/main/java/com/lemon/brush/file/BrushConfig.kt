/*
 * Holds shared constants for the brush feature: tool and state codes, preference keys, cache
 * duration, palette layout, and on-disk directory paths under the app's files directory.
 */
package com.lemon.brush.file

import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.url.ServerUrl
import java.io.File

class BrushConfig {

    companion object {
        const val TYPE_BRUSH = 0 //画笔模式
        const val TYPE_ERASER = 1 //橡皮擦模式

        const val STATE_IDLE = 0  //空闲状态
        const val STATE_ACTIVE = 1 //激活状态

        val resourceRoot = ServerUrl.facade.getResourceRoot()

        val paletteKey = "brush_palette_array"

        val prefixUrlKey = "brush_prefix_url"

        val configVersionKey = "config_version"

        val fetchTimeKey = "brush_data_fetch_time"

        val separator = ","

        //缓存时长 1 小时
        val cacheDurationMillis = 1 * 60 * 60 * 1000L

        val paletteColumns = 2

        val defaultPaletteIndex = 1

        val invalidValue = -1

        val defaultValue = 0

        val penDirName = "brush_pen"

        /**
         * This is evaluated once, when the companion object is first touched, so FuCore's context
         * must already be available by then; eraserDirPath nests inside this directory.
         */
        val penDirPath = FuCore.getCore().context.filesDir.toString() + File.separator + penDirName

        val brushDirName = "brush"

        val materialDirName = "material"

        val splitLineMarker = "#split_line#"

        /**
         * These tool codes start at 1, while TYPE_BRUSH and TYPE_ERASER start at 0, so the two
         * sets are not interchangeable.
         */
        val typeBrush = 1

        val typeMarker = 2

        val typeEraser = 3

        val eraserDirPath = penDirPath + File.separator + "brush_eraser"

        const val FILE_PATH_KEY = "file.path"
    }
}
