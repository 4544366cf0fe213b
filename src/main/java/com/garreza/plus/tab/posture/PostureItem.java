/*
 * A tab entry holding a display name, a key and one PostureInfo; the generic getValue and setValue
 * of TabPagerAdapter.TabItem read and write that posture field.
 */
package com.garreza.plus.tab.posture;

import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.tab.TabPagerAdapter;

public class PostureItem implements TabPagerAdapter.TabItem {

    private PostureInfo posture;
    private String name;
    private String key;

    /**
     * A value that is not a PostureInfo throws ClassCastException; null is stored as is.
     */
    @Override
    public void setValue(Object value) {
        setPosture((PostureInfo) value);
    }

    @Override
    public Object getValue() {
        return getPosture();
    }

    public PostureItem(String name, String key, PostureInfo posture) {
        this.name = name;
        this.posture = posture;
        this.key = key;
    }

    @Override
    public String getName() {
        return name;
    }

    public PostureInfo getPosture() {
        return posture;
    }

    public void setPosture(PostureInfo posture) {
        this.posture = posture;
    }

    @Override
    public String getKey() {
        return key;
    }
}
