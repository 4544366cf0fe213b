/*
 * A RecyclerView row holder for one filter item that binds its icon, name, loading spinner,
 * refresh and start-load markers and end dot from the row layout, then toggles their visibility
 * and the icon's alpha to show each load state. Status codes passed to updateStatus pick one of
 * the show methods, and the BeautyItemView members forward clicks, backgrounds, text color,
 * selection and tags to the content layout, name text or icon. The mode given at construction only
 * changes how strongly the icon is dimmed while a resource loads.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter.filter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyItemView;
import com.garreza.plus.uimodule.view.TwoFaceIcon;
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.plus.view.fold.holder.FoldPlainViewHolder;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ViewDescriptionHelper;

public class FilterChildViewHolder extends FoldPlainViewHolder implements BeautyItemView {
    private static final String TAG = "FilterChildViewHolder";
    public RelativeLayout contentLayout;
    public TwoFaceIcon icon;
    // 开始加载的标志
    public ImageView startLoadIcon;
    public ImageView refreshIcon;
    public TextView nameText;
    public AVLoadingIndicatorView loadingIndicator;
    private ImageView endDot;
    /**
     * Fixed at construction and read only by showResourceLoading, where 0 and 3 give alpha 0.4 and
     * any other value gives 0.1.
     */
    private int mode;

    /**
     * Every child is looked up by id on itemView, so the row layout must contain all seven ids or
     * the matching field stays null and the show methods that touch it throw.
     */
    public FilterChildViewHolder(View itemView, int mode) {
        super(itemView);
        this.mode = mode;
        contentLayout = itemView.findViewById(R.id.rl_filter_item_content);
        icon = itemView.findViewById(R.id.iv_filter_item_icon);
        startLoadIcon = itemView.findViewById(R.id.iv_filter_item_icon_start_load);
        refreshIcon = itemView.findViewById(R.id.iv_filter_item_icon_refresh);
        nameText = itemView.findViewById(R.id.tv_filter_item_name);
        loadingIndicator = itemView.findViewById(R.id.av_indicator);
        endDot = itemView.findViewById(R.id.iv_end_dot);
    }

    /**
     * Codes map to states as 1 icon loading, 3 icon failed, 4 resource failed, 5 ready and 6 not
     * downloaded; code 2 only logs and leaves the views as they are, and any other code does
     * nothing.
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

    public void updateEndDot(boolean recommend, int visibility) {
        // The drawable is swapped only when the dot becomes visible, with the white variant for
        // recommended items; hiding it keeps the last drawable and only changes visibility.
        if (visibility == View.VISIBLE) {
            int resId = recommend
                    ? R.drawable.drawable_red_dot_white
                    : R.drawable.drawable_red_dot;
            endDot.setBackground(ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), resId));
        }
        endDot.setVisibility(visibility);
    }

    @Override
    public void showIconLoading() {
        // The icon's own visibility and alpha are left as they were; only the overlays change and
        // the content layout is forced visible.
        refreshIcon.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showIconLoadFailed() {
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not change size while
        // the refresh marker stands in for it.
        icon.setVisibility(View.INVISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceLoading() {
        icon.setVisibility(View.VISIBLE);
        // The alpha that takes effect is the one chosen by the mode check below.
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
        // Restores full opacity and hides all three overlays, undoing any loading or failure
        // state.
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceLoadFailed() {
        // Unlike an icon failure, the icon stays visible at full opacity with the refresh marker
        // over it.
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResourceNotDownloaded() {
        // The start-load marker over the full-opacity icon tells the user the resource still has
        // to be fetched.
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBackgroundResource(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    @Override
    public boolean isSelected() {
        // Selection is read from the icon, not the row, so selection must be set on the icon to be
        // seen here.
        return icon.isSelected();
    }

    @Override
    public void setTextColor(int color) {
        nameText.setTextColor(color);
    }

    @Override
    public void setBackground(Drawable drawable) {
        contentLayout.setBackground(drawable);
    }

    @Override
    public Object getTag(int key) {
        // Tags are read from the icon view, so callers must store them on the icon, not on
        // itemView.
        return icon.getTag(key);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        contentLayout.setOnClickListener(listener);
    }

    @Override
    public void showDisabled(long itemId, boolean enabled) {

    }

    @Override
    public void setSelectedBgVisible(boolean visible) {

    }

    public void setContentDescriptionText(String descriptionText) {
        // The description goes on the content layout, which is also the view that receives clicks.
        ViewDescriptionHelper.setViewDescription(contentLayout, descriptionText);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }
}
