/*
 * Opens the audio SQLite database and creates its one audio table the first time the database is
 * created. The three constructors differ only in whether the caller supplies the cursor factory
 * and version; when omitted, the factory is null and the version is 1.
 */
package com.garreza.sweet.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AudioDbHelper extends SQLiteOpenHelper {
    public static final String AUDIO_DB_NAME = "audio_db_res";
    static final int DB_VERSION = 1;

    public static final String AUDIO_TABLE = "audio";

    public AudioDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public AudioDbHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    public AudioDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; the column names in this statement
        // match the column constants in AudioInfo.
        db.execSQL(CREATE_AUDIO_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static final String CREATE_AUDIO_TABLE_SQL = "CREATE TABLE if not exists audio (id integer PRIMARY KEY,name text,type_name text,url text,used integer,path text)";
}
