package com.garreza.plus.gallery.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's media provider (authority "media"): the pictures of the phone's
 * albums, newest first, as the picture and album queries of the gallery read them. Thumbnail rows
 * are none (the device has not made any yet).
 */
public class DeviceMediaStore extends ContentProvider {

    /** id, path, bucket (album), date added (s). */
    static final List<Object[]> ROWS = new ArrayList<>();

    static void add(long id, String path, String bucket, long dateAdded) {
        ROWS.add(0, new Object[]{id, path, bucket, dateAdded});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPath().contains("thumbnails")) {
            return cursor;
        }
        if (projection.length > 3 && "count(*)".equals(projection[3])) {
            // the albums query: one row per bucket with its newest picture
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Object[] row : ROWS) {
                if (!buckets.containsKey((String) row[2])) {
                    buckets.put((String) row[2], row);
                }
                Integer n = counts.get((String) row[2]);
                counts.put((String) row[2], n == null ? 1 : n + 1);
            }
            for (Object[] row : buckets.values()) {
                cursor.addRow(new Object[]{row[0], row[1], row[2], counts.get((String) row[2]), row[3]});
            }
            return cursor;
        }
        for (Object[] row : ROWS) {
            if (args == null || args[0].equals(row[2])) {
                cursor.addRow(new Object[]{row[0], row[1], row[3]});
            }
        }
        return cursor;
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
