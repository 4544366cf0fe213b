/*
 * Singleton that holds the posture catalog: the category list, the resource lists keyed by
 * category id, and the selected resource id, plus a map of PostureInfoImpl objects by resource id.
 * updateResource and createResource fill the map and report whether metadata changed; setStatus
 * and setDetails mutate those objects and tell listeners. updateData compares an incoming catalog
 * with the stored one and fires only the notifications for what differs: categories loaded, a
 * category's resources changed, or the selection moved. Listeners are held through weak
 * references, and each notifier skips any that have been collected.
 */
package com.garreza.plus.posture;

import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostureProvider implements PostureSource {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * provider.
     */
    private static volatile PostureProvider instance = null;

    // 本地解压放置目录
    public static final String UNZIP_DIR = "posture_ve";
    // 网络缓存目录
    public static final String CACHE_DIR = "posturecache";

    /**
     * Null until setData or updateData runs; the getters return null until then.
     */
    private List<PostureCategoryInfo> groups;
    private LongSparseArray<List<PostureInfo>> resourcesByGroup;
    /**
     * -1 until the first setData or updateData supplies a real id.
     */
    private long selectedId = -1;

    /**
     * Weak references keep registration from holding a listener alive; cleared references stay in
     * the list and are skipped when notifying.
     */
    private List<WeakReference<PostureListener>> listeners = new ArrayList<>();

    /**
     * The single live PostureInfoImpl per id; setStatus and setDetails mutate these shared objects
     * in place.
     */
    private volatile Map<Long, PostureInfoImpl> resourceMap = new HashMap<>();

    String getUnzipPath() {
        return AppContextHolder.getInstance().getContext().getFilesDir()
                + File.separator + UNZIP_DIR;
    }

    String getCachePath() {
        return AppContextHolder.getInstance().getContext().getFilesDir()
                + File.separator + CACHE_DIR;
    }

    /**
     * Creating both directories here means the first getInstance call prepares storage before any
     * download path is used.
     */
    private PostureProvider() {
        ParseUtils.ensureDir(getUnzipPath());
        ParseUtils.ensureDir(getCachePath());
    }

    public static PostureProvider getInstance() {
        if (instance == null) {
            synchronized (PostureProvider.class) {
                if (instance == null) {
                    instance = new PostureProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the whole catalog silently; no listener is notified.
     */
    public void setData(List<PostureCategoryInfo> groups, LongSparseArray<List<PostureInfo>> resourcesStore, long selectedId) {
        this.groups = groups;
        this.resourcesByGroup = resourcesStore;
        this.selectedId = selectedId;
    }

    public void updateData(List<PostureCategoryInfo> groups, LongSparseArray<List<PostureInfo>> resourcesByGroup, long selectedId) {
        // First load: the catalog is stored and announced as a whole, and no selection
        // notification follows.
        if (this.groups == null) {
            this.groups = groups;
            this.resourcesByGroup = resourcesByGroup;
            this.selectedId = selectedId;

            notifyGroups(groups);
        } else {
            boolean isSameGroups = sameContent(this.groups, groups);
            boolean selectedIdChanged = this.selectedId != selectedId;
            this.selectedId = selectedId;

            // Entries are paired by position: index i of the new array is compared with index i of
            // the stored one, for groups.size() entries, so both arrays must hold one list per
            // group in the same order.
            if (isSameGroups) {
                this.groups = groups;

                for (int i = 0, count = groups.size(); i < count; i++) {
                    long groupId = resourcesByGroup.keyAt(i);
                    List<PostureInfo> newList = resourcesByGroup.valueAt(i);
                    List<PostureInfo> oldList = this.resourcesByGroup.valueAt(i);
                    boolean isSameResources = sameContent(newList, oldList);

                    // Stores the new list even when it compares equal, so later reads see the new
                    // objects.
                    this.resourcesByGroup.put(groupId, newList);

                    // A resource flagged by updateResource marks its whole group changed.
                    for (PostureInfo resourceInfo : newList) {
                        if (resourceInfo instanceof ConditionalPosture) {
                            if (((ConditionalPosture) resourceInfo).isUpdate()) {
                                isSameResources = false;
                                break;
                            }
                        }
                    }

                    if (!isSameResources) {
                        notifyResourcesChanged(groupId);
                    }
                }
            } else {
                // Different categories replace the catalog wholesale and send one
                // onCategoriesLoaded instead of per-group notices.
                this.groups = groups;
                this.resourcesByGroup = resourcesByGroup;

                notifyGroups(groups);
            }

            // The selection notice comes after the category or resource notices in both branches.
            if (selectedIdChanged) {
                notifySelectedChanged(selectedId);
            }
        }

    }

    /**
     * Order-sensitive: [a, b] against [b, a] returns false. Each element of list0 must be
     * non-null, because its equals is called.
     */
    private <T> boolean sameContent(@NonNull List<T> list0, @NonNull List<T> list1) {
        int count0 = list0.size();
        int count1 = list1.size();

        if (count0 != count1) {
            return false;
        }

        for (int i = 0, count = list0.size(); i < count; i++) {
            boolean equals = list0.get(i).equals(list1.get(i));
            if (!equals) {
                return false;
            }
        }

        return true;
    }

    @Override
    public List<PostureInfo> getResources() {
        if (resourcesByGroup == null) {
            return null;
        }

        // Lists are concatenated in key order; a resource listed under two categories appears
        // twice.
        List<PostureInfo> all = new ArrayList<>();
        for (int i = 0, count = resourcesByGroup.size(); i < count; i++) {
            all.addAll(resourcesByGroup.valueAt(i));
        }
        return all;
    }

    @Override
    public List<PostureCategoryInfo> getCategories() {
        return groups;
    }

    @Override
    public List<PostureInfo> getResourcesByCategory(long groupId) {
        if (resourcesByGroup == null) {
            return null;
        }
        // Null for an unknown category id as well as before any data is loaded.
        return resourcesByGroup.get(groupId);
    }

    @Override
    public Long getCheckedId() {
        // Boxes the stored id, so callers get -1 rather than null before data is set.
        return selectedId;
    }

    @Override
    public List<PostureCategoryInfo> getCategoriesOf(PostureInfo resourceInfo) {
        // Null only when no categories exist; otherwise a list, empty if no category lists the id.
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        List<PostureCategoryInfo> groupsFor = new ArrayList<>(groups.size());

        long resourceId = resourceInfo.getResourceId();
        for (PostureCategoryInfo groupInfo : groups) {
            if (groupInfo.getResourceIds().contains(resourceId)) {
                if (groupsFor == null) {
                    groupsFor = new ArrayList<>(groups.size());
                }
                groupsFor.add(groupInfo);
            }
        }

        return groupsFor;
    }

    @Override
    public void addListener(PostureListener listener) {
        // No duplicate check: adding the same listener twice makes it get every notice twice.
        listeners.add(new WeakReference<PostureListener>(listener));
    }

    @Override
    public void removeListener(PostureListener listener) {
        // Matches by identity and removes only the first matching entry.
        Iterator<WeakReference<PostureListener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            WeakReference<PostureListener> listenerWeakReference = iterator.next();
            PostureListener current = listenerWeakReference.get();

            if (listener == current) {
                iterator.remove();
                break;
            }
        }
    }

    private void notifyResource(PostureInfoImpl resourceInfo2) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Every notifier follows this pattern: broadcast to each live listener in registration
        // order, skipping collected ones.
        for (WeakReference<PostureListener> listenerWeakReference : listeners) {
            PostureListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onResourceAdded(resourceInfo2);
            }
        }
    }

    private void notifyGroups(List<PostureCategoryInfo> groups) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureListener> listenerWeakReference : listeners) {
            PostureListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onCategoriesLoaded(groups);
            }
        }
    }

    private void notifyResourceRemoved(PostureInfo resource) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureListener> listenerWeakReference : listeners) {
            PostureListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onResourceRemoved(resource);
            }
        }
    }

    private void notifyResourcesChanged(long groupId) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureListener> listenerWeakReference : listeners) {
            PostureListener listener = listenerWeakReference.get();
            if (listener != null) {
                // A changed resource list for a category is reported through onCategorySelected
                // with that category id.
                listener.onCategorySelected(groupId);
            }
        }
    }

    private void notifySelectedChanged(long selectedId) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureListener> listenerWeakReference : listeners) {
            PostureListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onResourceSelected(selectedId);
            }
        }
    }

    /**
     * 通过资源 id 获取资源 info
     */
    public PostureInfoImpl getResource(long resourceId) {
        // Null when the id was never created or after clear.
        return resourceMap.get(resourceId);
    }

    /**
     * 创建资源
     */
    public PostureInfoImpl createResource(long resourceId, String name, @NonNull String iconUrl,
            @NonNull String bitmapUrl, @NonNull String downloadUrl, int version, String extraInfo) {
        // Replaces any entry with the same id, and may start a download through the factory's
        // reset.
        PostureInfoImpl resourceInfo = PostureInfoImpl.create(resourceId, name, iconUrl, bitmapUrl, downloadUrl,
                version, extraInfo);
        resourceMap.put(resourceId, resourceInfo);

        return resourceInfo;
    }

    /**
     * 更新资源
     */
    public PostureInfoImpl updateResource(long resourceId,
            String name, @NonNull String iconUrl,
            @NonNull String bitmapUrl, @NonNull String downloadUrl,
            int version, long groupId, String extraInfo) {

        // An unknown id creates a premium entry; a known one is updated in place, field by field,
        // and flagged when anything differed.
        PostureInfoImpl postureInfo = resourceMap.get(resourceId);
        if (postureInfo == null) {
            // 创建资源
            postureInfo = PostureInfoImpl.createPremium(resourceId, name, iconUrl, bitmapUrl, downloadUrl, version,
                    extraInfo);
            postureInfo.setPremium(true);
            resourceMap.put(resourceId, postureInfo);
        } else {
            boolean update = false;

            // Null-safe comparison: the url changes when exactly one side is null or both are set
            // and differ.
            if (iconUrl == null ? postureInfo.getIconUrl() != null
                    : !iconUrl.equals(postureInfo.getIconUrl())) {
                postureInfo.setIconUrl(iconUrl);
                update = true;
            }

            if (bitmapUrl == null ? postureInfo.getIconSelectedUrl() != null
                    : !bitmapUrl.equals(postureInfo.getIconSelectedUrl())) {
                postureInfo.setIconSelectedUrl(bitmapUrl);
                update = true;
            }

            if (downloadUrl == null ? postureInfo.getFeaturePack() != null
                    : !downloadUrl.equals(postureInfo.getFeaturePack())) {
                postureInfo.setFeaturePack(downloadUrl);
                // 链接发生变化，重置下载状态
                postureInfo.setDownloadStatus(0);
                update = true;
            }

            if (version != postureInfo.getVersion()) {
                postureInfo.setVersion(version);
                update = true;
            }

            if ((name == null ? postureInfo.getName() != null
                    : !name.equals(postureInfo.getName()))) {
                postureInfo.setName(name);
                update = true;
            }
            // Written on every update, so a call with no differences clears an earlier flag:
            // version 2 to 3 sets it, a repeat call with 3 clears it.
            postureInfo.setUpdate(update);

        }

        return postureInfo;
    }

    public void resetStatus(long resourceInfo) {
        // Sets the status back to 0 and tells listeners through onResourceAdded.
        setStatus(resourceInfo, 0);
    }

    void setStatus(long resourceId, int status) {
        // The id must already be in the map; an unknown id causes a NullPointerException here.
        PostureInfoImpl resourceInfo2 = resourceMap.get(resourceId);
        resourceInfo2.setDownloadStatus(status);
        notifyResource(resourceInfo2);
    }

    void setDetails(long resourceId, boolean visible, String thumbPath, String previewPath,
            String maskPath, String coverPath) {
        // Same precondition as setStatus; all five detail fields are written before the single
        // notification.
        PostureInfoImpl resourceInfo2 = resourceMap.get(resourceId);
        resourceInfo2.setVisible(visible);
        resourceInfo2.setThumbPath(thumbPath);
        resourceInfo2.setPreviewPath(previewPath);
        resourceInfo2.setMaskPath(maskPath);
        resourceInfo2.setCoverPath(coverPath);
        notifyResource(resourceInfo2);
    }

    /**
     * 通知不在列表中的资源已移除
     */
    public void removeMissing(List<Long> resources) {
        // Only notifies: for a map holding ids 1, 2 and 3 with resources [1, 3], listeners hear
        // about 2, which stays in the map.
        for (Map.Entry<Long, PostureInfoImpl> postureInfo2Entry : resourceMap.entrySet()) {
            if (!resources.contains(postureInfo2Entry.getKey())) {
                notifyResourceRemoved(postureInfo2Entry.getValue());
            }
        }
    }

    public void clear() {
        // Empties only the resource map; categories, selection and listeners stay as they are.
        resourceMap.clear();
    }

    @Override
    public String toString() {
        return "PostureProviderImpl{" +
                "selectId=" + selectedId +
                '}';
    }

    public String getDeprecatedOlderPath() {
        // A posture folder under the app files directory, apart from the unzip and cache folders.
        return AppContextHolder.getInstance().getContext().getFilesDir() + File.separator +
                "posture";
    }
}
