package com.garreza.plus.tab.posture;

import com.garreza.plus.posture.PostureCategoryInfo;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.tab.PoseTabItem;
import com.garreza.plus.tab.TabPagerAdapter;
import com.garreza.plus.tab.TabItem;

import java.util.List;

/**
 * One posture tab: a title, a key and its items. The category info is wrapped in a PoseTabItem so
 * that getTabInfo returns a TabItem.
 */
public class PostureCategory implements TabPagerAdapter.TabGroup<PostureInfo> {

    private String                        name;
    private List<TabPagerAdapter.TabItem<PostureInfo>> items;
    private TabItem                       info;
    private String key;

    public PostureCategory(String name, String key, List<TabPagerAdapter.TabItem<PostureInfo>> items,
                           PostureCategoryInfo info) {
        this.name = name;
        // The list is kept by reference, so later changes to it show through getItems.
        this.items = items;
        this.info = new PoseTabItem(info);
        this.key = key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<TabPagerAdapter.TabItem<PostureInfo>> getItems() {
        return items;
    }

    @Override
    public TabItem getTabInfo() {
        return info;
    }

    @Override
    public String getTabKey() {
        return key;
    }
}
