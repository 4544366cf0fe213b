/*
 * Supplies AbstractMediaQuery with the video-specific MediaStore URIs, columns, selections and
 * sort order. The shared query logic then lists video albums and items from these values.
 */
package com.garreza.plus.gallery.cache;

import android.net.Uri;
import android.provider.MediaStore;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;

public class VideoMediaQuery extends AbstractMediaQuery {

    final static String TAG = "VideoQuery";

    @Override
    public ArrayList<MediaItems.AlbumItem> queryAlbums(AlbumCallback callback) {

        return super.queryAlbums(callback);
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected Uri getThumbnailUri() {
        return MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // With the GROUP BY from getSelection, count(*) gives the number of videos in each bucket.
        return new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "count(*)", MediaStore.Video.Media.DATE_ADDED};
    }

    @Override
    protected String getItemSelection(String videoId) {
        // Matches thumbnails of one video by id, with the id placed inside double quotes.
        return MediaStore.Video.Thumbnails.VIDEO_ID + "=\"" + videoId + "\"";
    }

    @Override
    protected String[] getItemProjection() {
        return new String[]{MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA, "date_added"};
    }

    @Override
    protected String getAlbumSelection(String albumName) {
        // An empty name returns no selection, so the query matches every video.
        if (ParseUtils.isNullOrEmpty(albumName)) {
            Logger2.warning(TAG, "get media item selection, but album name is null, do select all");
            return null;
        }
        // Double embedded quotes so the name stays inside the quoted literal
        return MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=\"" + albumName.replace("\"", "\"\"") + "\"";
    }

    @Override
    protected String getSortOrder() {
        // Newest videos come first.
        return MediaStore.Video.Media.DATE_ADDED + " desc";
    }

    @Override
    protected String getBucketColumn() {
        return MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
    }

    @Override
    protected String getData() {
        return MediaStore.Video.Media.DATA;
    }

    @Override
    protected String getSelection() {
        // Closes the WHERE clause early so the query is grouped by bucket
        return "0==0) GROUP BY (" + MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The selection has no placeholders, so no arguments are needed.
        return null;
    }
}
