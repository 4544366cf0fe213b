/*
 * Drives the main preview's ratio picker: a button that toggles a MultiGridView panel, a current
 * grid type, and a horizontal slide animation that moves the button and its arrow together. init
 * reads the stored type, sets the matching button icon, wires the click listener, pushes the panel
 * below the status bar, derives the slide distance from the screen width, and waits for the first
 * layout to place the arrow under the button. Clicking an unselected button refreshes the other
 * settings, fills the grid view and shows it. Picking an item hides the panel, writes the type to
 * the static gridType and reports index and type to the ModuleListener.
 */
package com.garreza.plus.mc.preview.setting.module.multigrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.setting.module.config.SettingModuleConfig;
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener;
import com.garreza.plus.mc.preview.setting.module.helper.Refreshable;
import com.garreza.plus.mc.preview.state.PreviewState;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.grid.GridConfig;
import com.garreza.sweet.plugin.camera.grid.MultiGridView;

/**
 * 主预览比例切换
 */
public class MultiGridModule {

    /**
     * Value in dp; adjustTopMargin converts it to pixels before adding half the status bar height.
     */
    public static final int DEFAULT_GRID_MARGIN = 55;

    private MultiGridViewHolder viewHolder;

    /**
     * 比例选中回调
     */
    private ModuleListener gridCallback;

    private Refreshable settingListener;

    /**
     * Pixel distance for the slide, set once in init from the cached screen width.
     */
    private int slideDistance = 0;
    /**
     * When false, a slide runs from slideDistance back to 0; when true, it runs from 0 out to
     * slideDistance.
     */
    private boolean slideReversed = false; // 是否反向移动动画
    private ValueAnimator slideAnimator;
    /**
     * Static, so every instance shares it; it is overwritten by each init and by each item
     * selection, and refreshBackground reads it.
     */
    public static int gridType;

    public MultiGridModule(View entranceRootView,
                           ModuleListener gridCallback,
                           Refreshable settingListener
    ) {
        this.gridCallback = gridCallback;
        this.viewHolder = new MultiGridViewHolder(entranceRootView);
        this.settingListener = settingListener;
        init();
    }

