/*
 * Defines how postures and posture categories are stored and loaded: single and batch posture
 * writes, replacing the category list, per-category queries and a saved version number.
 */
package com.garreza.plus.posture.dao;

import android.support.annotation.NonNull;

import com.garreza.plus.posture.PostureCategoryInfo;
import com.garreza.plus.posture.PostureInfo;

import java.util.List;

public interface PostureDataSource {

    void addPostureList(@NonNull List<PostureInfo> postureInfo);

    /**
     * extraType is a category id, used to find that category and update its row.
     */
    void updatePostureList(@NonNull List<PostureInfo> postureInfo, long extraType);

    void deletePosture(@NonNull PostureInfo postureInfo);

    void updatePosture(@NonNull PostureInfo postureInfo);

    List<PostureInfo> getAllPostures();

    List<PostureInfo> getPostureListByType(PostureCategoryInfo typeInfo);

    void updatePostureTypeList(@NonNull List<PostureCategoryInfo> categoryInfo);

    List<PostureCategoryInfo> getPostureTypes();

    void setSavedVersion(long version);

    long getSavedVersion();
}
