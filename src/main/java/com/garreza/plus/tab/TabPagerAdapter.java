/*
 * Pager adapter that shows one TabPanel page per tab group; panels come from a TabFactory and are
 * filled from the group's items and a shared view model. setData replaces the groups and forces
 * the pager to rebuild every page. instantiateItem creates every panel the first time any page is
 * needed and binds each one on demand. TabViewPager calls selectPage and getItemId when a tab is
 * chosen, and selectPage passes the choice to onItemSelected, an empty hook for subclasses.
 */
package com.garreza.plus.tab;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter<T> extends PagerAdapter {
    private static final String TAG = "TabPagerAdapter";

    private List<TabGroup<T>> items = new ArrayList<>();
    private List<TabPanel> itemViews = new ArrayList<>();
    private boolean dataChanging = false;
    private BaseViewModel viewModel;
    private TabFactory itemViewFactory;
    /**
     * -1 means no page has been selected yet; selectPage uses this to mark the first selection as
     * initValue.
     */
    private int selectedPosition = -1;

    public TabPagerAdapter(TabFactory itemViewFactory) {
        this.itemViewFactory = itemViewFactory;
    }

    public void setData(List<TabGroup<T>> items, BaseViewModel viewModel) {
        this.items.clear();
        this.itemViews.clear();
        this.viewModel = viewModel;

        this.items.addAll(items);

        // getItemPosition returns POSITION_NONE only while this flag is set. notifyDataSetChanged
        // therefore makes the pager drop and re-create each existing page instead of keeping old
        // panels. The pager asks for positions during this call, so the flag can be reset right
        // after it.
        dataChanging = true;
        notifyDataSetChanged();
        dataChanging = false;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Panels for every group are created together, so itemViews indexes match items. setData
        // and clear empty this list, so the next call builds a fresh set.
        if (itemViews.size() == 0) {
            for (int i = 0; i < items.size(); i++) {
                itemViews.add(itemViewFactory.createTab(container.getContext()));
            }
        }

        TabPanel view = itemViews.get(position);
        // A panel that already has content is not rebound when the pager instantiates its position
        // again after destroying it.
        if (!view.hasContent()) {
            view.bindItems(items.get(position).getItems(), items.get(position).getTabInfo(), viewModel, true);
        }
        container.addView(view.getView());
        return itemViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (dataChanging) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }

    public void clear() {
        if(itemViews != null && itemViews.size() > 0) {
            for (TabPanel itemView : itemViews) {
                itemView.clear();
            }
            itemViews.clear();
        }
        if(items != null) {
            items.clear();
        }
    }

    void selectPage(int position, boolean defaultSelectFlag, String defaultSelectParam1, String defaultSelectParam2) {
        // This is read before selectedPosition is overwritten, so initValue is true only for the
        // first selection. setData does not reset it.
        boolean initValue = selectedPosition == -1;
        selectedPosition = position;
        // A position past the current groups is ignored without error.
        if(items != null && items.size() > position) {
            TabGroup<T> tab = items.get(position);
            if(tab != null) {
                // The id becomes a string by concatenation, e.g. id 15 gives "15".
                onItemSelected(tab.getTabKey(), tab.getTabInfo().getId() + "",
                        defaultSelectFlag, defaultSelectParam1, defaultSelectParam2, initValue);
            }
        }
    }

    long getItemId(int position) {
        if(items != null && items.size() > position) {
            return items.get(position).getTabInfo().getId();
        }
        // Returns -1 for an out-of-range position; TabViewPager clears badges only for ids above
        // zero.
        return -1;
    }

    protected void onItemSelected( String tabKey, String tabId, boolean defaultSelectFlag,
                                  String defaultSelectParam1, String defaultSelectParam2, Boolean initValue) {}

    /**
     * 下面是一些通用的item操作接口
     */
    public interface TabGroup<T> {
        String getTabKey();
        com.garreza.plus.tab.TabItem getTabInfo();
        List<TabItem<T>> getItems();
        String getName();
    }

    public interface TabItem<T> {
        void setValue(T value);
        T getValue();
        String getKey();
        String getName();
    }
}
