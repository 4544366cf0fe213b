/*
 * Reads and writes face model levels by name in the face_model_level_v2 table of the helper's
 * database, using the inherited BaseStorage cache keyed by name. getLevel looks in the cache
 * first, then calls queryByName, which reads the row and passes it to putCache. saveLevel uses
 * queryByName to choose between insert and update, then calls removeCache for the name.
 */
package com.garreza.sweet.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.common.storage.BaseStorage;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

public class FaceModelLevelStorage extends BaseStorage {
    static final String TAG = "Defor11LevelStorage";

    ResDatabaseHelper levelDbHelper;

    public FaceModelLevelStorage(ResDatabaseHelper levelDbHelper) {
        this.levelDbHelper = levelDbHelper;
    }

    @Override
    protected Object copyValue(Object value) {
        return copyFaceModelLevel((FaceModelLevelInfo) value);
    }

    /**
     * A cache hit returns without touching the database. Otherwise the result is the stored level,
     * or defalutLevel when queryByName returns null. Example: with no cached entry, no row for the
     * name and defalutLevel 2, the result is 2.
     */
    public int getLevel(String name, int defalutLevel) {

        int level = defalutLevel;

        FaceModelLevelInfo fmlInfo = (FaceModelLevelInfo) this.getCache(name);
        if (null != fmlInfo) {
            return fmlInfo.getFaceModelLevel();
        }

        fmlInfo = this.queryByName(name);
        if (null != fmlInfo) {
            level = fmlInfo.getFaceModelLevel();
        }

        //读取错误，返回默认值
        return level;
    }

    private FaceModelLevelInfo queryByName(String name) {
        // the cached entry is only returned when the database has no row for the name
        FaceModelLevelInfo fmlInfo = (FaceModelLevelInfo) this.getCache(name);

        SQLiteDatabase db = levelDbHelper.getReadableDatabase();

        Cursor cursor = db.query("face_model_level_v2", null,
                FaceModelLevelInfo.FACE_MODEL_NAME_COLUMN + "=?",
                new String[]{name}, null, null, null, null);

        // A matching row replaces the cached value; if conversion fails the result is null even
        // when a cached entry existed.
        if (cursor.moveToFirst()) {
            try {
                fmlInfo = new FaceModelLevelInfo();
                fmlInfo.fillFromCursor(cursor);

                //将数据保存在cache中
                this.putCache(name, fmlInfo);

            } catch (CursorConvertException e) {
                Logger2.e(TAG, "getMsgInfoByLocalId failed, " + e.getMessage());
                fmlInfo = null;
            }
        }
        cursor.close();
        return fmlInfo;
    }

    public void saveLevel(String name, int level) {

        FaceModelLevelInfo fmlInfo = this.queryByName(name);

        //打开数据库
        SQLiteDatabase db = levelDbHelper.getWritableDatabase();

        boolean ret = true;
        // Both setters run, so the insert and the update each write the name and the level
        // columns.
        FaceModelLevelInfo newInfo = new FaceModelLevelInfo();
        newInfo.setFaceModelName(name);
        newInfo.setFaceModelLevel(level);
        if (null == fmlInfo) {
            // 插入
            long newId = db.insert("face_model_level_v2", null, newInfo.toContentValues());
            ret = ((-1 == newId) ? false : true);

        } else {
            //更新
            int rowNum = db.update("face_model_level_v2", newInfo.toContentValues(),
                    FaceModelLevelInfo.FACE_MODEL_NAME_COLUMN + "=?",
                    new String[]{name});
            ret = (rowNum > 0);
        }

        // Runs after both branches and after a failure; a failed write is only logged, and the
        // caller gets no result.
        this.removeCache(name);

        if (!ret) {
            Logger2.e(TAG, "update FaceModelLevel for [%s] failed", name);
        }
    }

    protected FaceModelLevelInfo copyFaceModelLevel(FaceModelLevelInfo src) {
        return new FaceModelLevelInfo(src);
    }
}
