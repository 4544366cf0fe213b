package com.garreza.plus.gallery.cache;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The pictures of the media store (type 1).
 */
public class LocalMediaQuery extends AbstractMediaQuery {

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected Uri getThumbnailUri() {
        return MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // count(*) gives a per-album count together with the GROUP BY of getSelection.
        return new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "count(*)", MediaStore.Images.Media.DATE_ADDED};
    }

    @Override
    protected String getItemSelection(String mediaId) {
        return MediaStore.Images.Thumbnails.IMAGE_ID + "=" + Long.parseLong(mediaId);
    }

    @Override
    protected String[] getItemProjection() {
        return new String[]{MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA};
    }

    @Override
    protected String getAlbumSelection(String albumName) {
        return albumName == null || albumName.isEmpty() ? null : getBucketColumn() + "=?";
    }

    @Override
    protected String[] getAlbumSelectionArgs(String albumName) {
        return albumName == null || albumName.isEmpty() ? null : new String[]{albumName};
    }

    @Override
    protected String getSortOrder() {
        return MediaStore.Images.Media.DATE_ADDED + " desc";
    }

    @Override
    protected String getBucketColumn() {
        return MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    }

    @Override
    protected String getData() {
        return MediaStore.Images.Media.DATA;
    }

    @Override
    protected String getSelection() {
        return "0==0) GROUP BY (" + getBucketColumn();
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }
}
