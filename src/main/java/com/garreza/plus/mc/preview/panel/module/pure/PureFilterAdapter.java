/*
 * Renders the pure panel's filter list and turns item selections into view-model events. A
 * selection posts its position under "pure_move_center" and its state under "pure_apply_effect",
 * and PureFilterPresenter observes both to scroll the list and apply the effect. A local pureMode
 * flag lets only the selected row be rebound when the mode changes.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BaseFilterAdapter;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BaseFilterHolder;
import com.garreza.sweet.common.app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class PureFilterAdapter extends BaseFilterAdapter {

    private final static String TAG = "PureFilterAdapter";

    private boolean pureMode;

    @Override
    protected int getType() {
        return 5;
    }

    public PureFilterAdapter(FilterViewModel model, boolean lockItemSupport) {
        super(model, lockItemSupport);
    }

    @Override
    public BaseFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // albumMode is inherited and picks the album item layout instead of the normal one.
        if (albumMode) {
            return new BaseFilterHolder(LayoutInflater.from(
                    AppContextHolder.getInstance().getContext()).inflate(R.layout.album_normal_filter_item, parent, false));
        }

        return new BaseFilterHolder(LayoutInflater.from(
                AppContextHolder.getInstance().getContext()).inflate(R.layout.normal_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseFilterHolder holder, final int position) {
        FilterItem item = items.get(position);
        // Style types 0 and 3 get white names and all others grey; the fragment's fold button uses
        // the same split.
        if (itemType == 0 || itemType == 3) {
            holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.nameText.setTextColor(Color.parseColor("#777777"));
        }

        // The description carries the numeric item id as text.
        holder.setDescription(item.getId() + "");

        bindItem(item, position, holder);
        bindItemClick(holder, item, position);
    }

    @Override
    protected void notifyItemSelected(int position) {
        putInt("pure_move_center", position);
    }

    @Override
    protected void dispatchSelect(FilterItemState itemState) {
        // Any selection leaves pure mode before the state is posted.
        pureMode = false;
        put("pure_apply_effect", itemState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes 5, the same value getType returns, together with effectSubject to the panel
        // presenter.
        panelPresenter.setCallback(5, 1, effectSubject);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected List<Long> getItemIds() {
        // Returns null when items is null; otherwise it returns every item id in list order, with
        // repeats kept.
        List<Long> uniqueList = null;
        if (items != null) {
            uniqueList = new ArrayList<>(items.size());
            for (FilterItem entry : items) {
                uniqueList.add(entry.getId());
            }
        }
        return uniqueList;
    }

    public void setPureMode(boolean isPure) {
        // An unchanged value returns early, so nothing is rebound. Otherwise only the row at the
        // head of selectedPositions is rebound, if there is one.
        if (pureMode == isPure) {
            return;
        }
        pureMode = isPure;
        Integer currentMode = selectedPositions.peek();
        if (currentMode != null) {
            notifyItemChanged(currentMode);
        }
    }
}
