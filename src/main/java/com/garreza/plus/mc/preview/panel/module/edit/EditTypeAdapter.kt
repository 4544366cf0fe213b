/*
 * Feeds a RecyclerView an optional repair toggle at position 0, followed by nine adjustment
 * entries. Positions count the head, so list lookups subtract HEAD_SIZE; removeHead drops the head
 * and reset restores it. A tapped entry's position goes into a selection shared by every adapter
 * instance. All rows are then rebound to move the highlight, and ChooseTypeListener is told. The
 * repair row re-applies repairSelected whenever it is bound.
 */
package com.garreza.plus.mc.preview.panel.module.edit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garreza.plus.R

class EditTypeAdapter(var context: Context, var chooseTypeLsn: ChooseTypeListener, var photoRepair: PhotoRepairCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val typeList = ArrayList<EditTypeItem>()
    //    0
    var headViewType = 0
    //    1
    var normalViewType = 1
    //    0
    var headPosition = 0
    //    1
    var HEAD_SIZE = 1
    //    item是否选中
    var repairSelected = false
    /**
     * Passed as the animate flag each time the repair row is bound; the adapter itself never
     * changes it.
     */
    var backEditPageShouldAnimate = false

    /**
     * Restores the head layout undone by removeHead, clears both selections and rebinds every row.
     */
    fun reset() {
        headViewType = 0
        normalViewType = 1
        headPosition = 0
        HEAD_SIZE = 1
        repairSelected = false
        selectPosition = -1
        notifyDataSetChanged()
    }

    init {

        // Clears the shared selection, which may still hold a position from an earlier adapter.
        selectPosition = -1
        // Type codes are not in list order; the first argument is what onChooseType receives, not
        // the index.
        typeList.add(EditTypeItem(1, R.drawable.ic_edit_light,
                R.string.str_brightness, "亮度"))
        typeList.add(EditTypeItem(2, R.drawable.ic_edit_contrast,
                R.string.str_contrast, "对比度"))
        typeList.add(EditTypeItem(3, R.drawable.ic_edit_saturation,
                R.string.str_saturation, "饱和度"))
        typeList.add(EditTypeItem(9, R.drawable.ic_edit_sharpen,
                R.string.str_sharp, "锐化"))
        typeList.add(EditTypeItem(6, R.drawable.ic_edit_highlight,
                R.string.str_highlight, "高光"))
        typeList.add(EditTypeItem(8, R.drawable.ic_edit_shadow,
                R.string.str_shadows, "阴影"))
        typeList.add(EditTypeItem(5, R.drawable.ic_edit_temperature,
                R.string.str_temperature, "色温"))
        typeList.add(EditTypeItem(4, R.drawable.ic_edit_tone,
                R.string.str_tone, "色调"))
        typeList.add(EditTypeItem(7, R.drawable.ic_edit_fade,
                R.string.str_fade, "褪色"))
    }

    override fun onBindViewHolder(itemHolder: RecyclerView.ViewHolder, position: Int) {
        if (itemHolder is FilterViewHolder) {
            // With the head present, position 1 maps to typeList[0], brightness with type 1; after
            // removeHead, position 0 does.
            val item = typeList[position - HEAD_SIZE]
            itemHolder.titleView.text = context.getText(item.nameRes)
            itemHolder.iconView.setImageResource(item.iconRes)
            itemHolder.iconView.contentDescription = item.name

            // selectPosition stores the adapter position, head included, so it compares directly
            // with position.
            val selected = selectPosition == position
            itemHolder.setSelect(selected)

            itemHolder.iconView.setOnClickListener(ItemClickListener(position, item.type, item.name))
        }
        if (itemHolder is RepairViewHolder) {
            if (repairSelected) {
                // Binding re-applies the stored state, which also calls applyRepair on the
                // callback each time this row is rebound, such as after every entry tap.
                itemHolder.itemView.setSelectedAndNotify(true, backEditPageShouldAnimate)
            } else {
                itemHolder.itemView.setSelectedAndNotify(false, backEditPageShouldAnimate)
            }
        }
    }


    override fun getItemCount(): Int {
        // Nine entries plus one head gives 10, or 9 after removeHead.
        return typeList.size + HEAD_SIZE
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == headPosition) headViewType else normalViewType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        if (viewType == headViewType) {//头部
            val repairItemView: PhotoRepairItemView = PhotoRepairItemView(context)
            repairItemView.photoRepair = photoRepair
            // Only records the new state; the view applies it itself, and later binds read it
            // back.
            repairItemView.photoRepairSelectListener = object : PhotoRepairSelectListener {
                override fun onSelectChanged(selected: Boolean) {
                    repairSelected = selected

                }
            }
            v = repairItemView
            return RepairViewHolder(v)
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.edit_filter_item, parent, false)
            return FilterViewHolder(v)
        }
    }

    companion object AdapterCompanion {
        /**
         * Kept in the companion, so it is shared by all adapters until init or reset clears it.
         */
        var selectPosition = -1
    }

    fun removeHead() {
        // Does not notify; the list must be refreshed separately for the new count and positions
        // to show.
        HEAD_SIZE = 0
        headPosition = -1
    }

    inner class EditTypeItem(val type: Int, val iconRes: Int, val nameRes: Int, val name: String)

    inner class ItemClickListener(var position: Int, var type: Int, val name: String) : View.OnClickListener {

        /**
         * Selection is stored and all rows are rebound before the listener runs, so the listener
         * sees the new selection.
         */
        override fun onClick(p0: View?) {
            selectPosition = position
            notifyDataSetChanged()
            chooseTypeLsn.onChooseType(position, type, name)
        }
    }

    inner class FilterViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val selectBgView: ImageView
        var iconView: ImageView
        var titleView: TextView

        init {
            selectBgView = view.findViewById<ImageView>(R.id.iv_selected_bg)!!
            iconView = view.findViewById<ImageView>(R.id.iv_filter_item_icon)!!
            titleView = view.findViewById<TextView>(R.id.tv_filter_item_name)!!
        }

        fun setSelect(selected: Boolean) {
            if (selected) {
                selectBgView.visibility = View.VISIBLE
            } else {
                selectBgView.visibility = View.GONE
            }
        }
    }

    inner class RepairViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View
        var itemView: PhotoRepairItemView
        init {
            this.view = view
            this.itemView = view as PhotoRepairItemView

        }
    }

    interface ChooseTypeListener {
        fun onChooseType(position: Int, type: Int, name: String)
    }

}
