/*
 * Stores photo records in the photoalbum SQLite table and keeps a cache of them through
 * BaseStorage, keyed by localid. Read paths check or fill that cache. Writes run in transactions
 * and then notify listeners registered under a subscription number. Local ids come from
 * nextLocalId, which continues from the largest stored localid and is synchronized so concurrent
 * inserts get distinct values. The helper must be set before any call, and close only drops the
 * reference to it.
 */
package com.garreza.sweet.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.common.storage.BaseStorage;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PhotoStorage extends BaseStorage {
    final static String TAG = "PhotoStorage";

    PhotoAlbumDbHelper dbHelper;
    /**
     * Last local id handed out. Zero means it has not been read from the table yet, which makes
     * nextLocalId query it.
     */
    long maxLocalId = 0;

    /**
     * Gives BaseStorage a new PhotoInfo built from the given one through copy, which subclasses
     * may override.
     */
    @Override
    protected Object copyValue(Object value) {
        return copy((PhotoInfo) value);
    }
    
    /**
     * Seeds maxLocalId with the largest stored localid so new ids continue after it. An empty
     * table makes max() NULL, which getLong reads as 0, so the first id is 1. If the database
     * cannot be opened, maxLocalId stays 0 until nextLocalId reads the largest stored localid.
     */
    public PhotoStorage(PhotoAlbumDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        SQLiteDatabase db;
        try {
            db = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info(TAG, " PhotoStorage exception, msg : " + e.getMessage());
            return;
        }

        String sql = String.format(Locale.ENGLISH, "select max(%s) from %s", PhotoInfo.COLUMN_LOCAL_ID, "photoalbum");
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            maxLocalId = cursor.getLong(0);
        }
        cursor.close();
        Logger2.info(TAG, "init photo storage, max local id: " + maxLocalId);
    }

    /**
     * Only clears the helper reference; no database is closed here.
     */
    public void close() {
        dbHelper = null;
    }

    /**
     * Registers cb under subscription sub. insertPhoto sends event 0 with the new localid, and
     * deletePhotos and markPhotosDeleted send event 1 with 0L.
     */
    public void addCallback(int sub, Listener cb) {
        addListener4(sub, cb);
    }

    public void removeCallback(int sub, Listener cb) {
        removeListener4(sub, cb);
    }

    public PhotoInfo findByLocalId(long localId) {
        // A cache hit returns without touching the database. Otherwise the row is read and cached
        // under its localid. No matching row, or a row that fails to convert, yields null and
        // caches nothing.
        PhotoInfo info = (PhotoInfo) getCache(localId);
        if (info != null) {
            return info;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", "photoalbum", PhotoInfo.COLUMN_LOCAL_ID, localId);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            info = new PhotoInfo();
            try {
                info.readFromCursor(cursor);
                putCache(info.getLocalId(), info);
            } catch (CursorConvertException e) {
                Logger2.error(TAG, "convert failed, " + e.getMessage());
                info = null;
            }
        }

        cursor.close();
        return info;
    }

    public boolean insertPhoto(PhotoInfo info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is taken before the insert, so an insert that returns -1 leaves that number
        // unused.
        info.setLocalId(nextLocalId());
        boolean result = (-1 != db.insert("photoalbum", null, info.toContentValues()));
        if (result) {
            // Drops any entry already cached under the new localid, so findByLocalId reads the row
            // just written.
            removeCache(info.getLocalId());
            notifyListeners(0, info.getLocalId(), -1L);
        }
        return result;
    }

    /**
     * Inserts every row in one transaction. An exception is logged and rethrown, and
     * endTransaction then rolls back all rows while the ids already taken stay consumed. No
     * listener is notified and the cache is not touched.
     */
    public void insertPhotos(List<PhotoInfo> infoList) {
        if (infoList == null ||
                infoList.size() == 0) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PhotoInfo info : infoList) {
                info.setLocalId(nextLocalId());
                db.insert("photoalbum", null, info.toContentValues());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.info(TAG, "update photo info list error:" + e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public void deletePhotos(List<PhotoInfo> infoList) {
        // Remembers ids already deleted, so a list holding the same id twice issues one delete.
        // Rows are matched on the id column, not on localid.
        HashSet<Integer> idSet = new HashSet<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PhotoInfo info : infoList) {
                if (!idSet.contains(info.getId())) {
                    idSet.add(info.getId());
                    db.delete("photoalbum", "id=?", new String[]{String.valueOf(info.getId())});
                }
            }

            db.setTransactionSuccessful();
            notifyListeners(1, 0L, -1L);
        } catch (Exception e) {
            Logger2.info(TAG, "delete photo info list error:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks rows as deleted without removing them. Each id's row is updated with the values of a
     * new PhotoInfo on which this code sets only the delete flag, all inside one transaction. A
     * failure is logged and rolls back all updates.
     */
    public void markPhotosDeleted(List<Integer> photoIds) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (Integer id : photoIds) {
                PhotoInfo info = new PhotoInfo();
                info.setIsDelete(1);
                db.update("photoalbum", info.toContentValues(), "id=?",
                        new String[]{String.valueOf(id)});
            }

            db.setTransactionSuccessful();
            notifyListeners(1, 0L, -1L);
        } catch (Exception e) {
            Logger2.info(TAG, "remark photo delete error:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns rows that have a face and are not marked deleted, newest save time first, and caches
     * each one by localid.
     */
    public List<PhotoInfo> getFacePhotos() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d AND %s=%d ORDER BY %s DESC",
                "photoalbum", PhotoInfo.COLUMN_HAVE_FACE, 1,
                PhotoInfo.COLUMN_IS_DELETE, 0,
                PhotoInfo.COLUMN_SAVE_TIME);
        Cursor cursor = db.rawQuery(sql, null);
        List<PhotoInfo> list = new ArrayList<>();
        if (cursor.moveToFirst()) {

            do {
                PhotoInfo info = new PhotoInfo();
                try {
                    info.readFromCursor(cursor);
                    putCache(info.getLocalId(), info);
                    list.add(info);
                } catch (CursorConvertException e) {

                    Logger2.error(TAG, "get all photo failed, CursorConvertException: " + e.toString());
                    // A row that fails to convert ends the scan, and the rows read before it are
                    // still returned.
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * If the database cannot be opened, an empty list is returned instead of throwing.
     */
    public List<PhotoInfo> getDeletedPhotos() {
        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger2.info(TAG, " getAllPhotoInfoIsDelete exception, msg : " + e.getMessage());
            return new ArrayList<>();
        }
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d",
                "photoalbum", PhotoInfo.COLUMN_IS_DELETE, 1);
        Cursor cursor = db.rawQuery(sql, null);
        List<PhotoInfo> list = new ArrayList<>();
        if (cursor.moveToFirst()) {

            do {
                PhotoInfo info = new PhotoInfo();
                try {
                    info.readFromCursor(cursor);
                    putCache(info.getLocalId(), info);
                    list.add(info);
                } catch (CursorConvertException e) {

                    Logger2.error(TAG, "get all photo failed, CursorConvertException: " + e.toString());
                    // As in getFacePhotos, a conversion failure stops the scan and keeps the
                    // earlier rows.
                    break;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Reads every row, including those marked deleted, caches each by localid and collects their
     * id column values. The set drops duplicate ids.
     */
    public HashSet<Integer> getAllPhotoIds() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = String.format("SELECT * FROM %s", "photoalbum");
        Cursor cursor = db.rawQuery(sql, null);
        HashSet<Integer> idSet = new HashSet<>();
        if (cursor.moveToFirst()) {
            do {
                PhotoInfo info = new PhotoInfo();
                try {
                    info.readFromCursor(cursor);
                    putCache(info.getLocalId(), info);

                    int id = info.getId();
                    idSet.add(id);
                } catch (CursorConvertException e) {
                    Logger2.error(TAG, "get all photo failed, CursorConvertException: " + e.toString());
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return idSet;
    }

    /**
     * Earliest save time among face rows, including rows marked deleted. With no such rows min()
     * is NULL, which getLong reads as 0, so the result is 0.
     */
    public long getEarliestFaceSaveTime() {
        String selectMinTimeSql = String.format(Locale.ENGLISH, "SELECT min(%s) FROM (SELECT %s FROM %s WHERE %s=%d)",
                PhotoInfo.COLUMN_SAVE_TIME, PhotoInfo.COLUMN_SAVE_TIME,
                "photoalbum", PhotoInfo.COLUMN_HAVE_FACE, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectMinTimeSql, null);
        long minSaveTime = 0;
        if (cursor.moveToFirst()) {
            minSaveTime = cursor.getLong(0);
        }
        cursor.close();
        return minSaveTime;
    }

    // Hands out increasing local ids, starting after the largest stored one
    synchronized long nextLocalId() {
        // Zero here means the constructor could not read the table or found it empty, so the
        // largest localid is read now. Example: a stored maximum of 41 makes this call return 42
        // and the next one 43.
        if (maxLocalId == 0) {
            String sql = String.format(Locale.ENGLISH, "select max(%s) from %s", PhotoInfo.COLUMN_LOCAL_ID, "photoalbum");
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                maxLocalId = cursor.getLong(0);
            }
            cursor.close();
        }
        maxLocalId++;
        return maxLocalId;
    }

    /**
     * Builds the new object with PhotoInfo's copy constructor.
     */
    protected PhotoInfo copy(PhotoInfo info) {
        return new PhotoInfo(info);
    }
}
