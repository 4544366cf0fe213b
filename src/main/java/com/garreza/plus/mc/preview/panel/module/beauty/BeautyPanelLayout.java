/*
 * A frame that stacks two horizontal lists, one for beauty items and one for makeups, with a retry
 * text and a loading spinner on top; updateStatus shows one of these four and hides the rest.
 * selectTab, showLoading and showError all route through updateStatus, which records the current
 * list in mType only for the two list states, so after loading or an error the scroll helpers
 * still target the last shown list. The scroll helpers work out an item's offset from the width of
 * the first visible child, so they assume every item has the same width. setMode switches the
 * retry text and icon between a white and a dark style, and setAdapters must be called before
 * either list has content.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.base.ExpandLinearLayoutManager;
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class BeautyPanelLayout extends FrameLayout {

    private static final String TAG = "BeautyPanelLayout";

    /**
     * Status codes for updateStatus; the first two are also stored in mType to mark which list is
     * current.
     */
    protected static final int STATUS_BEAUTY = 1;
    protected static final int STATUS_MAKEUPS = 2;
    protected static final int STATUS_LOADING = 3;
    protected static final int STATUS_ERROR = 4;

    private AVLoadingIndicatorView loadingIndicator;
    private TextView retryText;
    private RecyclerView beautyRv;
    private RecyclerView makeupsRv;
    private LinearLayoutManager beautyLayoutManager;
    private LinearLayoutManager makeupsLayoutManager;
    /**
     * Values 0 and 3 select the white retry text and icon, any other value the black ones.
     */
    private int mode;
    /**
     * Starts at 0, which matches neither list constant, so getCurrentRv and getCurrentLm pick the
     * makeups list until a list status is applied.
     */
    private int mType;

    public BeautyPanelLayout(@NonNull Context context) {
        this(context, null);
    }

    public BeautyPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children are added lists first, then retry text, then spinner; a FrameLayout draws later
     * children on top, so the retry text and spinner sit above the lists.
     */
    private void initView(Context context) {
        beautyRv = new RecyclerView(context);
        makeupsRv = new RecyclerView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        beautyLayoutManager = new ExpandLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        makeupsLayoutManager = new ExpandLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        // With no item animator, item changes are applied without animation.
        beautyRv.setItemAnimator(null);
        beautyRv.setVisibility(View.GONE);
        beautyRv.setHorizontalFadingEdgeEnabled(false);
        beautyRv.setLayoutManager(beautyLayoutManager);
        beautyRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        makeupsRv.setItemAnimator(null);
        makeupsRv.setVisibility(View.GONE);
        makeupsRv.setHorizontalFadingEdgeEnabled(false);
        makeupsRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        makeupsRv.setLayoutManager(makeupsLayoutManager);

        addView(beautyRv, params);
        addView(makeupsRv, params);

        LayoutParams errorTvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        errorTvParams.gravity = Gravity.CENTER;
        // mode is still 0 while the constructor runs, so this picks the white style; setMode
        // repaints the retry text for other modes.
        int resId;
        // modes 0 and 3 use the white retry icon and text
        if (mode == 0 || mode == 3)
            resId = R.drawable.ic_retry_n_w;
        else
            resId = R.drawable.ic_retry_n;
        Drawable drawable = ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), resId);
        // setCompoundDrawables draws with the bounds as given, so they are set to the drawable's
        // own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        retryText = new TextView(context);
        retryText.setGravity(Gravity.CENTER);
        retryText.setText(getResources().getText(R.string.str_network_failed));
        retryText.setTextColor(mode == 0 || mode == 3
                ? Color.WHITE : Color.BLACK);
        retryText.setVisibility(View.GONE);
        retryText.setClickable(true);
        retryText.setCompoundDrawables(drawable, null, null, null);
        // This padding is in raw pixels, unlike the spinner size below, which is converted from
        // dp.
        retryText.setCompoundDrawablePadding(10);

        addView(retryText, errorTvParams);

        // The spinner is a centred 25dp square.
        LayoutParams indicatorParams = new LayoutParams(ScreenUtils.dpToPx(25.0F), ScreenUtils.dpToPx(25.0F));
        indicatorParams.gravity = Gravity.CENTER;
        loadingIndicator = new AVLoadingIndicatorView(context);
        loadingIndicator.setVisibility(View.GONE);
        addView(loadingIndicator, indicatorParams);
    }

    public void selectTab(int tabIndex) {
        // Index 0 selects the beauty list; any other index selects makeups.
        if (tabIndex == 0)
            mType = STATUS_BEAUTY;
        else
            mType = STATUS_MAKEUPS;
        updateStatus(mType);
    }

    /**
     * Only the retry text's color and icon are restyled; the null checks let this run even if the
     * retry text or the drawable is missing.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (retryText != null) {
            boolean dark = mode == 0 || mode == 3;
            int resId = dark ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n;
            retryText.setTextColor(dark ? Color.WHITE : Color.BLACK);
            Drawable drawable = ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                retryText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public void showLoading() {
        updateStatus(STATUS_LOADING);
    }

    public void showError() {
        updateStatus(STATUS_ERROR);
    }

    public void setRetryClickLsn(OnClickListener listener) {
        if (retryText != null) {
            retryText.setOnClickListener(listener);
        }
    }

    public void setAdapters(BeautyPanelAdapter beautyAdapter, BeautyPanelAdapter makeupsAdapter) {
        beautyRv.setAdapter(beautyAdapter);
        makeupsRv.setAdapter(makeupsAdapter);
    }

    /**
     * Loading and error hide both lists but leave mType unchanged; an unknown code changes
     * nothing.
     */
    protected void updateStatus(int status) {
        Logger2.debug(TAG, "updateStatus:" + status);
        switch (status) {
            case STATUS_BEAUTY:
                mType = STATUS_BEAUTY;
                setViewVisibility(beautyRv, View.VISIBLE);
                setViewVisibility(makeupsRv, View.GONE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
            case STATUS_MAKEUPS:
                mType = STATUS_MAKEUPS;
                setViewVisibility(beautyRv, View.GONE);
                setViewVisibility(makeupsRv, View.VISIBLE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
            case STATUS_LOADING:
                setViewVisibility(beautyRv, View.GONE);
                setViewVisibility(makeupsRv, View.GONE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.VISIBLE);
                break;
            case STATUS_ERROR:
                setViewVisibility(beautyRv, View.GONE);
                setViewVisibility(makeupsRv, View.GONE);
                setViewVisibility(retryText, View.VISIBLE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
        }
    }

    private void setViewVisibility(View view, int visibility) {
        // Skips setVisibility when the view already has that visibility.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    /**
     * Positions at or before the first visible item, or past the last, use scrollToPosition; a
     * visible item is scrolled so its left edge meets the list's left edge.
     */
    public void scrollToPosition(int position) {
        int firstItem = getCurrentLm().findFirstVisibleItemPosition();
        int lastItem = getCurrentLm().findLastVisibleItemPosition();
        Logger2.info(TAG, "firstItem lastItem " + firstItem + "  " + lastItem);
        if(position <= firstItem) {
            getCurrentRv().scrollToPosition(position);
        }else if(position <= lastItem){
            // Child indices count from the first laid-out item, so with firstItem 3 and position 5
            // this reads child 2; if its left is 240, scrollBy(240, 0) moves it to the left edge.
            int left = getCurrentRv().getChildAt(position - firstItem).getLeft();
            getCurrentRv().scrollBy(left, 0);
        }else{
            getCurrentRv().scrollToPosition(position);
        }
    }

    /**
     * Does nothing for non-beauty calls; user-triggered calls wait 50 ms before centring, others
     * are posted with no delay.
     */
    public void checkPosition(final int position, boolean fromUser, boolean beauty) {
        if(!beauty){
            return;
        }
        Logger2.info(TAG, "checkPosition:" + position);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // No child means the list has no laid-out items to measure, so nothing is
                // scrolled.
                if(getCurrentRv().getChildAt(0) == null){
                    return;
                }
                int width = getCurrentRv().getChildAt(0).getWidth();
                // Item centre in list coordinates: width 100, position 4 and scroll 150 give 400 +
                // 50 - 150 = 300; with a 400-wide list the centre is 200, so it scrolls by 100.
                int checkX = width * position + width / 2 - computeScrollX((LinearLayoutManager) getCurrentRv().getLayoutManager());
                int centerX = getCurrentRv().getWidth() / 2;
                if (checkX != centerX) {
                    getCurrentRv().smoothScrollBy(checkX - centerX, 0);
                }
            }
        }, fromUser ? 50 : 0);
    }

    public RecyclerView getBeautyRv() {
        return beautyRv;
    }

    public RecyclerView getMakeupsRv() {
        return makeupsRv;
    }

    /**
     * Estimates the horizontal scroll offset from the first visible item: position 2, width 100
     * and left -30 give 200 + 30 = 230.
     */
    private int computeScrollX(LinearLayoutManager layoutManager) {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstItemPosition);

        return firstItemPosition * view.getWidth() - view.getLeft();
    }

    private RecyclerView getCurrentRv() {
        // Any mType other than STATUS_BEAUTY, including the initial 0, selects the makeups list.
        return mType == STATUS_BEAUTY ? beautyRv : makeupsRv;
    }

    private LinearLayoutManager getCurrentLm() {
        return mType == STATUS_BEAUTY ? beautyLayoutManager : makeupsLayoutManager;
    }
}
