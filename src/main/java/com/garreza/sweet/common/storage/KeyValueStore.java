/*
 * Keeps string key/value pairs in the "sys_kv_config" table of common.db, with a ConcurrentHashMap
 * cache in front of it. set updates the cache at once and queues the database write on one
 * background HandlerThread, so writes reach disk in call order. get serves from the cache and,
 * until preloadAll has run, falls back to a direct query for misses. cleanCache later drops the
 * cache and goes back to querying. The typed int, long and String accessors convert to and from
 * the stored string and fall back to a default when the value is absent or does not parse.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地存储系统配置的组件
 */
public class KeyValueStore {
    static final String TAG = "KVSysConfigStorage";
    static final String COLUMN_KEY = "key";
    static final String COLUMN_VALUE = "value";
    private static final String THREAD_NAME = "KV-Thread";
    /**
     * A ConcurrentHashMap cannot hold null values, which is why set stores "" for null and why
     * preloadAll can cast it for putIfAbsent.
     */
    private Map<String, String> cache;
    /**
     * It is volatile because it is written by preloadAll's caller and by the KV thread, and read
     * on any caller's thread.
     */
    private volatile boolean preloaded = false;
    private SQLiteOpenHelper dbHelper;
    @NonNull private Handler handler;

    /**
     * Runs once, at the first getInstance; the started thread is never quit and serves every later
     * write.
     */
    private KeyValueStore() {
        cache = new ConcurrentHashMap<>(160);
        dbHelper = new CommonDbHelper(AppContextHolder2.getInstance().getContext(), "common.db");
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static KeyValueStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setLong(int key, long value) {
        setLong(String.valueOf(key), value);
    }

    public void setLong(String key, long value) {
        set(key, String.valueOf(value));
    }

    public long getLong(int key, long defValue) {
        return getLong(String.valueOf(key), defValue);
    }

    /**
     * A stored value that does not parse falls back to the default. For example, "abc", or "" left
     * by a null set, gives defValue.
     */
    public long getLong(String key, long defValue) {
        String storedValue = getString(key);
        long result = defValue;
        if (null != storedValue) {
            try {
                result = Long.parseLong(storedValue);
            } catch (Exception e) {
                Logger2.error(TAG, "parse long failed: " + e.getMessage());
            }
        }

        return result;
    }

    public void setInt(int key, int value) {
        setInt(String.valueOf(key), value);
    }

    public void setInt(String key, int value) {
        set(key, String.valueOf(value));
    }

    public int getInt(int key, int defValue) {
        return getInt(String.valueOf(key), defValue);
    }

    /**
     * A stored value outside int range, such as "3000000000", fails Integer.parseInt and gives
     * defValue.
     */
    public int getInt(String key, int defValue) {
        String storedValue = get(key);
        int result = defValue;
        if (null != storedValue) {
            try {
                result = Integer.parseInt(storedValue);
            } catch (Exception e) {
                Logger2.error(TAG, "parse int failed: " + e);
            }
        }
        return result;
    }

    public void setString(int key, @NonNull String value) {
        set(String.valueOf(key), value);
    }

    public void setString(@NonNull String key, @NonNull String value) {
        set(key, value);
    }

    /**
     * Only null falls back to defValue; a stored "" is returned as it is.
     */
    public String getString(int key, String defValue) {
        String result = getString(key);
        return result == null ? defValue : result;
    }

    public String getString(String key, String defValue) {
        String result = get(key);
        return result == null ? defValue : result;
    }

    public String getString(int key) {
        return get(String.valueOf(key));
    }

    public String getString(String key) {
        return get(key);
    }

    private void set(@NonNull final String key, final String value) {
        // A null value becomes "" in the cache, while the database row is deleted. After a preload
        // the key reads as "" until the process restarts. Before a preload it also reads as ""
        // from the cache.
        cache.put(key, value == null ? "" : value);
        // The task only logs failures, so a failed write leaves the cache holding a value the
        // database lacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    writeToDb(key, value);
                } catch (Throwable throwable) {
                    Logger2.error(TAG, "update kv error");
                }
            }
        });
    }

    private String get(@NonNull String key) {
        String cached = cache.get(key);
        // After preload, a cache miss returns null without touching the database. Before preload,
        // a miss runs a query on the caller's thread, and the result is not cached.
        return preloaded || cached != null ? cached : queryFromDb(key);
    }

    /**
     * This runs on the caller's thread. putIfAbsent keeps values set before or during the load,
     * whose database writes may still be queued, over the older rows. The flag is set even on
     * failure, so later misses return null.
     */
    public void preloadAll() {
        try {
            long now = System.currentTimeMillis();
            Map<String, String> kvDataFromDB = queryAll();
            for (Map.Entry<String, String> kvConfigData : kvDataFromDB.entrySet()) {
                ((ConcurrentHashMap<String, String>) cache).putIfAbsent(kvConfigData.getKey(),
                        kvConfigData.getValue());
            }
            Logger2.info(TAG, "preloadKVData->success, spent time :" + (System.currentTimeMillis() - now));
        } catch (Exception e) {
            Logger2.error(TAG, "preloadKVData->failed, " + e);
        } finally {
            preloaded = true;
        }
    }

    /**
     * Gives null when no row matches or when the query throws; the error is logged.
     */
    private String queryFromDb(String key) {
        String value = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // 键作为绑定参数传入，避免拼接进SQL
            String sql = String.format(Locale.ENGLISH, "select * from %s where %s=?",
                    "sys_kv_config", COLUMN_KEY);
            cursor = db.rawQuery(sql, new String[]{key});
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getKVItem(String) failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    private void writeToDb(String key, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (value == null) {
            db.delete("sys_kv_config", "key=?", new String[]{"" + key});
        } else {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_KEY, key);
            cv.put(COLUMN_VALUE, value);
            // replace inserts the row, or replaces a row that conflicts on a unique column, so
            // repeated sets of one key do not fail.
            db.replace("sys_kv_config", null, cv);
        }
    }

    @NonNull
    private HashMap<String, String> queryAll() {
        // If reading fails partway, the rows gathered so far are returned. A null key from the
        // table becomes the string "null".
        HashMap<String, String> result = new HashMap<>(160);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = String.format("select * from %s order by %s asc",
                    "sys_kv_config", COLUMN_KEY);
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
                    String value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
                    result.put(String.valueOf(key), value);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getAllKVs-> failed, " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Drops the in-memory copy; reads go to the database again until the next preloadAll. Runs on
     * the KV thread after the writes queued before it, so no written value is lost.
     */
    public void cleanCache() {
        // The clear is queued behind earlier writes, so until it runs, reads still see the old
        // cache.
        handler.post(new Runnable() {
            @Override
            public void run() {
                preloaded = false;
                cache.clear();
            }
        });
    }

    /**
     * @deprecated 数据在写入时已异步保存，无需调用
     */
    @Deprecated
    public void flush() {

    }

    /**
     * The JVM initialises this holder class only on first use, so the single instance is built
     * lazily and only once, even across threads.
     */
    private static class SingletonHolder {
        private static KeyValueStore INSTANCE = new KeyValueStore();
    }
}
