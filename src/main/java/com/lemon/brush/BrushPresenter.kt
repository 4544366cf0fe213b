/*
 * Keeps a local catalogue of brush resources in sync with a server and fetches and unpacks
 * individual brushes on demand. loadResources fills cachedResources from BrushDatabase.
 * fetchFromServer runs on a worker thread: it posts the stored config version, then mergeResources
 * compares the reply with that cache and writes deletes, updates and inserts to the database.
 * Palette, category orders, config version and last fetch time are kept in KeyValueStore, where
 * getPalette, selectByCategory and isCacheExpired read them back. downloadResource chains
 * BrushDownloader into BrushUnzipper and records the unzip path before reporting through
 * DownloadCallback.
 */
package com.lemon.brush

import android.util.Log
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.common.http.network.NetworkManager as ApiClient
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.sdk.utils.Logger2
import com.google.gson.Gson
import com.lemon.brush.database.BrushDatabase
import com.lemon.brush.file.BrushConfig
import com.lemon.brush.file.BrushDownloader
import com.lemon.brush.file.BrushUnzipper
import com.lemon.brush.file.FileUtils
import com.lemon.brush.data.BrushRespData
import com.lm.components.log.Logger as LmLogger
import com.lm.components.thread.ThreadUtils
import org.json.JSONObject
import java.io.File

class BrushPresenter {

    val tag = "BrushPresenter"

    /**
     * The local state that mergeResources diffs against. If loadResources has not run before a
     * fetch, this list is empty, so every server item is inserted.
     */
    private var cachedResources: List<BrushRespData.BrushResource> = arrayListOf()

    fun loadResources(): List<BrushRespData.BrushResource> {
        cachedResources = BrushDatabase.getInstance(
            AppContextHolder.getCore().context
        ).queryAll()
        return cachedResources
    }

    /**
     * Extracts the bundled brush_eraser.zip asset into BrushConfig.eraserDirPath once, and returns
     * that path every time.
     */
    fun getUnzipPath(): String {
        val localFile = File(BrushConfig.eraserDirPath)
        if (KeyValueStore.getInstance().getInt("brush_unzip", 0) == 1) {
            return BrushConfig.eraserDirPath
        }
        if (!localFile.exists()) {
            localFile.mkdirs()
        }
        val path = AppContextHolder.getCore().context
            .assets.open("brush_eraser.zip")
        FileUtils.extractFileFromZipNormal(path, localFile)
        // The flag is set only after extraction returns. If extraction throws, the flag stays 0
        // and the next call tries again.
        KeyValueStore.getInstance().setInt("brush_unzip", 1)
        return BrushConfig.eraserDirPath
    }

    /**
     * Reverses joinPalette: a stored value "a" + separator + "b" gives ["a", "b"]. A value with no
     * separator gives a one-item list. A null or empty value gives an empty list.
     */
    fun getPalette(): MutableList<String> {
        val paletteStr =
            KeyValueStore.getInstance().getString(BrushConfig.paletteKey)
        val list: MutableList<String> = arrayListOf()
        if (paletteStr != null && paletteStr.isNotEmpty()) {
            if (paletteStr.contains(BrushConfig.separator)) {
                list.addAll(paletteStr.split(BrushConfig.separator))
            } else {
                list.add(paletteStr)
            }
        }
        return list
    }

