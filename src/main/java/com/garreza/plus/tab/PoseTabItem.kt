/*
 * Presents a posture category as a tab, passing through its category id, display name and resource
 * ids.
 */
package com.garreza.plus.tab

import com.garreza.plus.posture.PostureCategoryInfo

internal class PoseTabItem(val info: PostureCategoryInfo) : TabItem {
    override fun getIdList(): List<Long>? = info.resourceIds

    override fun getId(): Long = info.categoryId

    override fun getDisplayName(): String = info.displayName
}
