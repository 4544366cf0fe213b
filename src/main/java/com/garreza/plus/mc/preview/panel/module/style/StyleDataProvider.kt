/*
 * Supplies the style panel with one flat list of FilterItems: a leading section of favourite
 * effects, then every effect of each EffectGroup, all read from the sticker manager cast to
 * MakeupSource. toItems builds that list and fills two sparse maps, which findGroupPosition,
 * getGroupPosition and isGroupHeader then read, so those lookups match the latest toItems call
 * made with non-null groups. loadPage registers a change listener that pushes new pages into the
 * given subject, and onDetach unregisters it. Group index 0 always means the favourites section,
 * and real groups are numbered from 1.
 */
package com.garreza.plus.mc.preview.panel.module.style

import android.support.v4.util.LongSparseArray
import com.garreza.plus.R
import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider
import com.garreza.plus.mc.preview.panel.module.base.FilterItem
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache
import com.garreza.sweet.common.app.AppContextHolder
import com.lemon.dataprovider.DataProvider
import com.lemon.dataprovider.EffectChangeListener
import com.lemon.dataprovider.EffectGroup
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.MakeupSource
import com.lemon.dataprovider.effect.EffectLabelImpl
import io.reactivex.subjects.PublishSubject

class StyleDataProvider : BasePanelDataProvider<FilterItem>() {

    /**
     * Keys are group update times, plus -8L for the favourites section; values are the list index
     * of that section's first item.
     */
    private val groupPositions = LongSparseArray<Int>() //每一个分组以及首个item的position
    /**
     * Maps an effect's resourceId to the update time of the group that holds it.
     */
    private val effectGroupIds = LongSparseArray<Long>() //某个item的分组信息

    var groups: List<EffectGroup>
        private set
    private var items: MutableList<FilterItem> //道具所有的列表

    private val usualEffects = mutableListOf<IEffectInfo>()

    /**
     * Overwritten with styleVersion on every loadPage call.
     */
    var selectedId: Long = -1L

    private val effectFacade = DataProvider.getInstance().stickerManager as MakeupSource

    init {
        groups = mutableListOf<EffectGroup>()
        items = mutableListOf<FilterItem>()
    }

    override fun getPage(start: Int): BasePanelDataProvider.Page<FilterItem> {
        val page = BasePanelDataProvider.Page<FilterItem>()
        page.totalCount = start
        //分组的信息
        val groupList = effectFacade.styleAll
        page.items = toItems(groupList)
        // A page with two or fewer items is reported with error code 1024 even though its items
        // are kept.
        page.errorCode = if ((page.items?.size ?: 0) > 2) 0 else 1024
        return page
    }

    override fun loadPage(subject: PublishSubject<BasePanelDataProvider.Page<FilterItem>>, start: Int) {
        // The previous listener is removed first, so repeated loadPage calls leave only one
        // listener emitting, and it emits into the newest subject.
        effectProvider?.let { effectFacade.removeListener(it) }
        effectProvider = object : EffectChangeListener {
            override fun onEffectChanged(effectInfo: IEffectInfo) {
                val page = BasePanelDataProvider.Page<FilterItem>()
                val items = mutableListOf<FilterItem>()
                // Emits a page holding only the changed effect, not a rebuilt list.
                items.add(wrapEffect(effectInfo))
                page.items = items
                page.totalCount = start
                page.errorCode = 0
                subject.onNext(page)

            }

            override fun onEffectTypeChanged(type: Int) {
                val page = BasePanelDataProvider.Page<FilterItem>()
                // A type change rebuilds the whole list, which also resets the position maps.
                page.items = toItems(effectFacade.styleAll)
                page.totalCount = start
                page.errorCode = 0
                subject.onNext(page)
            }

            override fun onDataRefreshed() {
                val page = BasePanelDataProvider.Page<FilterItem>()
                // This page carries no items, only error code 1024.
                page.errorCode = 1024
                subject.onNext(page)
            }
        }
        effectFacade.addListener(effectProvider!!)
        selectedId = effectFacade.styleVersion
        subject.onNext(getPage(start))
    }

    override fun findEffect(id: Long): FilterItem? {
        return wrapEffect(effectFacade.getEffectById(id))
    }


    public override fun onDetach() {
        super.onDetach()
        effectProvider?.let { effectFacade.removeListener(it) }
    }

