/*
 * Tracks per-item state by item id in sparse maps, so lists can read download status, lock state,
 * icon status and default child selection without changing the item list. The group update methods
 * walk each group's info and its child items, record every item's download status and lock flag,
 * and make the first child the group's default selection. Getters fall back to fixed defaults for
 * ids never recorded, so they can be called before any update.
 */
package com.garreza.plus.mc.preview.panel.module.style

import android.util.LongSparseArray
import com.garreza.plus.mc.preview.panel.module.base.FilterItem
import com.garreza.sweet.sdk.utils.Logger2
import java.util.Locale

/**
 * 用来管理一系列数据状态的更新不用修改原来的 item list 数据
 */
class ResourceStatusManager {
    private val tag = "ResourceStatus"
    private val resStatusMap: LongSparseArray<Int> by lazy { LongSparseArray<Int>() }

    private val iconStatus: LongSparseArray<Int> by lazy { LongSparseArray<Int>() }

    // 记录每一个二级列表选中的条目
    private val childDefaultSelMap: LongSparseArray<Long> by lazy { LongSparseArray<Long>() }
    private val lockStatus: LongSparseArray<Boolean> by lazy { LongSparseArray<Boolean>() }


    /**
     * Null is ignored; an id seen again overwrites its earlier status and lock flag, so the latest
     * update wins.
     */
    private fun updateSingleStatus(info: FilterItem?) {
        if (info == null) {
            return
        }
        Logger2.info(
            tag, String.format(
                Locale.getDefault(),
                "updateSingleStatus id %d,update status %d ,displayName %s",
                info.id, info.downloadStatus, info.displayName
            )
        )
        resStatusMap.put(info.id, info.downloadStatus)
        lockStatus.put(info.id, info.isLocked)
    }

    fun updateGroupStatus(groupInfo: StyleItem) {
        // Throws if the group has no info; children are stored under their own ids, flat beside
        // the group.
        updateSingleStatus(groupInfo.info!!)
        if (groupInfo.itemCount > 0) {
            for (i in 0 until groupInfo.itemCount) {
                updateSingleStatus(groupInfo.items[i])
                // Running this again resets any default chosen earlier through setChildDefaultSel
                // back to the first child.
                if (i == 0) {
                    // 二级列表的第一个作为默认选中
                    setChildDefaultSel(groupInfo.info!!.id, groupInfo.items[i].id)
                }
            }
        }
    }



    /**
     * Returns 0 both for null and for an id never recorded; hasStatus tells the two apart.
     */
    fun getResStatus(info: FilterItem?): Int {
        if (info != null) {
            return resStatusMap.get(info.id, 0)
        }
        return 0
    }

    fun isLocked(id: Long) = lockStatus.get(id, false)


    fun hasStatus(id: Long): Boolean {
        return resStatusMap[id] != null
    }

    fun getDownloadStatus(id: Long): Int {
        return resStatusMap[id, 0]
    }

    /**
     * 得到二级列表默认选中的id
     * 如果没有,返回0
     */
    fun getChildDefaultSel(groupId: Long) = childDefaultSelMap[groupId, 0]

    fun setChildDefaultSel(groupId: Long, childId: Long) {
        childDefaultSelMap.put(groupId, childId)
    }

    fun updateGroupsStatus(dataList: List<StyleItem>, includeSubItems: Boolean) {
        for (item in dataList) {
            // A group with null info throws here, leaving the groups before it in the list already
            // updated.
            val itemInfo = item.info!!
            updateSingleStatus(itemInfo)
            if (item.itemCount > 0) {
                item.apply {
                    for (i in 0 until itemCount) {
                        val subItem = items[i]
                        updateSingleStatus(subItem)

                        if (i == 0) {
                            // 二级列表的第一个作为默认选中
                            setChildDefaultSel(itemInfo.id, subItem.id)
                        }
                    }
                }
            }
        }
    }

    fun setIconStatus(id: Long, status: Int) {
        iconStatus.put(id, status)
    }

    /**
     * Ids never passed to setIconStatus read as 1.
     */
    fun getIconStatus2(id: Long): Int {
        // 默认为 STATUS_LOADING
        return iconStatus.get(id, 1)
    }
}
