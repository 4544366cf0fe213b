package com.garreza.plus.mc.preview.panel.module.style;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garreza.plus.datareport.reporter.DataReporter;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.lemon.dataprovider.IEffectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the effects shown in a horizontal effect list once a scroll comes to rest. Only the
 * positions shouldReport accepts are reported, and nothing is reported while hidden. fromAlbum
 * tells the reporter which page the list belongs to.
 */
public abstract class ExposureScrollListener extends RecyclerView.OnScrollListener {

    private boolean hidden;
    private final boolean fromAlbum;

    public ExposureScrollListener(boolean hidden, boolean fromAlbum) {
        this.hidden = hidden;
        this.fromAlbum = fromAlbum;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * True when the item at position counts as shown to the user.
     */
    public abstract boolean shouldReport(int position, @Nullable Object item);

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || hidden) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || !(recyclerView.getAdapter() instanceof BasePanelAdapter)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        BasePanelAdapter<?, ?> adapter = (BasePanelAdapter<?, ?>) recyclerView.getAdapter();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        List<IEffectInfo> shown = new ArrayList<>();
        for (int position = Math.max(first, 0); position <= last; position++) {
            Object item = adapter.getItemAt(position);
            if (item instanceof FilterItem && shouldReport(position, item)) {
                IEffectInfo info = ((FilterItem) item).getEffectInfo();
                if (info != null) {
                    shown.add(info);
                }
            }
        }
        if (!shown.isEmpty()) {
            DataReporter.getInstance().reportExposure(shown, fromAlbum);
        }
    }
}
