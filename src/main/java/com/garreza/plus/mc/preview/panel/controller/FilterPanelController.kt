package com.garreza.plus.mc.preview.panel.controller

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel

/**
 * 滤镜面板
 */
interface FilterPanelController {
    /**
     * 滤镜显示
     */
    fun show(activity: FragmentActivity, containerView: View, fragmentManager: FragmentManager)

    /**
     * @return 滤镜面板容器高度
     */
    fun getContentHeight(): Int

    /**
     * Shows the new-user guide tips on the bar button of this panel type
     */
    fun showGuideTips(type: EffectPanel.EffectType)

    /**
     * @return 滤镜面板是否显示
     */
    fun isVisible(): Boolean

    /**
     * @return 滤镜列表数据来源是否可用
     */
    fun isAvailable(): Boolean

    /**
     * Closes the open effect panel, as a back press or a tap on the preview does.
     * @return true when a panel was open and has been closed
     */
    fun closePanel(): Boolean

    /**
     * 滤镜全部锁定状态
     */
    fun isLocked(): Boolean

    /**
     * Hides the open effect panel, as closePanel does but without resetting the shutter
     */
    fun dismissPanel()

    /**
     * Moves to the previous filter (or look), as a right swipe on the preview does
     */
    fun switchToPreviousFilter()

    /**
     * Moves to the next filter (or look), as a left swipe on the preview does
     */
    fun switchToNextFilter()

    /**
     * Hides the effect bar's buttons
     */
    fun hideBarButtons()

    /**
     * 滤镜列表点击回调
     */
    fun onItemClick()

    /**
     * Turns off clicks on the effect bar's buttons, leaving them visible
     */
    fun disableBarClicks()

    /**
     * Turns clicks on the effect bar's buttons back on
     */
    fun enableBarClicks()

    /**
     * @return 滤镜列表数据是否为空
     */
    fun hasItems(): Boolean

    /**
     * 滤镜列表滑动到最上面
     */
    fun scrollToTop()

    /**
     * 返回当前的滤镜类型
     */
    fun getCurrentType(): EffectPanel.EffectType

    /**
     * 滤镜的动画开关
     */
    fun isPlaying(): Boolean

    /**
     * 滤镜的动画循环在需要滚动选中的时候 hip
     */
    fun pause()

    /**
     * 滤镜的动画播放
     */
    fun resume()

    /**
     * 滤镜的动画关闭
     */
    fun release()

    /**
     * 设置滤镜面板透明度
     */
    fun setAlpha(alpha: Float)

    /**
     * 滤镜面板显示分割线
     */
    fun setShowDivider(divider: Boolean)

    /**
     * 滤镜面板的动画状态，用于保存滚动位置用
     */
    fun setAnimating(animating: Boolean)

    /**
     * 滤镜列表是否可操作
     */
    fun setEditable(editable: Boolean)

    /**
     * 点击滤镜列表
     */
    fun setHighlighted(highlighted: Boolean)

    /**
     * Hands a deep link for one panel ("filter", "looks", "beauty" or "pose") to the effect panel
     */
    fun routeDeepLink(child: String, bundle: Bundle)

    /**
     * 必须调用
     */
    fun onDestroy()

    /**
     * 必须
     */
    fun onDetach()

    /**
     * 列表指定位置
     */
    fun setCurrentIndex(index: Int)
}
