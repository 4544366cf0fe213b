/*
 * Base RecyclerView adapter that keeps the item list, a selection queue used with at most one
 * entry, positions whose change notification is deferred, and ids waiting to be selected.
 * Subclasses supply applyItems and usually isSameItem; the lifecycle, panel and selectEffect hooks
 * do nothing here.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter;

import android.support.v7.widget.RecyclerView;

import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public abstract class BasePanelAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    private static final String TAG = "BasePanelAdapter";
    protected int itemType = 1;
    protected List<T> items;
    protected Queue<Integer> selectedPositions = new LinkedList<>();
    private Queue<Integer> pendingUpdatePositions = new LinkedList<>();
    protected Queue<Long> pendingSelectIds = new LinkedList<>();
    protected BaseViewModel viewModel;

    protected BasePanelAdapter() {
    }

    protected BasePanelAdapter(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Positions from the old list are meaningless after applyItems, so selection and deferred
     * updates are cleared before the full refresh.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        applyItems(items);
        selectedPositions.clear();
        pendingUpdatePositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the first item isSameItem matches; with the default isSameItem nothing matches and
     * nothing changes. A non-immediate update waits until the next immediate one flushes it.
     */
    public void updateItem(T newItem, boolean immediate) {
        if (newItem == null) {
            return;
        }
        if (this.items != null) {
            int index = 0;
            for (T item : this.items) {
                if (isSameItem(item, newItem)) {
                    this.items.set(index, newItem);
                    if (immediate) {
                        notifyItemUpdated(index);
                    } else {
                        pendingUpdatePositions.add(index);
                    }
                    return;
                }
                index++;
            }
        }
    }

    protected boolean isSameItem(@NotNull T oldItem, @NotNull T newItem) {
        return false;
    }

    /**
     * Queued positions are flushed before the given one, so deferred and current changes go out
     * together.
     */
    protected void notifyItemUpdated(int position) {
        if (!pendingUpdatePositions.isEmpty()) {
            Integer pos;
            do {
                pos = pendingUpdatePositions.poll();
                if (pos != null) {
                    notifyItemChanged(pos);
                }
            } while (pos != null);
        }

        Logger2.i(TAG, "info has update,start notifyItemChanged pos:" + position);
        notifyItemChanged(position);
    }

    protected abstract void applyItems(List<T> items);

    /**
     * The item shown at position, or null outside the current list.
     */
    public T getItemAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    protected final void putInt(String key, int value) {
        // Boxes the int; put does nothing when there is no view model.
        put(key, (Object) value);
    }

    protected void put(String tag, Object data) {
        if (viewModel != null) {
            viewModel.put(tag, data);
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void clear() {
        // Empties the current list in place and leaves selectedPositions as they are.
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void selectEffect(Long id, boolean recordHistory){

    }

    public void onDetach() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onShowPanel() {

    }

    public void onHidePanel() {

    }
}
