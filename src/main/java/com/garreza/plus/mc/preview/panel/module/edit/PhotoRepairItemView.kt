/*
 * Inflates a toggle for photo repair and keeps its on/off state in isSelect. A tap flips the
 * state, tells the select listener, reports the click, then applies the state with animation; the
 * adapter's binds call setSelectedAndNotify directly. Applying marks the icon and label selected
 * and calls applyRepair, so photoRepair must be set before any tap or bind.
 */
package com.garreza.plus.mc.preview.panel.module.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garreza.plus.R

class PhotoRepairItemView : FrameLayout {
    var photoRepairView: ImageView? = null
    var tvPhotoRepaire: TextView? = null
    var photoRepair: PhotoRepairCallback? = null
    var photoRepairSelectListener: PhotoRepairSelectListener? = null
    //    图像修复 默认关闭
    var isSelect = false

    /**
     * A null context fails here with a NullPointerException through the !! operator.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_repair_item, this)
        photoRepairView = findViewById(R.id.iv_reject_waster_film)
        tvPhotoRepaire = findViewById(R.id.tv_photo_repair)
        photoRepairView!!.isSelected = false
        photoRepairView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Order is listener, report, then apply; all three see the already flipped value.
                isSelect = !isSelect
                photoRepairSelectListener?.onSelectChanged(isSelect)
                reportClick(isSelect)
                setSelectedAndNotify(isSelect, true)

            }

        })

    }

    private fun updateSelectionState(selected: Boolean, animate: Boolean) {
        photoRepairView!!.isSelected = selected
        tvPhotoRepaire!!.isSelected = selected
        photoRepair!!.applyRepair(selected, animate)
    }

    fun setSelectedAndNotify(selected: Boolean, animate: Boolean) {
        this.isSelect = selected
        updateSelectionState(this.isSelect, animate)
    }

    fun reportClick(select: Boolean) {
        photoRepair!!.onRepairClick(select)

    }
}
