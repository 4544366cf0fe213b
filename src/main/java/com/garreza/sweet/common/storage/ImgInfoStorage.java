/*
 * Stores image message records in the img_msginfo table under local ids that this class assigns,
 * starting after the largest imgId found at construction. Each write goes to SQLite first, then
 * removes the inherited cache entry for that id and notifies listeners with an event code: 0 for
 * an insert, 2 for an update. getImage reads through the cache and fills it on a miss. The path
 * and URL updaters build a partial ImgMsgInfo and pass it to updateImage, so only the fields they
 * set are written.
 */
package com.garreza.sweet.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImgInfoStorage extends BaseStorage {

    static final String TAG = "ImgInfoStorage";

    DbHelper dbHelper;
    /**
     * Highest local id handed out so far; seeded from the table in the constructor and advanced
     * only through nextLocalId.
     */
    long maxLocalId = 0;

    @Override
    protected Object copyValue(Object value) {
        return copyImage((ImgMsgInfo) value);
    }

    public ImgInfoStorage(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Seeding from max(imgId) lets ids continue after a restart; e.g. a stored maximum of 41
        // makes the first insert use 42.
        String sql = String.format(Locale.ENGLISH, "select max(%s) from %s",
                ImgMsgInfo.COLUMN_IMG_ID, "img_msginfo");
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            maxLocalId = cursor.getLong(0);
        }
        cursor.close();
        Logger2.info(TAG, "init image storage, max local id: " + maxLocalId);
    }

    public void addListener(int index, Listener listener) {
        addListener4(index, listener);
    }

    public void removeListener(int index, Listener listener) {
        removeListener4(index, listener);
    }


    /**
     * 释放对数据库帮助类的引用
     */
    public void close() {
        dbHelper = null;
    }

    public long insertImage(ImgMsgInfo imgInfo) {

        Logger2.debug(TAG, "insert");
        // The id is taken before the insert, so a failed insert still uses up one id. The method
        // returns this local id rather than the SQLite row id, or -1 when the insert fails.
        long localId = nextLocalId();
        imgInfo.setImgId(localId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert("img_msginfo", null, imgInfo.toContentValues());

        removeCache(localId);
        notifyListeners(0, localId, -1L);
        return id != -1 ? localId : -1;
    }

    public boolean updateImagePath(long imgLocalId, String filePath) {
        Logger2.debugFormat(TAG, "updateImgFilePath imgLocalId = %d,filePath = %s", imgLocalId, filePath);
        ImgMsgInfo imgInfo = new ImgMsgInfo();
        imgInfo.setImgId(imgLocalId);
        imgInfo.setImagePath(filePath);
        return updateImage(imgLocalId, imgInfo);
    }

    public boolean updateImageUrl(long imgLocalId, String cipherStr, String fileUrl) {
        Logger2.debugFormat(TAG, "updateImgUrl imgLocalId = %d,key =%s ,filePath = %s", imgLocalId, cipherStr, fileUrl);
        ImgMsgInfo imgInfo = new ImgMsgInfo();
        imgInfo.setImgId(imgLocalId);
        imgInfo.setImageUrl(cipherStr);
        imgInfo.setFileUrl(fileUrl);
        return updateImage(imgLocalId, imgInfo);
    }

    public boolean updateImage(long imgLocalId, ImgMsgInfo imgInfo) {
        Logger2.debugFormat(TAG, "update imgLocalId = %d,imgInfo = " + imgInfo, imgLocalId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Matches on the id argument, not on imgInfo's own imgId, and returns true when at least
        // one row changed. The listener event carries the object's changed flags.
        String where = ImgMsgInfo.COLUMN_IMG_ID + "=?";
        String[] whereArgs = {String.valueOf(imgLocalId)};

        int affectedCount = db.update("img_msginfo",
                imgInfo.toContentValues(), where, whereArgs);
        removeCache(imgLocalId);
        notifyListeners(2, imgLocalId, imgInfo.getChangedFlags());
        return affectedCount != 0;
    }

    public ImgMsgInfo getImage(long imgLocalId) {
        Logger2.debugFormat(TAG, "getImgInfo imgLocalId = %d", imgLocalId);
        // On a cache hit no SQL is run. On a miss only a row that converts successfully is cached,
        // and a missing or unreadable row gives null.
        ImgMsgInfo imgInfo = (ImgMsgInfo)getCache(imgLocalId);
        if (imgInfo != null) {
            return imgInfo;
        }

        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "img_msginfo", ImgMsgInfo.COLUMN_IMG_ID, imgLocalId);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        imgInfo = null;
        if (cursor.moveToFirst()) {
            imgInfo = new ImgMsgInfo();
            try {
                imgInfo.readFromCursor(cursor);
                putCache(imgLocalId, imgInfo);
            } catch (CursorConvertException e) {
                imgInfo = null;
                Logger2.error(TAG, "getImgInfo failed, " + e.getMessage());
            }
        }

        cursor.close();
        return imgInfo;
    }

    /**
     * 列出 cipherStr 为空且 imagePath 不为空的图片记录
     */
    public List<ImgMsgInfo> listPendingDelete() {
        Logger2.debug(TAG, "getImgMsgInfoListForDel");

        String sql = String
                .format(Locale.ENGLISH,
                        "select * from %s where %s is null and %s is not null",
                        "img_msginfo", ImgMsgInfo.COLUMN_CIPHER_STR , ImgMsgInfo.COLUMN_IMAGE_PATH);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<ImgMsgInfo> res = new ArrayList<>();
        // Rows that fail to convert are logged and skipped, so the list can be shorter than the
        // cursor; no matching rows gives an empty list, and results bypass the cache.
        if (cursor.moveToFirst()) {
            do {
                ImgMsgInfo imgInfo;
                imgInfo = new ImgMsgInfo();
                try {
                    imgInfo.readFromCursor(cursor);
                } catch (CursorConvertException e) {
                    imgInfo = null;
                    Logger2.error(TAG, "CursorConvertException failed, " + e.getMessage());
                }
                if (imgInfo != null) {
                    res.add(imgInfo);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return res;
    }

    /**
     * 清空图片路径存储
     */
    public boolean clearImagePath(long imglocalId) {
        Logger2.debugFormat(TAG, "deleteImgMsgByImgLocalId imglocalId = %d", imglocalId);
        ImgMsgInfo imgInfo = new ImgMsgInfo();
        // Setting the path to null still sets FLAG_IMAGE_PATH, so the column is written as SQL
        // NULL and the row drops out of listPendingDelete.
        imgInfo.setImgId(imglocalId);
        imgInfo.setImagePath(null);
        return updateImage(imglocalId, imgInfo);
    }

    /**
     * Synchronized so concurrent inserts never get the same id; e.g. with maxLocalId at 41, two
     * callers get 42 and 43.
     */
    synchronized long nextLocalId() {
        maxLocalId += 1;
        return maxLocalId;
    }

    protected ImgMsgInfo copyImage(ImgMsgInfo oldImg) {
        return new ImgMsgInfo(oldImg);
    }
}
