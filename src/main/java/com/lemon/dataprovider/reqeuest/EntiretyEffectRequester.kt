/*
 * Fetches effect lists for the default, beauty, filter and makeup panels through TTEffectManager
 * and merges them into one EffectResp for a listener. start checks each panel for updates and then
 * fetches it; every fetch result, success or failure, reaches fetchEffectChannelFinish through
 * FetchEffectListener. That method adds to the shared counters and to responseList, and the call
 * that brings the finished count up to the panel count starts the merge on an RxJava io thread.
 * The merge turns each panel's categories and effects into CategoryBean and ResourceBean objects,
 * reading many fields from each effect's extra JSON.
 */
package com.lemon.dataprovider.reqeuest

import android.util.Log

import com.alibaba.fastjson.JSON
import com.garreza.sweet.plugin.effect2.TTEffectManager
import com.lemon.dataprovider.EffectParamKeys
import com.lm.components.utils.ParseUtils
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONException
import org.json.JSONObject

/**
 * effect请求器
 */
class EntiretyEffectRequester {

    /**
     * Tag shared by every log call in this class, including those in FetchEffectListener.
     */
    companion object {
        const val TAG: String = "EntiretyEffectRequester"
    }

    /**
     * 请求web端资源的接口
     */
    interface IFetchEntiretyEffect {
        /**
         * 请求web接口完成
         * [effectResp]: 所有面板的数据整合后得到的结果
         */
        fun fetEffectRespFinish(effectResp: EffectResp)
    }

    /**
     * 已完成的请求次数
     */
    private val finishRequestCount = AtomicInteger(0)

    /**
     * 请求成功的次数
     */
    private val successRequestCount = AtomicInteger(0)

    /**
     * 只请求默认、美颜、滤镜与美妆的数据
     */
    private var panelList: ArrayList<String> = arrayListOf(
        "default",
        "beauty",
        "filter",
        "makeup"
    )

    /**
     * 这里的数据是各个面板下的分类与具体资源的信息
     */
    private var responseList: ArrayList<EffectChannelResponse> =
        arrayListOf()

    /**
     * web端资源的url前缀
     */
    private var urlPrefix = ""

    /**
     * 请求数据的rxjava对象
     */
    private var disposable: Disposable? = null

    /**
     * web端下载资源的监听
     */
    private var fetchEntiretyEffectListener: IFetchEntiretyEffect? = null

    /**
     * 开始进行请求所有的资源的入口, 该方法需要在初始化platform的任务后面才能调用
     */
    fun start(listener: IFetchEntiretyEffect) {
        // Kept in a field because the merged result is delivered later from
        // fetchEffectChannelFinish, which has no listener parameter.
        fetchEntiretyEffectListener = listener
        // Each panel is checked and then fetched once, so panelList.size (4) is the number of
        // completions the counters wait for.
        panelList.forEach { panel ->
            TTEffectManager.instance.checkEffectListUpdate(panel, object : ICheckChannelListener{
                override fun checkChannelSuccess(needUpdate: Boolean) {
                    Log.i(TAG, "check effect list update, panel:$panel, needUpdate:${needUpdate}")
                    // The third argument is the inverse of needUpdate: needUpdate = true passes
                    // false, and needUpdate = false passes true.
                    TTEffectManager.instance.fetchEffectList(panel, FetchEffectListener(panel), !needUpdate)
                }

                // Two failure paths: a not-initialised manager ends the panel here, and any other
                // failure still fetches the panel.
                override fun checkChannelFailed(exceptionResult: ExceptionResult?) {
                    // 如果是未初始化引起的失败，直接返回空数据
                    if ("EffectManager has not be inited!!!" == exceptionResult?.msg) {
                        // Each panel counts as finished; only the last one reports, so the
                        // listener receives a single empty result.
                        if (finishRequestCount.incrementAndGet() == panelList.size) {
                            // This path calls the start parameter directly with an empty
                            // EffectResp, so no merge or io thread is involved.
                            listener.fetEffectRespFinish(EffectResp())
                        }
                        Log.i(TAG, "check update failed for not inited")
                        // Returning skips the fetch, so this panel never reaches
                        // fetchEffectChannelFinish.
                        return
                    }
                    Log.i(TAG, "check update failed:$panel")
                    // Because this fetch still happens, the panel is counted later by
                    // FetchEffectListener and the merge can still be reached.
                    TTEffectManager.instance.fetchEffectList(panel, FetchEffectListener(panel), true)
                    Log.i(TAG, "fetch effect panel failed, panel:${panel}")
                }

            })
        }
    }

