/*
 * Wraps a mutable item list for a RecyclerView, inflating one layout per view type and handing
 * each bound row to the itemViewBinder lambda. Creation goes through onCreateViewHolder to
 * inflateViewHolder, binding goes through onBindViewHolder to bindItemView, and recycling goes
 * through onViewRecycled to onItemRecycled. Each of these casts the holder to ItemViewHolder, so
 * only holders made by inflateViewHolder may reach them. Every list change runs inside post, which
 * passes the change and its matching notify call to MainThreadUtils.runOnMainThread. The view tag
 * under ID links each row view to its holder from bind until recycle.
 */
package com.lemon.adapter

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.garreza.sweet.ktui.R
import com.lemon.ltcommon.permission.MainThreadUtils
import com.lemon.recycler.util.inflate
import java.util.concurrent.Executors
import kotlin.math.min

/**
 *
 * @param T 项目中的结构体 POJO
 * @param layoutResId 此Item中View的Layout 如果使用了多种类型，请使用viewTypeProvider属性进行提供
 * @param itemViewBinder Item中View的绑定事件，会在View的Type确定之后通过 Lambda/回调 进行调用
 */
abstract class BaseRecyclerAdapter<T> (private val layoutResId: Int,
                                       private val itemViewBinder: (BaseRecyclerAdapter<T>, View, Int, T) -> Unit)
        :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //--------------------一些属性封装 注意这些全是在调用的回调中同步执行的--------------------
    /**
     * 用于提供[getItemViewType]的方法
     * [Int] 需要的Type的Position
     * [T] 此POS的数据实体
     * @return 要生成的View的类型 如果是0将默认使用[layoutResId]
     */
    var viewTypeProvider: ((Int, T)->Int)? = null

    private val executor by lazyOf(Executors.newSingleThreadExecutor())

    /**
     * 项目点击事件
     * [BaseRecyclerAdapter] 本身
     * [View] 根节点的View
     * [Int] 当前位置
     * [T] Item中的数据对象
     */
    open var itemClickListener:((BaseRecyclerAdapter<T>, View, Int, T)->Unit)? = null

    /**
     * 项目长按事件
     * [BaseRecyclerAdapter] 本身
     * [View] 根节点的View
     * [Int] 当前位置
     * [T] Item中的数据对象
     */
    open var itemLongClickListener:((BaseRecyclerAdapter<T>, View, Int, T)->Unit)? = null


    /**
     * 用于回收View的事件 在[onViewRecycled]中执行 请在View事件绑定完毕后调用
     * [BaseRecyclerAdapter] 本身
     * [Int] POS
     * [T] Item中的数据实体
     */
    var recycledListener:((BaseRecyclerAdapter<T>, Int, T)->Unit)? = null

    /**
     * 数据列表 需要替换整个数据可以直接调用[replaceAll]方法
     */
    var items: MutableList<T> = mutableListOf()

    /**
     * 一个View被回收
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        onItemRecycled(holder as ItemViewHolder)
    }

    /**
     * 绑定View
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemView(holder as ItemViewHolder, position)
    }


    /**
     * 初始化某个Type的View
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            inflateViewHolder(parent, viewType)

    /**
     * 将其绑定到View上
     * [ItemViewHolder]
     * 在这里绑定一些不变性质的东西
     */
    open fun bindItemView(holder: ItemViewHolder, position: Int){
        // Listeners are reassigned on every bind and read adapterPosition when fired, so a row
        // that moved after binding still reports its current index and data; clicks on a row whose
        // position is NO_POSITION are ignored.
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClickListener?.invoke(this, holder.itemView, pos, items[pos])
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) itemLongClickListener?.invoke(this, holder.itemView, pos, items[pos])
            // Returning true marks the long press as consumed.
            true
        }
        // Stores the holder on the row view so getViewHolder can map a view back to it;
        // onItemRecycled clears it again.
        holder.itemView.setTag(ID, holder)
        // Unlike the listeners, the binder gets the position passed to this bind rather than one
        // read later.
        itemViewBinder(this, holder.itemView, position, items[position])
    }

    /**
     * 释放View，通常在这里做一些收尾工作
     * [ItemViewHolder]
     */
    @CallSuper
    open fun onItemRecycled(holder: ItemViewHolder){
        holder.itemView.setTag(ID, null)
        // Calls the base RecyclerView.Adapter recycle hook directly, since onViewRecycled in this
        // class only forwards here.
        super.onViewRecycled(holder)
        val position = holder.adapterPosition
        // recycledListener is skipped when the holder no longer has an adapter position, and
        // otherwise gets the item currently at that position.
        if (position != RecyclerView.NO_POSITION) recycledListener?.invoke(this, position, items[position])
    }

    /**
     * 替换所有的List 快速的替换整个数据列表 此方法会对列表进行[RecyclerView.Adapter.notifyItemRangeChanged]和另外两个方法
     * 如果新数据长度和之前长度相同 则不进行添加 也不进行删除
     * [newDatas] 要填充的数据列表
     */
    fun replaceAll(newDatas: List<T>): BaseRecyclerAdapter<T> {
        return post {
            val oldSize = items.size
            val newSize = newDatas.size
            // Example: 5 old items and 3 new ones notify positions 0-2 changed and 2 removed
            // starting at 3; 2 old and 6 new notify 0-1 changed and 4 inserted starting at 2.
            // Equal sizes reach the removal branch with a count of 0.
            val minSize = min(oldSize, newSize)
            items.clear()
            items.addAll(newDatas)
            if (minSize > 0){
                notifyItemRangeChanged(0, minSize)
            }
            
            if (newSize > oldSize) {
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            }else{
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
        }
    }

    /**
     * 根据PositionId替换内容
     * [pos] 要替换的位置
     * [item] 值对象
     */
    fun setItem(pos: Int, item: T) {
        post {
            // Checked inside the posted block, so the bound is compared with the list as it is
            // when the block runs; a negative pos is not rejected by this check.
            require(pos < items.size){
                "pos不能大于datas的长度!"
            }
            items[pos] = item
            notifyItemChanged(pos)
        }
    }


    /**
     * 追加新数据 在方法末尾会调用[RecyclerView.Adapter.notifyItemRangeInserted]
     * [newDatas] 新数据集合
     * [replace] 是否将原来的整个数据进行替换 默认为否
     */
    fun add(newDatas: List<T>, replace: Boolean=false): BaseRecyclerAdapter<T> {
        return if (replace) replaceAll(newDatas)
        else post {
            val oldSize = items.size
            items.addAll(newDatas)
            // The size before appending is the first inserted position; for example 4 items plus 3
            // new ones notify 3 inserted starting at 4.
            notifyItemRangeInserted(oldSize, newDatas.size)
        }
    }

    /**
     * 添加一个某对象 最后会调用[RecyclerView.Adapter.notifyItemInserted]
     * [item] 需要添加的对象
     * [replace] 需不需要用此对象替换掉原来的对象集合 默认为否
     */
    fun add(item: T, replace: Boolean=false): BaseRecyclerAdapter<T> {
        return if (replace) replaceAll(listOf(item))
        else post {
            items.add(item)
            // The new item is last, so its index is the size minus one after the add.
            notifyItemInserted(items.size - 1)
        }
    }


    /**
     * 插入某个对象 将会调用[RecyclerView.Adapter.notifyItemInserted]
     * [position] 插入的位置
     * [item] 要插入的对象
     */
    fun insert(position: Int, item: T) {
        post {
            // A position equal to the size is allowed and appends at the end.
            require(position <= items.size) {
                "pos不能大于datas.size!"
            }
            items.add(position, item)
            notifyItemInserted(position)
        }
    }

    /**
     * 删除该项目
     * [item] 要删除的对象
     */
    fun remove(item: T): BaseRecyclerAdapter<T> {
        return post {
            // indexOf gives -1 when the item is absent, the same value as NO_POSITION, so a
            // missing item changes nothing; only the first equal item is removed.
            val pos = items.indexOf(item)
            if (pos != RecyclerView.NO_POSITION) {
                items.removeAt(pos)
                notifyItemRemoved(pos)
            }
        }
    }

    /**
     * 删除指定位置的项目
     * [position] 位置
     */
    fun removeAt(position: Int): BaseRecyclerAdapter<T> {
        return post {
            require(position < items.size) {
                "pos必须小于datas.size!"
            }
            // A position of NO_POSITION passes the bound check above, so this guard keeps it from
            // reaching removeAt.
            if (position != RecyclerView.NO_POSITION) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * 清空项目 将会调用[RecyclerView.Adapter.notifyItemRangeRemoved]
     */
    fun clear(): BaseRecyclerAdapter<T> = post {
        val size = items.size
        items.clear()
        // Skips the notification when the list was already empty.
        if (size > 0)notifyItemRangeRemoved(0, size)
    }

    /**
     * 发送一条操作到消息队列 多线程情况下防止乱序
     */
    protected fun post(block: () -> Unit): BaseRecyclerAdapter<T> {
        MainThreadUtils.runOnMainThread { block() }
        // Returning the adapter lets mutation calls be chained, each posting its own block in call
        // order.
        return this
    }

    override fun getItemCount(): Int = items.size

    /**
     * With no provider this gives the platform default of 0, which inflateViewHolder maps to
     * layoutResId.
     */
    override fun getItemViewType(position: Int): Int = viewTypeProvider?.invoke(position, items[position]) ?: super.getItemViewType(position)

    /**
     * A viewType of 0 inflates layoutResId; any other type is itself passed to inflate as a layout
     * resource, so a provider must return layout IDs or 0.
     */
    open fun inflateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(
            (if (viewType == 0) layoutResId else viewType).inflate(parent, false)
    )

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    private companion object {
        val ID = R.id.adapter_holder
    }

    /**
     * Gives null for views that are not bound row roots or whose tag was cleared at recycle.
     */
    fun getViewHolder(view: View) = view.getTag(ID) as? BaseRecyclerAdapter.ItemViewHolder
}
