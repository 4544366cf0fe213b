/*
 * Shows the posture selection panel and keeps it in step with keyed events from the view model.
 * onCreate wires the views, applies the camera-ratio palette and subscribes to five keys; each
 * event then goes through onPostureEvent to show or hide the panel, recolour it, build or refresh
 * the tabs, or select a deep-linked posture. A deep-link selection is held in the pending fields
 * until the next panel-info update rebuilds the tabs and selects it. Events only take effect after
 * creation, and the camera ratio can only be set directly before onCreate.
 */
package com.garreza.plus.mc.preview.panel.module.pose.widgets

import android.arch.lifecycle.Observer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.garreza.plus.R
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair
import com.garreza.plus.mc.preview.panel.module.pose.PostureSelectInfo
import com.garreza.plus.mc.preview.panel.module.pose.Widget
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter
import com.garreza.plus.posture.PostureCategoryInfo
import com.garreza.plus.posture.PostureInfo
import com.garreza.plus.posture.PostureSource
import com.garreza.plus.tab.DefaultTabFactory
import com.garreza.plus.tab.TabPagerAdapter
import com.garreza.plus.tab.TabViewPager
import com.garreza.plus.tab.posture.PoseTabPanel
import com.garreza.plus.tab.posture.PostureCategory
import com.garreza.plus.tab.posture.PostureItem
import com.garreza.plus.uimodule.view.EffectsButton
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.utils.ViewDescriptionHelper

class PosturePanelWidget(private var cameraRatio: Int) : Widget(), Observer<KeyValuePair> {

    private var tabViewPager: TabViewPager? = null
    /**
     * Set in onCreate; after that setCameraRatio does nothing, and ratio changes only arrive
     * through the key_change_camera_ratio event.
     */
    private var ratioLocked = false
    private var tabAdapter: TabPagerAdapter<PostureInfo>? = null
    private var effectsButton: EffectsButton? = null
    /**
     * Category and project name from the last deep link, passed to selectTab on every later
     * panel-info update, since only the group id is reset.
     */
    private var pendingCategory: String? = null
    private var pendingSelectionKey: String? = null

    private var springConfig: SpringForce? = null

    /**
     * Spring on the tab pager's translationY that slides the panel in when it is shown.
     */
    private var ratioAnimator: SpringAnimation? = null

    /**
     * Last value from key_panel_show; it decides whether a failed load shows retry or just hides
     * loading.
     */
    private var panelVisible = false

    private var uiChangeListener: PanelActionListener? = null

    /**
     * -1 means no deep link is pending; any other value, null included, is treated as a deep link
     * by onUpdatePanelInfo and then reset to -1.
     */
    private var pendingGroupId: Long? = -1L

    override fun onChanged(t: KeyValuePair?) {
        onPostureEvent(t)
    }

    fun onPostureEvent(event: KeyValuePair?) {
        Logger2.info("Widget", "PosturePanelWidget onChanged key ${event?.key} value ${event?.value}")
        // Events that arrive before onCreate are dropped, and so are events with a null or empty
        // key; keys not listed below are ignored.
        if (!isCreated()) {
            return
        }
        if (event == null || TextUtils.isEmpty(event.key)) {
            return
        }
        when (event.key) {
            "key_panel_show" -> {
                onPanelShow(event)
            }

            "key_change_camera_ratio" -> {
                updateRatio(event.value as Int, false)
            }

            "key_update_panel_info" -> {
                onUpdatePanelInfo(event)
            }

            "key_update_panel_info_failed" -> {
                showRetryOrFailed()
            }
            "key_deep_link_posture_select" -> {
                applyDeepLinkSelect(event.value as PostureSelectInfo)
            }
        }
    }

    fun setUiChangeListener(uiChangeListener: PanelActionListener) {
        this.uiChangeListener = uiChangeListener
    }

    /**
     * Selects at once if the tabs already exist, and also keeps the request so the next panel-info
     * update selects it again on the rebuilt tabs.
     */
    private fun applyDeepLinkSelect(info: PostureSelectInfo) {
        val groupIndex = findGroupIndex(info.typeId)
        tabViewPager?.selectTab(groupIndex, true, info.category, info.projectName)
        pendingGroupId = info.typeId
        pendingCategory = info.category
        pendingSelectionKey = info.projectName
    }

    fun setCameraRatio(ratio: Int) {
        if (ratioLocked) {
            return
        }
        cameraRatio = ratio
    }

