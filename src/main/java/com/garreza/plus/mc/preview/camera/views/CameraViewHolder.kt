/*
 * Holds references to the camera preview's overlay views, looked up by id under a given root view.
 * Every field stays null until bindViews runs, and a lookup for an id missing from the layout also
 * leaves null, so callers null-check each field.
 */
package com.garreza.plus.mc.preview.camera.views

import android.view.View
import android.widget.TextView
import com.garreza.plus.R
import com.garreza.plus.uimodule.widget.TipView
import com.garreza.sweet.plugin.camera.view.CompositionView

class CameraViewHolder {
    var beautyTipView: TipView? = null

    var cameraRectView: View? = null

    var compositionView: CompositionView? = null

    var effectTipsView: TextView? = null

    var frontLightView: View? = null

    var photoCaptureView: View? = null

    var timeLapseNumberView: TextView? = null

    /**
     * Calling again replaces all seven references with views from the new root.
     */
    fun bindViews(rootView: View) {
        this.cameraRectView = rootView.findViewById<View>(R.id.camera_rect_basic)
        this.photoCaptureView = rootView.findViewById<View>(R.id.anim_photo_capture_view)
        this.frontLightView = rootView.findViewById<View>(R.id.fl_front_increase_light_view)
        this.timeLapseNumberView =
            rootView.findViewById<TextView>(R.id.tv_frag_camera_time_lapse_number)
        this.beautyTipView = rootView.findViewById<TipView>(R.id.beauty_tipview)
        this.compositionView = rootView.findViewById<CompositionView>(R.id.camera_composition_view)
        this.effectTipsView = rootView.findViewById<TextView>(R.id.effect_tips_tv)
    }
}