    /**
     * Runs on a ThreadUtils task, so both callbacks fire off the calling thread. onFetchDone is
     * reached once the response and its body are non-null, and also on the path where either is
     * null.
     */
    private fun fetchFromServer(callback: BrushListCallback) {
        ThreadUtils.executeTask(Runnable {
            val returnData = mutableMapOf<String, String>()
            // The stored version defaults to 0 on first run, and the request body carries it as
            // config_version.
            val serverVersion = KeyValueStore.getInstance().getLong(
                BrushConfig.configVersionKey,
                0
            )
            Log.e(tag, "configVersion: $serverVersion")
            returnData["loc"] = "CN"
            val jsonObject = JSONObject()
            jsonObject.put("config_version", serverVersion)
            val ssResponse = ApiClient.getInstance().post(
                BrushConfig.resourceRoot, jsonObject, returnData
            )
            Log.e(tag, "ssResponse: $ssResponse")
            if (ssResponse != null) {
                Log.e(tag, "ssResponse: ${ssResponse.OM()}")
                val response = ssResponse.OM()
                if (response != null) {
                    val respData =
                        Gson().fromJson(response, BrushRespData::class.java)
                    // Only ret "0" with non-null data updates storage. If the resource list is
                    // empty, nothing is merged, the palette, version and fetch time are left
                    // unchanged, and onBrushListLoaded is not called.
                    if (respData.ret == "0") {
                        val respDataData = respData.data
                        if (respDataData != null) {
                            val prefixUrl = respDataData.url_prefix
                            val category = respDataData.category
                            // Each category's ids are stored under "key_" plus its name.
                            // selectByCategory reads two of these back to order the list.
                            for (itemCategory in category) {
                                KeyValueStore.getInstance().setString(
                                    "key" + "_" + itemCategory.category_name,
                                    joinIds(itemCategory.resource)
                                )
                            }
                            if (respDataData.resource.size > 0) {
                                val resultData =
                                    mergeResources(
                                        respDataData.resource,
                                        prefixUrl
                                    )
                                KeyValueStore.getInstance().setString(
                                    BrushConfig.paletteKey,
                                    joinPalette(respDataData.palette).orEmpty()
                                )
                                KeyValueStore.getInstance().setLong(
                                    BrushConfig.configVersionKey,
                                    respDataData.config_version
                                )
                                KeyValueStore.getInstance().setLong(
                                    BrushConfig.fetchTimeKey,
                                    System.currentTimeMillis()
                                )
                                callback.onBrushListLoaded(
                                    resultData,
                                    respDataData.palette
                                )
                            }
                        }
                    } else if (respData.ret == "3052") {
                        // This code only refreshes the fetch time. The next loadBrushes then waits
                        // a full cache period before asking again.
                        KeyValueStore.getInstance().setLong(
                            BrushConfig.fetchTimeKey,
                            System.currentTimeMillis()
                        )
                    }
                    callback.onFetchDone()
                }
            }
            // A missing response, or one whose body is null, finishes here.
            if (ssResponse?.OM() == null) {
                callback.onFetchDone()
            }
        }, "fetch-brush-data")
    }

    /**
     * Rebuilds the list in server order: every brush-category id first, then every
     * material-category id. Ids with no matching resource are dropped. Resources listed in neither
     * category are left out.
     */
    fun selectByCategory(
        srcDataList: MutableList<BrushRespData.BrushResource>
    ): List<BrushRespData.BrushResource> {
        val finalDataList: MutableList<BrushRespData.BrushResource> =
            arrayListOf()
        if (srcDataList.isEmpty()) {
            return finalDataList
        }
        val brushCategoryValue =
            KeyValueStore.getInstance().getString(
                "key" + "_" + BrushConfig.brushDirName
            )
        val materialCategoryValue =
            KeyValueStore.getInstance().getString(
                "key" + "_" + BrushConfig.materialDirName
            )
        val brushOrder = parseIdList(brushCategoryValue)
        val materialOrder = parseIdList(materialCategoryValue)
        for (id in brushOrder) {
            findResourceById(srcDataList, id)?.let {
                finalDataList.add(it)
            }
        }
        for (id in materialOrder) {
            findResourceById(srcDataList, id)?.let {
                finalDataList.add(it)
            }
        }
        return finalDataList
    }

    /**
     * A linear scan returning the first resource with the given id, or null.
     */
    private fun findResourceById(
        dataList: MutableList<BrushRespData.BrushResource>,
        id: Long
    ): BrushRespData.BrushResource? {
        for (item in dataList) {
            if (item.resource_id == id) {
                return item
            }
        }
        return null
    }

    /**
     * Joins colours with BrushConfig.separator: ["a", "b", "c"] becomes "a" + sep + "b" + sep +
     * "c". An empty list gives "".
     */
    private fun joinPalette(paletteList: MutableList<String>): String? {
        if (paletteList.isEmpty()) {
            return ""
        }
        var joinStr: String? = null
        if (paletteList.size == 1) {
            joinStr = paletteList[0]
        } else {
            joinStr = paletteList[0]
            for (item in paletteList.subList(1, paletteList.size)) {
                joinStr += BrushConfig.separator + item
            }
        }
        return joinStr
    }

