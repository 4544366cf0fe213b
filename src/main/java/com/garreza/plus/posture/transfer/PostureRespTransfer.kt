/*
 * Converts an effect-platform channel response into the app's PostureResp model. toPostureResp
 * sets checked_id to -1 and config_version to 0. It then has buildCategoryList map each category
 * response to a CategoryListBean, reading label_id and report_name from the category's JSON extra.
 * buildResourceList maps each of that category's effects to a ResourceListBean. Effects without a
 * file or icon URL are dropped, and malformed extra JSON falls back to the plain id or an empty
 * name instead of throwing.
 */
package com.garreza.plus.posture.transfer

import android.util.Log
import com.garreza.plus.posture.PostureResp
import com.garreza.plus.posture.PostureResp.CategoryListBean
import com.garreza.plus.posture.PostureResp.CategoryListBean.ResourceListBean
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.utils.ParseUtils
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import org.json.JSONException
import org.json.JSONObject

object PostureRespTransfer {

    const val TAG = "PostureRespTransfer"

    fun toPostureResp(effectChannelResponse: EffectChannelResponse): PostureResp {
        val postureResp = PostureResp()
        postureResp.checked_id = -1
        postureResp.config_version = 0
        val categoryListBeans = buildCategoryList(effectChannelResponse)
        postureResp.category_list = categoryListBeans
        return postureResp
    }

    private fun buildCategoryList(response: EffectChannelResponse): List<CategoryListBean> {
        val categoryListBeans = ArrayList<CategoryListBean>()

        // 遍历每一个response
        val categoryResponseList = response.categoryResponseList
        for (categoryResponse in categoryResponseList) {
            val categoryListBean = CategoryListBean()
            // category_id prefers a non-zero label_id from extra. For example, extra
            // {"label_id":7} with id 3 gives 7, while a missing or zero label_id, or an empty or
            // invalid extra, gives 3.
            categoryListBean.category_id = getLabelId(categoryResponse.extra, categoryResponse.id.toLong())
            categoryListBean.display_name = categoryResponse.name
            categoryListBean.remark_name = getReportName(categoryResponse.extra)
            val resourceListBeans = buildResourceList(categoryResponse)
            categoryListBean.resource_list = resourceListBeans
            categoryListBeans.add(categoryListBean)
        }

        return categoryListBeans
    }

    private fun getLabelId(extra: String, id: Long): Long {
        if (ParseUtils.isEmpty(extra)) {
            return id
        }
        try {
            // optLong returns the default 0 when the key is absent, so a label_id of 0 is treated
            // as "no label" and cannot override the id.
            val labelId = JSONObject(extra).optLong("label_id", 0)
            return if (labelId != 0L) {
                labelId
            } else {
                id
            }
        } catch (e: JSONException) {
            // Malformed extra is logged and falls through to returning the category id.
            Log.e("EntiretyEffectRequester", "get label id failed:" + e.message)
        }
        return id
    }

    private fun getReportName(extra: String): String {
        if (ParseUtils.isEmpty(extra)) {
            return ""
        }
        try {
            // Missing report_name yields "", and invalid JSON yields "" through the catch below,
            // so callers always get a non-null string.
            val reportName = JSONObject(extra).optString("report_name", "")
            return reportName
        } catch (e: JSONException) {
            Logger2.e(TAG, "get report name error:" + e.message)
        }
        return ""
    }

    private fun buildResourceList(response: EffectCategoryResponse): List<ResourceListBean> {
        val resourceListBeans = ArrayList<ResourceListBean>()

        try {
            // 遍历每一个资源
            val totalEffects = response.totalEffects
            for (effect in totalEffects) {
                // Skipping effects with an empty file or icon URL list keeps the [0] lookups below
                // in range.
                if (effect.fileUrl.urlList.isEmpty() || effect.iconUrl.urlList.isEmpty()) continue
                val resourceListBean = ResourceListBean()
                // Only the first URL of each list is kept.
                resourceListBean.feature_pack = effect.fileUrl.urlList[0]
                resourceListBean.icon = effect.iconUrl.urlList[0]
                // The selected icon is left empty and version is fixed at 0 for every resource.
                resourceListBean.icon_selected = ""
                resourceListBean.publishTime = effect.publishTime
                resourceListBean.version = 0
                resourceListBean.remark_name = getReportName(effect.extra)
                resourceListBean.resource_id = effect.resourceId.toLong()
                resourceListBean.extras = effect.sdkExtra
                resourceListBeans.add(resourceListBean)
            }
        } catch (ignored: JSONException) {
        }

        return resourceListBeans
    }
}
