/*
 * Creates the single photoalbum table in its own SQLite file. At DB_VERSION 1 only onCreate builds
 * the schema, and onUpgrade leaves an existing table unchanged.
 */
package com.garreza.sweet.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoAlbumDbHelper extends SQLiteOpenHelper {
	static final int DB_VERSION = 1;
	public static final String DB_NAME = "db_photo_album";
	public static final String TABLE_NAME = "photoalbum";

	/**
	 * localid is the integer primary key, separate from the plain id column; "if not exists" lets
	 * the statement run against a file that already has the table.
	 */
	final static String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NAME + " (localid"
			+ " integer PRIMARY KEY,filepath text,"
            + "fileiconpath text,"
			+ "id integer,savetime integer,"
			+ "haveface integer,strpointx"
			+ " text,strpointy text,"
			+ "isdelete integer" + ")";

	public PhotoAlbumDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public PhotoAlbumDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public PhotoAlbumDbHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
