package com.garreza.plus.mc.preview.panel.contract

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel

/**
 * The effect panel as PanelController drives it (through EffectPanelManager). It is the
 * FilterPanelController the page's controllers are given: each of that interface's calls is
 * answered by the panel call of the same meaning.
 */
interface FilterPanelController : com.garreza.plus.mc.preview.panel.controller.FilterPanelController {
    fun isEffectPanelShowing(): Boolean
    fun setCameraRatio(cameraRatio: Int)
    // 返回true表示返回键已处理
    fun onBackPressed(): Boolean
    fun onHomePressed(): Boolean
    fun attachPanel(mActivity: FragmentActivity, mRootView: View, fragmentManager: FragmentManager)
    fun bindListeners()
    fun onResume()
    fun onPause()
    fun onStart()
    fun onStop()
    override fun onDetach()
    fun onPanelDestroyView()
    override fun onDestroy()
    fun onShow()
    fun hidePanel()
    fun onRefresh()
    fun isPanelAnimating(): Boolean
    fun isPanelExpanded(): Boolean
    fun setPoseImageVisible(visible: Boolean)
    fun showEffectBar()
    fun hideEffectBar()
    fun setBarAlpha(alpha: Float)
    fun getPanelHeight(): Int
    fun getShowingPanelType(): EffectPanel.EffectType
    fun setPostureVisible(visible: Boolean)
    fun animatePostureVisible(visible: Boolean)
    fun dismissPendingPanel(): Boolean
    fun handleChildEvent(chlid: String, bundle: Bundle)
    fun showBarGuideTips(type: EffectPanel.EffectType)
    fun setPendingBackFlag(flag: Boolean)

    override fun show(activity: FragmentActivity, containerView: View, fragmentManager: FragmentManager) =
        attachPanel(activity, containerView, fragmentManager)

    override fun getContentHeight(): Int = getPanelHeight()

    override fun showGuideTips(type: EffectPanel.EffectType) = showBarGuideTips(type)

    override fun isVisible(): Boolean = isEffectPanelShowing()

    override fun isAvailable(): Boolean = isPanelExpanded()

    // a back or tap first closes an open panel
    override fun closePanel(): Boolean = onBackPressed()

    override fun isLocked(): Boolean = isPanelAnimating()

    override fun dismissPanel() = hidePanel()

    // a swipe on the preview: left moves to the next filter (or look), right to the previous one
    fun switchFilter(next: Boolean)

    override fun switchToPreviousFilter() = switchFilter(false)

    override fun switchToNextFilter() = switchFilter(true)

    override fun hideBarButtons() = hideEffectBar()

    override fun onItemClick() = showEffectBar()

    override fun disableBarClicks() = onStart()

    override fun enableBarClicks() = onStop()

    override fun hasItems(): Boolean = isPanelExpanded()

    override fun scrollToTop() = onShow()

    override fun getCurrentType(): EffectPanel.EffectType = getShowingPanelType()

    override fun isPlaying(): Boolean = isPanelAnimating()

    override fun pause() = onPause()

    override fun resume() = onResume()

    override fun release() = onPanelDestroyView()

    override fun setAlpha(alpha: Float) = setBarAlpha(alpha)

    override fun setShowDivider(divider: Boolean) = animatePostureVisible(divider)

    override fun setAnimating(animating: Boolean) = setPendingBackFlag(animating)

    override fun setEditable(editable: Boolean) = setPostureVisible(editable)

    override fun setHighlighted(highlighted: Boolean) = setPoseImageVisible(highlighted)

    override fun routeDeepLink(child: String, bundle: Bundle) = handleChildEvent(child, bundle)

    override fun setCurrentIndex(index: Int) = setCameraRatio(index)
}
