/*
 * Read access to loaded postures, categories and the checked ID, plus listener registration.
 */
package com.garreza.plus.posture;

import java.util.List;

/**
 * 特效数据源对外 API
 */
public interface PostureSource extends PostureObserverRegistry {
    List<PostureInfo> getResources();
    List<PostureCategoryInfo> getCategories();
    Long getCheckedId();
    List<PostureCategoryInfo> getCategoriesOf(PostureInfo posture);
    List<PostureInfo> getResourcesByCategory(long categoryId);
}
