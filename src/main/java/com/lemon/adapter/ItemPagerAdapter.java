/*
 * Feeds a ViewPager with pages described by PageItem objects and reuses their views. A page's view
 * comes from a per-layout pool or is inflated. It is wrapped in a recycled or new PageHolder,
 * which serves as the page key and is tracked by position while shown; destroyItem returns both
 * holder and view to their pools. Items learn through onItemStateChanged when a page is created or
 * gains or loses the primary spot, and through onItemDestroyed when it is removed. setItems swaps
 * the whole list and forces every page to be rebuilt.
 */
package com.lemon.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;

    private List<PageItem> items = new ArrayList<>();

    /**
     * Spare holders, and spare views keyed by layout resource id, are both taken from the end of
     * their lists; activeHolders maps each shown position to its holder.
     */
    private List<PageHolder> recycledHolders = new ArrayList<>();
    private SparseArray<PageHolder> activeHolders = new SparseArray<>();
    private SparseArray<List<View>> recycledViews = new SparseArray<>();
    /**
     * Positions created since the last startUpdate, so setPrimaryItem skips them. primaryPosition
     * starts at -1, which matches no holder, so the first setPrimaryItem notifies only the new
     * page.
     */
    private SparseBooleanArray instantiated = new SparseBooleanArray();
    private boolean reloading;
    private int primaryPosition = -1;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object o) {
        // Pages are keyed by the PageHolder returned from instantiateItem and matched by view
        // identity.
        return o != null && o instanceof PageHolder && ((PageHolder) o).view == view;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        instantiated.clear();
        super.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageItem item = items.get(position);
        int layoutResId = item.getLayoutResId();

        // The container must be a ViewPager; its current item decides the active flag passed when
        // the page is created.
        ViewPager viewPager = (ViewPager) container;
        View view;
        List<View> recycledLayouts = recycledViews.get(layoutResId);
        if (recycledLayouts != null && recycledLayouts.size() > 0) {
            view = recycledLayouts.remove(recycledLayouts.size() - 1);
        } else {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(container.getContext());
            }

            // Inflated without attaching, so the view is added exactly once just below.
            view = mInflater.inflate(layoutResId, container, false);
        }
        container.addView(view);
        PageHolder holder;
        if (recycledHolders.size() > 0) {
            holder = recycledHolders.remove(recycledHolders.size() - 1);
            holder.item = item;
            holder.position = position;
            holder.view = view;
        } else {
            holder = new PageHolder(position, view, item);
        }

        activeHolders.put(position, holder);
        instantiated.put(position, true);
        // firstLoad is true only here. For example, creating position 3 while the current item is
        // 3 calls onItemStateChanged(3, view, true, true), and creating position 4 calls (4, view,
        // false, true).
        item.onItemStateChanged(position, view, viewPager.getCurrentItem() == position, true);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object == null || !(object instanceof PageHolder)) {
            return;
        }

        PageHolder holder = (PageHolder) object;
        View view = holder.view;
        PageItem item = holder.item;
        int layoutResId = item.getLayoutResId();
        // The item is told before its view leaves the container; the holder keeps its old fields
        // until instantiateItem overwrites them.
        item.onItemDestroyed(position, view);
        container.removeView(view);
        activeHolders.remove(position);
        recycledHolders.add(holder);

        // keep the view for reuse by pages with the same layout
        List<View> recycledLayouts = recycledViews.get(layoutResId);
        if (recycledLayouts == null) {
            recycledLayouts = new ArrayList<>();
            recycledViews.put(layoutResId, recycledLayouts);
        }
        recycledLayouts.add(view);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, Object object) {
        if (this.primaryPosition == position) {
            return;
        }

        int unCallPosition = this.primaryPosition;
        this.primaryPosition = position;
        // pages instantiated in this update were already notified in instantiateItem
        if (!instantiated.get(unCallPosition)) {
            PageHolder holder = activeHolders.get(unCallPosition);
            if (holder != null && holder.item != null) {
                holder.item.onItemStateChanged(unCallPosition, holder.view, false, false);
            }
        }

        if (!instantiated.get(primaryPosition)) {
            PageHolder holder = activeHolders.get(primaryPosition);
            if (holder != null && holder.item != null) {
                holder.item.onItemStateChanged(primaryPosition, holder.view, true, false);
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // while reloading, every page is recreated
        if (this.reloading) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    public void setItems(List<PageItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // The flag is set only while notifyDataSetChanged runs, so getItemPosition answers
        // POSITION_NONE just to that pass and every page is destroyed and recreated from the new
        // list.
        this.reloading = true;
        notifyDataSetChanged();
        this.reloading = false;
    }

    private class PageHolder {
        public PageItem item;
        public View view;
        public int position;

        PageHolder(int position, View view, PageItem item) {
            this.position = position;
            this.view = view;
            this.item = item;
        }
    }

    /**
     * Callbacks receive the page's position and view. active is true when the page is the
     * ViewPager's current or primary one, and firstLoad is true only for the call made when the
     * page is created.
     */
    public interface PageItem {
        int getLayoutResId();

        void onItemStateChanged(int position, View view, Boolean active, Boolean firstLoad);

        void onItemDestroyed(int position, View view);
    }
}
