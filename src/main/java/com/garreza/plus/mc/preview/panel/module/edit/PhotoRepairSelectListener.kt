/*
 * Tells the owner of a repair toggle its new on/off state.
 */
package com.garreza.plus.mc.preview.panel.module.edit

interface PhotoRepairSelectListener {
    fun onSelectChanged(select: Boolean)
}