    override fun onCreate() {
        super.onCreate()
        ratioLocked = true
        // A damping ratio of 1 settles without overshoot; the final position of 1 leaves the pager
        // almost at its laid-out place.
        springConfig = SpringForce(1f).setDampingRatio(1f).setStiffness(1500f)
        tabViewPager = contentView?.findViewById(R.id.tp_viewpager)
        tabViewPager?.setEnableSlip(false)
        ratioAnimator = SpringAnimation(tabViewPager, DynamicAnimation.TRANSLATION_Y, 1f)
        effectsButton = EffectsButton(AppContextHolder.getInstance().context)
        // force is true so the palette is applied even though the ratio has not changed since
        // construction.
        updateRatio(cameraRatio, true)
        setupEffectsButton()
        viewModel?.observe("key_panel_show", this, true)
        viewModel?.observe("key_change_camera_ratio", this, true)
        viewModel?.observe("key_update_panel_info", this, true)
        viewModel?.observe("key_update_panel_info_failed", this, true)
        viewModel?.observe("key_deep_link_posture_select", this, true)
        ViewDescriptionHelper.setViewDescription(effectsButton, "Main_Posture_Panel_hide")
    }

    private fun setupEffectsButton() {
        val layoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.START
                bottomMargin = ScreenUtils.dpToPx(14f)
                leftMargin = ScreenUtils.dpToPx(10f)
            }
        // Hidden until the panel is shown; the first frame of the show animation makes it visible.
        effectsButton?.visibility = View.GONE
        contentParent?.addView(effectsButton, layoutParams)

