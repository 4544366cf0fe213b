/*
 * Keeps failed scene records in the "failed_scene" SQLite table reached through the DbHelper
 * passed to the constructor, keyed by the failed_id column. Each write method fills a
 * FailedSceneInfo and turns it into ContentValues, then runs a single insert, update or delete on
 * the rows matching one failed_id or one status. Reads build SQL text, convert the first row with
 * FailedSceneInfo.fromCursor, or collect ids from column 0. Every method reads dbHelper, so none
 * may run after close has set it to null.
 */
package com.garreza.sweet.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FailedSceneStorage extends BaseStorage {
    static final String TAG = "FailedSceneStorage";

    DbHelper dbHelper;

    @Override
    protected Object copyValue(Object value) {
        // Any value that is not a FailedSceneInfo fails here with a ClassCastException.
        return copyScene((FailedSceneInfo) value);
    }

    public FailedSceneStorage(DbHelper helper) {
        dbHelper = helper;
    }

    /**
     * 释放对数据库帮助类的引用
     */
    public void close() {
        dbHelper = null;
    }

    /**
     * 插入失败场景
     */
    public long insertScene(int sceneType, byte[] data, int status) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is passed straight back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        FailedSceneInfo scene = new FailedSceneInfo();
        // A newly stored scene always starts with one try already counted.
        scene.setTryCount(1);
        // 场景类型
        scene.setType(sceneType);
        // 场景数据
        scene.setData(data);
        // 场景状态
        scene.setStatus(status);

        return db.insert("failed_scene", null, scene.toContentValues());
    }

    /**
     * 删除指定的失败场景
     */
    public boolean deleteScene(long failedId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "failed_id" + "=?";
        String[] whereArgs = {String.valueOf(failedId)};
        int res = db.delete("failed_scene", where, whereArgs);
        // True when at least one row matched the id; an id with no row gives false, not an
        // exception.
        return 0 != res;
    }

    /**
     * 更新指定失败场景的尝试次数
     */
    public boolean updateSceneType(long failedId, int tryCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        FailedSceneInfo scene = new FailedSceneInfo();

        // 场景尝试次数
        scene.setTryCount(tryCount);

        String where = "failed_id" + "=?";
        String[] whereArgs = {String.valueOf(failedId)};
        // Only the row whose failed_id equals the argument is touched; an unknown id changes
        // nothing and gives false.
        int updateCounts = db.update("failed_scene",
                scene.toContentValues(), where, whereArgs);

        return 0 != updateCounts;
    }

    /**
     * 更新失败场景的状态
     *
     * @param status 见 {@link FailedSceneInfo}
     */
    public boolean updateSceneStatus(long failedId, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        FailedSceneInfo scene = new FailedSceneInfo();
        scene.setStatus(status);

        String where = "failed_id" + "=?";
        String[] whereArgs = {String.valueOf(failedId)};
        int updateCount = db.update("failed_scene",
                scene.toContentValues(), where, whereArgs);

        return 0 != updateCount;
    }

    /**
     * The row is found by scene.getFailedId(), and changedFlags picks which of the scene's fields
     * buildContentValues puts into the update.
     */
    public boolean updateSceneWithFlags(FailedSceneInfo scene, int changedFlags) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "failed_id" + "=?";
        String[] whereArgs = {String.valueOf(scene.getFailedId())};
        int updateCount = db.update("failed_scene",
                scene.buildContentValues(changedFlags), where, whereArgs);

        return 0 != updateCount;
    }

    /**
     * 查找指定ID的失败场景
     */
    public FailedSceneInfo findSceneById(long id) {
        // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale, so the SQL
        // text stays valid.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "failed_scene", "failed_id", id);

        return querySingle(sql);
    }

    /**
     * 罗列指定类型的失败场景ID
     */
    public List<Long> listIdsByType(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format(Locale.ENGLISH, "select %s from %s where %s=%d",
                "failed_id", "failed_scene",
                "failed_type", type);

        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        // With no matching rows the cursor is empty and the caller gets an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                ids.add(id);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return ids;
    }

    /**
     * 将所有状态为1的场景重置为状态0
     */
    public int resetProcessingScenes() {
        // Moves every row from status 1 back to 0 and returns how many changed, for example 3 when
        // three rows had status 1, or 0 when none did.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        FailedSceneInfo scene = new FailedSceneInfo();
        scene.setStatus(0);

        String where = "failed_status" + "=?";
        String[] whereArgs = {String.valueOf(1)};
        int affectCount = db.update("failed_scene",
                scene.toContentValues(), where, whereArgs);
        return affectCount;
    }

    /**
     * Only the first row of the result is read; it returns null when there is no row or when
     * fromCursor throws, after logging the error.
     */
    FailedSceneInfo querySingle(String sql) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        FailedSceneInfo scene = null;
        if (cursor.moveToFirst()) {
            try {
                scene = new FailedSceneInfo();
                scene.fromCursor(cursor);
            } catch (CursorConvertException e) {
                scene = null;
                Logger2.error(TAG, "convert from cursor failed, " + e.getMessage());
            }
        }

        cursor.close();
        return scene;
    }

    /**
     * Builds the copy through FailedSceneInfo's copy constructor; copyValue goes through here.
     */
    protected FailedSceneInfo copyScene(FailedSceneInfo oldScene) {
        return new FailedSceneInfo(oldScene);
    }

    // The scene sender and the log uploader use these names for the calls above.

    public long insert(int sceneType, byte[] data, int status) {
        return insertScene(sceneType, data, status);
    }

    public boolean delete(long failedId) {
        return deleteScene(failedId);
    }

    public boolean update(FailedSceneInfo scene, int changedFlags) {
        return updateSceneWithFlags(scene, changedFlags);
    }

    public boolean updateStatus(long failedId, int status) {
        return updateSceneStatus(failedId, status);
    }

    public FailedSceneInfo query(long id) {
        return findSceneById(id);
    }

    public List<Long> getIdsByType(int type) {
        return listIdsByType(type);
    }
}
