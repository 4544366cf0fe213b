/*
 * Reads and writes filter rows through a FilterDbHelper, with caching and change listeners
 * supplied by BaseStorage. findById loads a row and caches it. save picks UPDATE or INSERT by
 * probing for the id, then drops the cache entry and notifies listeners with the entity's dirty
 * bits. resetDownloadingStatus rewrites interrupted downloads. close clears the helper that every
 * other method uses, so it has to come last.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.common.storage.BaseStorage;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.Locale;

public class FilterStorage extends BaseStorage {
	static final String TAG = "FilterStorage";
	FilterDbHelper filterDbHelper;
	
	public FilterStorage(FilterDbHelper fbh) {
		this.filterDbHelper = fbh;
	}
	
	public void close() {
		this.filterDbHelper = null;
	}
	
	public void addListener(int dbType, Listener listener) {
		addListener4(dbType, listener);
	}
	
	public void removeListener(int dbType, Listener listener) {
		removeListener4(dbType, listener);
	}
	
	public FilterInfo findById(long id) {
		SQLiteDatabase db = filterDbHelper.getReadableDatabase();
		// The id is formatted straight into the SQL with Locale.ENGLISH, so %d prints ASCII digits
		// whatever the device locale is.
		String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", 
				FilterDbHelper.TABLE_NAME, 
				FilterInfo.COLUMN_ID, 
				id);
		Cursor cursor = db.rawQuery(sql, null);
		FilterInfo entity = null;
		// With no matching row, or a row that fails to convert, the method returns null; a
		// conversion failure is only logged.
		if (cursor.moveToFirst()) {
			FilterInfo newEntity = new FilterInfo();
			try {
				newEntity.loadFromCursor(cursor);
				entity = newEntity;
				putCache(entity.getId(), entity);
			} catch (CursorConvertException e) {
				Logger2.error(TAG, "convert failed, " + e.getMessage());
			}
		}
		
		cursor.close();
		return entity;
	}

	public boolean save(FilterInfo entity) {
		SQLiteDatabase db = filterDbHelper.getWritableDatabase();
		boolean isUpdate = false;

		String sql = String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", FilterInfo.COLUMN_ID, 
				FilterDbHelper.TABLE_NAME, 
				FilterInfo.COLUMN_ID, 
				entity.getId());
		
		Cursor cursor = db.rawQuery(sql, null);
		// Any row with this id makes the save an update of the columns named by the entity's dirty
		// flags; otherwise it is inserted.
		isUpdate = cursor.moveToFirst();
		cursor.close();
		long ret = -1;
		String [] args = null;
			
		if (isUpdate) {
			String idArgs = String.valueOf(entity.getId());
			args = new String[]{idArgs};
			ret = db.update(
				FilterDbHelper.TABLE_NAME, 
				entity.toContentValues(), 
				FilterInfo.COLUMN_ID + "=?", 
				args);
		} else {
			ret = db.insert(FilterDbHelper.TABLE_NAME, null, entity.toContentValues());
		}
		
		// The cache entry is dropped rather than refreshed, so the next cached lookup has to
		// reload the row from the table.
		removeCache(entity.getId());
		if (isUpdate) {
			notifyListeners(2, entity.getId(), entity.getDirtyFlags());
		} else {
			notifyListeners(0, entity.getId(), entity.getDirtyFlags());
		}
		
		// update returns the number of rows changed and insert returns the new row id or -1, so a
		// save counts as done when an update touched a row or an insert did not fail.
		return isUpdate ? ret != 0 : ret != -1;
	}
	
	public void resetDownloadingStatus() {
		SQLiteDatabase db = filterDbHelper.getWritableDatabase();
		ContentValues updateContent = new ContentValues();
		updateContent.put(FilterInfo.COLUMN_DOWNLOADED, FilterInfo.STATUS_NOT_DOWNLOADED);
		String idArgs = String.valueOf(FilterInfo.STATUS_DOWNLOADING);
		String [] args = new String[]{idArgs};
		// Every row whose downloaded column is STATUS_DOWNLOADING becomes STATUS_NOT_DOWNLOADED;
		// the changed-row count is only logged.
		int ret = db.update(FilterDbHelper.TABLE_NAME, updateContent, FilterInfo.COLUMN_DOWNLOADED + "=?", args);
		Logger2.info(TAG, "update %d filter from downloading status to not download status", ret);
	}

	@Override
	protected Object copyValue(Object value) {
		return copy((FilterInfo) value);
	}

	protected FilterInfo copy(FilterInfo value) {
		return new FilterInfo(value);
	}
}