        // Setting the preview-shown flag here keeps a later hide from also reporting
        // "click_screen" while that flag stays set.
        effectsButton?.setOnClickEffectButtonListener(object : EffectsButton.EffectButtonListener {
            override fun onClickEffect() {
                PoseReporter.setPreviewShown(true)
                PoseReporter.reportPanelPutaway("click_button")
                uiChangeListener?.onPanelCloseRequested()
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_panel
    }


    /**
     * Builds one group per source category, in source order; a category whose resources come back
     * null gives an empty group, and each item carries the resource name, the category name and
     * the PostureInfo.
     */
    private fun buildTabGroups(source: PostureSource): List<TabPagerAdapter.TabGroup<PostureInfo>> {
        val result: MutableList<TabPagerAdapter.TabGroup<PostureInfo>> = mutableListOf()
        source.categories.forEach { category ->
            val result1: MutableList<TabPagerAdapter.TabItem<PostureInfo>> = mutableListOf()
            source.getResourcesByCategory(category.categoryId)?.forEach {
                result1.add(PostureItem(it.name, category.name, it) as TabPagerAdapter.TabItem<PostureInfo>)
            }
            val tabGroup = PostureCategory(category.displayName, category.name, result1, category)
            result.add(tabGroup)
        }
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops receiving keyed events and empties the tab adapter when the widget is destroyed.
        viewModel?.removeObserverForKey(this)
        tabAdapter?.clear()
    }

    private fun updateRatio(ratio: Int, force: Boolean) {
        // Logged before the assignment, so "old ratio" is the value being replaced.
        Logger2.info("Widget", "updateRatio:new ratio $ratio ,old ratio $cameraRatio")
        if (cameraRatio == ratio && !force) {
            return
        }
        cameraRatio = ratio
        val tabColorSelect: Int
        val tabColor: Int
        val tabBackGround: Int
        val backGround: Int
        // Ratios 0 and 3 get the light-on-dark palette and the plain fold icon; any other ratio
        // gets dark tabs on white and the "_w" drawables.
        if (cameraRatio == 0 || cameraRatio == 3) {
            tabColor = getColor(R.color.white_fifty_percent)
            tabColorSelect = getColor(R.color.white)
            tabBackGround = getColor(R.color.translucent_background)
            backGround = R.drawable.ic_pos_none_n
        } else {
            tabColor = getColor(R.color.main_not_fullscreen_color)
            tabColorSelect = getColor(R.color.app_color)
            tabBackGround = getColor(R.color.white)
            backGround = R.drawable.ic_pos_none_n_w
        }
        tabViewPager?.setTabBackground(tabBackGround)
        tabViewPager?.setTabColors(tabColor, tabColorSelect)
        tabViewPager?.setOriginalBackground(backGround)

        effectsButton?.setBackgroundResource(
            if (cameraRatio == 0 || cameraRatio == 3) R.drawable
                .ic_fold_n else R.drawable.ic_fold_n_w
        )
    }

    /**
     * The first update creates the adapter and adds the tabs with the current ratio; later updates
     * only replace the tab contents.
     */
    private fun onUpdatePanelInfo(event: KeyValuePair) {
        viewModel?.put("key_loading_show", false)
        if (tabAdapter == null) {
            tabAdapter = PoseTabPanel<PostureInfo>(DefaultTabFactory())
            tabViewPager?.setCameraRatio(cameraRatio)
            tabViewPager?.addTabs(
                buildTabGroups(event.value as PostureSource),
                tabAdapter, viewModel

            )
        } else {
            tabViewPager?.apply {
                updateTabs(buildTabGroups(event.value as PostureSource))
            }
        }

        // 深度链接时优先选中深度链接的分支 | Select deep-link branch first
        val isDeepLink = pendingGroupId == null || pendingGroupId != -1L
        // Example: after a deep link with typeId 42, pendingGroupId is 42, so the group holding 42
        // is selected with the stored category and name; with no deep link, the provider's
        // checkedId is used and the flag is false.
        val targetGroupId = if (isDeepLink) pendingGroupId else viewModel?.postureProvider?.checkedId
        tabViewPager?.selectTab(findGroupIndex(targetGroupId), isDeepLink, pendingCategory, pendingSelectionKey)
        pendingGroupId = -1L
    }

    // Returns the number of categories when no category matches
    private fun findGroupIndex(checkedId: Long?): Int {
        // A null id, or no provider or categories, gives 0. With category ids [5, 7, 9], id 7
        // gives 1 and id 8 gives 3.
        var index = 0
        if (checkedId == null) {
            return index
        }
        viewModel?.postureProvider?.categories?.forEach { it: PostureCategoryInfo ->
            if (it.categoryId == checkedId) {
                return index
            }
            index++
        }
        return index
    }

    /**
     * When shown, the panel requests postures and slides in; when hidden, it reports, hides
     * loading and gones the views. Both paths then publish the content height, or -1, for the
     * two-icon margin.
     */
    private fun onPanelShow(event: KeyValuePair) {
        val value = event.value as Boolean
        panelVisible = value
        if (value) {
            viewModel?.requestPosture(false)
            PoseReporter.setDualIconShown(false)
            // If the slide-in is still running, the method returns here and skips the margin
            // update at the end.
            if (ratioAnimator?.isRunning == true) {
                return
            }
            // Runs only on the first animation frame and then removes itself, showing loading only
            // if no posture provider exists yet.
            ratioAnimator?.addUpdateListener(object : DynamicAnimation.OnAnimationUpdateListener {
                override fun onAnimationUpdate(animation: DynamicAnimation<*>, value: Float, velocity: Float) {
                    if (viewModel?.postureProvider == null) {
                        viewModel?.put("key_loading_show", true)
                    }
                    effectsButton?.visibility = View.VISIBLE
                    tabViewPager?.visibility = View.VISIBLE
                    animation.removeUpdateListener(this)
                }
            })
            // Starts 700 px below and moving down at 500 px/s, so the spring carries the panel on
            // briefly before pulling it back to its resting place.
            ratioAnimator
                ?.setSpring(springConfig)
                ?.setStartValue(700f)
                ?.setStartVelocity(500f)
                ?.start()
        } else {
            // Counts as a tap on the screen only if the close button did not set the preview-shown
            // flag and the dual icon flag is set.
            if (!PoseReporter.isPreviewShown() && PoseReporter.isDualIconShown()) {
                PoseReporter.reportPanelPutaway("click_screen")
            }
            viewModel?.put("key_loading_show", false)
            effectsButton?.visibility = View.GONE
            tabViewPager?.visibility = View.GONE
        }
        val height = if (contentView != null && value) {
            contentView?.height ?: -1
        } else {
            -1
        }
        viewModel?.put("key_adjust_two_icon_margin", height)
    }


    private fun showRetryOrFailed() {
        // A failure while the panel is open offers retry; while it is closed, the loading
        // indicator is only hidden.
        if (panelVisible) {
            viewModel?.put("key_retry_load_show", true)
        } else {
            viewModel?.put("key_loading_show", false)
        }
    }
}
