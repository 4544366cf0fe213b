package com.garreza.plus.gallery.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media provider (authority "media"): the pictures of the phone's
 * albums, newest first, with the columns each query asks for (the pictures table's or the files
 * table's). Thumbnail rows are those the device has made ({@link #THUMBS}); as the device's
 * provider does, a thumbnail query that names a column its table lacks fails.
 */
public class DeviceMediaStore extends ContentProvider {

    /** id, path, bucket (album), date added (s). */
    static final List<Object[]> ROWS = new ArrayList<>();

    static void add(long id, String path, String bucket, long dateAdded) {
        ROWS.add(0, new Object[]{id, path, bucket, dateAdded});
    }

    /** The thumbnails table: picture id, thumbnail file. */
    static final java.util.Map<Long, String> THUMBS = new java.util.HashMap<>();

    /** The columns of the thumbnails tables (the videos' table has video_id in place of image_id). */
    static final List<String> THUMB_COLUMNS = java.util.Arrays.asList("_id", "_data", "image_id", "video_id", "kind", "width", "height");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPath().contains("thumbnails")) {
            if (!THUMB_COLUMNS.containsAll(java.util.Arrays.asList(projection))) {
                throw new IllegalArgumentException("no such column in " + java.util.Arrays.toString(projection));
            }
            // the selection the gallery asks with: image_id=<id>
            Long id = selection != null && selection.matches("image_id=\\d+") ? Long.valueOf(selection.substring(9)) : null;
            if (id != null && THUMBS.containsKey(id)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = "_data".equals(projection[i]) ? THUMBS.get(id) : "image_id".equals(projection[i]) ? id : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }
        boolean albums = java.util.Arrays.asList(projection).contains("count(*)");
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Object[] row : ROWS) {
            // the albums query: one row per bucket with its newest picture; else the asked album's
            if (albums ? !seen.add((String) row[2]) : args != null && !args[0].equals(row[2])) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": values[i] = row[0]; break;
                    case "_data": values[i] = row[1]; break;
                    case "bucket_display_name": values[i] = row[2]; break;
                    case "date_added": values[i] = row[3]; break;
                    case "media_type": values[i] = 1; break; // a picture
                    case "count(*)": values[i] = count((String) row[2]); break;
                    default: break;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int count(String bucket) {
        int n = 0;
        for (Object[] row : ROWS) {
            n += bucket.equals(row[2]) ? 1 : 0;
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = ROWS.size();
        for (int i = ROWS.size() - 1; i >= 0; i--) {
            if (String.valueOf(ROWS.get(i)[0]).equals(args[0])) {
                ROWS.remove(i);
            }
        }
        return before - ROWS.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