    /**
     * Diffs the server list against cachedResources by resource_id and returns the server list
     * with local state carried over where it applies. It is synchronized because it reads the
     * shared cache from a worker thread.
     */
    @Synchronized
    private fun mergeResources(
        respData: MutableList<BrushRespData.BrushResource>,
        prefixUrl: String
    ): MutableList<BrushRespData.BrushResource> {
        val localList = cachedResources
        Logger2.i(tag, "localList.size: " + localList.size)
        // map is used only for its side effect. Every server item gets the response's url_prefix
        // before being compared or stored.
        respData.map {
            it.prefix_url = prefixUrl
        }
        if (localList.isEmpty()) {
            BrushDatabase.getInstance(
                AppContextHolder.getCore().context
            ).insertAll(respData)
            return respData
        }
        // 遍历 respData，数据库查一遍
        val deleteList: MutableList<BrushRespData.BrushResource> =
            arrayListOf()
        val insertList: MutableList<BrushRespData.BrushResource> =
            arrayListOf()
        val updateList: MutableList<BrushRespData.BrushResource> =
            arrayListOf()
        // Every local item starts as a deletion and is removed from this list when the server
        // still lists it. For example, local {1,2,3} against server {2,3,4} deletes 1, inserts 4,
        // and compares 2 and 3.
        deleteList.addAll(localList)
        for (serverItem in respData) {
            var inLocal = false
            for (localItem in localList) {
                if (localItem.resource_id == serverItem.resource_id) {
                    deleteList.remove(localItem)
                    // 不同版本
                    if (localItem.version != serverItem.version) {
                        // 同一个效果的才保存下载状态
                        if (localItem.effect == serverItem.effect) {
                            serverItem.downloadStatus = localItem.downloadStatus
                            serverItem.unzipUrl = localItem.unzipUrl
                            serverItem.isSelectd = localItem.isSelectd
                        }
                        updateList.add(serverItem)
                    } else {
                        // 同版本，url 不同
                        if (localItem.prefix_url != prefixUrl) {
                            localItem.prefix_url = prefixUrl
                            localItem.downloadStatus = BrushConfig.defaultValue
                            serverItem.isSelectd = localItem.isSelectd
                            updateList.add(serverItem)
                        } else {
                            // url 相同，版本相同，舍弃新数据
                            serverItem.downloadStatus = localItem.downloadStatus
                            serverItem.unzipUrl = localItem.unzipUrl
                            serverItem.isSelectd = localItem.isSelectd
                        }
                    }
                    inLocal = true
                    break
                }
            }
            // Server ids with no local match become inserts.
            if (!inLocal) {
                insertList.add(serverItem)
            }
        }
        Logger2.i(
            tag,
            "deleteList.size: " + deleteList.size + "  updateList.size: " + updateList.size + "  insertList.size: " + insertList.size
        )
        if (deleteList.size > 0) {
            BrushDatabase.getInstance(
                AppContextHolder.getCore().context
            ).deleteAll(deleteList)
            // Each deleted resource's unzip directory is removed from disk after its database row.
            for (deleteItem in deleteList) {
                val localFile = File(deleteItem.unzipUrl)
                FileUtils.deleteDir(localFile)
            }
        }
        if (updateList.size > 0) {
            BrushDatabase.getInstance(
                AppContextHolder.getCore().context
            ).updateAll(updateList)
        }
        if (insertList.size > 0) {
            BrushDatabase.getInstance(
                AppContextHolder.getCore().context
            ).insertAll(insertList)
        }
        return respData
    }

    /**
     * Does nothing while the last fetch time is within BrushConfig.cacheDurationMillis, unless
     * ignoreCache forces a fetch.
     */
    fun loadBrushes(callback: BrushListCallback, ignoreCache: Boolean = false) {
        if (!isCacheExpired() && !ignoreCache) {
            return
        }
        fetchFromServer(callback)
    }

