/*
 * Callbacks for resource, category and selection changes of postures.
 */
package com.garreza.plus.posture;

import java.util.List;

/**
 * Posture 改变监听
 */
public interface PostureListener {
    void onResourceAdded(PostureInfo added);
    void onResourceRemoved(PostureInfo removed);
    void onCategoriesLoaded(List<PostureCategoryInfo> categories);
    void onCategorySelected(long prevCategoryId);
    void onResourceSelected(long prevResourceId);
}
