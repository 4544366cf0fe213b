/*
 * Lets a repair toggle apply its state and report each click.
 */
package com.garreza.plus.mc.preview.panel.module.edit

interface PhotoRepairCallback {
    fun applyRepair(open: Boolean, animate: Boolean)
    fun onRepairClick(select: Boolean)
}