    private void init() {
        gridType = KeyValueStore.getInstance()
                .getInt(159, 1);
        setButtonBackground(getBackgroundRes(gridType));

        viewHolder.gridButton.setOnClickEffectButtonListener(buttonClickListener);
        adjustTopMargin();

        // Example at 1080 px wide with dpToPx(65) = 195: 885 / 6 = 147 px normally, 885 / 12 = 73
        // px in compact layout, and 885 / 20 * 2 = 88 px when initEnabled is also true, because
        // the integer division runs before the multiply.
        int max = ScreenUtils.getCachedScreenWidth();
        int dp30 = ScreenUtils.dpToPx(32.5f * 2.f);
        slideDistance = (max - dp30) / 6;
        if (SettingModuleConfig.INSTANCE.isCompactLayout()) {
            slideDistance = (max - dp30) / 12;
            if (PreviewState.INSTANCE.initEnabled()) {
                slideDistance = (max - dp30) / 20 * 2;
            }
        }

        // A single-value animator with a linear 200 ms timing; the update listener turns its
        // fraction into a translation, and the end listener snaps to the final position.
        slideAnimator = ValueAnimator.ofFloat(1.0f);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.addListener(slideEndListener);

        viewHolder.arrowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A left of 0 means the button has not been laid out yet, so alignment waits; once
                // it succeeds the listener removes itself and runs only that once.
                if (viewHolder.gridButton.getLeft() > 0) {
                    alignArrow();
                    viewHolder.arrowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void refreshBackground() {
        setButtonBackground(getBackgroundRes(gridType));
    }

    private void adjustTopMargin() {
        Context context = AppContextHolder.getInstance().getContext();
        int statusBarHeight = DeviceUtils.getTopInsetHeight(context);
        // Margins are only changed when a top inset is reported. Example: inset 96 px at density 3
        // gives 165 + 48 = 213 px of top margin. The root's layout params are replaced with new
        // ones.
        if (statusBarHeight > 0) {
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtils.dpToPx(DEFAULT_GRID_MARGIN) + statusBarHeight / 2;
            viewHolder.rootView.setLayoutParams(params);
        }
    }


    /**
     * 设置透明度
     *
     * @param alpha
     */
    public void setAlpha(float alpha) {
        viewHolder.setAlpha(viewHolder.gridButton, alpha);
    }

    public void setupGridView() {
        viewHolder.gridView.setMultiGridSelectCallback(gridSelectListener);
        // Runs each time the panel opens, so the grid view is refilled with the current gridType.
        viewHolder.gridView.setGridData(GridConfig.getGridItemsByFlag(true), gridType, isGridEnabled());
        viewHolder.gridView.setUpClickAble(true);
    }

    @DrawableRes
    private int getBackgroundRes(int gridMode) {
        // Types 0 and 1 depend on GridConfig.shortScreen. Type 4 keeps this starting icon unless
        // CameraBgView reports a surface top margin. Any other type returns 0, which leaves the
        // button with no background resource.
        int bgRes = R.drawable.more_ic_916_p;
        switch (gridMode) {
            case 0:
                bgRes = GridConfig.shortScreen ? R.drawable.more_ic_full_p : R.drawable.more_ic_916_p;
                break;
            case 1:
                bgRes = GridConfig.shortScreen ? R.drawable.more_ic_34_p_heter : R.drawable.more_ic_34_p;
                break;
            case 2:
                bgRes = R.drawable.more_ic_11_p;
                break;
            case 3:
                bgRes = R.drawable.more_ic_circle_p;
                break;
            case 4:
                if (CameraBgView.hasSurfaceViewTopMargin()) {
                    bgRes = R.drawable.ic_9_16_real_n;
                }
                break;
            default:
                bgRes = 0;
                break;
        }
        return bgRes;
    }

    public void setButtonVisible(boolean visible) {
        if (visible) {
            viewHolder.gridButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gridButton.setVisibility(View.GONE);
        }
    }

    public void setGridVisibility(int visibility) {
        viewHolder.rootView.setVisibility(visibility);
    }

    /**
     * 设置按钮背景
     *
     * @param  res
     */
    public void setButtonBackground(int res) {
        viewHolder.gridButton.setBackgroundResource(res);
    }

    /**
     * Only moves the grid view's selection; gridType and the button icon are left unchanged.
     */
    public void setGridMode(int gridMode) {
        viewHolder.gridView.selectItem(gridMode);
    }

    public void setSelected(boolean selected) {
        viewHolder.gridButton.setSelected(selected);
    }

    public boolean isSelected() {
        return viewHolder.gridButton.isSelected();
    }

    public void setButtonClickable(boolean clickable) {
        viewHolder.gridButton.setClickable(clickable);
    }

    public void slideOutArrow() {
        slideReversed = false;
        // The flag is set before cancel, so if a slide is already running, the end listener snaps
        // it to the new direction's end position before the restart.
        slideAnimator.cancel();
        slideAnimator.start();
    }

    public void slideInArrow() {
        slideReversed = true;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    //------------

    EffectsButton.EffectButtonListener buttonClickListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // Acts as a toggle, with the button's selected state tracking whether the panel is
            // open.
            if (!viewHolder.gridButton.isSelected()) {
                settingListener.refresh();
                {
                    setupGridView();
                }
                viewHolder.rootView.setVisibility(View.VISIBLE);
                viewHolder.gridButton.setSelected(true);
            } else {
                viewHolder.rootView.setVisibility(View.GONE);
                viewHolder.gridButton.setSelected(false);
            }
        }
    };

    MultiGridView.SelectCallback gridSelectListener = new MultiGridView.SelectCallback() {
        @Override
        public void onItemSelected(int index, int type) {
            // Closes the picker before notifying, so the callback sees the panel already hidden
            // and the button deselected.
            viewHolder.rootView.setVisibility(View.GONE);
            gridType = type;
            viewHolder.gridButton.setSelected(false);
            gridCallback.onSizeChanged(index, type);
        }
    };

    ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Example with slideDistance 147 and fraction 0.4: a reversed slide sits at 58.8 px,
            // and a forward slide sits at 147 − 58.8 = 88.2 px.
            float distanceX = value * slideDistance;
            if (!slideReversed) {
                // 取反, 向了移动
                distanceX = slideDistance - distanceX;
            }
            viewHolder.gridButton.setTranslationX(distanceX);
            viewHolder.arrowView.setTranslationX(distanceX);
        }
    };

    AnimatorListenerAdapter slideEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Pins the exact end value, because the last update frame is not guaranteed to land on
            // it.
            if (slideReversed) {
                viewHolder.gridButton.setTranslationX(slideDistance);
                viewHolder.arrowView.setTranslationX(slideDistance);
            } else {
                viewHolder.gridButton.setTranslationX(0);
                viewHolder.arrowView.setTranslationX(0);
            }
        }
    };

    private void alignArrow() {
        int dp15_5 = ScreenUtils.dpToPx(15.5f);
        // The position is based on the button's laid-out left edge rather than its translation, so
        // the arrow starts aligned at rest and the slide then moves both views by the same amount.
        int leftMargin = viewHolder.gridButton.getLeft() + dp15_5;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.arrowView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        viewHolder.arrowView.setLayoutParams(layoutParams);
    }

    /**
     * Unconditionally true; setupGridView passes this value into setGridData.
     */
    public boolean isGridEnabled() {

        return true;
    }

}
