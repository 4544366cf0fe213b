/*
 * Defines the "db_res" resource database, with effects, inter_effects and face model level tables.
 * onCreate builds the version 7 schema directly. onUpgrade runs every step whose threshold is
 * above the old version, in order, so a version 1 database passes through all of them. No step
 * targets version 5.
 */
package com.garreza.sweet.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResDatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "db_res";
    public final static String TABLE_EFFECTS = "effects";
    public final static String TABLE_INTER_EFFECTS = "inter_effects";
    public final static String TABLE_FACE_MODEL_LEVEL = "face_model_level_v2";

    /**
     * Used only by the constructor that takes just a context and a name; the other constructors
     * take the version from the caller.
     */
    final static int DB_VERSION = 7;

    final static String CREATE_EFFECTS_TABLE =
            "CREATE TABLE if not exists " + TABLE_EFFECTS + " (id integer PRIMARY KEY," +
                    "type integer," +
                    "version integer," +
                    "zippath text," +
                    "downloaded integer," +
                    "unzippath text," +
                    "use_time integer," +
                    "mutual integer," +
                    "display_length integer," +
                    "has_text integer," +
                    "cn_name text)";

    /**
     * Lacks has_text. The version 4 upgrade creates the table from this, and the version 6 step
     * then adds has_text, giving the same columns as CREATE_INTER_EFFECTS_TABLE in a different
     * order.
     */
    final static String CREATE_INTER_EFFECTS_TABLE_V1 =
            "CREATE TABLE if not exists " + TABLE_INTER_EFFECTS + " (id integer PRIMARY KEY," +
                    "type integer," +
                    "version integer," +
                    "zippath text," +
                    "downloaded integer," +
                    "unzippath text," +
                    "use_time integer," +
                    "mutual integer," +
                    "display_length integer," +
                    "cn_name text)";

    final static String CREATE_INTER_EFFECTS_TABLE =
            "CREATE TABLE if not exists " + TABLE_INTER_EFFECTS + " (id integer PRIMARY KEY," +
                    "type integer," +
                    "version integer," +
                    "zippath text," +
                    "downloaded integer," +
                    "unzippath text," +
                    "use_time integer," +
                    "mutual integer," +
                    "display_length integer," +
                    "has_text integer," +
                    "cn_name text)";

    /**
     * "if not exists" lets both onCreate and the version 7 upgrade run this without error when the
     * table is already present.
     */
    final static String CREATE_FACE_MODEL_TABLE =
            "CREATE TABLE if not exists " + TABLE_FACE_MODEL_LEVEL + "(face_model_name text PRIMARY KEY," +
                    "face_model_level integer)";

    final static String ALTER_EFFECTS_ADD_USE_TIME =
            "alter table " + TABLE_EFFECTS + " add use_time integer";

    final static String ALTER_EFFECTS_ADD_CN_NAME =
            "alter table " + TABLE_EFFECTS + " add cn_name text";


    public ResDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ResDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public ResDatabaseHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    /**
     * A new database gets has_text and the face model table at creation, so none of the upgrade
     * steps apply to it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EFFECTS_TABLE);
        db.execSQL(CREATE_INTER_EFFECTS_TABLE);
        db.execSQL(CREATE_FACE_MODEL_TABLE);
    }

    /**
     * For example, oldVersion 5 runs only the version 6 and version 7 blocks. oldVersion 3 also
     * runs the version 4 block first, which creates inter_effects before has_text is added to it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2) {
            db.execSQL(ALTER_EFFECTS_ADD_USE_TIME);
        }

        if (oldVersion < 3) {
            db.execSQL(ALTER_EFFECTS_ADD_CN_NAME);
        }

        if (oldVersion < 4) {
            db.execSQL(CREATE_INTER_EFFECTS_TABLE_V1);
            db.execSQL("alter table " + TABLE_EFFECTS + " add mutual integer");
            db.execSQL("alter table " + TABLE_EFFECTS + " add display_length integer");
        }

        // inter_effects exists by this point, either from onCreate or from the version 4 step, so
        // the ALTER on it has a table to work on.
        if (oldVersion < 6) {
            db.execSQL("alter table " + TABLE_EFFECTS + " add has_text integer");
            db.execSQL("alter table " + TABLE_INTER_EFFECTS + " add has_text integer");
        }

        if (oldVersion < 7) {
            db.execSQL(CREATE_FACE_MODEL_TABLE);
        }
    }
}
