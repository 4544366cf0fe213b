/*
 * Bridges a stored posture data source and the in-memory PostureProvider. loadPostures reads the
 * categories and each category's list from storage, hands them to the provider with the saved
 * selection, and returns the provider. When storage holds no categories or no postures it returns
 * null instead. On every path it registers itself as a provider listener, so later provider events
 * are written back to the data source.
 */
package com.garreza.plus.posture.dao;

import android.support.v4.util.LongSparseArray;

import com.garreza.plus.posture.PostureCategoryInfo;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.posture.PostureListener;
import com.garreza.plus.posture.PostureProvider;
import com.garreza.plus.posture.PostureSource;

import java.util.List;

public class PostureStore implements PostureListener {
    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully built
     * store.
     */
    private static volatile PostureStore instance;

    private PostureDataSource dao;

    private PostureStore() {
        dao = PostureDao.getInstance();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the store exists, and the inner
     * check keeps two threads that both saw null from building two stores.
     */
    public static PostureStore getInstance() {
        if (instance == null) {
            synchronized (PostureStore.class) {
                if (instance == null) {
                    instance = new PostureStore();
                }
            }
        }
        return instance;
    }

    public PostureSource loadPostures() {
        List<PostureCategoryInfo> types = dao.getPostureTypes();
        // Nothing stored yet: the provider is not seeded, but the store still registers so that
        // data loaded later is persisted.
        if (types == null || types.isEmpty()) {
            PostureProvider.getInstance().addListener(this);
            return null;
        }

        // Lists that come back null are skipped. For example, lists of 3 and null give
        // resourceCount 3, and routes holds only the first category's id.
        int resourceCount = 0;
        LongSparseArray<List<PostureInfo>> routes = new LongSparseArray<>(types.size());

        for (PostureCategoryInfo type : types) {
            long typeId = type.getCategoryId();
            List<PostureInfo> postures = dao.getPostureListByType(type);
            resourceCount += postures != null ? postures.size() : 0;
            if (postures != null) {
                routes.put(typeId, postures);
            }
        }

        // Categories that hold no postures count as nothing stored: null is returned and the
        // provider is not fed, but it still registers as a listener.
        if (resourceCount == 0) {
            PostureProvider.getInstance().addListener(this);
            return null;
        }

        // The saved version is passed to the provider as the selected resource id.
        long selected = dao.getSavedVersion();
        PostureProvider.getInstance().setData(types, routes, selected);
        PostureProvider.getInstance().addListener(this);
        return PostureProvider.getInstance();
    }

    @Override
    public void onResourceAdded(PostureInfo posture) {
        dao.updatePosture(posture);
    }

    @Override
    public void onCategoriesLoaded(List<PostureCategoryInfo> categories) {
        dao.updatePostureTypeList(categories);
    }

    @Override
    public void onCategorySelected(long typeId) {
        // The provider's current list for the category replaces the stored list for that id.
        List<PostureInfo> postures = PostureProvider.getInstance().getResourcesByCategory(typeId);
        dao.updatePostureList(postures, typeId);
    }

    @Override
    public void onResourceSelected(long versionId) {
        // This stored id is what loadPostures hands to setData on the next load.
        dao.setSavedVersion(versionId);
    }

    @Override
    public void onResourceRemoved(PostureInfo posture) {
        dao.deletePosture(posture);
    }
}
