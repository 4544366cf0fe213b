/*
 * Keeps posture records and posture category records in the SQLite tables posture_info and
 * posture_type, opened through PostureDbHelper by one lazily created instance. Write methods copy
 * their input on the calling thread with copyObject. They then post the work to one background
 * HandlerThread, so writes run one at a time in the order they were submitted. Read methods query
 * on the calling thread, so a read made right after a write may run before that queued write.
 * Private helpers convert objects to ContentValues and cursor rows back to objects, and reads also
 * use the PostureProvider cache. Failures are logged and swallowed rather than thrown to callers.
 */
package com.garreza.plus.posture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.garreza.plus.posture.ConditionalPosture;
import com.garreza.plus.posture.Copyable;
import com.garreza.plus.posture.PostureCategory;
import com.garreza.plus.posture.PostureCategoryInfo;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.posture.PostureInfoImpl;
import com.garreza.plus.posture.PostureProvider;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数据库操作类
 */

public class PostureDao implements PostureDataSource {

    private static final String TAG = "PostureDao";
    /**
     * Also the default getSavedVersion returns when no version has been stored.
     */
    public static final int INVALID_ID = -1;
    public static final int INVALID_INDEX = -1;

    // sqlite对应boolean类型
    public static final int FLAG_ON = 1;
    /**
     * getBoolean treats any stored value other than this as true, so a stored 2 also reads as
     * true.
     */
    public static final int FLAG_OFF = 0;

    public static final String THREAD_NAME = "POSTURE_DAO_THREAD";
    private Handler handler;
    /**
     * Static but assigned in the constructor, so it is the thread of the single instance;
     * onDestroy quits it.
     */
    private static HandlerThread handlerThread;

