/*
 * A posture category with its ID, names and resource IDs, copyable.
 */
package com.garreza.plus.posture;

import java.util.List;

public interface PostureCategoryInfo extends Copyable<PostureCategoryInfo> {
    long getCategoryId();
    List<Long> getResourceIds();
    String getDisplayName();
    String getName();
}
