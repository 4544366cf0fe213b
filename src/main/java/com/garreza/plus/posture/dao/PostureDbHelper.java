/*
 * SQLite helper that defines two tables, one row per posture category and one per posture
 * resource, creates them when the database is first opened and migrates older schema versions. The
 * package-visible column constants give the column names to other classes in this package.
 * onUpgrade runs its steps in order, keyed by the old version. Because the final step drops and
 * recreates both tables, any upgrade from a version below 5 ends with empty tables in the current
 * schema.
 */
package com.garreza.plus.posture.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostureDbHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "posture_db";

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored old version, so
	 * each bump needs a matching oldVersion step there.
	 */
	private static final int DB_VERSION = 5;

	static final String TABLE_POSTURE_TYPE = "posture_type";

	static final String COLUMN_TYPE_ID = "type_id";
	static final String COLUMN_DISPLAY_NAME = "display_name";
	static final String COLUMN_REMARK_NAME = "remark_name";
    static final String COLUMN_TYPE_REPORT_NAME = "type_report_name";
	static final String COLUMN_TYPE_INDEX = "type_index";

	/**
	 * Stored as a single text value per category, so any list kept here has to be encoded into a
	 * string by whoever writes it.
	 */
	static final String COLUMN_TYPE_POSTURE_LIST = "type_posture_list";

	/**
	 * Uses "if not exists", so running it again in onUpgrade while the table is still present
	 * changes nothing.
	 */
	private static final String SQL_CREATE_TYPE_TABLE = "CREATE TABLE if not exists " + TABLE_POSTURE_TYPE + " (" +
            COLUMN_TYPE_ID + " integer PRIMARY KEY," +
            COLUMN_TYPE_INDEX + " integer," +
	        COLUMN_DISPLAY_NAME + " text, " +
	        COLUMN_TYPE_POSTURE_LIST + " text, " +
                    COLUMN_REMARK_NAME + " text," +
                    COLUMN_TYPE_REPORT_NAME + " text" +
                    ")";

	static final String TABLE_POSTURE_INFO = "posture_info";
	static final String COLUMN_RESOURCE_ID = "resource_id";

	static final String COLUMN_POSTURE_NAME = "posture_name";

	static final String COLUMN_ICON_URL = "icon_url";
	static final String COLUMN_ICON_SELECTED_URL = "icon_selected_url";

	static final String COLUMN_ZIP_URL = "zip_url";

	static final String COLUMN_THUMB_PATH = "thumb_path";
    static final String COLUMN_ALIGN_LEFT = "align_left";

	static final String COLUMN_PATH_34 = "posture_pathwith34";
	static final String COLUMN_PATH_916 = "posture_pathwith916";
	static final String COLUMN_PATH_11 = "posture_pathwith11";

	static final String COLUMN_DOWNLOAD_STATUS = "download_status";
	static final String COLUMN_VERSION = "version";

    static final String COLUMN_REPORT_NAME = "report_name";

    static final String COLUMN_EXTRA_INFO = "extra_info";

	private static final String SQL_CREATE_INFO_TABLE = "CREATE TABLE if not exists " + TABLE_POSTURE_INFO + " (" +
            COLUMN_RESOURCE_ID + " integer PRIMARY KEY, " +
            COLUMN_POSTURE_NAME + " text," +
			COLUMN_ICON_URL + " text," +
            COLUMN_ICON_SELECTED_URL + " text," +
            COLUMN_ZIP_URL + " text," +
            COLUMN_THUMB_PATH + " text," +
			COLUMN_PATH_34 + " text," +
			COLUMN_PATH_916 + " text," +
			COLUMN_PATH_11 + " text," +
			COLUMN_DOWNLOAD_STATUS + " integer," +
			COLUMN_VERSION + " integer," +
            COLUMN_ALIGN_LEFT + " integer," +
            COLUMN_REPORT_NAME + " text," +
            COLUMN_EXTRA_INFO + " text" +
            ")";

	/**
	 * Passes a null cursor factory, so queries use the framework's default cursors.
	 */
	public PostureDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TYPE_TABLE);
		db.execSQL(SQL_CREATE_INFO_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Applies only to databases at exactly version 1. The rows are cleared, and the create
		// statements have no effect while the tables still exist.
		if(oldVersion == 1) {
			db.execSQL("DELETE FROM " + TABLE_POSTURE_TYPE);
			db.execSQL("DELETE FROM " + TABLE_POSTURE_INFO);
			db.execSQL(SQL_CREATE_TYPE_TABLE);
			db.execSQL(SQL_CREATE_INFO_TABLE);
		}

		// Versions 1 and 2 both take this step, and ALTER TABLE appends each column to the
		// existing table.
		if (oldVersion < 3) {
			addTypeColumn(db, COLUMN_TYPE_REPORT_NAME, "text");
			addInfoColumn(db, COLUMN_REPORT_NAME, "text");
		}

		if (oldVersion < 4) {
			addInfoColumn(db, COLUMN_EXTRA_INFO, "text");
		}
		// Runs for every old version below 5 and discards the results of all earlier steps along
		// with all stored rows. The tables are then rebuilt from the current create statements.
		if (oldVersion < 5) {
			db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_POSTURE_TYPE));
			db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_POSTURE_INFO));
			onCreate(db);
		}
	}

	/**
	 * Builds the ALTER statement by concatenating strings, so callers pass the class's own column
	 * constants and a SQLite type name such as "text".
	 */
	private void addTypeColumn(SQLiteDatabase db, String columnName, String columnType) {
		String sql = "ALTER TABLE " + TABLE_POSTURE_TYPE + " ADD " + columnName + " " + columnType;
		db.execSQL(sql);
	}

	private void addInfoColumn(SQLiteDatabase db, String columnName, String columnType) {
		String sql = "ALTER TABLE " + TABLE_POSTURE_INFO + " ADD " + columnName + " " + columnType;
		db.execSQL(sql);
	}
}
