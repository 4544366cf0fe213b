/*
 * Stores string values under integer keys in a two-column key/value table. Reads go to the shared
 * CachePatcher before the database, and writes go through a WriteBackCache running on the app
 * worker thread's looper. setString updates the cache at once and queues the row. The write
 * callback opens one transaction per batch, upserts or deletes each queued entry, and commits when
 * the batch ends.
 */
package com.garreza.sweet.common.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.Locale;

public abstract class ConfigStorage {
	static final String TAG = "ConfigStorageBase";
	public static final String KEY_COLUMN =  "key";
	public static final String VALUE_COLUMN = "value";
	
	SQLiteOpenHelper dbHelper;
	String tableName;

	/**
	 * write uses the database field set by isWritable, so isWritable must have returned true
	 * first, and onBatchFinished must run before the next batch can start.
	 */
	WriteBackCache.Writer2<Integer,  String> writeCallback = new WriteBackCache.Writer2<Integer, String>() {
		SQLiteDatabase database;
		@Override
		public boolean isWritable() {
			Logger2.d(TAG, "preWrite");
			// A non-null database means a batch transaction is still open, so a second one is
			// refused; after close the helper is null and writing is refused as well.
			if (null != database) {
				return false;
			}
			
			if (null == dbHelper) {
				return false;
			}
			
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			return true;
		}

		@Override
		public void write(WriteBackCache<Integer, String> writeQueue, WriteBackCache.Entry<Integer, String> entry) {
			int operation = entry.operation;
			
			// Operation 1 is an upsert that selects the row first, and operation 2 is a delete;
			// any other value is ignored. The key is formatted with %d under Locale.ENGLISH so the
			// query holds plain digits, e.g. key 7 gives where key=7.
			if (1 == operation) {
				boolean isExist = false;
				String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", tableName, KEY_COLUMN, entry.key);
				Cursor cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					isExist = true;
				}
				cursor.close();
				
				ContentValues values = new ContentValues();
				values.put(KEY_COLUMN, entry.key);
				values.put(VALUE_COLUMN, entry.values);
				
				if (isExist) {
					database.update(tableName, values, KEY_COLUMN + "=?", new String[]{""+entry.key});
				} else {
					database.insert(tableName, null, values);
				}
			}
			else if (2 == operation) {
				database.delete(tableName, KEY_COLUMN+"=?", new String[]{""+entry.key});
			}
		}

		@Override
		public void onBatchFinished() {
			Logger2.d(TAG, "postWrite");
			if (null != database) {
				try {
					// Marking success before endTransaction commits the batch. The finally block
					// clears database even if this throws, so the next isWritable can open a new
					// transaction.
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					Logger2.e(TAG, "postWrite failed: " + e.getMessage());
				} finally {
					database = null;
				}
			}
		}
	};
	
	WriteBackCache<Integer,  String> writeQueue;

	public ConfigStorage(SQLiteOpenHelper dbHelper, String tableName) {
		this.dbHelper = dbHelper;
		this.tableName = tableName;
		writeQueue = new WriteBackCache<>(writeCallback, AppContextHolder.getInstance().getWorkerThread().getLooper(), 40);
	}

	public void close() {
		writeQueue.flush(true);
		this.dbHelper = null;
	}
	
	public void setLong(int key, long value) {
		setString(key, String.valueOf(value));
	}

	/**
	 * A missing or empty value returns defaultValue at once; a value that does not parse, such as
	 * abc, is logged and defaultValue is returned.
	 */
	public long getLong(int key, long defaultValue) {
		long value = defaultValue;
		String lValue = getString(key);
		if (ParseUtils.isEmpty(lValue)) {
			return value;
		}
		
		try {
			value = Long.parseLong(lValue);
		} catch(Exception e) {
			Logger2.e(TAG, "parse long failed: " + e.getMessage());
		}
		return value;
	}
	
	public void setInt(int key, int value) {
		setString(key, String.valueOf(value));
	}

	public int getInt(int key, int defaultValue) {
		int value = defaultValue;
		String iValue = getString(key);
		if (ParseUtils.isEmpty(iValue)) {
			return value;
		}
		
		try {
			value = Integer.parseInt(iValue);
		} catch(Exception e) {
			Logger2.e(TAG, "parse int failed: " + e);
		}
		return value;
	}

	public void setString(int key, String value) {
		writeQueue.put(key, value);
		// write to the cache right away
		String keyStr = String.valueOf(key);
		CachePatcher.getInstance().put(keyStr, value);
	}

	public String getString(int key, String defaultValue) {
		String value = defaultValue;
		String sValue = getString(key);
		// Null and empty strings both fall back to defaultValue, so an empty stored value looks
		// the same as an unset key.
		if (ParseUtils.isEmpty(sValue)) {
			value = defaultValue;
		} else {
			value = sValue;
		}
		return value;
	}

	@SuppressLint("DefaultLocale")
	public String getString(int key) {
		String keyStr = String.valueOf(key);
		// The cache key is only the decimal form of key, without the table name, so instances over
		// different tables share one cache entry per number.
		String value = CachePatcher.getInstance().get(keyStr);
		//cache miss
		if (null == value ) {
			//read from db
			value = readFromDb(key);
			//update cache
			if (null != value) {
				// A value read from the database is also queued, which writes the same row back
				// through the callback, and it is cached so later reads skip the database.
				writeQueue.put(key, value);
				CachePatcher.getInstance().put(keyStr, value);
			}
		}

		return value;
	}
	@SuppressLint("DefaultLocale")
	String readFromDb(int key) {
		String value = null;
		// Runs synchronously on the caller's thread and returns null when no row matches.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH,"select * from %s where %s=%d", tableName, KEY_COLUMN, key), null);
		if (cursor.moveToFirst()) {
			value = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
		}
		cursor.close();
		return value;
	}
	
	public void flush() {
		
	}
}
