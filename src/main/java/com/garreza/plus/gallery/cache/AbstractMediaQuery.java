package com.garreza.plus.gallery.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.utils.Logger2;

import java.io.File;
import java.util.ArrayList;

/**
 * A media store source of one kind (images, videos, ...): subclasses name the table, columns
 * and selections, and this class runs the queries through the ContentResolver. Each query reads
 * the store afresh, so there is nothing to refresh.
 */
public abstract class AbstractMediaQuery implements MediaQueryApi {
    static final String TAG = "AbstractMediaQuery";

    /** The media type of the items (1 image, 2 video). */
    protected abstract int getType();

    protected abstract Uri getContentUri();

    protected abstract Uri getThumbnailUri();

    /** Columns of the albums query: id, data, bucket name, count, date added. */
    protected abstract String[] getProjection();

    /** Selection of the thumbnail row of one media id. */
    protected abstract String getItemSelection(String mediaId);

    /** Columns of the thumbnail query: id, then data (the file, which queryThumbPath reads). */
    protected abstract String[] getItemProjection();

    /** Selection of one album's media; null selects all. */
    protected abstract String getAlbumSelection(String albumName);

    protected abstract String getSortOrder();

    protected abstract String getBucketColumn();

    /** The column holding the file path. */
    protected abstract String getData();

    /** Selection of the albums query. */
    protected abstract String getSelection();

    protected abstract String[] getSelectionArgs();

    /** Values for the ? of getAlbumSelection; none by default. */
    protected String[] getAlbumSelectionArgs(String albumName) {
        return null;
    }

    /** Columns of the media query: id, data, date added and the item type. */
    protected String[] getMediaProjection() {
        return new String[]{"_id", getData(), "date_added"};
    }

    /** The type of the item in the cursor's current row. */
    protected int getItemType(Cursor cursor) {
        return getType();
    }

    protected ContentResolver getContentResolver() {
        return GalleryInit.getContext().getContentResolver();
    }

    Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        try {
            return getContentResolver().query(uri, projection, selection, args, sortOrder);
        } catch (Exception e) {
            Logger2.e(TAG, "query " + uri + " failed: " + e);
            return null;
        }
    }

    @Override
    public ArrayList<AlbumItem> queryAlbums(AlbumCallback callback) {
        ArrayList<AlbumItem> albums = new ArrayList<>();
        Cursor cursor = query(getContentUri(), getProjection(), getSelection(), getSelectionArgs(), getSortOrder());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(1);
                    String bucket = cursor.getString(2);
                    AlbumItem album = new AlbumItem(bucket, cursor.getInt(3));
                    if (path != null) {
                        album.path = new File(path).getParent();
                    }
                    MediaItem cover = new MediaItem(getItemType(cursor), id, path, null);
                    cover.dateAdded = cursor.getLong(4);
                    album.setCover(cover);
                    albums.add(album);
                }
            } finally {
                cursor.close();
            }
        }
        if (callback != null) {
            callback.onAlbumsLoaded(albums, true);
        }
        return albums;
    }

    @Override
    public ArrayList<MediaItem> queryMedia(String albumName, int type, ItemCallback callback) {
        ArrayList<MediaItem> items = new ArrayList<>();
        Cursor cursor = query(getContentUri(), getMediaProjection(), getAlbumSelection(albumName),
                getAlbumSelectionArgs(albumName), getSortOrder());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int itemType = getItemType(cursor);
                    if ((itemType & type) == 0) {
                        continue;
                    }
                    long id = cursor.getLong(0);
                    MediaItem item = new MediaItem(itemType, id, cursor.getString(1), queryThumbPath(id));
                    item.dateAdded = cursor.getLong(2);
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        if (callback != null) {
            callback.onItemsLoaded(items);
        }
        return items;
    }

    /** The stored thumbnail file of a media id, or null. */
    String queryThumbPath(long mediaId) {
        Uri thumbUri = getThumbnailUri();
        if (thumbUri == null) {
            return null;
        }
        Cursor cursor = query(thumbUri, getItemProjection(), getItemSelection(String.valueOf(mediaId)), null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void deleteMedia(MediaItem item) {
        if (item == null) {
            return;
        }
        try {
            getContentResolver().delete(getContentUri(), "_id=?", new String[]{String.valueOf(item.mediaId)});
        } catch (Exception e) {
            Logger2.e(TAG, "delete " + item + " failed: " + e);
        }
        IOUtil.deleteFileByPath(item.getFilePath());
    }

    @Override
    public MediaItem getMediaAt(int type) {
        ArrayList<MediaItem> items = queryMedia(null, type, null);
        for (MediaItem item : items) {
            if (IOUtil.fileExists(item.getFilePath())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void refresh() {
    }
}
