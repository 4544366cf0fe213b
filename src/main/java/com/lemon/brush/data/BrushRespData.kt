package com.lemon.brush.data

/**
 * The brush list as the server sends it (read with Gson) and as the brush database stores each
 * resource. ret "0" carries data; "3052" means nothing changed.
 */
class BrushRespData {
    var ret: String? = null
    var data: Data? = null

    class Data {
        var url_prefix: String = ""
        var config_version: Long = 0L
        var category: MutableList<Category> = mutableListOf()
        var resource: MutableList<BrushResource> = mutableListOf()
        var palette: MutableList<String> = mutableListOf()
    }

    /** A brush or material category: its name and the ids of its resources, in order. */
    class Category {
        var category_name: String? = null
        var resource: MutableList<Long> = mutableListOf()
    }

    /**
     * One pen or material. The download status and unzip path are local state kept in the
     * database; isSelectd is the pen picked on the panel.
     */
    class BrushResource {
        var resource_id: Long = 0L
        var detail_type: String? = null
        var display_name: String? = null
        var report_name: String? = null
        var default_color: String? = null
        var effect: String? = null
        var icon: String? = null
        var icon_selected: String? = null
        var publish_time: Long = 0L
        var version: Long = 0L
        var prefix_url: String? = null
        var is_palette_enable: Boolean = false
        var unzipUrl: String? = null
        var downloadStatus: Int = 0
        var isSelectd: Boolean = false
    }
}
