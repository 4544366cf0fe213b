/*
 * Describes what a style list holder exposes: its root, icon, title and container views, plus
 * setters for position, name, description and status.
 */
package com.garreza.plus.mc.preview.panel.module.style

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

interface StyleHolder {

    fun getView(): View

    fun setPosition(position: Int)

    fun setDescription(desc: String)

    fun getIconView(): View

    fun getTitleView(): TextView

    fun getContainer(): RelativeLayout

    fun setName(name: String)

    fun updateStatus(status: Int)
}