    private fun isCacheExpired(): Boolean {
        val lastFetchTime =
            KeyValueStore.getInstance().getLong(BrushConfig.fetchTimeKey, 0)
        // With no stored fetch time, lastFetchTime is 0, so elapsed is the whole current epoch
        // time and the cache counts as expired.
        val elapsed = System.currentTimeMillis() - lastFetchTime
        return elapsed > BrushConfig.cacheDurationMillis
    }

    /**
     * Receives the merged list and palette on success. onFetchDone marks the end of every fetch
     * that returns a response object.
     */
    interface BrushListCallback {
        fun onBrushListLoaded(
            list: MutableList<BrushRespData.BrushResource>,
            palette: MutableList<String>
        )

        fun onFetchDone()
    }

    /**
     * Downloads one resource, then unzips it into penDirPath/resource_id. A download error reports
     * failure straight away, without unzipping.
     */
    fun downloadResource(brushData: BrushRespData.BrushResource, downloadCallback: DownloadCallback) {
        val listener = object : BrushDownloader.DownloadCallback {
            override fun onSuccess(url: String?, path: String?) {
                LmLogger.i(tag, "downLoad onSuccess: url" + url + ", path: " + path)
                val unzipDest = BrushConfig.penDirPath + File.separator + brushData.resource_id
                // The path is asserted non-null, so a null path throws here inside the download
                // callback.
                unzipResource(brushData, unzipDest, path!!, downloadCallback)
            }

            override fun onError(url: String?) {
                LmLogger.i(tag, "downLoad onFailed: url" + url + " ")
                downloadCallback.onDownloadFailed(brushData.resource_id)
            }
        }
        BrushDownloader.download(brushData, listener)
    }

    /**
     * On success, stores the unzip path and BrushConfig.paletteColumns for this resource before
     * telling the caller. This means the database is already updated when onDownloadSucceeded
     * runs.
     */
    private fun unzipResource(
        brushData: BrushRespData.BrushResource,
        unzipPath: String,
        zipPath: String,
        downloadCallback: DownloadCallback
    ) {
        val callback = object : BrushUnzipper.UnzipCallback {
            @Synchronized
            override fun onSuccess() {
                LmLogger.i(tag, "onUnzipSuccess")
                BrushDatabase.getInstance(
                    AppContextHolder.getCore().context
                ).updateUnzipInfo(
                    brushData.resource_id,
                    unzipPath,
                    BrushConfig.paletteColumns
                )
                downloadCallback.onDownloadSucceeded(brushData.resource_id, unzipPath)
            }

            override fun onFailure() {
                LmLogger.i(tag, "onUnzipFailed")
                downloadCallback.onDownloadFailed(brushData.resource_id)
            }
        }
        BrushUnzipper.unzip(zipPath, unzipPath, callback)
    }

    /**
     * Results are keyed by resource_id, so one callback can track several downloads at once.
     */
    interface DownloadCallback {
        fun onDownloadSucceeded(resourceId: Long, unzipPath: String)

        fun onDownloadFailed(resourceId: Long)
    }

    /**
     * Reverses joinIds: "3,7,9" becomes [3, 7, 9]. An empty string gives an empty list. Any piece
     * that is not a number makes toLong throw NumberFormatException.
     */
    fun parseIdList(string: String): MutableList<Long> {
        val finalDataList: MutableList<Long> = arrayListOf()
        if (string.isEmpty()) {
            return finalDataList
        }
        if (!string.contains(",")) {
            finalDataList.add(string.toLong())
        } else {
            val resourceArray = string.split(",")
            for (item in resourceArray) {
                finalDataList.add(item.toLong())
            }
        }
        return finalDataList
    }

    /**
     * Builds a comma-separated id string: [3, 7, 9] gives "3,7,9", a single id gives just that id,
     * and an empty list gives "".
     */
    fun joinIds(list: MutableList<Long>): String {
        val sb = StringBuilder()
        if (list.isEmpty()) {
            return ""
        }
        if (list.size == 1) {
            return list[0].toString()
        }
        // The first id is taken off the list with removeAt, so the loop appends only the remaining
        // ids after commas. The caller's list ends up one element shorter.
        sb.append(list.removeAt(0))
        for (prefix in list) {
            sb.append(",").append(prefix)
        }
        return sb.toString()
    }

}
