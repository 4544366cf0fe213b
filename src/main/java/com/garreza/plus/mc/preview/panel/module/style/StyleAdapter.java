/*
 * Binds the style list: each row is inflated from the album or normal style layout, bound through
 * the base adapter, and given an accessibility description. Selections go out as keyed values
 * through the base put methods: "style_apply_effect" carries the chosen state and
 * "style_move_center" carries the position to centre. The "none" entry, id 5000000, is left out of
 * the id list and is never reported. setNoneMode selects that entry directly by clearing the
 * current selection and dispatching a state built for it. The albumMode flag picks both the row
 * layout and the reporting path.
 */
package com.garreza.plus.mc.preview.panel.module.style;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garreza.plus.R;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BaseFilterAdapter;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BaseFilterHolder;
import com.garreza.sweet.common.app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public final class StyleAdapter extends BaseFilterAdapter {

  private static final String TAG = "StyleAdapter";

  private boolean noneMode;

  @Override
  public BaseFilterHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    return createStyleHolder(parent, viewType);
  }

  public StyleAdapter(final FilterViewModel provider, final boolean pureMode) {
    super(provider, pureMode);
  }

  /**
   * Replaces the model and album flag together. albumMode is read only when a holder is created,
   * so rows built before this call keep the layout they were inflated with.
   */
  public void updateModel(final FilterViewModel model, final boolean pureMode) {
    this.viewModel = model;
    this.albumMode = pureMode;
  }

  public BaseFilterHolder createStyleHolder(final ViewGroup parent, final int viewType) {
    if (albumMode) {
      return new BaseFilterHolder(LayoutInflater.from(AppContextHolder.getApp().getContext())
          .inflate(R.layout.album_normal_style_item, parent, false));
    }
    return new BaseFilterHolder(LayoutInflater.from(AppContextHolder.getApp().getContext())
        .inflate(R.layout.normal_style_item, parent, false));
  }

  @Override public void onBindViewHolder(final BaseFilterHolder holder, final int position) {
    final FilterItem item = items.get(position);
    bindItem(item, position, holder);
    bindItemClick(holder, item, position);
    // The description key is "info_" followed by the item id, so id 42 gives "info_42".
    holder.setDescription("info_" + item.getId());
  }

  /**
   * Registers for switches under type 15 when the adapter starts, as the pure filter adapter does
   * under type 5, so a swipe on the preview moves through the looks.
   */
  @Override public void onStart() {
    super.onStart();
    panelPresenter.setCallback(15, 1, effectSubject);
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  @Override protected void notifyItemSelected(final int position) {
    putInt("style_move_center", position);
  }

  @Override protected void dispatchSelect(final FilterItemState state) {
    // Every dispatch, including the one setNoneMode makes, leaves noneMode false, so setNoneMode's
    // equality check then compares against false.
    noneMode = false;
    put("style_apply_effect", state);
  }

  @Override protected List<Long> getItemIds() {
    // Returns null when items is null; otherwise returns the fake ids of all non-none items, so a
    // three-item list with one none entry yields two ids.
    List<Long> result = null;
    if (items != null) {
      result = new ArrayList<>(items.size());
      for (FilterItem item : items) {
        // 5000000 is the id of the "none" item
        if (item.getId() == 5000000L) {
          continue;
        }
        result.add(item.getFakeId());
      }
    }
    return result;
  }

  public void setNoneMode(boolean isNoneMode) {
    // A repeat call with the current value does nothing, so the none state is not dispatched twice
    // in a row.
    if (isNoneMode == noneMode) {
      return;
    }
    noneMode = isNoneMode;
    // poll removes the head of the selected positions; the presenter index goes to -1 and that row
    // is refreshed so its highlight clears.
    Integer p = selectedPositions.poll();
    if (p != null) {
      panelPresenter.setIndex(-1);
      notifyItemChanged(p);
    }
    // The none state uses 5000000 as both resource id and sub id, with forward false.
    final FilterItemState state = new FilterItemState();
    state.resourceId = 5000000L;
    state.forward = false;
    state.subId = state.resourceId;
    dispatchSelect(state);
    notifyItemChanged(0);
  }

  @Override protected void reportEffect(final long itemId, final String effectPath,
      final boolean fromClick) {
    // In album mode the report goes through albumImportHelper with path before id; otherwise
    // DeepLinkReporter gets id, path and a fixed false flag.
    if (itemId != 5000000L) {
      if (!albumMode) {
        DeepLinkReporter.reportLooks(itemId, effectPath, false, fromClick);
      } else {
        albumImportHelper.reportLooks(effectPath, itemId, fromClick);
      }
    }
  }

  /**
   * 15 is the same type the adapter registers under in onStart and the state the fragment sets on
   * FilterEventHub.
   */
  @Override protected int getType() {
    return 15;
  }
}
