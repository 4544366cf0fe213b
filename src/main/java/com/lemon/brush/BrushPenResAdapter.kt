/*
 * Turns a flat list of brush resources into a RecyclerView list with brush entries first, then a
 * split-line row and the material entries. setBrushResources must run before binding, because it
 * fills allItems, the single backing list read by getItemViewType, onBindViewHolder and every
 * index lookup. Each bound icon stores its adapter position as a view tag, and onClick passes that
 * position to the lambda given at construction. clickResource feeds the same lambda from code. The
 * download status of each item sets the loading and retry overlays and the icon opacity.
 */
package com.lemon.brush

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garreza.plus.uimodule.view.TwoFaceIcon
import com.lemon.brush.data.BrushRespData
import com.lemon.brush.file.BrushConfig

/**
 * The adapter itself is the click listener for every icon view, so one instance handles taps on
 * all rows.
 */
class BrushPenResAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, View.OnClickListener {

    private val tag = "BrushPenResAdapter"

    /**
     * Holds the context passed to the constructor; getContext returns it unchanged, and the
     * inflater is built from it.
     */
    private val appContext: Context
    fun getContext(): Context {
        return appContext
    }

    private val mInflater: LayoutInflater
    /**
     * Receives an index into allItems, either from a tapped icon or from clickResource, which may
     * pass -1.
     */
    private val clickListener: (Int) -> Unit

    /**
     * Display order is primaryItems, then splitLineMarker and secondaryItems, but the last two
     * only when secondaryItems is non-empty.
     */
    private val allItems = ArrayList<BrushRespData.BrushResource>()
    private val primaryItems = ArrayList<BrushRespData.BrushResource>()
    private val secondaryItems = ArrayList<BrushRespData.BrushResource>()

    // Placeholder item rendered as the split line between the two groups
    private val splitLineMarker: BrushRespData.BrushResource = BrushRespData.BrushResource()

    constructor(context: Context, clickList: (Int) -> Unit) : super() {
        appContext = context
        mInflater = LayoutInflater.from(appContext)
        clickListener = clickList
    }

