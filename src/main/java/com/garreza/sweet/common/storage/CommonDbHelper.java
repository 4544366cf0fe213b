/*
 * Creates and migrates a SQLite database with four tables: a login table, an integer-keyed and a
 * text-keyed key/value table, and an advertisements table. SQLiteOpenHelper calls onCreate for a
 * new file and onUpgrade when the stored version is below the one given to the constructor.
 * onUpgrade applies each step whose threshold the old version falls under, so an older database
 * receives every later change in order.
 */
package com.garreza.sweet.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.garreza.sweet.sdk.utils.Logger2;

public class CommonDbHelper extends SQLiteOpenHelper {
	static String TAG = "CommonDBHelper";
	public static final String DB_NAME = "common.db";
	/**
	 * Each step in onUpgrade is guarded by a check no higher than this number. Raising it without
	 * adding a matching guarded block leaves existing databases without the new schema, while
	 * fresh ones still get it from onCreate.
	 */
	static final int DB_VERSION = 5;
	
	public static final String TABLE_LOGIN = "t_login";
	public static final String TABLE_SYSCONFIG = "sysconfig";
	public static final String TABLE_SYS_KV_CONFIG = "sys_kv_config";
	public static final String TABLE_ADVERTISEMENTS = "advertisements";
	
	/**
	 * Holds every column the upgrade steps add to the login table, so a fresh install and one
	 * migrated from version 1 end with the same columns.
	 */
	static final String CREATE_TABLE_LOGIN = "CREATE TABLE if not exists " + TABLE_LOGIN + "(id integer PRIMARY KEY AUTOINCREMENT, " +
			"logintype integer, faceuid text, " + "phone text, councode text, " + "uid text, token text, " +
			"nickname text, " +
			"figureurl text, " + "logintime integer,"
			+"intropic text,"
			+"introvideo text,"
			+ "sex integer,"

			+ "blockfriend integer,"
			+ "introStatus integer,"

			+ "likeCount integer,"
			+ "maleLikeCount integer,"
			+ "femaleLikeCount integer)";
	
	static final String CREATE_TABLE_SYSCONFIG = "CREATE TABLE if not exists " + TABLE_SYSCONFIG + " ( key integer PRIMARY KEY,value text)";
	static final String CREATE_TABLE_SYS_KV_CONFIG = "CREATE TABLE if not exists " + TABLE_SYS_KV_CONFIG + " ( key text PRIMARY KEY,value text)";
	static final String CREATE_TABLE_ADVERTISEMENTS = "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS + " (id integer PRIMARY KEY AUTOINCREMENT, " +
			"name text KEY," +
			"url text," +
			"show_count integer," +
			"start_time integer," +
			"end_time integer," +
			"duration integer," +
			"width integer, " +
			"height integer, " +
			"play text," +
			"skip text," +
			"callback_url text)";

	public CommonDbHelper(Context context, String name,
						  SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public CommonDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	
	/**
	 * Only this constructor uses DB_VERSION; the others take whatever version the caller passes.
	 */
	public CommonDbHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger2.i(TAG, "onCreate");
		db.execSQL(CREATE_TABLE_LOGIN);
		db.execSQL(CREATE_TABLE_SYSCONFIG);
		db.execSQL(CREATE_TABLE_SYS_KV_CONFIG);
		db.execSQL(CREATE_TABLE_ADVERTISEMENTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger2.i(TAG, "onUpgrade");
		// The thresholds are separate checks rather than else-if, so a database at version 3 skips
		// the first two blocks and runs the blocks for 4 and 5.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "intropic text");
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "introvideo text");
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "sex integer");
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "blockfriend integer");
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "introStatus integer");
		}

		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "likeCount integer");
		}

		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "maleLikeCount integer");
			db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + "femaleLikeCount integer");
		}

		// Both statements use if not exists, so they do nothing where the tables already exist.
		if (oldVersion < 5){
			db.execSQL(CREATE_TABLE_SYS_KV_CONFIG);
			db.execSQL(CREATE_TABLE_ADVERTISEMENTS);
		}

	}

}
