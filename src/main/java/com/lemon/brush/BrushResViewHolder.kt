/*
 * Holds the subviews of one resource row, looking them up by id once when the holder is created so
 * that binding does not search the view tree again. Each getter may return null when the inflated
 * layout lacks that id, which is why callers use safe calls; the setters let code replace a cached
 * view.
 */
package com.lemon.brush

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garreza.plus.uimodule.view.TwoFaceIcon
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView

class BrushResViewHolder : RecyclerView.ViewHolder {

    /**
     * The same view passed to the RecyclerView.ViewHolder constructor, so it equals itemView.
     */
    private val mainView: View

    private var iconView: TwoFaceIcon? = null

    private var displayNameView: TextView? = null

    private var loadingView: AVLoadingIndicatorView? = null

    private var retryView: ImageView? = null

    private var paletteFlagView: ImageView? = null

    fun getMainView(): View {
        return mainView
    }

    fun setIconView(iconView: TwoFaceIcon?) {
        this.iconView = iconView
    }

    fun getIconView(): TwoFaceIcon? {
        return iconView
    }

    fun getDisplayNameView(): TextView? {
        return displayNameView
    }

    fun setDisplayNameView(displayNameView: TextView?) {
        this.displayNameView = displayNameView
    }

    fun setLoadingView(loadingView: AVLoadingIndicatorView?) {
        this.loadingView = loadingView
    }

    fun getLoadingView(): AVLoadingIndicatorView? {
        return loadingView
    }

    fun getRetryView(): ImageView? {
        return retryView
    }

    fun setRetryView(retryView: ImageView?) {
        this.retryView = retryView
    }

    fun getPaletteFlagView(): ImageView? {
        return paletteFlagView
    }

    fun setPaletteFlagView(paletteFlagView: ImageView?) {
        this.paletteFlagView = paletteFlagView
    }

    constructor(main: View) : super(main) {
        mainView = main
        // Runs after super, so itemView is already set when initViews searches it.
        initViews()
    }

    private fun initViews() {
        // findViewById returns null for a missing id, which leaves that field null instead of
        // failing.
        iconView = itemView.findViewById(R.id.res_icon)
        displayNameView = itemView.findViewById(R.id.res_display_name)
        loadingView = itemView.findViewById(R.id.res_loading)
        retryView = itemView.findViewById(R.id.res_retry)
        paletteFlagView = itemView.findViewById(R.id.ic_flag_palette)
    }
}
