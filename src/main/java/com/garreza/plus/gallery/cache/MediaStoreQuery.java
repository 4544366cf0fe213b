package com.garreza.plus.gallery.cache;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Pictures and videos of the media store together (type 3), from its files table. Thumbnails,
 * album names and album arguments are those of the pictures' query.
 */
public class MediaStoreQuery extends LocalMediaQuery {

    static final String MEDIA_TYPES = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE
            + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected String[] getProjection() {
        return new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "count(*)", MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE};
    }

    @Override
    protected String[] getMediaProjection() {
        return new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE};
    }

    /** The files table says 1 for a picture and 3 for a video; the gallery says 1 and 2. */
    @Override
    protected int getItemType(Cursor cursor) {
        int column = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
        return column >= 0 && cursor.getInt(column) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 2 : 1;
    }

    @Override
    protected String getAlbumSelection(String albumName) {
        return albumName == null || albumName.isEmpty() ? MEDIA_TYPES : MEDIA_TYPES + " AND " + getBucketColumn() + "=?";
    }

    @Override
    protected String getSortOrder() {
        return MediaStore.Files.FileColumns.DATE_ADDED + " desc";
    }

    @Override
    protected String getData() {
        return MediaStore.Files.FileColumns.DATA;
    }

    @Override
    protected String getSelection() {
        return MEDIA_TYPES + ") GROUP BY (" + getBucketColumn();
    }
}
