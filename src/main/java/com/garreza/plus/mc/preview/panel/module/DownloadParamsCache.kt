package com.garreza.plus.mc.preview.panel.module

/**
 * This is a process-wide singleton, so every caller shares this state.
 */
object DownloadParamsCache {
    var downloading = false
    var lastDownloadParams: DownloadParams? = null

    /**
     * 更新下载参数
     */
    fun updateLastDownloadParams(mLastDownloadParams: DownloadParams) {
        lastDownloadParams = mLastDownloadParams
    }

    /**
     * Match params
     *
     * @param downloading         true if downloading
     * @param mLastDownloadParams params
     * @return whether the downloading state matches and the last params have the same resource id
     */
    fun matchesLastDownload(downloading: Boolean, mLastDownloadParams: DownloadParams): Boolean {
        // True only when the flag equals the argument, a previous params exists, and the resource
        // ids match; type is ignored. Example: last (7, 1) with downloading true matches (true,
        // (7, 2)) but not (false, (7, 1)).
        return !(DownloadParamsCache.downloading != downloading || lastDownloadParams == null) && lastDownloadParams!!.resourceId == mLastDownloadParams.resourceId
    }

    /**
     * 清除参数
     */
    fun clearLastDownloadParams() {
        lastDownloadParams = null
    }

    /**
     * Wrapper of params
     */
    data class DownloadParams(
        val resourceId: Long,
        val type: Int
    ) {

        override fun toString(): String {
            return "Params(resourceId=$resourceId, type=$type)"
        }
    }
}
