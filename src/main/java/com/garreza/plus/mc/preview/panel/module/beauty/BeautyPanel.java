/*
 * Builds the beauty and makeup effect panel: a two-tab bar above a paged panel layout that is fed
 * by two adapters, plus reset, fold-down and compare controls and a shared level bar. The static
 * create method pairs the panel with a BeautyPresenter, which then drives it through the
 * BeautyView callbacks for items, selection, listeners and dialogs. initViews must run before most
 * callbacks, because they use views assigned there without null checks. Colors and icons follow
 * styleType: values 0 and 3 select one set and every other value selects the other.
 * onItemRangeChanged re-applies these and pushes the new style into both adapters and the layout.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.badge.TabBadgeView;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanel;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.EffectsButtonContainer;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.plus.uimodule.widget.ConfirmDialog;
import com.garreza.plus.userguide.GlobalFlags;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.List;

public final class BeautyPanel extends BasePanel implements BeautyView {

    private static final String TAG = "BeautyFilterFragment";
    /**
     * Computed once when the class loads and returned unchanged by getPanelHeight.
     */
    private static final int DEFAULT_HEIGHT = ScreenUtils.dpToPx(205.0F);

    /// 层级选项栏
    private TabLayout tabLayout;
    /// tabs
    private SparseArray<BeautyPanelAdapter> tabPanels = new SparseArray<>(2);
    private BeautyPanelLayout panelLayout;

    private TextView faceAdjustResetText;
    private EffectsButton faceAdjustResetButton;
    private EffectsButton panelDownButton;

    private TextView disableTipText;

    /**
     * Keeps the latest reset dialog so that a repeated request cancels the one already showing.
     */
    private ConfirmDialog resetDialog;

    private EffectsButtonContainer faceAdjustResetContainer;

    private ImageButton compareButton;

    private View dividerView;

    /**
     * Assigned by create before initViews runs, because both adapters are built from it.
     */
    private FilterViewModel viewModel;

    /**
     * Use this instead of the constructor: it assigns viewModel and presenter, and the presenter
     * gets this panel as its view plus the outer listener to report to.
     */
    public static BeautyPanel create(BaseEffectListener presenter, FilterViewModel viewModel) {
        BeautyPanel panel = new BeautyPanel();
        panel.viewModel = viewModel;
        panel.presenter = new BeautyPresenter(panel, viewModel, presenter);
        return panel;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_beauty_filter;
    }

    @Override
    protected void initViews(View view) {
        // The adapters must exist before setAdapters below hands them to the layout.
        tabPanels.put(1, new BeautyPanelAdapter(styleType, viewModel, false));
        tabPanels.put(2, new BeautyPanelAdapter(styleType, viewModel, false));
        tabLayout = view.findViewById(R.id.tb_choose_type_bar);
        // Tab 0 is added already selected, so the beauty tab is the starting state.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)), true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)), false);

        // getTabAt(1) cannot be null here because two tabs were just added; the badge key matches
        // the one onTabSelected clears when the makeup tab is chosen.
        View pose = tabLayout.getTabAt(1).getCustomView();
        TabBadgeView tabBadgeView = new TabBadgeView(view.getContext());
        tabBadgeView.bindTarget(pose.findViewById(R.id.tab_tv), "second_level_makeup", true)
                .setOffset(5.0F, 10.0F, true);

        panelLayout = view.findViewById(R.id.pl_panel);

        dividerView = view.findViewById(R.id.view_divider);

        compareButton = view.findViewById(R.id.btn_compare);

        // 重置、收起视图
        faceAdjustResetContainer = view.findViewById(R.id.rl_face_adjust_reset);
        faceAdjustResetContainer.setVisibility(View.VISIBLE);
        faceAdjustResetText = view.findViewById(R.id.tv_face_adjust_reset);
        faceAdjustResetButton = view.findViewById(R.id.btn_face_adjust_reset);
        panelDownButton = view.findViewById(R.id.btn_panel_down);

        disableTipText = view.findViewById(R.id.tip_beautymakeups_disable);

        // Must come after tabLayout and dividerView are assigned, because it also calls
        // updateTabColors, which returns early or skips the divider when they are null.
        updateResetButtons();

        panelLayout.setAdapters(tabPanels.get(1), tabPanels.get(2));
        panelLayout.setMode(styleType);

        GlobalFlags.disableType1 = true;

        // Tags views with fixed descriptions so they can be found by name.
        ViewDescriptionHelper.setViewDescription(panelDownButton, "BeautyPanelDown");
        ViewDescriptionHelper.setViewDescription(compareButton, "originalCompare");
        ViewDescriptionHelper.setViewDescription(faceAdjustResetContainer, "BeautyReset");
    }

    /**
     * 创建自定义选项栏视图
     *
     * @param position 选项栏视图索引
     * @return 选项栏视图
     */
    private View createTabView(int position) {
        View tab;

        // Position 0 gets the left-hand layout and the beauty title; any other position gets the
        // right-hand layout and the makeup title.
        if (position == 0) {
            // Inflated without a parent; TabLayout wraps the view later, and updateTabColors
            // clears that wrapper's padding.
            tab = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_left, null);
        } else {
            tab = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_right, null);
        }

        TextView tabTitle = tab.findViewById(R.id.tab_tv);
        tabTitle.setText(getText(position == 0 ? R.string.str_beauty : R.string.str_local_makeups));
        ViewDescriptionHelper.setViewDescription(tab,position == 0 ? "BeautyBarBeauty" : "BeautyBarMakeup");

        return tab;
    }

    /**
     * 更新重置、收起按钮状态
     */
    private void updateResetButtons() {
        // Null checks let this run safely before initViews has assigned the views, for example
        // from onItemRangeChanged.
        if (panelDownButton != null) {
            panelDownButton.setBackgroundResource(styleType == 0 ||
                    styleType == 3 ?
                    R.drawable.ic_fold_n : R.drawable.ic_fold_n_w);
        }

        if (faceAdjustResetText != null) {
            faceAdjustResetText.setTextColor(styleType == 0 ||
                    styleType == 3 ?
                    ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.white) :
                    ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.main_not_fullscreen_reset_color));
        }

        if (faceAdjustResetButton != null) {
            faceAdjustResetButton.setBackgroundResource(styleType == 0 ||
                    styleType == 3 ?
                    R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
        }

        updateTabColors();
    }

    @Override
    protected void setBottomOffset(int offset) {
        super.setBottomOffset(offset);
        if (disableTipText != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) disableTipText.getLayoutParams();
            // At or below the default top offset the tip keeps a fixed 22dp margin; above it the
            // extra is added, so with an offset 30px above the default the margin becomes 30px
            // plus 22dp.
            if (offset <= getDefaultTopOffset()) {
                layoutParams.bottomMargin = ScreenUtils.dpToPx(22.0F);
            } else {
                layoutParams.bottomMargin = offset - getDefaultTopOffset() + ScreenUtils.dpToPx(22.0F);
            }
            disableTipText.setLayoutParams(layoutParams);

            // The compare button follows the same rule with a 10dp base; it sits inside the
            // disableTipText check because both are assigned together in initViews.
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) compareButton.getLayoutParams();
            if (offset <= getDefaultTopOffset()) {
                iconLayoutParams.bottomMargin = ScreenUtils.dpToPx(10.0F);
            } else {
                iconLayoutParams.bottomMargin = offset - getDefaultTopOffset() + ScreenUtils.dpToPx(10.0F);
            }
            compareButton.setLayoutParams(iconLayoutParams);
        }
    }

    @Override
    public void onItemRangeChanged(int panelStyle, int changedCount) {
        super.onItemRangeChanged(panelStyle, changedCount);

        updateTabColors();
        updateResetButtons();

        // Every adapter, iterated by key, is switched to the new style so both tabs match.
        if (tabPanels != null && tabPanels.size() > 0) {
            for (int i = 0; i < tabPanels.size(); i++) {
                int tabIndex = tabPanels.keyAt(i);
                tabPanels.get(tabIndex).setFilterMode(panelStyle);
            }
        }

        if (panelLayout != null) {
            panelLayout.setMode(panelStyle);
        }
    }

    /**
     * 更新选项栏、分割栏的颜色
     */
    private void updateTabColors() {
        // Returns quietly if called before initViews.
        if (tabLayout == null) {
            return;
        }

        Context context = AppContextHolder.getInstance().getContext();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            View customView = tabAt.getCustomView();
            if (customView == null) {
                continue;
            }

            TextView tabTitle = customView.findViewById(R.id.tab_tv);
            int normalColor, pressColor;

            if (styleType == 0 ||
                    styleType == 3) {
                normalColor = ContextCompat.getColor(context, R.color.filter_text_color1);
                pressColor = ContextCompat.getColor(context, R.color.filter_text_color);
            } else {
                normalColor = ContextCompat.getColor(context, R.color.filter_text_color2);
                pressColor = ContextCompat.getColor(context, R.color.app_color);
            }

            // Only the selected tab uses the pressed color, so this must run again after each
            // selection change.
            tabTitle.setTextColor(tabAt.isSelected() ? pressColor : normalColor);
            ViewParent parent = customView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setPadding(0, 0, 0, 0);
            }
        }

        if (dividerView != null) {
            if (styleType == 0 ||
                    styleType == 3) {
                dividerView.setBackgroundColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.white_full_screen));
            } else {
                dividerView.setBackgroundColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.divider_color));
            }
        }
    }

    @Override
    public void onTabSelected(int position, boolean userInteract) {
        Logger2.info(TAG, "tab select position " + position);

        // Leaving the makeup tab hides the disable tip; entering it clears the makeup badge.
        if (position == 0) {
            disableTipText.setVisibility(View.GONE);
        } else {
            // 切换到美妆时清除红点
            PanelBadgeManager.getInstance().clear("second_level_makeup");
        }

        // A user-driven selection is not forwarded to the layout here; only programmatic
        // selections scroll the layout to match the tab.
        if (!userInteract) {
            panelLayout.selectTab(position);
        }

        // Reset applies only to the beauty tab; INVISIBLE rather than GONE keeps its space in the
        // layout.
        faceAdjustResetContainer.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

        updateTabColors();
    }

    @Override
    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public void updateStatus(int adapterPosition) {
        panelLayout.updateStatus(adapterPosition);
    }

    @Override
    public void setPanelPosition(int position) {
        panelLayout.scrollToPosition(position);
    }

    @Override
    public void setIsTwoWayMode(boolean isTwoWayMode) {
        ((FaceModeLevelAdjustBar) levelBar).setIsTwoWayMode(isTwoWayMode);
    }

    @Override
    public void setCompareTouchListener(View.OnTouchListener listener) {
        compareButton.setOnTouchListener(listener);
    }

    @Override
    public void setResetListeners(EffectsButton.EffectButtonListener listener, View.OnClickListener onClickListener) {
        faceAdjustResetButton.setOnClickEffectButtonListener(listener);
        faceAdjustResetText.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnEffectsButtonListener(EffectsButton.EffectButtonListener listener) {
        panelDownButton.setOnClickEffectButtonListener(listener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        panelLayout.setRetryClickLsn(listener);
    }

    @Override
    public void refresh() {
        panelLayout.updateStatus(3);
    }

    @Override
    public void showResetConfirmDialog(DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // Cancelling first prevents two stacked confirm dialogs.
        if (resetDialog != null) {
            resetDialog.cancel();
        }
        resetDialog = new ConfirmDialog(getContext());
        resetDialog.setTitleText(AppContextHolder.getInstance().getContext().getString(R.string.str_conform_reset_face_adjust_content));
        resetDialog.setConfirmText(AppContextHolder.getInstance().getContext().getString(R.string.str_conform_sure));
        resetDialog.setCancelListener(cancelListener);
        resetDialog.setConfirmListener(confirmListener);
        // Outside taps do not dismiss the dialog, so one of the two listeners always decides the
        // outcome.
        resetDialog.setCanceledOnTouchOutside(false);
        resetDialog.show();
    }

    @Override
    public void setDisableTipVisible(boolean visible) {
        // Search mode on the makeup adapter is switched together with the tip's visibility.
        BeautyPanelAdapter beautyAdapter = tabPanels.get(2);
        if (beautyAdapter != null) {
            beautyAdapter.setSearchMode(visible);
        }

        if (disableTipText != null) {
            disableTipText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTip(String tip, int position, int pid) {
        ((FaceModeLevelAdjustBar) levelBar).setFaceModelLevel(position);
    }

    @Override
    public void setOnLevelChangeListener(final FaceModeLevelAdjustBar.LevelChangeListener levelChangeListener) {
        ((FaceModeLevelAdjustBar) levelBar).setOnLevelChangeListener(levelChangeListener);
    }

    @Override
    public void setLevelVisible(boolean visible, int defaultLevel) {
        ((FaceModeLevelAdjustBar) levelBar).setFlagAndValue(visible, defaultLevel);
    }

    @Override
    public void setLevelCount(int count) {
        ((FaceModeLevelAdjustBar) levelBar).setTextVisible(count);
    }

    @Override
    public void setDefaultLevel(int pos) {
        panelLayout.checkPosition(pos, false, true);
    }

    @Override
    public <T> void setGroupedItems(SparseArray<List<T>> grouped) {
        // Each key in grouped must already exist in tabPanels (1 or 2); null lists are skipped.
        for (int i = 0; i < grouped.size(); i++) {
            int key = grouped.keyAt(i);
            List<T> tabItems = grouped.get(key);
            if (tabItems != null) {
                // The raw List cast lets the generic T items go into the adapter without a type
                // check.
                tabPanels.get(key).setItems((List) tabItems);
            }
        }
    }

    @Override
    protected boolean isInteractionLocked() {
        // Always locked, so the base panel treats interaction as blocked until setInteractive is
        // called.
        return true;
    }

    @Override
    public void onStartUpAnimationEnd() {
        super.onStartUpAnimationEnd();
        final BeautyPanelAdapter firstAdapter = tabPanels.get(1);
        if (firstAdapter != null) {
            // Delayed by 100 ms on the main looper, so the first-open handling runs after the
            // start-up animation has finished.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 美妆页第一次进入，标志位改变
                    boolean firstTimeInfoPanel = "true".equals(KeyValueStore.getInstance().getString("sys_first_beauty_panel_open", "true"));
                    // Both flags are cleared together, so this block runs at most once until
                    // initialized is set again.
                    if (firstTimeInfoPanel && ResourceStatusManager.initialized) {
                        KeyValueStore.getInstance().setString("sys_first_beauty_panel_open", "false");
                        ResourceStatusManager.initialized = false;

                        // Unlocks interaction, then refreshes the face level and scrolls the
                        // beauty adapter to its primary group.
                        setInteractive(true);
                        ((BeautyPresenter) presenter).refreshFaceLevel();
                        firstAdapter.scrollToPrimaryGroup();
                    }
                }
            }, 100);
        }
    }

    @Override
    public int getPanelHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    public void onEvent(String dataSource, Bundle bundle) {
        super.onEvent(dataSource, bundle);
        // Forwarded to the presenter after the base handling, and skipped when no presenter was
        // attached.
        if (presenter != null) {
            presenter.onEvent(dataSource, bundle);
        }
    }
}
