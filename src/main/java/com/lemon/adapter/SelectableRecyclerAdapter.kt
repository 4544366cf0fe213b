/*
 * Extends BaseRecyclerAdapter with single selection keyed by stable item ids that idBinder
 * supplies. Binding records each item view under its id and marks it selected when that id
 * matches, and recycling removes the view again. selectItemId uses this map to flip isSelected on
 * the views that are bound and to report each change through itemSelectedListener. Selection
 * carries across scrolling because each rebind recomputes isSelected from the stored id instead of
 * from the view.
 */
package com.lemon.adapter

import android.support.v7.widget.RecyclerView
import android.util.LongSparseArray
import android.view.View

/**
 * 带选中效果的RecyclerAdapter，调用[selectItemId]可以选中Item
 * [T] 数据列表中的对象的类型
 */
class SelectableRecyclerAdapter<T>(layoutResId: Int,
                private val idBinder: (Int, T) -> Long,
                viewHolderBindFunction:(BaseRecyclerAdapter<T>, View, Int, T) -> Unit)
    :BaseRecyclerAdapter<T>(layoutResId, viewHolderBindFunction){
    init {
        // Stable ids make holder.itemId carry the value from getItemId, which is the key of the
        // selection map.
        setHasStableIds(true)
    }

    /**
     * -1 equals RecyclerView.NO_ID, so at first no id counts as selected in the isXSelected
     * checks.
     */
    private var _selectedItemId: Long = -1

    /**
     * 选中的ItemId 是一个只读的属性 修改此属性请直接调用[selectItemId]
     */
    val selectedItemId: Long
        get() = _selectedItemId

    /**
     * Maps each id to the item views bound with it at the moment; a set allows more than one view
     * per id.
     */
    private val selectedViewsById: LongSparseArray<MutableSet<View>> = LongSparseArray()

    /**
     * 项目选中状态发生改变事件，包括被选中和被取消选中
     * [SelectableRecyclerAdapter] 本身
     * [View] ItemView本身
     * [Int] 当前位置
     * [T] Item中的数据对象
     * [Boolean] 是否被选中
     */
    var itemSelectedListener:((SelectableRecyclerAdapter<T>, View,Int,T,Boolean)->Unit)? = null

    /**
     * 当View绑定时调用，会先判断View的Id是否与选中Item的Id相同 如果相同则选中
     */
    override fun bindItemView(holder: ItemViewHolder, position: Int) {
        val itemId = holder.itemId
        //如果选中的Id与当前View的Id相同 就选中
        holder.itemView.isSelected = itemId == selectedItemId
        //将当前的ItemView放入集合中
        var views = selectedViewsById[itemId]
        if (views == null) {
            views = mutableSetOf()
            selectedViewsById.put(itemId, views)
        }
        // Because views is a set, rebinding the same view for the same id adds it only once.
        views.add(holder.itemView)
        super.bindItemView(holder, position)
    }

    /**
     * 当View被回收时调用 移除集合中对View的引用
     */
    override fun onItemRecycled(holder: ItemViewHolder) {
        val itemId = holder.itemId
        //将当前View取消选中
        holder.itemView?.isSelected = false
        // A holder without an id has nothing to remove from the map.
        if (itemId != RecyclerView.NO_ID){
            //把这个View从Map中移除
            selectedViewsById[itemId]?.remove(holder.itemView)
        }
        super.onItemRecycled(holder)
    }

    /**
     * 选择某个ItemId
     * 具体实现是循环遍历所有选中此Id的View然后将其选中 选中的话依次调用[itemSelectedListener]
     */
    fun selectItemId(id: Long): SelectableRecyclerAdapter<T> {
        //放入消息队列 保证执行顺序
        post {
            //先判断选中的Id是否和即将选中的Id相同，相同退出，不做任何处理
            if(id == selectedItemId)return@post
            //保存之前的SelectdId
            val prevId = selectedItemId
            //将此Id赋值到属性上
            this@SelectableRecyclerAdapter._selectedItemId = id
            //接下来取消Id的选中
            updateSelectedViews(prevId, false)
            //接下来选中即将选中的
            updateSelectedViews(selectedItemId, true)
        }
        // Returns at once for chaining; the selection change itself happens inside the posted
        // block.
        return this
    }

    /**
     * 选择View方法 不用特地判断此View是否为id对应的View
     * [id] View对应的id
     * [isSelected] 是否选中 TRUE代表选中 FALSE代表取消选中
     */
    private fun updateSelectedViews(id: Long, isSelected: Boolean){
        // Called first with the previous id and false, then with the new id and true; e.g. moving
        // from 3 to 7 clears views bound to 3 before selecting views bound to 7.
        selectedViewsById[id]?.forEach { view ->
            view.isSelected = isSelected
            // Views whose tag was cleared on recycle yield no holder, so only bound views with a
            // valid adapter position reach the listener.
            getViewHolder(view)?.let {
                val pos = it.adapterPosition
                if(pos != RecyclerView.NO_POSITION)
                    itemSelectedListener?.invoke(this, view, pos, items[pos], isSelected)
            }
        }
    }

    /**
     * 获取当前位置对应的Id
     */
    override fun getItemId(position: Int): Long = idBinder(position, items[position])

    /**
     * 根据View的ID判断是否需要更新,如果View的ID和传入的ID不同则不更新
     */
    fun notifyItemChangedById(id: Long) {
        // Each bound view with this id has its current adapter position notified; if no view with
        // that id is bound, nothing is notified.
        selectedViewsById[id]?.forEach { view ->
            getViewHolder(view)?.let {
                notifyItemChanged(it.adapterPosition)
            }
        }
    }


    /**
     * 根据View的ID判断是否需要刷新,如果View的ID和传入的ID不同则不更新
     */
    fun notifyItemRemovedById(id: Long){
        // Removal is notified at each matching bound view's current adapter position.
        selectedViewsById[id]?.forEach { view ->
            getViewHolder(view)?.let {
                notifyItemRemoved(it.adapterPosition)
            }
        }
    }

    /**
     * 此View是否被选中
     */
    fun isViewSelected(view: View): Boolean = getViewHolder(view)?.itemId == selectedItemId && selectedItemId != RecyclerView.NO_ID

    /**
     * 根据Position进行判断是否选中
     */
    fun isPositionSelected(position: Int): Boolean = getItemId(position) == selectedItemId && selectedItemId != RecyclerView.NO_ID

    /**
     * 根据ViewId进行判断是否选中
     */
    fun isIdSelected(id: Long): Boolean = id == selectedItemId && selectedItemId != RecyclerView.NO_ID
}