    fun setBrushResources(dataList: List<BrushRespData.BrushResource>) {
        // Set on every call so getItemViewType can recognize the marker by its detail_type.
        splitLineMarker.detail_type = BrushConfig.splitLineMarker

        allItems.clear()
        primaryItems.clear()
        secondaryItems.clear()

        // Items whose detail_type is neither the brush name nor the material name are dropped, so
        // [brush A, material B, brush C, other D] becomes [A, C, marker, B].
        dataList.forEach {
            if (it.detail_type == BrushConfig.brushDirName) {
                primaryItems.add(it)
            } else if (it.detail_type == BrushConfig.materialDirName) {
                secondaryItems.add(it)
            }
        }
        allItems.addAll(primaryItems)

        // With no material items no split line is added, so [brush A, brush C] stays [A, C].
        if (!secondaryItems.isEmpty()) {
            allItems.add(splitLineMarker)
            allItems.addAll(secondaryItems)
        }
        // Full refresh, so every row is rebound and its position tag rewritten.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View
        var holder: RecyclerView.ViewHolder
        // Only typeMarker gets the split-line layout and SplitLineViewHolder. Every other view
        // type gets the resource item layout and BrushResViewHolder, which onBindViewHolder relies
        // on when it casts.
        if (viewType == BrushConfig.typeBrush) {
            view = mInflater.inflate(R.layout.brush_pen_res_item_layout, parent, false)
            holder = BrushResViewHolder(view)
        } else if (viewType == BrushConfig.typeEraser) {
            view = mInflater.inflate(R.layout.brush_pen_res_item_layout, parent, false)
            holder = BrushResViewHolder(view)
        } else if (viewType == BrushConfig.typeMarker) {
            view = mInflater.inflate(R.layout.brush_pen_split_line_layout, parent, false)
            holder = SplitLineViewHolder(view)
        } else {
            view = mInflater.inflate(R.layout.brush_pen_res_item_layout, parent, false)
            holder = BrushResViewHolder(view)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // Brush items return typeBrush. Material items match no branch and fall through to the
        // final typeEraser return.
        val data = getItem(position)
        val detailType = data.detail_type
        if (detailType == BrushConfig.brushDirName) {
            return BrushConfig.typeBrush
        } else if (detailType == BrushConfig.brushDirName) {
            return BrushConfig.typeEraser
        } else if (detailType == BrushConfig.splitLineMarker) {
            return BrushConfig.typeMarker
        }
        return BrushConfig.typeEraser
    }

    fun getItem(position: Int): BrushRespData.BrushResource {
        return allItems[position]
    }

    /**
     * Returns the position of the first item whose detail_type matches, or 0 when none does, which
     * gives the same result as a match at the first position.
     */
    fun indexOfDetailType(detailType: String): Int {
        allItems.forEach {
            if (it.detail_type == detailType) {
                return allItems.indexOf(it)
            }
        }
        return 0
    }

    override fun getItemCount(): Int = allItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // The marker row has no data to show, so the cast only checks the holder type.
        if (getItemViewType(position) == BrushConfig.typeMarker) {
            holder as SplitLineViewHolder
        } else {
            val resHolder = holder as BrushResViewHolder

            // Views are reached with safe calls because a holder field is null when the layout
            // lacks that id.
            resHolder.getDisplayNameView()?.text = data.display_name

            // Both URLs share prefix_url, so a prefix "p/" and an icon "a.png" give "p/a.png".
            val iconUrl = data.prefix_url + data.icon
            val iconSelectedUrl = data.prefix_url + data.icon_selected
            // The load callbacks are empty, so a failed load changes nothing else in the row.
            resHolder.getIconView()?.loadUrls(iconUrl, iconSelectedUrl, object : TwoFaceIcon.LoadCallback {
                override fun onNormalLoadSuccess() {
                }

                override fun onNormalLoadFailed() {
                }

                override fun onSelectedLoadSuccess() {
                }

                override fun onSelectedLoadFailed() {
                }
            })

            resHolder.getIconView()?.isSelected = data.isSelectd

            // Runs on every bind so a recycled holder shows this item's overlays and opacity.
            applyDownloadStatus(resHolder, data.downloadStatus)

            // onClick reads this position back, and it is refreshed on each bind.
            resHolder.getIconView()?.tag = position
            resHolder.getIconView()?.setOnClickListener(this)

            resHolder.getPaletteFlagView()?.visibility = if (data.is_palette_enable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Matches by resource_id rather than by object, returning the first match's position or -1.
     */
    fun indexOfResource(data: BrushRespData.BrushResource): Int {
        var counter = 0
        allItems.forEach {
            if (it.resource_id.equals(data.resource_id)) {
                return counter
            }
            counter = counter + 1
        }
        return -1
    }

    /**
     * Four status values map to three looks: loading shown at half alpha, retry shown at half
     * alpha, or both hidden at full alpha. Any other status changes nothing, so a recycled holder
     * keeps the previous row's overlays.
     */
    private fun applyDownloadStatus(resHolder: BrushResViewHolder, status: Int) {
        if (status == BrushConfig.defaultPaletteIndex) {
            resHolder.getLoadingView()?.visibility = View.VISIBLE
            resHolder.getRetryView()?.visibility = View.GONE
            resHolder.getIconView()?.alpha = 0.5f
        } else if (status == BrushConfig.invalidValue) {
            resHolder.getLoadingView()?.visibility = View.GONE
            resHolder.getRetryView()?.visibility = View.VISIBLE
            resHolder.getIconView()?.alpha = 0.5f
        } else if (status == BrushConfig.paletteColumns) {
            resHolder.getLoadingView()?.visibility = View.GONE
            resHolder.getRetryView()?.visibility = View.GONE
            resHolder.getIconView()?.alpha = 1.0f
        } else if (status == BrushConfig.defaultValue) {
            resHolder.getLoadingView()?.visibility = View.GONE
            resHolder.getRetryView()?.visibility = View.GONE
            resHolder.getIconView()?.alpha = 1.0f
        }
    }

    /**
     * Only Int tags, as set in onBindViewHolder, are forwarded; views without such a tag are
     * ignored.
     */
    override fun onClick(view: View?) {
        val pos = view?.tag

        if (pos != null && pos is Int) {
            clickListener(pos)
        }
    }

    fun clickResource(brushData: BrushRespData.BrushResource) {
        // indexOf uses the resource's equals, and when the item is absent -1 is passed to the
        // listener.
        val index = allItems.indexOf(brushData)
        clickListener(index)
    }

    /**
     * Returns the first selected item's position, or -1 when none is selected; later selected
     * items are ignored.
     */
    fun getSelectedIndex(): Int {
        allItems.forEach {
            if (it.isSelectd) {
                return allItems.indexOf(it)
            }
        }
        return -1
    }

}
