package com.garreza.plus.gallery.cache;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;

import java.util.ArrayList;

/**
 * One source of albums and media (the app's own folders index, the media store, or both merged).
 * The callers name each operation in two ways (queryAlbums/getAlbums, queryMedia/getItems,
 * deleteMedia/removeItem, getMediaAt/getLatestItem, refresh/scanWhenReady); each pair is one
 * operation, and an implementation defines either name of a pair.
 */
public interface MediaQueryApi {

    /** Albums with their cover and count; the callback, if any, gets the same list. */
    default ArrayList<AlbumItem> queryAlbums(AlbumCallback callback) {
        return getAlbums(callback);
    }

    default ArrayList<AlbumItem> getAlbums(AlbumCallback callback) {
        return queryAlbums(callback);
    }

    /** Media of one album whose type matches the bitmask (1 image, 2 video). */
    default ArrayList<MediaItem> queryMedia(String albumName, int type, ItemCallback callback) {
        return getItems(albumName, type, callback);
    }

    default ArrayList<MediaItem> getItems(String albumName, int type, ItemCallback callback) {
        return queryMedia(albumName, type, callback);
    }

    /** Takes the item out of the source and deletes its file. */
    default void deleteMedia(MediaItem item) {
        removeItem(item);
    }

    default void removeItem(MediaItem item) {
        deleteMedia(item);
    }

    /** The newest item of the given type bitmask, or null. */
    default MediaItem getMediaAt(int type) {
        return getLatestItem(type);
    }

    default MediaItem getLatestItem(int type) {
        return getMediaAt(type);
    }

    /** The picture shown for the gallery entry: the newest item of the type. */
    default MediaItem getCover(int type) {
        return getMediaAt(type);
    }

    /** An item changed on disk (edited in place): its record is read again. */
    default void updateMedia(MediaItem item) {
        if (item != null) {
            item.refresh();
        }
    }

    /** Files were moved or added outside the app's own broadcasts: the folders index scans again. */
    default void refresh() {
        scanWhenReady();
    }

    default void scanWhenReady() {
        MediaQuery.getInstance().scanWhenReady();
    }

    interface AlbumCallback {
        void onResult(ArrayList<AlbumItem> albums, boolean finished);

        default void onAlbumsLoaded(ArrayList<AlbumItem> albums, boolean finished) {
            onResult(albums, finished);
        }
    }

    interface ItemCallback {
        void onResult(ArrayList<MediaItem> items);

        default void onItemsLoaded(ArrayList<MediaItem> items) {
            onResult(items);
        }
    }

    /** Told when the merged source's content changes. */
    interface MediaChangeListener {
    }

    /** Hears the album list; the album page calls it its folder list. */
    interface AlbumListListener {
        void onFolderListLoaded(ArrayList<AlbumItem> albums);

        default void onAlbumsQueried(ArrayList<AlbumItem> albums) {
            onFolderListLoaded(albums);
        }
    }

    /** Hears one album's media; the album page calls it the finished query. */
    interface MediaListListener {
        void onQueryMediaFinished(String albumName, ArrayList<MediaItem> media);

        default void onMediaQueried(String albumName, ArrayList<MediaItem> media) {
            onQueryMediaFinished(albumName, media);
        }
    }

    /** The album page's name for a media list listener. */
    interface QueryListener extends MediaListListener {
    }

    /** Hears that an item was deleted from an album. */
    interface ItemRemovedListener {
        void onItemRemoved(String albumName, MediaItem item);
    }

    /** Hears that an item came into an album. */
    interface ItemAddedListener {
        void onItemAdded(AlbumItem album, MediaItem item);
    }

    /** Hears that an item of an album changed. */
    interface FolderListListener {
        void onMediaChanged(String albumPath, MediaItem item);

        default void onMediaUpdated(String albumPath, MediaItem item) {
            onMediaChanged(albumPath, item);
        }
    }
}
