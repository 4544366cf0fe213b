/*
 * Opens a separate SQLite database for statistics, holding a queue of event values and a table of
 * terminate events. A fresh database gets both tables, while any upgrade only creates the
 * terminate table.
 */
package com.garreza.sweet.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_STATISTICS = "faceu_statistics";
    public static final String TABLE_STATISTICS_TERMINATE = "faceu_statistics_terminate";

    static final int DB_VERSION = 2;
    private static final String CREATE_STATISTICS_TABLE =
            "CREATE TABLE if not exists " + TABLE_STATISTICS + " (" + "event_id INTEGER PRIMARY KEY AUTOINCREMENT," + "event_value text)";

    private static final String CREATE_STATISTICS_TERMINATE_TABLE =
            "CREATE TABLE if not exists " + TABLE_STATISTICS_TERMINATE + " (" + "tern_event_id INTEGER PRIMARY KEY AUTOINCREMENT," + "event_type text," + "event_content text)";

    public StatisticsDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        // The database file is named after the TABLE_STATISTICS constant rather than a separate
        // file name.
        super(context, TABLE_STATISTICS, factory, version);
    }

    public StatisticsDatabaseHelper(Context context, int version) {
        super(context, TABLE_STATISTICS, null, version);
    }

    public StatisticsDatabaseHelper(Context context) {
        super(context, TABLE_STATISTICS, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STATISTICS_TABLE);
        db.execSQL(CREATE_STATISTICS_TERMINATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, whatever oldVersion is, only adds the terminate table; "if not exists"
        // keeps a repeated run harmless.
        db.execSQL(CREATE_STATISTICS_TERMINATE_TABLE);
    }
}
