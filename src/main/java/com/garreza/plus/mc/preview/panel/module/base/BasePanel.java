/*
 * Hosts a bottom effect panel as a support Fragment that subclasses fill in through a layout id,
 * initViews and the protected adapter and presenter fields. During view creation it inflates the
 * layout and looks up the background container and level bar, hands setup to initViews and the
 * presenter, then animates in, tints for the style and places the level bar. styleType and
 * bottomOffset are kept in fields, so values set before the views exist are applied once they are
 * created. onDestroy detaches the adapter and presenter and unregisters the account listener added
 * during view creation. Helper methods scroll horizontal RecyclerViews so a chosen item is centred
 * or brought into view.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.component.api.passport.PassportClient;
import com.lm.component.api.passport.account.AccountListenerAdapter;

import java.util.List;

public abstract class BasePanel extends Fragment implements EffectPanelLifecycle, PanelView {

    private static final String TAG = "BasePanelFragment";

    private static final int PANEL_HEIGHT_DP = 205;

    private static final int FILTER_CONTAINER_ID = R.id.filter_container;

    private static final int LEVEL_BAR_ID = R.id.lv_face_model_adjustor_bar;

    public static final int BOTTOM_MARGIN_DP = 11;

    /**
     * Converted once when the class loads, giving the 167dp height that getPanelHeight returns and
     * setBottomOffset measures against; it is separate from the 205dp used by getDefaultTopOffset.
     */
    private static final int DEFAULT_PANEL_HEIGHT = ScreenUtils.dpToPx(167.0F);

    protected View rootView;

    protected TextView retryText;

    protected View levelBar;

    private View backgroundView;

    /**
     * Gap in pixels assumed between neighbouring list items; computeCenterOffset adds it once for
     * each item stepped past.
     */
    private int itemSpacing = ScreenUtils.dpToPx(5);

    /**
     * Styles 0 and 3 get a translucent black background with white retry text and icon; any other
     * value gets white with black text.
     */
    protected int styleType;

    private StartUpAnimator startUpAnimator;

    protected BasePanelAdapter adapter;

    protected BasePanelPresenter presenter;

    /**
     * Last requested offset, stored even when no level bar exists yet, so onCreateView can apply
     * it again after inflation.
     */
    protected int bottomOffset;

    private AccountListenerAdapter accountListener;

    /**
     * Load corresponding view.
     *
     * @return Resource id of layout view.
     */
    protected abstract int getLayoutResId();

    protected abstract void initViews(View rootView);

    protected BasePanel() {
        // One animator per panel, shared by the show and dismiss animations.
        startUpAnimator = new StartUpAnimator();
    }

    protected LayoutInflater mLayoutInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because onCreateView inflates with this inflater instead of the one passed to it,
        // which relies on onCreate running first.
        mLayoutInflater = LayoutInflater.from(getContext());
        if (adapter != null) {
            // Only reaches an adapter that was assigned before onCreate; an adapter set later in
            // initViews misses this call.
            adapter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDetach();
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        if (accountListener != null) {
            PassportClient.INSTANCE.unregisterAccountListener(accountListener);
            accountListener = null;
        }
    }

    @Override
    public void onEvent(String eventId, Bundle params) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of zero or less skips inflation, so rootView stays as it was and none of the
        // view setup below runs.
        if (getLayoutResId() > 0) {
            rootView = mLayoutInflater.inflate(getLayoutResId(), container, false);
        }

        if (rootView != null) {
            backgroundView = rootView.findViewById(getFilterContainerId());
            levelBar = rootView.findViewById(getLevelBarId());
            initViews(rootView);
            // presenter is not null-checked here, so a subclass that inflates a layout must have
            // assigned it by this point.
            presenter.initViews();
            presenter.onAttach();
        }

        // Runs even without a root view: the animation is skipped but presenter.onPanelShow is
        // still called.
        showPanel();
        updateBackgroundColor();
        // Applies the stored offset again now that levelBar may exist.
        setBottomOffset(bottomOffset);

        // One listener is added per panel instance and removed at onDestroy; it only redraws the
        // list after a login or account update.
        if (accountListener == null) {
            accountListener = new AccountListenerAdapter() {
                @Override
                public void onAccountLogin() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAccountUpdate() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            PassportClient.INSTANCE.registerAccountListener(accountListener);
        }
        return rootView;
    }

    protected int getFilterContainerId() {
        return FILTER_CONTAINER_ID;
    }

    protected int getLevelBarId() {
        return LEVEL_BAR_ID;
    }

    protected int getDefaultTopOffset() {
        return ScreenUtils.dpToPx(PANEL_HEIGHT_DP);
    }

    @Override
    public void showPanel() {
        playStartUpAnimation();
        if (presenter != null) {
            presenter.onPanelShow();
        }
    }

    @Override
    public void hidePanel() {
        playDismissAnimation();
        if (presenter != null) {
            presenter.onPanelHide();
        }
    }

    @Override
    @CallSuper
    public void onItemRangeChanged(int styleType, int bottomOffset) {
        // Stores the style before recolouring, because updateBackgroundColor and the retry tint
        // below read the field and not the parameter.
        this.styleType = styleType;
        updateBackgroundColor();
        setBottomOffset(bottomOffset);
        if (adapter != null) {
            adapter.setItemType(this.styleType);
        }

        // The retry text is only recoloured while visible; setRetryVisibility applies the same
        // colours when it is shown later.
        if (retryText != null && retryText.getVisibility() == View.VISIBLE) {
            boolean isTypeWhite = styleType == 0 || styleType == 3;
            retryText.setTextColor(isTypeWhite ? Color.WHITE : Color.BLACK);
            Drawable leftDrawable = ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), isTypeWhite ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
            if (leftDrawable != null) {
                // setCompoundDrawables draws nothing without bounds.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                retryText.setCompoundDrawables(leftDrawable, null, null, null);
            }
        }
    }

    @Override
    public <T> void setGroupedItems(SparseArray<List<T>> groups) {

    }

    @Override
    public void setLevelVisible(boolean visible, int level) {

    }

    @Override
    public void showEmpty() {
        // Calls the onFirstShow hook, which does nothing by default, unless a subclass reports the
        // interaction as locked.
        if (!isInteractionLocked()) {
            onFirstShow();
        }
    }

    @Override
    public void hideEmpty() {
        if (!isInteractionLocked()) {
            onHidden();
        }
    }

    protected void onFirstShow() {

    }

    protected void onHidden() {

    }

    protected boolean isInteractionLocked() {
        return false;
    }


    @Override
    public void setInteractive(boolean interactive) {
        // Acts only when the bar's visibility must change, so repeated calls don't restart a fade;
        // a FaceModeLevelAdjustBar fades, any other view switches at once.
        if (levelBar == null) {
            return;
        }

        if (interactive && levelBar.getVisibility() != View.VISIBLE) {
            if (levelBar instanceof FaceModeLevelAdjustBar) {
                ((FaceModeLevelAdjustBar) levelBar).showWithFade();
            } else {
                levelBar.setVisibility(View.VISIBLE);
            }
        } else if (!interactive && levelBar.getVisibility() != View.GONE) {
            if (levelBar instanceof FaceModeLevelAdjustBar) {
                ((FaceModeLevelAdjustBar) levelBar).hideWithFade();
            } else {
                levelBar.setVisibility(View.GONE);
            }
        }
    }

    protected void setBottomOffset(int offset) {
        if (levelBar != null) {
            // The level bar's parent must be a RelativeLayout, otherwise this cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) levelBar.getLayoutParams();
            // With a density of 2, the panel is 334px; an offset of 300px gives the plain 22px
            // margin, while 400px gives 400 - 334 + 22 = 88px, lifting the bar by the overflow.
            if (offset <= getPanelHeight()) {
                layoutParams.bottomMargin = ScreenUtils.dpToPx(BOTTOM_MARGIN_DP);
            } else {
                layoutParams.bottomMargin = offset - getPanelHeight() + ScreenUtils.dpToPx(BOTTOM_MARGIN_DP);
            }

            levelBar.setLayoutParams(layoutParams);
        }

        bottomOffset = offset;
    }

    private void updateBackgroundColor() {
        if (backgroundView == null) {
            return;
        }

        if (styleType == 0 || styleType == 3) {
            // Translucent black at about 40% alpha.
            backgroundView.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Play start up animation if view created.
     */
    private void playStartUpAnimation() {
        if (rootView != null) {
            PanelTimeLog.logBegin("startUpAnimation");
            // The end callback runs the onStartUpAnimationEnd hook, including when the animation
            // is cancelled.
            startUpAnimator.animateIn(rootView, new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    PanelTimeLog.logEnd("startUpAnim cost");
                    onStartUpAnimationEnd();
                }
            });
            PanelTimeLog.logEnd("startUpAnimation");
        }
    }

    /**
     * Play end animation if view doesn't equal null and view is showing.
     */
    private void playDismissAnimation() {
        // Only a visible root is animated out, while the level bar is hidden at once and any
        // pending animation on it is cleared.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            startUpAnimator.hideView(rootView);
        }

        if (levelBar != null) {
            levelBar.clearAnimation();
            levelBar.setVisibility(View.GONE);
        }
    }

    public void onStartUpAnimationEnd() {

    }

    @Override
    public boolean isReady() {
        // Ready only after the view has been created and attached to a parent.
        return rootView != null && rootView.getParent() != null;
    }

    public int getPanelHeight() {
        return DEFAULT_PANEL_HEIGHT;
    }

    @Override
    public void setOnEffectsButtonListener(EffectsButton.EffectButtonListener buttonListener) {

    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {}

    protected void smoothScrollToCenter(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getChildAt(0) != null) {
            int itemWidth = recyclerView.getChildAt(0).getWidth();
            // Every item is taken to be as wide as the first child. With width 100, first visible
            // 2 at left -30, target 4 and spacing 10, the offset is 200 + 30 - 20 = 210, so
            // scrollTo = 450 - 210 = 240, the target's centre on screen; a 300px list then scrolls
            // by 240 - 150 = 90.
            int scrollTo = position * itemWidth + itemWidth / 2 - computeCenterOffset((LinearLayoutManager) recyclerView.getLayoutManager(), position);
            int viewCenterX = recyclerView.getWidth() / 2;
            if (scrollTo != viewCenterX) {
                recyclerView.smoothScrollBy(scrollTo - viewCenterX, 0);
            }
        }
    }

    protected int computeCenterOffset(LinearLayoutManager layoutManager, int position) {
        // The layout manager must have a visible item at this position; the caller checks that a
        // first child exists before calling.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View viewHolder = layoutManager.findViewByPosition(firstPosition);
        // width × firstPosition minus the first item's left edge is the current scroll distance;
        // spacing is subtracted once for each item between the first visible one and the target.
        return viewHolder.getWidth() * firstPosition - viewHolder.getLeft() - (position - firstPosition) * itemSpacing;
    }

    public void scrollToItem(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        Logger2.info(TAG, "firstItem lastItem " + firstPosition + "  " + lastPosition);
        // Targets at or before the first visible item, and those after the last one, go through
        // scrollToPosition; a visible target is scrolled until its left edge meets the list's left
        // edge.
        if (position <= firstPosition) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastPosition) {
            // The child index is the distance from the first visible position, e.g. first 3 and
            // position 5 use child 2.
            recyclerView.scrollBy(recyclerView.getChildAt(position - firstPosition).getLeft(), 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void setLevelCount(int levelCount) {

    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.LevelChangeListener listener) {

    }

    @Override
    public void setDefaultLevel(int defaultLevel) {

    }


    @Override
    public void setRetryVisibility(int visibility) {
        // The recolouring below matches onItemRangeChanged.
        if (retryText != null && retryText.getVisibility() != visibility) {
            retryText.setVisibility(visibility);
        }

        // Runs on every call while visible, so a style change made while the text was hidden is
        // applied here.
        if (retryText != null && retryText.getVisibility() == View.VISIBLE) {
            boolean isTypeWhite = styleType == 0 || styleType == 3;
            retryText.setTextColor(isTypeWhite ? Color.WHITE : Color.BLACK);
            Drawable leftDrawable = ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), isTypeWhite ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                retryText.setCompoundDrawables(leftDrawable, null, null, null);
            }
        }
    }

    @Override
    public void updateItem(int level, long effectId) {
        if (adapter != null) {
            // Only the effect id is used; level is ignored.
            adapter.selectEffect(effectId, false);
        }
    }

    @Override
    public void showTip(String tipName, int type, int state) {

    }
}
