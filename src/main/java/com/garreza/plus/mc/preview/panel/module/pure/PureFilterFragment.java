/*
 * Runs the horizontal strip of pure filters, and the presenter drives it through the
 * PureFilterView methods. create() builds a PureFilterAdapter and a PureFilterPresenter over one
 * FilterViewModel, then initViews wires the list, fold button, retry text and loading indicator.
 * After that, the presenter pushes item lists, selection, level-bar values and listeners into
 * these views. Showing the panel sets the shared FilterSettings state to normal mode, and hiding
 * it switches to pure mode only when a filter is marked applied. refresh() shows the loading
 * indicator, and it is hidden again when a list of more than one item arrives or the retry state
 * changes.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.datareport.reporter.DataReporter;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.userguide.GlobalFlags;
import com.garreza.plus.mc.preview.panel.module.FilterEventHub;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanel;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.lm.components.utils.AutoTestUtils;

import java.util.List;

public final class PureFilterFragment extends BasePanel implements PureFilterView {

    private EffectsButton foldButton;
    private RecyclerView filterList;
    private View indicatorView;

    public static PureFilterFragment create(BaseEffectListener listener, FilterViewModel viewModel) {
        PureFilterFragment fragment = new PureFilterFragment();
        fragment.adapter = new PureFilterAdapter(viewModel, false);
        // The presenter gets this fragment as its view, so its listener wiring and page callbacks
        // land in the methods below.
        fragment.presenter = new PureFilterPresenter(fragment, viewModel, listener);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        foldButton = rootView.findViewById(R.id.btn_panel_down);
        filterList = rootView.findViewById(R.id.recyclerview_choose_filter);
        // With no item animator, the full notifyDataSetChanged in onItemRangeChanged redraws the
        // strip without change animations.
        filterList.setItemAnimator(null);
        retryText = rootView.findViewById(R.id.tv_net_retry);
        indicatorView = rootView.findViewById(R.id.av_indicator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getInstance().getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(adapter);
        // foldButton is null until it is found above, and refreshFoldButton skips it then, so the
        // call is repeated here once the button exists.
        refreshFoldButton();
        AutoTestUtils.setTestId(foldButton, "pureFilterPanelDown");
        // The flag is raised once the views exist, and nothing in this class clears it.
        GlobalFlags.pureFilterPanelCreated = true;
    }

    @Override
    public void showPanel() {
        super.showPanel();
        DataReporter.getInstance().reportPanelShow();
        // Every show starts from normal mode, whatever state the last hide left.
        FilterSettings.getInstance().setState(FilterSettings.MODE_NORMAL);
    }

    @Override
    public void hidePanel() {
        super.hidePanel();
        // Pure mode is entered on hide only when a filter is marked applied; otherwise the
        // MODE_NORMAL set in showPanel stays.
        if (FilterSettings.getInstance().isFilterApplied()) {
            FilterSettings.getInstance().setState(FilterSettings.MODE_PURE);
        }
    }

    @Override
    public void onItemRangeChanged(int start, int total) {
        super.onItemRangeChanged(start, total);
        refreshFoldButton();
        adapter.notifyDataSetChanged();
    }

    private void refreshFoldButton() {
        if (foldButton != null) {
            // styleType 0 or 3 selects ic_fold_n, and every other value selects ic_fold_n_w.
            foldButton.setBackgroundResource((styleType == 0 || styleType == 3) ? R.drawable.ic_fold_n : R.drawable.ic_fold_n_w);
        }
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // In pure mode the slide report, the event-hub state and the adapter callback are all
        // skipped.
        if (FilterSettings.getInstance().isPureMode()) {
            return;
        }

        DeepLinkReporter.reportSwitchFilterWithSlide();
        if (adapter != null) {
            FilterEventHub.getInstance().setState(5);
            adapter.onHidePanel();
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        if (FilterSettings.getInstance().isPureMode()) {
            return;
        }

        DeepLinkReporter.reportSwitchFilterWithSlide();
        if (adapter != null) {
            FilterEventHub.getInstance().setState(5);
            adapter.onShowPanel();
        }
    }


    @Override
    public void setDefaultLevel(int position) {
        // The position is taken as an adapter index and scrolled to the centre of the strip.
        smoothScrollToCenter(filterList, position);
    }

    @Override
    public <T> void setGroupedItems(SparseArray<List<T>> map) {
        // Only key 3 is read. The presenter keys each page by its totalCount, so a page with
        // another totalCount gives null here, and that null is still passed to setItems.
        List<T> filterItems = map.get(3);
        adapter.setItems(filterItems);
        // A one-item list, such as the single-effect page the model sends on a change, skips the
        // indicator hide and the reselection below.
        if (filterItems != null && filterItems.size() > 1) {
            if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
                indicatorView.setVisibility(View.GONE);
            }

            // selectItemAt(5) yields the id to highlight. Interaction is switched off first when a
            // filter is marked applied, matching the presenter's onPanelShow.
            Long latestItemId = presenter.selectItemAt(5);
            if (FilterSettings.getInstance().isFilterApplied()) {
                setInteractive(false);
            }
            adapter.selectEffect(latestItemId, false);
        }
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.LevelChangeListener listener) {
        ((FaceModeLevelAdjustBar) levelBar).setOnLevelChangeListener(listener);
    }

    @Override
    public void showTip(String itemId, int status, int errorCode) {
        // status and errorCode are ignored. The level comes from the KeyValueStore entry for
        // itemId, and is 5 when none is stored.
        int faceLevel = KeyValueStore.getInstance().get(String.valueOf(itemId), 5);
        ((FaceModeLevelAdjustBar) levelBar).setFaceModelLevel(faceLevel);
    }

    @Override
    public void setLevelCount(int visibility) {
        ((FaceModeLevelAdjustBar) levelBar).setTextVisible(visibility);
    }

    @Override
    public void setLevelVisible(boolean isCustom, int level) {
        ((FaceModeLevelAdjustBar) levelBar).setFlagAndValue(isCustom, level);
    }

    @Override
    public void setOnEffectsButtonListener(EffectsButton.EffectButtonListener button) {
        // This needs initViews to have run, since foldButton is only assigned there.
        foldButton.setOnClickEffectButtonListener(button);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (retryText != null) {
            retryText.setOnClickListener(listener);
        }
    }

    @Override
    public void refresh() {
        if (indicatorView != null) {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPureMode(boolean isPureMode) {
        // The cast holds for adapters built by create(), which always makes a PureFilterAdapter.
        if (adapter != null) {
            ((PureFilterAdapter) adapter).setPureMode(isPureMode);
        }
    }

    @Override
    public void setRetryVisibility(int visibility) {
        super.setRetryVisibility(visibility);
        // Any retry-visibility update, VISIBLE or GONE, hides the loading indicator.
        if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(String type, Bundle argument) {
        if (presenter != null) {
            // Events are forwarded only once a presenter exists, which create() sets up.
            presenter.onEvent(type, argument);
        }
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        super.setOnScrollListener(onScrollListener);
        // The listener goes to the base class and is also appended to filterList's scroll
        // listeners.
        if (filterList != null) {
            filterList.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pure_filter;
    }

}
