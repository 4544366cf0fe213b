package com.garreza.plus.mc.preview.setting.module.config

import com.garreza.sweet.common.compatibility.SvrDeviceInfo
import com.garreza.sweet.plugin.camera.grid.GridConfig

/**
 * Shared state of the settings bar: the background-blur switch and density (0..100, stored by
 * SettingModulePresenter), the screen-flash alpha applied when a capture starts, and the layout
 * facts the bar and the shot reports read. One instance, reached as INSTANCE (Java), instance
 * or config (Kotlin).
 */
class SettingModuleConfig private constructor() {

    companion object {
        @JvmField
        val INSTANCE = SettingModuleConfig()

        val instance: SettingModuleConfig
            get() = INSTANCE

        val config: SettingModuleConfig
            get() = INSTANCE

        /** Short screens get the shorter slide of the setting button (a twentieth of the row). */
        @JvmStatic
        fun useShortSlide(): Boolean = INSTANCE.isCompactLayout()
    }

    private var blurDensity = 80
    private var blurEnabled = false

    /** Screen-flash alpha: off, full strength; the percent is applied as percent / 100. */
    private val flashAlphaEnabled = false
    private val flashAlphaPercent = 100

    fun getBlurDensity(): Int = blurDensity

    fun setBlurDensity(density: Int) {
        blurDensity = density
    }

    fun isBlurEnabled(): Boolean = blurEnabled

    fun setBlurEnabled(enabled: Boolean) {
        blurEnabled = enabled
    }

    /** Background blur needs the segmentation model, which only rated devices (level 1 and up) run. */
    fun isBlurSupported(): Boolean = SvrDeviceInfo.instance.deviceLevel >= 1

    /** Short (notched or wide) screens lay the bar out compactly. */
    fun isCompactLayout(): Boolean = GridConfig.shortScreen

    /** Report value of the bar's style: 1 with the blur button, 0 without. */
    fun getStyleType(): Int = if (isBlurSupported()) 1 else 0

    /** Report value of the bar's layout: 1 compact, 0 normal. */
    fun getLayoutType(): Int = if (isCompactLayout()) 1 else 0

    fun isFlashAlphaEnabled(): Boolean = flashAlphaEnabled

    fun getFlashAlphaPercent(): Int = flashAlphaPercent
}
