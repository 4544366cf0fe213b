/*
 * Reads and writes effect rows in the "inter_effects" SQLite table through a helper that supplies
 * readable and writable databases. Single rows fetched by id are cached in the base class, keyed
 * by id. The update, save and delete paths drop the cached entry so the next findById reloads it.
 * save probes for the id to choose between update and insert, then notifies listeners. Rows that
 * fail cursor conversion are logged and skipped rather than thrown.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.common.storage.BaseStorage;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class InterEffectStorage extends BaseStorage implements InterEffectDao {
	static final String TAG = "InterEffectStorage";
	ResDatabaseHelper dbHelper;
	
	public InterEffectStorage(ResDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	@Override
	public void close() {
		// Only the helper reference is dropped. Any later call that reaches the database
		// dereferences null and throws NullPointerException.
		dbHelper = null;
	}
	
	@Override
	public void addListener(int dbType, Listener listener) {
		addListener4(dbType, listener);
	}
	
	@Override
	public void removeListener(int dbType, Listener listener) {
		removeListener4(dbType, listener);
	}
	
	@Override
	public EffectInfo findById(long id) {
		// A cache hit returns without touching the database.
		EffectInfo cachedEntity = (EffectInfo) getCache(id);
		if (cachedEntity != null) {
			return cachedEntity;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The id is formatted with %d directly into the SQL. Locale.ENGLISH keeps the digits ASCII
		// whatever the device locale.
		String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", 
				"inter_effects", 
				"id", 
				id);
		Cursor cursor = db.rawQuery(sql, null);
		EffectInfo entity = null;
		// Only the first row is read. A missing id or a conversion failure returns null, and only
		// a successfully converted row is cached.
		if (cursor.moveToFirst()) {
			EffectInfo newEntity = new EffectInfo();
			try {
				newEntity.fillFromCursor(cursor);
				entity = newEntity;
				putCache(entity.getId(), entity);
			} catch (CursorConvertException e) {
				Logger2.error(TAG, "convert failed, " + e.getMessage());
			}
		}
		
		cursor.close();
		return entity;
	}
	
	@Override
	public HashMap<Integer, EffectInfo> findByIds(long[] ids) {
		HashMap<Integer, EffectInfo> effects = new HashMap<>();
		// Returning early avoids building "IN" with no value list, which SQLite rejects.
		if (ids.length == 0) {
			return effects;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append("inter_effects");
		builder.append(" WHERE id IN");

		// For ids {4, 9, 12} this yields "SELECT * FROM inter_effects WHERE id IN (4,9,12)".
		for (int i = 0; i < ids.length; i++) {
			if (i == 0) {
				builder.append(" (");
			}

			builder.append(ids[i]);
			if (i != ids.length - 1) {
				builder.append(",");
			} else {
				builder.append(")");
			}
		}

		Cursor cursor = db.rawQuery(builder.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				EffectInfo entity = new EffectInfo();

				try {
					entity.fillFromCursor(cursor);
					putCache(entity.getId(), entity);
					// The map key is the id narrowed to int. Requested ids with no row are simply
					// absent from the map.
					effects.put((int) entity.getId(), entity);
				} catch (CursorConvertException e) {
					Logger2.error(TAG, "CONVERT FAILED, " + e.getMessage());
				}
			} while(cursor.moveToNext());
		}

		cursor.close();
		return effects;
	}
	
	@Override
	public ArrayList<EffectInfo> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike findById and findByIds, this neither reads nor fills the cache.
		String sql = String.format("SELECT * FROM %s", "inter_effects");
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<EffectInfo> effects = new ArrayList<EffectInfo>();
		if (cursor.moveToFirst()) {
			do {
				EffectInfo entity = new EffectInfo();
				try {
					entity.fillFromCursor(cursor);
					effects.add(entity);
				} catch (CursorConvertException e) {
					Logger2.error(TAG, "convert failed, " + e.getMessage());
				}
			} while(cursor.moveToNext());
		}
		
		cursor.close();
		return effects;
	}

	@Override
	public void updateList(List<EffectInfo> infos) {
		// An empty list returns without opening the writable database.
		if (infos.size() == 0) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		try {
			for (EffectInfo info : infos) {
				// An id with no existing row updates zero rows and is not inserted.
				db.update(
						"inter_effects",
						info.toContentValues(),
						"id=?",
						new String[]{String.valueOf(info.getId())});
				removeCache(info.getId());
			}
			// This is reached only if every update succeeds. Otherwise the exception is logged,
			// and endTransaction rolls back the whole batch.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Logger2.info(TAG, "update effect info list error:" + e.toString());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void insertList(List<EffectInfo> infos) {
		if (infos.size() == 0) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		try {
			// Only the first entry for each id is inserted; for ids [5, 5, 7], rows 5 and 7 are
			// inserted once each. No cache entries are removed here.
			Set<Long> idSet = new HashSet<>();
			for (EffectInfo info : infos) {
				if (!idSet.contains(info.getId())) {
					idSet.add(info.getId());
					db.insert("inter_effects", null, info.toContentValues());
				}
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Logger2.info(TAG, "update effect info list error:" + e.toString());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public boolean save(EffectInfo entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean isUpdate = false;

		String sql = String.format(Locale.ENGLISH,
				"SELECT %s FROM %s WHERE %s=%d",
				"id",
				"inter_effects",
				"id",
				entity.getId());
		
		Cursor cursor = db.rawQuery(sql, null);
		// Whether a row with this id already exists decides between update and insert.
		isUpdate = cursor.moveToFirst();
		cursor.close();
		long ret = -1;
		String[] args = null;

		if (isUpdate) {
			String idArgs = String.valueOf(entity.getId());
			args = new String[] { idArgs };
			ret = db.update("inter_effects", entity.toContentValues(), "id"
					+ "=?", args);
		} else {
			ret = db.insert("inter_effects", null, entity.toContentValues());
		}
		
		// The cached entry is removed on both branches, even when the write failed.
		removeCache(entity.getId());
		if (isUpdate) {
			// Listeners receive event code 2 for an update and 0 for an insert.
			notifyListeners(2, entity.getId(), -1L);
		} else {
			notifyListeners(0, entity.getId(), -1L);
		}
		
		// update returns the number of rows changed, so success means nonzero. insert returns the
		// new row id, or -1 on failure.
		return isUpdate ? ret != 0 : ret != -1;
	}
	
	@Override
	public int resetDownloadingStatus() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues updateContent = new ContentValues();
		// Every row whose downloaded value is 1 is set to 0, and the count of changed rows is
		// returned. The cache is not cleared.
		updateContent.put("downloaded", 0);
		String idArgs = String.valueOf(1);
		String [] args = new String[]{idArgs};
		int ret = db.update("inter_effects", updateContent, "downloaded" + "=?", args);
		Logger2.info(TAG, "update %d effect from downloading status to not download status", ret);
		return ret;
	}
	
	@Override
	public ArrayList<EffectInfo> getDownloadedSortedByUseTime() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// This selects only rows with downloaded equal to 3 and a positive use_time, ordered by
		// use_time with the largest first.
		String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d AND %s>0 ORDER BY %s DESC",
										"inter_effects",
										"downloaded",
										3,
										"use_time",
										"use_time");
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<EffectInfo> effects = new ArrayList<EffectInfo>();
		if (cursor.moveToFirst()) {
			do {
				EffectInfo entity = new EffectInfo();
				try {
					entity.fillFromCursor(cursor);
					effects.add(entity);
				} catch (CursorConvertException e) {
					Logger2.error(TAG, "convert failed, " + e.getMessage());
				}
			} while(cursor.moveToNext());
		}

		cursor.close();
		return effects;
	}
	
	public ArrayList<EffectInfo> getSortedByUseTime() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// This uses the same use_time filter and order, but without the downloaded condition.
		String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s>0 ORDER BY %s DESC",
										"inter_effects",
										"use_time",
										"use_time");
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<EffectInfo> effects = new ArrayList<EffectInfo>();
		if (cursor.moveToFirst()) {
			do {
				EffectInfo entity = new EffectInfo();
				try {
					entity.fillFromCursor(cursor);
					effects.add(entity);
				} catch (CursorConvertException e) {
					Logger2.error(TAG, "convert failed, " + e.getMessage());
				}
			} while(cursor.moveToNext());
		}

		cursor.close();
		return effects;
	}
	
	@Override
	public boolean deleteRecord(int effectId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String effectIdStr = String.valueOf(effectId);
		String[] args = new String[]{effectIdStr};
		// The id is passed as a bound argument. The method returns true when at least one row was
		// deleted.
		int ret = db.delete("inter_effects", "id" + "=?", args);
		Logger2.info(TAG, "delete use record from db, effectId: %s, ret: %d", effectId, ret);
		// The cached entry is dropped even if no row matched.
		removeCache(effectId);
		return ret != 0;
	}

	@Override
	protected Object copyValue(Object value) {
		// The cast requires every cached value to be an EffectInfo. The copy is made with its copy
		// constructor.
		return copy((EffectInfo) value);
	}

	protected EffectInfo copy(EffectInfo value) {
		return new EffectInfo(value);
	}
}
