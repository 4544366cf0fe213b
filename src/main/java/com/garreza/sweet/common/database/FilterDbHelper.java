/*
 * Opens and versions the SQLite file that stores filter records in one table, whose columns are
 * named by FilterInfo's constants. A fresh install gets the full current schema from onCreate. An
 * existing file at an older version is brought forward by onUpgrade, which adds the missing
 * columns one ALTER statement at a time.
 */
package com.garreza.sweet.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FilterDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "filter_db_res";
	public static final String TABLE_NAME = "filter";

	/**
	 * Used by the two-argument constructor; opening a file stored at a lower version makes
	 * SQLiteOpenHelper call onUpgrade with that old version.
	 */
	static final int DB_VERSION = 3;
	static final String CREATE_TABLE_V1 = "CREATE TABLE if not exists " + TABLE_NAME + " (" +
			FilterInfo.COLUMN_ID + " integer PRIMARY KEY," +
			FilterInfo.COLUMN_VERSION + " integer," +
			FilterInfo.COLUMN_ZIP_PATH + " text," +
			FilterInfo.COLUMN_DOWNLOADED + " integer," +
			FilterInfo.COLUMN_UNZIP_PATH + " text" + ")";

	//增加滤镜类型
	static final String CREATE_TABLE_V2 = "CREATE TABLE if not exists " + TABLE_NAME + " (" +
			FilterInfo.COLUMN_ID + " integer PRIMARY KEY," +
			FilterInfo.COLUMN_VERSION + " integer," +
			FilterInfo.COLUMN_ZIP_PATH + " text," +
			FilterInfo.COLUMN_DOWNLOADED + " integer," +
			FilterInfo.COLUMN_UNZIP_PATH + " text," +
			FilterInfo.COLUMN_FACE + " face," +
			FilterInfo.COLUMN_TYPE + " integer" + ")";

	static final String CREATE_TABLE_V3 = "CREATE TABLE if not exists " + TABLE_NAME + " (" +
			FilterInfo.COLUMN_ID + " integer PRIMARY KEY," +
			FilterInfo.COLUMN_VERSION + " integer," +
			FilterInfo.COLUMN_ZIP_PATH + " text," +
			FilterInfo.COLUMN_DOWNLOADED + " integer," +
			FilterInfo.COLUMN_UNZIP_PATH + " text," +
			FilterInfo.COLUMN_FACE + " integer," +
			FilterInfo.COLUMN_GROUP_ID + " integer," +
			FilterInfo.COLUMN_NAME + " text," +
			FilterInfo.COLUMN_TYPE + " integer" + ")";


	/**
	 * ALTER TABLE appends columns at the end, so an upgraded table orders its columns differently
	 * from CREATE_TABLE_V3; FilterInfo.loadFromCursor looks every column up by name, so the order
	 * does not affect reading.
	 */
	static final String ALTER_ADD_TYPE = "alter table " + TABLE_NAME + " add " + FilterInfo.COLUMN_TYPE + " integer";
	static final String ALTER_ADD_FACE = "alter table " + TABLE_NAME + " add " + FilterInfo.COLUMN_FACE + " integer";
	static final String ALTER_ADD_GROUP_ID = "alter table " + TABLE_NAME + " add " + FilterInfo.COLUMN_GROUP_ID + " integer";
	static final String ALTER_ADD_NAME = "alter table " + TABLE_NAME + " add " + FilterInfo.COLUMN_NAME + " text";

	public FilterDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	public FilterDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public FilterDbHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// New databases skip onUpgrade entirely, so the created table must already hold every
		// column the upgrade path adds.
		db.execSQL(CREATE_TABLE_V3);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks are cumulative rather than else-if: a file at version 1 runs both blocks and
		// gains type, face, groupId and name, while one at version 2 gains only groupId and name.
		if (oldVersion < 2) {
			db.execSQL(ALTER_ADD_TYPE);
			db.execSQL(ALTER_ADD_FACE);
		}

		if (oldVersion < 3) {
			db.execSQL(ALTER_ADD_GROUP_ID);
			db.execSQL(ALTER_ADD_NAME);
		}
	}

}
