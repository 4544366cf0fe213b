/*
 * Merges gallery media from two sources: a type-specific delegate built by MediaQueryFactory in
 * init, and the shared MediaQuery singleton. Album and item lists are fetched from both, joined by
 * name or file path, sorted, and then filtered. Item lists lose entries whose file is missing, and
 * album lists lose albums without a cover. init must be called before any query or delete, because
 * the delegate is only assigned there. Queries and change callbacks synchronize on this instance.
 */
package com.garreza.plus.gallery.cache;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompositeMediaQuery implements MediaQuery.MediaChangeListener, MediaQueryApi{
    /**
     * Guards init so the delegate is created and this object is registered with MediaQuery only
     * once; uninit clears it, so a later init builds a new delegate.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);
    private MediaQueryApi.MediaChangeListener listener;
    int mediaType;
    MediaQueryApi delegate;

    /**
     * Orders albums by name, with a null-named first argument always placed earlier. mergeAlbums
     * uses this comparator both to sort and to binary search, and the search is only valid because
     * both use the same ordering.
     */
    private Comparator albumComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareAlbums((AlbumItem)lhs, (AlbumItem)rhs);
        }

        public int compareAlbums(AlbumItem albumItem1, AlbumItem albumItem2){
            if(albumItem1.albumName == null){
                return -1;
            }

            if(albumItem2.albumName == null){
                return 1;
            }

            return albumItem1.albumName.compareTo(albumItem2.albumName);
        }

    };

    /**
     * Orders items by file path in the same way; mergeMedia sorts and binary searches with it.
     */
    private Comparator mediaComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareMedia((MediaItem)lhs, (MediaItem)rhs);
        }

        public int compareMedia(MediaItem mediaItem1, MediaItem mediaItem2){
            if(mediaItem1.getFilePath() == null){
                return -1;
            }

            if(mediaItem2.getFilePath() == null){
                return 1;
            }

            return mediaItem1.getFilePath().compareTo(mediaItem2.getFilePath());
        }

    };

    public CompositeMediaQuery(int type) {
        mediaType = type;
    }

    public void init() {
        // compareAndSet lets only the first of several callers do the setup.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        delegate = MediaQueryFactory.create(mediaType);
        MediaQuery.getInstance().addListener(this);
    }

    public void uninit() {
        initialized.set(false);
        MediaQuery.getInstance().removeListener(this);
    }

    @Override
    public synchronized ArrayList<AlbumItem> queryAlbums(AlbumCallback callback) {
        // Both sources are called without callbacks; the caller's callback is invoked once, with
        // the merged list and true.
        ArrayList<AlbumItem> list1 = delegate.queryAlbums(null);
        ArrayList<AlbumItem> list2 = MediaQuery.getInstance().getAlbums(null);
        ArrayList<AlbumItem> results = mergeAlbums(list1, list2);
        if (callback != null) {
            callback.onAlbumsLoaded(results, true);
        }
        return results;
    }

    @Override
    public synchronized ArrayList<MediaItem> queryMedia(String albumName, int flag, ItemCallback callback) {
        ArrayList<MediaItem> list1 = delegate.queryMedia(albumName, flag, null);
        ArrayList<MediaItem> list2 = MediaQuery.getInstance().getItems(albumName, flag, null);
        ArrayList<MediaItem> results = mergeMedia(list1, list2);
        if (results != null) {
            // Walks backward so that removing index i does not shift the entries still to be
            // checked, for example removing the last of three leaves indices 0 and 1 unchanged.
            for (int i = results.size() - 1; i >= 0; i--) {
                if (ParseUtils.isNullOrEmpty(results.get(i).getFilePath())
                        || !IOUtil.fileExists(results.get(i).getFilePath())) {
                    results.remove(i);
                }
            }
        }
        if (callback != null) {
            callback.onItemsLoaded(results);
        }
        return results;
    }

    @Override
    public void deleteMedia(MediaItem item) {
        if (item == null) {
            return;
        }
        MediaQuery.getInstance().removeItem(item);
        delegate.deleteMedia(item);
    }

    /**
     * Joins delegate albums with MediaQuery albums by name. A custom album absent from the sorted
     * system list is appended. A matching one instead refreshes the system album's count and cover
     * from queryMedia. Example: system [A, B] and custom [B, C] give [A, B, C], where B's count is
     * the size of B's merged item list. If either list is null, the other is used as it is.
     */
    ArrayList mergeAlbums(ArrayList<AlbumItem> systemAlbums, ArrayList<AlbumItem> customAlbums) {
        ArrayList<AlbumItem> mergeResults = null;
        if (systemAlbums != null && customAlbums != null) {
            Collections.sort(systemAlbums, albumComparator);
            List<AlbumItem> remains = new ArrayList<>();
            for (AlbumItem item : customAlbums) {
                int pos = Collections.binarySearch(systemAlbums, item, albumComparator);
                if(pos < 0){
                    remains.add(item);
                }else{
                    // queryMedia is synchronized on the same object, so this reentrant call does
                    // not block; mediaType is passed as the flag argument.
                    ArrayList<MediaItem> list = queryMedia(item.albumName, mediaType, null);
                    if(list != null && list.size() > 0) {
                        systemAlbums.get(pos).count = list.size();
                        // The first merged item becomes the cover, so sortAlbums keeps this album.
                        systemAlbums.get(pos).setCoverItem(list.get(0));
                    }
                }
            }
            systemAlbums.addAll(remains);
            mergeResults = systemAlbums;
        } else if (systemAlbums != null) {
            mergeResults = systemAlbums;
        } else {
            mergeResults = customAlbums;
        }

        if (mergeResults != null) {
            sortAlbums(mergeResults);
        }

        return mergeResults;
    }

    /**
     * Joins two item lists by file path. Items from list2 whose path already appears in list1 are
     * dropped, and the rest are appended to list1.
     */
    ArrayList mergeMedia(ArrayList<MediaItem> list1, ArrayList<MediaItem> list2) {
        ArrayList<MediaItem> results;
        if (list1 != null && list2 != null) {
            Collections.sort(list1, mediaComparator);

            List<MediaItem> remains = new ArrayList<>();
            for (MediaItem item : list2) {
                int pos = Collections.binarySearch(list1, item, mediaComparator);
                if(pos < 0){
                    remains.add(item);
                }
            }

            list1.addAll(remains);
            results = list1;
        } else if (list1 != null) {
            results = list1;
        } else {
            results = list2;
        }

        if (results != null) {
            // reverseOrder uses MediaItem's natural ordering, reversed, so MediaItem must be
            // Comparable or this sort throws ClassCastException.
            Collections.sort(results, Collections.reverseOrder());
        }
        return results;
    }

    @Override
    public synchronized void onItemAdded(AlbumItem albumItem, MediaItem mediaItem) {
    }

    @Override
    public synchronized void onItemRemoved(AlbumItem albumItem, MediaItem mediaItem) {
    }

    public void onDataChanged() {
    }

    /**
     * Sorts albums in descending compareWith order, then removes every album that has no cover
     * item. This drops albums found in only one source unless that source set a cover.
     */
    private void sortAlbums(List<AlbumItem> results) {
        Collections.sort(results, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                AlbumItem album1 = (AlbumItem) lhs;
                AlbumItem album2 = (AlbumItem) rhs;
                return album2.compareWith(album1);
            }
        });
        for (int i = results.size() - 1; i >= 0; i--) {
            if (results.get(i).getCoverItem() == null) {
                results.remove(i);
            }
        }
    }

    public void setListener(MediaQueryApi.MediaChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void reset(){

    }

    @Override
    public MediaItem getMediaAt(int index) {
        // Returns whichever source's item at this index has the later dateAdded. On a tie, or when
        // only MediaQuery has one, its item wins; the chosen item is refreshed before it is
        // returned.
        MediaItem item = delegate.getMediaAt(index);
        MediaItem latestItem = MediaQuery.getInstance().getLatestItem(index);
        if (item != null && latestItem != null) {
            if (item.dateAdded > latestItem.dateAdded) {
                latestItem = item;
            }
        } else if (item != null) {
            latestItem = item;
        }

        if (latestItem != null) {
            latestItem.refresh();
        }

        return latestItem;
    }
}
