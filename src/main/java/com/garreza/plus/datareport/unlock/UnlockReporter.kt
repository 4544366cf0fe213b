/*
 * Builds and sends analytics maps for the unlock window, its share click and share success, and
 * for the login screen and its result. The three unlock methods look up the effect by id in the
 * DataProvider effect store and send the same four fields. Share success adds the share target to
 * these. buildLoginParams first fills each looks key with an empty string, so the map always has
 * the same keys, and overwrites them only when the effect is found. LinkedHashMap keeps the keys
 * in insertion order.
 */
package com.garreza.plus.datareport.unlock

import com.garreza.plus.datareport.common.ReportChannel
import com.lemon.dataprovider.DataProvider

public object UnlockReporter {

    @JvmStatic
    fun showUnlockWindow(id: Long, unlockType: Int) {
        // info is used below with no null check, so the id must resolve in the effect store.
        val info = DataProvider.getInstance().effectStore.getEffectInfoById(id)
        val params = LinkedHashMap<String, String>()

        // Detail type 15 is labelled looks and every other type filter; unlockType 1 becomes link
        // and any other value an empty string.
        val type = if (info.getDetailType() == 15) "looks" else "filter"
        val linkType = if (unlockType == 1) "link" else ""
        params["unlock_id"] = id.toString()
        params["unlock_mark"] = type
        // A null remark name is sent as isnull.
        params["unlock_name"] = if (info.getRemarkName() == null) "isnull" else info.getRemarkName()
        params["unlock_type"] = linkType

        com.garreza.plus.datareport.common.PageReporter.reportMapEvent("show_unlock_windows", params, ReportChannel.TOUTIAO)
    }

    @JvmStatic
    fun reportUnlockShareClick(id: Long, unlockType: Int) {
        // Sends the same fields as showUnlockWindow; only the event name differs.
        val info = DataProvider.getInstance().effectStore.getEffectInfoById(id)
        val params = LinkedHashMap<String, String>()

        val type = if (info.getDetailType() == 15) "looks" else "filter"
        val linkType = if (unlockType == 1) "link" else ""
        params["unlock_id"] = id.toString()
        params["unlock_mark"] = type
        params["unlock_name"] = if (info.getRemarkName() == null) "isnull" else info.getRemarkName()
        params["unlock_type"] = linkType

        com.garreza.plus.datareport.common.PageReporter.reportMapEvent("click_unlock_share_attention", params, ReportChannel.TOUTIAO)
    }

    @JvmStatic
    fun reportUnlockShareSuccess(id: Long, unlockType: Int, whereShare: String) {
        val info = DataProvider.getInstance().effectStore.getEffectInfoById(id)
        val params = LinkedHashMap<String, String>()

        val type = if (info.getDetailType() == 15) "looks" else "filter"
        val linkType = if (unlockType == 1) "link" else ""
        params["unlock_id"] = id.toString()
        params["unlock_mark"] = type
        // Same isnull fallback as the other two methods, written with the elvis operator.
        params["unlock_name"] = info.getRemarkName() ?: "isnull"
        params["unlock_type"] = linkType
        // Added last, so it follows the four shared keys in the ordered map.
        params["share_where"] = whereShare

        com.garreza.plus.datareport.common.PageReporter.reportMapEvent("click_unlock_share_attention_success", params, ReportChannel.TOUTIAO)
    }

    @JvmStatic
    fun reportLoginShow(id: Long, from: String) {
        val params = buildLoginParams(id, from)
        com.garreza.plus.datareport.common.PageReporter.reportMapEvent("login_show", params, ReportChannel.TOUTIAO)
    }

    @JvmStatic
    fun buildLoginParams(id: Long, from: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()


        val dataProvider = DataProvider.getInstance()
        val effect = dataProvider.effectStore.getEffectInfoById(id)

        params["enter_from"] = from
        params["looks_category"] = ""
        params["looks_category_id"] = ""
        params["looks"] = ""
        params["looks_id"] = ""

        if (effect != null) {
            // The style group is looked up by the same id. looks_category gets the group's id and
            // looks_category_id its update time; both stay empty when no group is found.
            val iEffectGroup = dataProvider.stickerManager.getStyleById(id)
            iEffectGroup?.let {
                params["looks_category"] =  it.getId()
                params["looks_category_id"] = it.getUpdateTime().toString()
            }
            // Sends getDisplayName here, whereas the unlock events send getRemarkName.
            params["looks"] = effect.getDisplayName()
            params["looks_id"] = effect.getResourceId().toString()
        }

        return params
    }

    @JvmStatic
    fun reportAwemeLoginSuccess(from: String, isSuccess: String) {
        val params = LinkedHashMap<String, String>()
        params["enter_from"] = from
        // isSuccess is passed through as given, with no mapping to another value.
        params["is_success"] = isSuccess
        com.garreza.plus.datareport.common.PageReporter.reportMapEvent("aweme_login_succeed", params, ReportChannel.TOUTIAO)
    }

}
