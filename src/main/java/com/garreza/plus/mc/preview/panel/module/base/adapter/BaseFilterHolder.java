/*
 * Holds the views of one filter row and switches their visibility and alpha for the numeric
 * statuses listed on updateStatus; adapters call updateStatus and setPosition, and the StyleHolder
 * getters expose the container, title and refresh icon to other code.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.style.StyleHolder;
import com.garreza.plus.uimodule.view.TwoFaceIcon;
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.plus.view.EffectUnlockView;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ViewDescriptionHelper;

import org.jetbrains.annotations.NotNull;

public final class BaseFilterHolder extends RecyclerView.ViewHolder implements StyleHolder {
    private static final String TAG = "FilterViewHolder";
    protected RelativeLayout contentLayout;
    protected TwoFaceIcon iconView;
    protected ImageView startLoadIcon;
    protected ImageView refreshIcon;
    public TextView nameText;
    protected AVLoadingIndicatorView loadingIndicator;
    protected EffectUnlockView lockView;

    /**
     * Views are looked up once per holder; setPosition checks lockView for null before using it.
     */
    public BaseFilterHolder(View itemView) {
        super(itemView);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_filter_item_content);
        iconView = (TwoFaceIcon) itemView.findViewById(R.id.iv_filter_item_icon);
        refreshIcon = (ImageView) itemView.findViewById(R.id.iv_filter_item_icon_refresh);
        nameText = (TextView) itemView.findViewById(R.id.tv_display_name);
        loadingIndicator = (AVLoadingIndicatorView) itemView.findViewById(R.id.av_indicator);
        startLoadIcon = (ImageView) itemView.findViewById(R.id.iv_filter_item_icon_start_load);
        lockView = (EffectUnlockView) itemView.findViewById(R.id.iv_filter_item_icon_lock);
    }

    /**
     * 更新状态
     *
     * @param status 1 下载中 2 icon加载成功 3 icon加载失败 4 资源加载失败 5 就绪 6 未下载
     */
    @Override
    public void updateStatus(int status) {
        // Status 2 only logs and values outside 1 to 6 do nothing, so the row keeps its previous
        // look.
        switch (status) {
            case 1:
                showDownloading();
                break;
            case 2:
                Logger2.i(TAG, "icon_success");
                break;
            case 3:
                Logger2.i(TAG, "icon_failed");
                showIconFailed();
                break;
            case 4:
                Logger2.i(TAG, "resource_failed");
                showResourceFailed();
                break;
            case 5:
                showReady();
                break;
            case 6:
                Logger2.i(TAG, "resource_not_download");
                showNotDownloaded();
                break;
        }
    }

    /**
     * Downloading dims the icon to 0.4 and shows the spinner over it.
     */
    private void showDownloading() {
        iconView.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        iconView.setAlpha(0.4f);
        startLoadIcon.setVisibility(View.GONE);
    }

    /**
     * Icon alpha and visibility are left as they were; only the spinner and start icon are hidden
     * and the refresh icon shown.
     */
    private void showIconFailed() {
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    private void showReady() {
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1.0f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.GONE);
    }

    /**
     * The visible refresh icon is what bindItemClick checks before showing the offline toast.
     */
    private void showResourceFailed() {
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(0.4f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        startLoadIcon.setVisibility(View.GONE);
    }

    /**
     * Full alpha with the start-load icon marks an item that can be downloaded.
     */
    public void showNotDownloaded() {
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1.0f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        startLoadIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDescription(String desc) {
        ViewDescriptionHelper.setViewDescription(contentLayout, desc);
    }

    @Override
    public void setName(String name) {
       nameText.setText(name);
    }

    @NotNull
    @Override
    public View getView() {
        return itemView;
    }

    @NotNull
    @Override
    public RelativeLayout getContainer() {
        return contentLayout;
    }

    /**
     * StyleHolder callers receive the refresh image here.
     */
    @NotNull
    @Override
    public View getIconView() {
        return refreshIcon;
    }

    @NotNull
    @Override
    public TextView getTitleView() {
        return nameText;
    }

    /**
     * Takes a View visibility constant for the lock view and skips the call when the lock view is
     * missing or already in that state.
     */
    @Override
    public void setPosition(int position) {
        if (lockView != null && lockView.getVisibility() != position) {
            lockView.setVisibility(position);
        }
    }
}