    private PostureDbHelper dbHelper;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static PostureDao instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances, each with its own database helper and thread.
     */
    public static PostureDao getInstance() {
        if (instance == null) {
            synchronized (PostureDao.class) {
                if (instance == null) {
                    instance = new PostureDao(AppContextHolder.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * start() must come before getLooper(), because the looper exists only once the thread runs;
     * getLooper() waits for it.
     */
    private PostureDao(Context context) {
        dbHelper = new PostureDbHelper(context);
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Inserts every posture in one transaction. A null or empty list posts nothing.
     * SQLiteDatabase.insert returns -1 on a constraint conflict instead of throwing, so a
     * duplicate row is skipped without aborting the batch.
     */
    @Override
    public void addPostureList(List<PostureInfo> postures) {
        // The snapshot is taken before posting, so changes the caller makes to its objects after
        // this returns do not reach the queued write.
        final List<PostureInfo> copyList = copyList(postures);
        if (copyList == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    ContentValues values = null;
                    PostureInfo posture = null;
                    for (int i = 0, size = copyList.size(); i < size; i++) {
                        posture = copyList.get(i);
                        values = postureToValues(posture);
                        db.insert("posture_info", null, values);
                    }
                    // Marked successful only after the loop finishes, so an exception in any
                    // insert makes endTransaction roll back the whole batch.
                    db.setTransactionSuccessful();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger2.e(TAG, " addPostureList exception, msg : " + exception.getMessage(), exception);
                } finally {
                    // db stays null if getWritableDatabase threw, and then there is no transaction
                    // to end.
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Logger2.e(TAG, " addPostureList exception, msg : " + exception.getMessage(), exception);
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the category whose id equals extraType among PostureProvider's categories and uses its
     * position as type_index. For example, with category ids [5, 7, 9] and extraType 7, the index
     * is 1. If no category matches, nothing is written, and the posture list is not written
     * either.
     */
    @Override
    public void updatePostureList(@NonNull List<PostureInfo> postures, long extraType) {
        final List<PostureInfo> copyList = copyList(postures);
        if (copyList == null) {
            return;
        }

        List<PostureCategoryInfo> groups = PostureProvider.getInstance().getCategories();
        PostureCategoryInfo typeInfo = null;
        // i is declared outside the loop so that its value at the break survives as the category's
        // position.
        int i, size = groups.size();
        for (i = 0; i < size; i++) {
            PostureCategoryInfo categoryInfo = groups.get(i);
            if (categoryInfo.getCategoryId() == extraType) {
                typeInfo = categoryInfo;
                break;
            }
        }

        if (typeInfo == null) {
            return;
        }
        final PostureCategoryInfo copyType = typeInfo.copyObject();
        final int index = i;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();

                    // 更新 PostureType
                    ContentValues values = typeToValues(copyType, index);
                    // update only changes an existing row with this type_id; if there is none, no
                    // posture_type row is created.
                    db.update("posture_type", values,
                            "type_id=?",
                            new String[]{String.valueOf(extraType)});

                    // 更新 posture 列表
                    for (PostureInfo posture : copyList) {
                        // For a ConditionalPosture whose isPremium() is false, any old row is
                        // removed first, so the insert below writes a fresh row.
                        if (posture instanceof ConditionalPosture
                                && !((ConditionalPosture) posture).isPremium()) {
                            // 如果是免费的高级的Posture,则清除之前可能存在的数据
                            db.delete("posture_info",
                                    "resource_id=?",
                                    new String[]{String.valueOf(posture.getResourceId())});
                        }
                        // 插入新的不存在的
                        long insertCount = db.insert("posture_info",
                                null, postureToValues(posture));
                        // Deleting and inserting again replaces the old row completely. Columns
                        // that postureToValues leaves out (the path columns when the posture is
                        // not ready) go back to their defaults instead of keeping their old
                        // values.
                        if (insertCount == -1) {// 插入失败,可能由于已经存在
                            db.delete("posture_info",
                                    "resource_id=?",
                                    new String[]{String.valueOf(posture.getResourceId())});
                            db.insert("posture_info", null, postureToValues(posture));
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger2.e(TAG, " updatePostureList exception, msg : " + exception.getMessage(), exception);
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Logger2.e(TAG, " updatePostureList exception, msg : " + exception.getMessage(), exception);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void deletePosture(PostureInfo postureInfo) {
        // A null posture posts nothing.
        if (postureInfo == null) {
            return;
        }
        // Copied so the worker reads the resource id from a snapshot taken at call time.
        final PostureInfo copyInfo = postureInfo.copyObject();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // A single statement, so no explicit transaction is opened.
                    db.delete("posture_info",
                            "resource_id=?",
                            new String[]{String.valueOf(copyInfo.getResourceId())});
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger2.e(TAG, " deletePosture exception, msg : " + exception.getMessage(), exception);
                }
            }
        });
    }

    @Override
    public void updatePosture(PostureInfo postureInfo) {
        // update only writes the columns present in the ContentValues, so for a posture that is
        // not ready the stored path columns keep their previous values. If no row has this
        // resource_id, nothing changes.
        final PostureInfo copyInfo = postureInfo.copyObject();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.update("posture_info",
                            postureToValues(copyInfo),
                            "resource_id=?",
                            new String[]{String.valueOf(copyInfo.getResourceId())});

                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger2.e(TAG, " updatePosture exception, msg : " + exception.getMessage(), exception);
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and returns rows ordered by resource_id. It returns
     * an empty list when the table has no rows and null when opening or querying fails. A row that
     * fails to convert is logged and left out.
     */
    @Override
    public List<PostureInfo> getAllPostures() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String act;
            act = String.format(Locale.ENGLISH, "SELECT * FROM %s ORDER BY %s ASC",
                    "posture_info",
                    "resource_id");
            Cursor cursor = db.rawQuery(act, null);

            if (cursor == null) {
                return null;
            }
            List<PostureInfo> postures = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        PostureInfo postureInfo = cursorToPosture(cursor);
                        postures.add(postureInfo);
                    } catch (Exception exception) {
                        Logger2.e(TAG, "convert failed, " + exception.getMessage(), exception);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return postures;
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.e(TAG, " getAllPostureInfo exception, msg : " + exception.getMessage(), exception);
        }
        return null;
    }

    /**
     * Builds the list in the order of the category's resource ids, preferring PostureProvider's
     * cached object and falling back to the database for each id. An id found in neither place is
     * skipped. It returns null for a category with no ids or on failure.
     */
    @Override
    public List<PostureInfo> getPostureListByType(PostureCategoryInfo typeInfo) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The transaction only wraps reads and is never marked successful; ending it changes
            // no data.
            db.beginTransaction();

            List<Long> ids = typeInfo.getResourceIds();
            if (ids == null || ids.isEmpty()) {
                // Returning here still runs the finally block, so the transaction opened above is
                // ended.
                return null;
            }
            List<PostureInfo> postures = new ArrayList<>();
            for (Long resourceId : ids) {
                // 先从PostureProvider里获取
                PostureInfoImpl cached = PostureProvider.getInstance().getResource(resourceId);
                if (cached != null) {
                    postures.add(cached);
                    continue;
                }

                // 如果又没有存在的PostureInfoImpl，则从数据库获取
                String act;
                // Locale.ENGLISH keeps the %d digits of resourceId in ASCII form whatever the
                // device locale is.
                act = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d",
                        "posture_info",
                        "resource_id",
                        resourceId);
                Cursor cursor = db.rawQuery(act, null);

                if (cursor == null) {
                    continue;
                }
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            PostureInfo postureInfo = cursorToPosture(cursor);
                            postures.add(postureInfo);
                        } catch (Exception exception) {
                            Logger2.e(TAG, "convert failed, " + exception.getMessage(), exception);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return postures;
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.e(TAG, " getPostureInfoByType exception, msg : " + exception.getMessage(), exception);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger2.e(TAG, " getPostureInfoByType exception, msg : " + exception.getMessage(), exception);
                }
            }
        }
        return null;
    }

    /**
     * Rewrites both tables in one transaction: posture_type from typeList and posture_info from
     * PostureProvider's resources. A null or empty typeList posts nothing.
     */
    @Override
    public void updatePostureTypeList(List<PostureCategoryInfo> typeList) {
        final List<PostureCategoryInfo> copyList = copyList(typeList);        // Deep Copy
        if (copyList == null) {
            return;
        }
        // The provider's resources are snapshotted now, at call time, not when the worker runs.
        final List<PostureInfo> copyPostureList = copyList(PostureProvider.getInstance().getResources());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    // Clearing first means a category missing from the new list also disappears
                    // from the table.
                    db.execSQL("DELETE FROM posture_type");
                    ContentValues values = null;
                    PostureCategoryInfo type = null;
                    // Always equals i, so the list order becomes type_index. For example,
                    // categories [A, B, C] are stored with indexes 0, 1 and 2, and getPostureTypes
                    // returns them in that order.
                    int firstIndex = 0;
                    for (int i = 0, size = copyList.size(); i < size; i++) {
                        type = copyList.get(i);
                        values = typeToValues(type, firstIndex);
                        db.insert("posture_type", null, values);
                        firstIndex++;
                    }

                    // posture_info is cleared in the same transaction, so it ends up holding
                    // exactly the snapshot taken above.
                    db.execSQL("DELETE FROM posture_info");
                    PostureInfo posture = null;
                    for (int i = 0, size = copyPostureList.size(); i < size; i++) {
                        posture = copyPostureList.get(i);
                        values = postureToValues(posture);
                        db.insert("posture_info", null, values);
                    }
                    // Both tables are committed together; an exception anywhere rolls back both
                    // deletes and every insert.
                    db.setTransactionSuccessful();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger2.e(TAG, " updatePostureTypeList exception, msg : " + exception.getMessage(), exception);
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Logger2.e(TAG, " updatePostureTypeList exception, msg : " + exception.getMessage(), exception);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the categories ordered by type_index on the calling thread. It returns null only if
     * the failure happens before the list is created; rows that fail to convert are logged and
     * left out.
     */
    @Override
    public List<PostureCategoryInfo> getPostureTypes() {
        List<PostureCategoryInfo> typeList = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String act;
            act = String.format(Locale.ENGLISH, "SELECT * FROM %s ORDER BY %s ASC",
                    "posture_type",
                    "type_index");
            Cursor cursor = db.rawQuery(act, null);

            if (cursor == null) {
                return typeList;
            }
            typeList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        PostureCategoryInfo categoryInfo = cursorToType(cursor);
                        typeList.add(categoryInfo);
                    } catch (Exception exception) {
                        Logger2.e(TAG, "convert failed, " + exception.getMessage(), exception);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.e(TAG, " getPostureType exception, msg : " + exception.getMessage(), exception);
        }
        return typeList;
    }

    @Override
    public void setSavedVersion(long version) {
        // Stored under integer key 80 in KeyValueStore, directly on the calling thread rather than
        // through the write thread.
        KeyValueStore.getInstance().setLong(80, version);
    }

    @Override
    public long getSavedVersion() {
        // Returns INVALID_ID (-1) when no version has been saved.
        return KeyValueStore.getInstance().getLong(80, INVALID_ID);
    }

    /**
     * Reads the columns typeToValues writes, except type_index, which only sets the order of the
     * query. The id list text is turned back into ids by IdListTransfer.splitIds.
     */
    private PostureCategoryInfo cursorToType(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex("type_id"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String typeName = cursor.getString(cursor.getColumnIndex("type_report_name"));
        String strList = cursor.getString(cursor.getColumnIndex("type_posture_list"));
        List<Long> ids = IdListTransfer.splitIds(strList);
        return new PostureCategory(id, displayName, typeName, ids);
    }

    /**
     * index becomes type_index, which getPostureTypes sorts by. The resource ids are stored as one
     * text value built by IdListTransfer.joinIds.
     */
    private ContentValues typeToValues(PostureCategoryInfo typeInfo, int index) {
        ContentValues values = new ContentValues();
        values.put("type_id", typeInfo.getCategoryId());
        values.put("display_name", typeInfo.getDisplayName());
        values.put("type_report_name", typeInfo.getName());
        values.put("type_index", index);
        values.put("type_posture_list", IdListTransfer.joinIds(typeInfo.getResourceIds()));
        return values;
    }

    /**
     * The path columns and align_left are added only when isReady() is true. Otherwise an insert
     * leaves them at the column defaults, and an update leaves the stored values unchanged.
     */
    private ContentValues postureToValues(PostureInfo postureInfo) {
        ContentValues values = new ContentValues();
        // Server Side
        values.put("resource_id", postureInfo.getResourceId());
        values.put("icon_url", postureInfo.getIconUrl());
        values.put("icon_selected_url", postureInfo.getIconSelectedUrl());
        values.put("zip_url", postureInfo.getFeaturePack());
        values.put("version", postureInfo.getVersion());
        values.put("download_status", postureInfo.getDownloadStatus());
        // Client Side
        values.put("report_name", postureInfo.getName());
        values.put("extra_info", postureInfo.getExtraInfo());

        if (postureInfo.isReady()) {
            // Running Side
            values.put("thumb_path", postureInfo.getThumbnailPath());
            // The align_left column holds isDownloaded() as FLAG_ON or FLAG_OFF; cursorToPosture
            // reads it back into setVisible.
            values.put("align_left", boolToInt(postureInfo.isDownloaded()));  // save sqlite format
            values.put("posture_pathwith34", postureInfo.getPathWith34());
            values.put("posture_pathwith916", postureInfo.getPathWith916());
            values.put("posture_pathwith11", postureInfo.getPathWith11());
        }
        return values;
    }


    /**
     * Builds the object through PostureProvider.createResource and reads the path columns and
     * align_left only for a stored download_status of 3. For example, a row with status 1 yields
     * an object with status 0 and no paths set.
     */
    private PostureInfo cursorToPosture(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // Server Side
        long resourceId = cursor.getLong(cursor.getColumnIndex("resource_id"));
        String name = cursor.getString(cursor.getColumnIndex("report_name"));
        String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
        String bannerUrl = cursor.getString(cursor.getColumnIndex("icon_selected_url"));
        String downloadUrl = cursor.getString(cursor.getColumnIndex("zip_url"));
        int version = cursor.getInt(cursor.getColumnIndex("version"));
        int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
        String extraInfo = cursor.getString(cursor.getColumnIndex("extra_info"));

        PostureInfoImpl posture = PostureProvider.getInstance().createResource(resourceId,
                name, iconUrl, bannerUrl, downloadUrl, version, extraInfo);

        // This matches postureToValues, which writes the path columns only for a ready posture.
        if (downloadStatus == 3) {
            // Running Side
            boolean isVisible = getBoolean(cursor.getInt(cursor.getColumnIndex("align_left")));  // save sqlite format
            String thumbPath = cursor.getString(cursor.getColumnIndex("thumb_path"));
            String previewPath = cursor.getString(cursor.getColumnIndex("posture_pathwith34"));
            String previewPath916 = cursor.getString(cursor.getColumnIndex("posture_pathwith916"));
            String previewPath11 = cursor.getString(cursor.getColumnIndex("posture_pathwith11"));
            posture.setThumbPath(thumbPath);
            posture.setPreviewPath(previewPath);
            posture.setMaskPath(previewPath916);
            posture.setCoverPath(previewPath11);
            posture.setVisible(isVisible);
        }
        // 非就绪状态的记录一律重置为未下载
        if (downloadStatus != 3) {
            // Only a stored status of exactly 3 survives a reload; any other value, including a
            // negative one, comes back as 0.
            posture.setDownloadStatus(0);
        } else {
            posture.setDownloadStatus(3);
        }
        return posture;
    }

    /**
     * Returns null rather than an empty list for null or empty input, which is what the write
     * methods check before posting work. Each element is copied with copyObject, so the result
     * shares no element objects with the input.
     */
    private <T extends Copyable<T>> List<T> copyList(List<T> copyFrom) {
        if (copyFrom == null || copyFrom.isEmpty()) {
            return null;
        }
        List<T> copyTo = new ArrayList<>(copyFrom.size());
        for (T ele : copyFrom) {
            copyTo.add(ele.copyObject());
        }
        return copyTo;
    }

    /**
     * Inverse of boolToInt for stored values 0 and 1.
     */
    private boolean getBoolean(int value) {
        return value != FLAG_OFF;
    }

    private int boolToInt(boolean bool) {
        return bool ? FLAG_ON : FLAG_OFF;
    }

    /**
     * Quits the static worker thread, but getInstance keeps returning this same instance, whose
     * handler no longer runs the writes posted to it.
     */
    public void onDestroy() {
        handlerThread.quit();
    }
}