    /**
     * 某一个面板请求结束之后的回调
     */
    @Synchronized
    fun fetchEffectChannelFinish(effectChannelResponse: EffectChannelResponse?) {
        // Every call counts, whether or not a response arrived. @Synchronized keeps the count and
        // the list add of one call together.
        val requestCount = finishRequestCount.incrementAndGet() // 完成的请求数+1
        // A null response, as sent by onFail, raises only finishRequestCount. The gap between the
        // two counters later sets the missing-data flag.
        effectChannelResponse?.let {
            responseList.add(effectChannelResponse)
            successRequestCount.incrementAndGet()
        }
        // With 4 panels the fourth call starts the merge, even if, for example, only 2 responses
        // were collected.
        if (requestCount == panelList.size) {
            // 所有的请求完成之后,将所有面板的请求结果进行合并，并返回
            disposable = Observable.just(responseList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(Function<ArrayList<EffectChannelResponse>, EffectResp> { list -> getEffectResp(list) })
                .subscribe(Consumer<EffectResp> { resp -> fetchEntiretyEffectListener?.fetEffectRespFinish(resp) })
        }
    }

    /**
     * 请拉取回来的资源信息进行合并成期望的数据结构
     */
    private fun getEffectResp(list: ArrayList<EffectChannelResponse>): EffectResp {
        val effectResp = EffectResp()
        // For example, 4 finished and 3 succeeded gives true, while 4 and 4 gives false.
        val misData = finishRequestCount.get() != successRequestCount.get()
        Log.i(TAG, "is miss data:${misData}")
        effectResp.setIsMisData(misData)
        // When every panel failed, the result carries only the missing-data flag.
        if (list.isEmpty()) {
            return effectResp
        }
        try {
            effectResp.config_version = 0
            // The prefix comes from whichever response was added first, and responses are added in
            // completion order, not panelList order. An empty urlPrefix list throws, and the catch
            // then leaves category unset.
            effectResp.url_prefix = list[0].urlPrefix[0] // 取第一个面板的url前缀
            urlPrefix = effectResp.url_prefix
            effectResp.category = getCategoryBeanList(list) // 统一处理分类信息
        } catch (e: Exception) {
            Log.i(TAG, "get effect resp failed, error msg:${e.message}")
        }
        return effectResp
    }

    /**
     * 将多个面板下的分类与资源整合在一个当中
     */
    private fun getCategoryBeanList(list: ArrayList<EffectChannelResponse>): List<EffectResp.CategoryBean> {
        val categoryBeanList: ArrayList<EffectResp.CategoryBean> =
            arrayListOf()
        list.forEach { item ->
            val panel = item.panel // 面板的名称
            // default and filter each collapse into one CategoryBean holding the effects of all
            // their categories. For example, a filter panel with 3 categories gives a single bean
            // with id "filter".
            if (panel == "default" || panel == "filter") {
                // 默认的面板、滤镜下的资源为一级分类
                val categoryBean = EffectResp.CategoryBean()
                categoryBean.category_id =
                    panel // 先取面板的名称作为分类id
                if (panel == "default") {
                    categoryBean.category_id = "looks" // 默认面板的分类id为looks
                    categoryBean.label = getLabelBeanList(item)
                    categoryBean.default_label = getDefaultLabelId(item)
                }
                categoryBean.resource = getResourceBeanList(item)
                // Only the first category's extra supplies default_effect for these merged panels.
                if (item.categoryResponseList.isNotEmpty()) {
                    // 取第一个分类的默认特效
                    categoryBean.default_effect = getDefaultEffectId(item.categoryResponseList[0])
                }
                categoryBeanList.add(categoryBean)
            } else {
                // 其他面板下的，每一个特效分类包含多个资源
                item.categoryResponseList.forEach { categoryResponse ->
                    val categoryBean = EffectResp.CategoryBean()
                    categoryBean.category_id = categoryResponse.key
                    categoryBean.resource = getResourceBeanList(categoryResponse)
                    categoryBean.default_effect = getDefaultEffectId(categoryResponse)
                    categoryBeanList.add(categoryBean)
                }
            }
        }
        return categoryBeanList
    }

    /**
     * 取默认选中的labelId，只支持在默认面板下设置默认标签
     */
    private fun getDefaultLabelId(item: EffectChannelResponse): Long {
        // Stays 0 when no category is flagged default. If several are flagged, the last one wins.
        var defaultLabelId = 0L
        item.categoryResponseList.forEach { categoryResponse ->
            if (categoryResponse.isDefault) {
                // 如果是默认的标签，则取其labelId
                defaultLabelId = getLabelId(categoryResponse.extra, categoryResponse.id.toLong())
            }
        }
        return defaultLabelId
    }

    /**
     * 取默认的effectId
     */
    private fun getDefaultEffectId(categoryResponse: EffectCategoryResponse): Long {
        var id = 0L
        try {
            // Extra that is not valid JSON, or has no default_effect key, leaves the id at 0.
            val categoryObj = JSONObject(categoryResponse.extra)
            id = categoryObj.optLong("default_effect", 0)
        } catch (e: JSONException) {
            Log.i(TAG, "get default effect id failed:${e.message}")
        }
        return id
    }

    /**
     * 只针对默认面板下回来的labels数据
     */
    private fun getLabelBeanList(item: EffectChannelResponse): List<EffectResp.CategoryBean.LabelBean> {
        val categoryResponseList = item.categoryResponseList
        val labelBeanList: ArrayList<EffectResp.CategoryBean.LabelBean> =
            arrayListOf()
        // One label per category of the default panel. The label id follows the same fallback as
        // resource label ids, so a resource's label_id matches its label.
        categoryResponseList.forEach {
            val labelBean = EffectResp.CategoryBean.LabelBean()
            labelBean.label_id = getLabelId(it.extra, it.id.toLong())
            labelBean.display_name = it.name
            labelBean.report_name = getReportName(it.extra)
            labelBeanList.add(labelBean)
        }
        return labelBeanList
    }

    /**
     * 取上报的名称
     */
    fun getReportName(extra: String): String {
        // Empty extra gives "" without parsing, and a missing key also gives "" through optString.
        if (ParseUtils.isEmpty(extra)) {
            return ""
        }
        var reportName = ""
        try {
            val jsonObject = JSONObject(extra)
            reportName = jsonObject.optString("report_name")
        } catch (e: JSONException) {
            Log.e(TAG, "get report name error:${e.message}")
        }
        return reportName
    }

    /**
     * 取标签的id
     */
    fun getLabelId(extra: String, defaultId: Long): Long {
        // For example, extra {"label_id":7} with defaultId 3 gives 7. A missing or 0 label_id,
        // invalid JSON or empty extra all give 3.
        if (ParseUtils.isEmpty(extra)) {
            return defaultId
        }
        try {
            val jsonObject = JSONObject(extra)
            val labelId = jsonObject.optLong("label_id", 0)
            return if (labelId == 0L) defaultId else labelId
        } catch (e: JSONException) {
            Log.e(TAG, "get label id failed:${e.message}")
        }
        return defaultId
    }

    /**
     * 同一个面板下(effectChannelResponse)的所有资源的获取
     */
    private fun getResourceBeanList(effectChannelResponse: EffectChannelResponse):
            List<EffectResp.CategoryBean.ResourceBean> {
        // Flattens every category of the panel into one list. Only default-panel resources get a
        // label id, taken from their category.
        val resourceList: ArrayList<EffectResp.CategoryBean.ResourceBean> =
            arrayListOf()
        effectChannelResponse.let {
            it.categoryResponseList.forEach { category ->
                category.totalEffects.forEach { ef ->
                    var labelId: Long = -1
                    // -1 means no label, and getResourceBean then leaves label_id unset.
                    if (effectChannelResponse.panel == "default") {
                        labelId = getLabelId(category.extra, category.id.toLong())
                    }
                    resourceList.add(getResourceBean(ef, labelId))
                }
            }
        }
        return resourceList
    }

    /**
     * Single-category form used for beauty and makeup beans, so its resources never get a label
     * id.
     */
    private fun getResourceBeanList(categoryResponse: EffectCategoryResponse):
            List<EffectResp.CategoryBean.ResourceBean> {
        val resourceBeanList: ArrayList<EffectResp.CategoryBean.ResourceBean> =
            arrayListOf()
        categoryResponse.totalEffects.forEach {
            resourceBeanList.add(getResourceBean(it, -1))
        }
        return resourceBeanList
    }

    private fun getResourceBean(effect: Effect, defaultLabelId: Long): EffectResp.CategoryBean.ResourceBean {
        val resourceBean = EffectResp.CategoryBean.ResourceBean()
        // Only a real label id is written, so unlabelled resources keep the bean's own default
        // label_id.
        if (defaultLabelId != -1L) {
            // -1表示没有标签，不用设值
            resourceBean.label_id = defaultLabelId
        }
        resourceBean.resource_id = effect.resourceId.toLong()
        // The md5 field is filled from the file url's uri, and feature_pack below takes the first
        // download url.
        resourceBean.md5 = effect.fileUrl.uri
        // An empty url list yields an empty string here.
        resourceBean.icon_non_full_screen = effect.iconUrl.urlList.firstOrNull() ?: ""
        resourceBean.display_name = effect.name
        resourceBean.remark_name = effect.name
        resourceBean.node_type = effect.effectType
        resourceBean.feature_pack = effect.fileUrl.urlList.firstOrNull() ?: ""
        resourceBean.publish_time = effect.publishTime
        resourceBean.tips = effect.hint
        // If extra is not valid JSON, none of the fields below are set, but the plain fields above
        // are kept.
        try {
            // 处理额外信息的字段
            val extraObj = JSONObject(effect.extra)
            // A missing detail_type yields 0 and the extra fields after it are still read.
            resourceBean.detail_type = extraObj.optInt("detail_type")
            resourceBean.icon_selected_non_full_screen = extraObj.optString("icon_selected")
            resourceBean.icon_full_screen = extraObj.optString("icon_full_screen")
            resourceBean.icon_selected_full_screen =
                extraObj.optString("icon_selected_full_screen")
            resourceBean.setIs_auto_download(extraObj.optBoolean("auto_download", false))
            resourceBean.setIs_none(extraObj.optBoolean("is_none", false))
            resourceBean.report_name = extraObj.optString("report_name")
            // The lock data is stored as a JSON string built by getLockInfo, not as a nested
            // object.
            resourceBean.lock = getLockInfo(extraObj)
            resourceBean.tipsDuration = extraObj.optLong("tips_duration", 0)
        } catch (e: JSONException) {
            Log.i(TAG, "get resource bean failed, error:${e.message}")
        }

        // Computed outside the try, so params are still attempted when the extra parsing above
        // fails.
        resourceBean.params = getParams(effect)
        return resourceBean
    }

    /**
     * 处理特效与参数的相关字段
     */
    private fun getParams(effect: Effect): String {
        try {
            // An empty extra gives "" even when sdkExtra has params.
            if (effect.extra.isEmpty()) {
                return ""
            }
            val effectExtraObj = JSONObject(effect.extra)
            val defaultValue =
                effectExtraObj.optInt(EffectParamKeys.KEY_EFFECT_DEFAULT_VALUE, 0)
            val effectName = effectExtraObj.optString(EffectParamKeys.KEY_EFFECT_NAME)
            val composer = effectExtraObj.optString(EffectParamKeys.KEY_EFFECT_COMPOSER)
            val node = effectExtraObj.optString(EffectParamKeys.KEY_EFFECT_NODE)
            // The params object from sdkExtra is the base. If sdkExtra lacks that key,
            // getJSONObject throws, the catch logs it, and "" is returned.
            val originalParamsObj: JSONObject = if (effect.sdkExtra.isEmpty()) {
                JSONObject()
            } else {
                JSONObject(effect.sdkExtra).getJSONObject(EffectParamKeys.KEY_EFFECT_PARAMS)
            }
            // These four keys overwrite any keys of the same name from sdkExtra, while its other
            // keys stay. For example, params {"a":1} with a default value of 50 gives "a" plus the
            // four keys, the default value being 50.
            originalParamsObj.put(
                EffectParamKeys.KEY_EFFECT_DEFAULT_VALUE, defaultValue
            )
            originalParamsObj.put(EffectParamKeys.KEY_EFFECT_NAME, effectName)
            originalParamsObj.put(EffectParamKeys.KEY_EFFECT_COMPOSER, composer)
            originalParamsObj.put(EffectParamKeys.KEY_EFFECT_NODE, node)
            return originalParamsObj.toString()
        } catch (e: JSONException) {
            Log.e(TAG, "get params error:${e.message}")
        }
        return ""
    }

    private fun getLockInfo(extra: JSONObject): String {
        // Missing keys fall back to false, 0 or "", so the serialized map always has all nine
        // entries. fastjson writes it as a string.
        val lockInfo = HashMap<String, Any>()
        lockInfo["is_locked"] = extra.optBoolean("is_locked", false)
        lockInfo["type"] = extra.optInt("type", 0)
        lockInfo["popup_icon"] = extra.optString("popup_icon")
        lockInfo["popup_content"] = extra.optString("popup_content")
        lockInfo["popup_button_wording"] = extra.optString("popup_button_wording")
        lockInfo["third_share_title"] = extra.optString("third_share_title")
        lockInfo["third_share_subtitle"] = extra.optString("third_share_subtitle")
        lockInfo["third_share_icon"] = extra.optString("third_share_icon")
        lockInfo["third_share_link"] = extra.optString("third_share_link")
        return JSON.toJSONString(lockInfo)
    }

    /**
     * web请求资源的监听
     */
    private inner class FetchEffectListener(val panel: String) :
        IFetchEffectChannelListener {
        /**
         * A null response here is counted like a failure, because fetchEffectChannelFinish adds
         * only non-null responses.
         */
        override fun onSuccess(response: EffectChannelResponse?) {
            fetchEffectChannelFinish(response)
            Log.i(TAG, "fetch effect panel success, panel:$panel")
        }

        override fun onFail(e: ExceptionResult?) {
            // Passing null still advances finishRequestCount, so one failed panel does not stop
            // the merge.
            fetchEffectChannelFinish(null)
            Log.i(
                TAG,
                "fetch effect panel failed, panel:${panel}, error:${e?.msg}"
            )
        }

    }
}
