/*
 * Holds the views of one group row in the folding filter list and drives the same loading-state
 * display as the child row, plus a start dot, a selected background, a badge bound to the icon and
 * a disabled state. The disabled flag set by showDisabled and cleared by resetEnabled is shared
 * with setTextColor, which ignores its argument while the flag is set. updateStatus turns numeric
 * status codes into show* calls, each of which sets the refresh icon, spinner and start-load icon
 * together. The mode given at construction only changes how far the icon is dimmed while a
 * resource loads.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter.filter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.badge.TabBadgeView;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyItemFactory;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyItemView;
import com.garreza.plus.uimodule.view.TwoFaceImageView;
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.plus.view.fold.holder.FoldViewHolder;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ViewDescriptionHelper;

public class FilterGroupViewHolder extends FoldViewHolder implements BeautyItemView {
    private static final String TAG = "FilterGroupViewHolder";
    /**
     * True between showDisabled and resetEnabled; makes setTextColor apply the disabled color.
     */
    private boolean disabled = false;

    public RelativeLayout contentLayout;
    public TwoFaceImageView icon;
    public ImageView startLoadIcon;
    public ImageView refreshIcon;
    public TextView nameText;
    private ImageView selectedBg;
    private ImageView startDot;
    private RelativeLayout rootLayout;
    /**
     * Badge view bound to the icon with empty text; setAnimatorActive toggles it through its badge
     * number.
     */
    private TabBadgeView imageAnimator;
    private AVLoadingIndicatorView loadingIndicator;
    private int mode;

    public FilterGroupViewHolder(View itemView, int mode) {
        super(itemView);
        // The item view must be a RelativeLayout, otherwise this cast throws ClassCastException.
        rootLayout = ((RelativeLayout) itemView);
        this.mode = mode;
        contentLayout = itemView.findViewById(R.id.rl_filter_item_content);
        icon = itemView.findViewById(R.id.iv_filter_item_icon);
        startLoadIcon = itemView.findViewById(R.id.iv_filter_item_icon_start_load);
        refreshIcon = itemView.findViewById(R.id.iv_filter_item_icon_refresh);
        nameText = itemView.findViewById(R.id.tv_filter_item_name);
        loadingIndicator = itemView.findViewById(R.id.av_indicator);
        selectedBg = itemView.findViewById(R.id.iv_selected_bg);
        startDot = itemView.findViewById(R.id.iv_start_dot);
        // Uses the content layout's context, so contentLayout must already be looked up before
        // this line runs.
        this.imageAnimator = new TabBadgeView(getContentLayout().getContext())
                .bindTarget(icon, "", false);
        this.imageAnimator.setGravityOffset(0.0F, 10.0F, true);
    }

    /**
     * Codes map as 1 icon loading, 2 log only, 3 icon failed, 4 resource failed, 5 ready, 6 not
     * downloaded; other values do nothing.
     */
    public void updateStatus(int status) {
        switch (status) {
            case 1:
                showIconLoading();
                break;
            case 2:
                Logger2.info(TAG, "icon_success");
                break;
            case 3:
                Logger2.info(TAG, "icon_failed");
                showIconLoadFailed();
                break;
            case 4:
                Logger2.info(TAG, "resource_failed");
                showResourceLoadFailed();
                break;
            case 5:
                showResourceReady();
                break;
            case 6:
                Logger2.info(TAG, "resource_not_download");
                showResourceNotDownloaded();
                break;
        }
    }

    public void updateStartDot(boolean recommend, int visibility) {
        // Reloads the dot drawable only when it is being shown; hiding keeps the old background.
        if (visibility == View.VISIBLE) {
            int resId = recommend ? R.drawable.drawable_red_dot_white : R.drawable.drawable_red_dot;
            startDot.setBackground(ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), resId));
        }
        startDot.setVisibility(visibility);
    }

    @Override
    public void showIconLoading() {
        // Unlike the child row, the icon itself is removed from layout so only the spinner shows.
        icon.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showIconLoadFailed() {
        // INVISIBLE keeps the icon's space in the layout while the refresh icon is shown.
        icon.setVisibility(View.INVISIBLE);
        refreshIcon.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceLoading() {
        icon.setVisibility(View.VISIBLE);
        // The final alpha depends on mode, 0.4 for modes 0 and 3 and 0.1 otherwise; this 0.5 is
        // replaced below.
        icon.setAlpha(0.5f);
        refreshIcon.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);

        // modes 0 and 3 use a lighter dimming than the other modes
        if (mode == 0 || mode == 3) {
            icon.setAlpha(0.4f);
        } else {
            icon.setAlpha(0.1f);
        }
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceReady() {
        icon.setVisibility(View.VISIBLE);
        // Full opacity undoes the dimming from showResourceLoading.
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceLoadFailed() {
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceNotDownloaded() {
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.VISIBLE);
    }

    public void resetEnabled() {
        // Clears only the flag and the enabled state; the icon and text color set by showDisabled
        // stay until something sets them again.
        disabled = false;
        contentLayout.setEnabled(true);
        rootLayout.setEnabled(true);
    }

    @Override
    public void showDisabled(long itemId, boolean enable) {
        // The flag must be set before the setTextColor call below, so that call takes the disabled
        // branch and applies R.color.text_disable instead of its argument.
        disabled = true;
        contentLayout.setSelected(false);
        // itemId and enable together choose the disabled icon through BeautyItemFactory.
        int drawableId = BeautyItemFactory.getDisabledIcon(itemId, enable);
        // Clearing the bitmap first drops any previously loaded bitmap before the disabled
        // resource is set.
        icon.setImageBitmap(null);
        icon.setImageResource(drawableId);
        setTextColor(R.color.effect_text_disable);
        // Both the container holding the click listener and the root are disabled, so touches on
        // the row no longer fire clicks.
        contentLayout.setEnabled(false);
        rootLayout.setEnabled(false);
    }

    @Override
    public void setSelectedBgVisible(boolean selected) {
        selectedBg.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackgroundResource(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    @Override
    public boolean isSelected() {
        return icon.isSelected();
    }

    @Override
    public void setTextColor(int color) {
        // While disabled the argument is ignored and the disabled color is resolved from resources
        // instead.
        if (!disabled) {
            nameText.setTextColor(color);
            return;
        }
        nameText.setTextColor(nameText.getResources().getColor(R.color.text_disable));
    }

    @Override
    public void setBackground(Drawable drawable) {
        contentLayout.setBackground(drawable);
    }

    @Override
    public Object getTag(int key) {
        return icon.getTag(key);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        contentLayout.setOnClickListener(listener);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public void setContentDescriptionText(String descriptionText) {
        ViewDescriptionHelper.setViewDescription(contentLayout, descriptionText);
    }

    public void setAnimatorActive(boolean animatorActive) {
        // Active sets badge number -1 and inactive sets 0; what each value shows is decided inside
        // TabBadgeView.
        imageAnimator.setBadgeNumber(animatorActive ? -1 : 0);
    }
}
