/*
 * Keeps string key/value settings in one SQLite table, reading through an in-process cache and
 * writing back through a batched cache. Each setter routes into setString, which puts the value
 * into both memoryCache and CachePatcher. Each getter routes into getString, which checks
 * CachePatcher first. On a miss it queries the table and copies any hit into both caches. The
 * table changes only when memoryCache hands entries to cacheWriter: isWritable opens a
 * transaction, write is called for each entry, and onBatchFinished commits. close flushes
 * memoryCache and then detaches the helper.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.HashMap;
import java.util.Locale;

public abstract class KeyConfigStorage extends ConfigStorage {
    final static String TAG = "KeyConfigStorageBase";
    public static final String KEY_COLUMN = "key";
    public static final String VALUE_COLUMN = "value";

    /**
     * Set to null by close; isWritable checks for that, and the read queries hit a
     * NullPointerException inside their try, so they log and return null.
     */
    SQLiteOpenHelper dbHelper;
    String tableName;
    /**
     * Holds pending writes; memoryCache entries reach the table only through cacheWriter.
     */
    WriteBackCache<String, String> memoryCache;

    public KeyConfigStorage(SQLiteOpenHelper dbHelper, String tableName) {
        super(dbHelper, tableName);
        this.dbHelper = dbHelper;
        this.tableName = tableName;
        // cacheWriter is a field initializer, so Java has already assigned it by the time this
        // constructor body runs after super returns.
        memoryCache = new WriteBackCache<String, String>(cacheWriter, AppContextHolder.getInstance().getWorkerThread().getLooper(), 40);
    }

    protected abstract HashMap<String, String> getDefaultValues();

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        // The flush comes before the helper is cleared, because cacheWriter.isWritable returns
        // false once dbHelper is null and pending entries could no longer be written.
        memoryCache.flush(true);
        dbHelper = null;
    }

    @Override
    public void setLong(int key, long value) {
        setString(key, String.valueOf(value));
    }

    @Override
    public long getLong(int key, long defaultVal) {
        // Both a missing key (null) and a value that ParseUtils.isEmpty treats as empty return
        // defaultVal without trying to parse.
        String valStr = getString(key);
        if (ParseUtils.isEmpty(valStr)) {
            return defaultVal;
        }
        long result = defaultVal;
        try {
            // A value that is not a plain decimal long, such as "12a" or " 5" with a space,
            // throws; the error is logged and defaultVal is returned.
            result = Long.parseLong(valStr);
        } catch (Exception e) {
            Logger2.error(TAG, "parse long failed: " + e.getMessage());
        }
        return result;
    }

    public void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    public long getLong(String key, long defaultVal) {
        String valStr = getString(key);
        if (ParseUtils.isEmpty(valStr)) {
            return defaultVal;
        }
        long result = defaultVal;
        try {
            result = Long.parseLong(valStr);
        } catch (Exception e) {
            Logger2.error(TAG, "parse long failed: " + e.getMessage());
        }
        return result;
    }

    @Override
    public void setInt(int key, int value) {
        setString(key, String.valueOf(value));
    }

    @Override
    public int getInt(int key, int defaultVal) {
        String valStr = getString(key);
        if (ParseUtils.isEmpty(valStr)) {
            return defaultVal;
        }
        int result = defaultVal;
        try {
            // Values out of int range fail here too: "2147483648" is one above Integer.MAX_VALUE,
            // so parseInt throws and defaultVal comes back.
            result = Integer.parseInt(valStr);
        } catch (Exception e) {
            Logger2.error(TAG, "parse int failed: " + e);
        }
        return result;
    }

    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public int getInt(String key, int defaultVal) {
        String valStr = getString(key);
        if (ParseUtils.isEmpty(valStr)) {
            return defaultVal;
        }
        int result = defaultVal;
        try {
            result = Integer.parseInt(valStr);
        } catch (Exception e) {
            Logger2.error(TAG, "parse int failed: " + e);
        }
        return result;
    }

    @Override
    public void setString(int key, String stringValue) {
        String keyStr = String.valueOf(key);
        // Both caches are updated so the next getString for this key is answered from
        // CachePatcher, even before memoryCache has written the value to the table.
        memoryCache.put(keyStr, stringValue);
        CachePatcher.getInstance().put(keyStr, stringValue);
    }

    @Override
    public String getString(int key, String defaultVal) {
        String valStr = getString(key);
        // An empty stored value is reported as defaultVal, the same as a key that was never
        // stored.
        if (ParseUtils.isEmpty(valStr)) {
            return defaultVal;
        }
        return valStr;
    }

    public void setString(String key, String stringValue) {
        memoryCache.put(key, stringValue);
        CachePatcher.getInstance().put(key, stringValue);
    }

    public String getString(String key, String defaultVal) {
        String valStr = getString(key);
        if (ParseUtils.isEmpty(valStr)) {
            return defaultVal;
        }
        return valStr;
    }

    @Override
    public String getString(int key) {
        String keyStr = String.valueOf(key);
        // The int key is looked up under its decimal text, so setString(7, v) and setString("7",
        // v) address the same entry.
        String result = CachePatcher.getInstance().get(keyStr);
        if (null == result) {
            // A miss in the table returns null and caches nothing, so every later read of an
            // absent key queries the database again.
            if (null != (result = queryValueFromDb(keyStr))) {
                memoryCache.put(keyStr, result);
                CachePatcher.getInstance().put(keyStr, result);
            }
        }
        return result;
    }

    public String getString(String key) {
        String result = CachePatcher.getInstance().get(key);
        if (null == result) {
            if (null != (result = queryValueFromDb(key))) {
                memoryCache.put(key, result);
                CachePatcher.getInstance().put(key, result);
            }
        }
        return result;
    }

    @Override
    String readFromDb(int key) {
        Cursor cursor = null;
        String result = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The int key is formatted straight into the SQL with Locale.ENGLISH, so the digits
            // are always ASCII; only the first matching row is read.
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d", tableName, KEY_COLUMN, key), null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "qureyFromDb(int) failed: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    String queryValueFromDb(String key) {
        Cursor cursor = null;
        String result = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The key is passed as a bound argument, so any text can be used as a key without
            // quoting.
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=?", tableName, KEY_COLUMN), new String[]{String.valueOf(key)});
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "qureyFromDb(String) failed: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The three callbacks share the database field. isWritable must succeed before write is
     * called, because write uses database without checking it for null.
     */
    WriteBackCache.Writer2<String, String> cacheWriter = new WriteBackCache.Writer2<String, String>() {
        SQLiteDatabase database;

        @Override
        public boolean isWritable() {
            Logger2.debug(TAG, "preWrite");
            // A transaction is already open and onBatchFinished has not run yet, so a second batch
            // is refused.
            if (null != database) {
                return false;
            }
            if (null == dbHelper) {
                return false;
            }
            database = dbHelper.getWritableDatabase();
            // Every write until onBatchFinished runs inside this one transaction.
            database.beginTransaction();

            return true;
        }

        @Override
        public void write(WriteBackCache<String, String> cache, WriteBackCache.Entry<String, String> entry) {
            Cursor cursor = null;
            try {
                int operation = entry.operation;
                if (1 == operation) {//save operation
                    try {
                        String cmd = String.format(Locale.ENGLISH, "select * from %s where %s=?", tableName, KEY_COLUMN);
                        // An upsert by hand: a row that already has this key is updated, and
                        // otherwise a new row is inserted. This keeps one row per key.
                        cursor = database.rawQuery(cmd, new String[]{String.valueOf(entry.key)});
                        boolean moveToFirst = cursor.moveToFirst();
                        ContentValues cv = new ContentValues();
                        cv.put(KEY_COLUMN, entry.key);
                        cv.put(VALUE_COLUMN, entry.values);
                        if (moveToFirst) {
                            database.update(tableName, cv, "key=?", new String[]{"" + entry.key});
                            return;
                        } else {
                            database.insert(tableName, null, cv);
                            return;
                        }
                    } catch (Exception e) {
                        // A failed entry is only logged and skipped. onBatchFinished still marks
                        // the transaction successful, so the other entries in the batch are kept.
                        Logger2.error(TAG, "write failed: " + e.getMessage());
                        return;
                    }
                } else if (2 == operation) {//remove operation
                    try {
                        database.delete(tableName, "key=?", new String[]{"" + entry.key});
                    } catch (Exception e) {
                        Logger2.error(TAG, "write failed: " + e.getMessage());
                    }
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        @Override
        public void onBatchFinished() {
            Logger2.debug(TAG, "postWrite");
            if (null != database) {
                try {
                    // Commits every entry written since isWritable began the transaction.
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    Logger2.error(TAG, "postWrite failed: " + e.getMessage());
                } finally {
                    // Cleared even when the commit throws, so the next isWritable can open a fresh
                    // transaction.
                    database = null;
                }
            }
        }
    };
}