    /**
     * 创建所有的数据，包括常用的数据
     */
    fun buildGroupList(): List<EffectGroup> {
        val newGroups = mutableListOf<EffectGroup>()
        val usualTabId = TabStyleCache.alphaMask
        //常用 groups
        val usualGroups = EffectLabelImpl(
        usualTabId,
        AppContextHolder.getInstance().context.getString(R.string.str_style_usual_tab),
        AppContextHolder.getInstance().context.getString(R.string.str_style_usual_tab),
        getUsualEffects()
        )
        // The favourites group goes first so its index 0 lines up with getGroupPosition and
        // findGroupPosition.
        newGroups.add(usualGroups)
        for (e in this.groups) {
            newGroups.add(e)
        }
        return newGroups
    }

    fun loadUsualEffects() {
        val favoriteIds = TabStyleCache.getList()
        //将常用的item取出来
        usualEffects.clear()
        for (id in favoriteIds) {
            val c = DataProvider.getInstance().stickerManager.getEffectById(id)
            if (c != null) {
                usualEffects.add(c)
            } else {
                // Ids that no longer resolve to an effect are dropped from the cache as they are
                // found.
                TabStyleCache.removeRecord(id)
            }
        }
    }

    private fun getUsualEffects(): MutableList<IEffectInfo> {
        // If no favourite resolves, the list stays empty and the cache is read again on every
        // call.
        if (usualEffects.isEmpty()) {
            loadUsualEffects()
        }
        return usualEffects
    }


    private fun toItems(groups: List<EffectGroup>?): MutableList<FilterItem> {
        val items = mutableListOf<FilterItem>()
        val featuredEffects = effectFacade.styleFeatured
        // With null groups only featured effects are returned, and groups, items and both maps
        // keep their old contents.
        if (groups == null) {
            for (c in featuredEffects) {
                items.add(wrapEffect(c))
            }
            return items
        }
        groupPositions.clear()
        effectGroupIds.clear()

        //常用（喜爱item）
        var index = 0
        for (c in getUsualEffects()) {
            // Favourite copies get refreshFakeId, while the same effects inside groups below are
            // wrapped without it.
            items.add(wrapEffect(c).apply { refreshFakeId() })
        }

        this.groups = groups

        //常用item从0开始
        groupPositions.put(-8L, index)

        // The first group starts right after the favourites, so with 3 favourites its first item
        // is at index 3.
        index = items.size
        for (group in this.groups) {
            groupPositions.put(group.getUpdateTime(), index)

            //分组的道具列表
            for (e in group.getEffectList()) {
                items.add(wrapEffect(e))
                effectGroupIds.put(e.resourceId, group.getUpdateTime())

                index++
            }
        }
        this.items = items
        return items
    }

    fun findGroupPosition(index: Int): Int {
        if (index < 0 || items.size <= index) {
            return -1
        }
        // Indexes inside the favourites prefix map to group 0. With 3 favourites and group A
        // holding 2 items, index 4 falls in A and the result is 1.
        if (usualEffects.size > 0 && usualEffects.size > index) {
            return 0
        }

        val id = items[index].id
        val groupId = effectGroupIds[id]
        var groupIndex = 0
        for (e in groups) {
            if (groupId != null && groupId == e.getUpdateTime()) {
                return groupIndex + 1
            }
            groupIndex++
        }
        return -1
    }

    //根据分组的索引，找到它的位置
    fun getGroupPosition(groupIndex: Int): Int {
        if (groupIndex == 0) {
            return 0
        } else if (groupIndex < 1 || groups.size < groupIndex) {
            return -1
        }
        val id = groups[groupIndex - 1].getUpdateTime()
        // Throws if the group's update time was never recorded by toItems. With 3 favourites and A
        // holding 2 items, group 2 starts at 5.
        return groupPositions[id]!!
    }

    /**
     * 原始数据集合发生改变 这里也要对item进行刷新
     */
    fun onFacadeChanged(facade: Long) {
        // Only reloads favourites; the item list and maps stay as they are until toItems runs
        // again.
        loadUsualEffects()
    }

    /**
     * 判断当前位置是否是分组的头部
     */
    fun isGroupHeader(position: Int): Boolean {
        if (position < 0) return false
        // With favourites present, the first item after them counts as a header.
        if (!usualEffects.isEmpty() && position == usualEffects.size) return true
        return if (position >= 0 && groupPositions.size() > 0) {
            //按值比较查找分组的索引
            var groupIndex = -1
            // LongSparseArray keeps entries sorted by key, so i is the key-sorted rank, not
            // insertion order.
            for (i in 0 until groupPositions.size()) {
                if (groupPositions.valueAt(i) == position) {
                    groupIndex = i
                    break
                }
            }
            // A match at the entry with the smallest key is not treated as a header.
            groupIndex > 0
        } else false
    }
}
