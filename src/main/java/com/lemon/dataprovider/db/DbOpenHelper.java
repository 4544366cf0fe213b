/*
 * Creates and migrates the SQLite database that stores effect types, effect details and style
 * labels in three tables, keyed by detail type, resource id and label id. The column names are
 * package-private constants, so other classes in the db package can see them. Each CREATE
 * statement lists the full current column set for a fresh install. Existing installs instead go
 * through onUpgrade, whose cumulative version steps add the columns that later versions
 * introduced, and which marks EffectDaoManager ready once the upgrade finishes.
 */
package com.lemon.dataprovider.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "effect_db";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion; the last step in onUpgrade checks oldVersion < 11, so the two must move
     * together.
     */
    private static final int DB_VERSION = 11;

    //effect type 表
    static final String TABLE_EFFECT_TYPE = "table_effect_type";

    //detail type effect_id也相当于唯一主键
    static final String COL_DETAIL_TYPE = "detail_type";

    //默认特效
    static final String COL_DEFAULT_EFFECT_ID = "default_effect_id";
    /**
     * Added to existing databases by the version-5 step of onUpgrade; a freshly created table has
     * it from the start.
     */
    static final String COL_DEFAULT_EFFECT_PARENT_DETAIL_TYPE = "default_effect_parent_detail_type";

    //当前下的特效列表 根据effect_detail_id区分  不同的type code,列表里面会有重复的特效数据存在 如:美妆一列 会存在美妆大类下的多个明星脸或产品特效.
    static final String COL_TYPE_EFFECT_LIST = "effect_list";

    /**
     * Text column added, together with COL_DEFAULT_LABEL, by the version-10 step.
     */
    static final String COL_LABEL_LIST = "label_list";

    static final String COL_DEFAULT_LABEL = "default_label";

    //Label表 仅适用于风格
    static final String TABLE_EFFECT_LABEL = "table_effect_label";

    static final String COL_LABEL_ID = "label_id";
    /**
     * Same column name as COL_TYPE_EFFECT_LIST, but it lives in the label table, so the two never
     * collide.
     */
    static final String COL_LABEL_EFFECT_LIST = "effect_list";
    static final String COL_DISPLAY_NAME = "display_name";
    /**
     * Shares the string "report_name" with COL_EFFECT_REPORT_NAME; the two belong to different
     * tables.
     */
    static final String COL_REPORT_NAME = "report_name";

    //effect info 表
    static final String TABLE_EFFECT_INFO = "table_effect_info";

    //key---effectId id为唯一主键 区别于detail type 一个effectId只能有一个detail type对应
    static final String COL_EFFECT_RESOURCE_ID = "effect_resource_id";

    //分类 可以通过detailId去区分不同列表
    static final String COL_EFFECT_DETAIL_ID = "effect_detail_id";
    static final String COL_EFFECT_DISPLAY_NAME = "effect_display_name";
    static final String COL_EFFECT_REMARK_NAME = "effect_remark_name";
    static final String COL_EFFECT_ICON_URL = "effect_icon_url";
    static final String COL_EFFECT_ICON_SEL_URL = "effect_icon_sel_url";
    static final String COL_EFFECT_ICON_FULL_URL = "effect_icon_full_url";
    static final String COL_EFFECT_ICON_FULL_SEL_URL = "effect_icon_full_sel_url";
    static final String COL_EFFECT_VERSION_CODE = "effect_version_code";

    //不应用任何特效
    static final String COL_EFFECT_IS_NONE = "effect_is_none";

    //特效包 根据url字段自行定义
    static final String COL_EFFECT_FEATURE_PACK = "effect_feature_pack";

    //特效数据下载状态 未下载/下载中/下载完成
    static final String COL_EFFECT_FEATURE_DOWNLOAD_STATUS = "effect_feature_download_status";

    //特效包解压地址
    static final String COL_EFFECT_UNZIP_URL = "effect_unzip_url";

    /**
     * Added to older databases by the version-3 step of onUpgrade as a TEXT column.
     */
    static final String COL_EFFECT_PARAM = "effect_param";

    //是否可以点击  0不可点击 其他可点击
    static final String COL_EFFECT_TOUCHABLE = "effect_touchable";

    /**
     * Stored as a text column, both in the CREATE statement and in the version-5 ALTER step.
     */
    static final String COL_EFFECT_AUTO_DOWNLOAD = "effect_auto_download";

    static final String COL_EFFECT_ACTION = "effect_action";

    //0 最底层 1目录
    static final String COL_EFFECT_NODE_TYPE = "effect_node_type";

    static final String COL_EFFECT_SUB_EFFECT_LIST = "effect_sub_effect_list";

    static final String COL_EFFECT_NEW_FEATURE_PACK = "effect_new_feature_pack";

    static final String COL_EFFECT_NEW_UNZIP_URL = "effect_new_unzip_url";

    static final String COL_EFFECT_NEW_PARAMS = "effect_new_params";

    static final String COL_EFFECT_MD5 = "effect_md5";

    static final String COL_EFFECT_LOCK = "effect_lock";

    /**
     * Column of the info table with the same name as the label table's COL_REPORT_NAME; older
     * databases gain it in the version-8 step.
     */
    static final String COL_EFFECT_REPORT_NAME = "report_name";

    static final String COL_EFFECT_NEW_MD5 = "effect_new_md5";

    static final String COL_EFFECT_TIPS = "effect_tips";

    /**
     * Integer column added, together with COL_EFFECT_TIPS, by the version-11 step, which first
     * empties all three tables.
     */
    static final String COL_EFFECT_DURATION = "effect_duration";

    /**
     * Detail type is the integer primary key, so there is one row per detail type, and writing the
     * same type again targets that row; the effect id list and the label list are kept in text
     * columns.
     */
    private static final String CREATE_TYPE_TABLE_SQL =
            "CREATE TABLE if not exists " + TABLE_EFFECT_TYPE + " ("
            + COL_DETAIL_TYPE + " integer PRIMARY KEY,"
            + COL_DEFAULT_EFFECT_ID + " integer,"
            + COL_DEFAULT_EFFECT_PARENT_DETAIL_TYPE + " integer,"
            + COL_TYPE_EFFECT_LIST + " text,"
            + COL_DEFAULT_LABEL + " integer,"
            + COL_LABEL_LIST + " text"
            + ")";

    /**
     * IF NOT EXISTS lets the same statement run from both onCreate and the version-10 upgrade step
     * without failing on a database that already has the table.
     */
    private static final String CREATE_LABEL_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_EFFECT_LABEL + " ("
            + COL_LABEL_ID + " integer PRIMARY KEY, "
            + COL_DISPLAY_NAME + " text,"
            + COL_REPORT_NAME + " text,"
            + COL_LABEL_EFFECT_LIST + " text"
            + ")";

    /**
     * Resource id is the primary key, so each effect has one row however many type lists reference
     * it; this statement has to include every column that any onUpgrade step adds, or a fresh
     * install and an upgraded one would differ.
     */
    private static final String CREATE_INFO_TABLE_SQL =
            "CREATE TABLE if not exists " + TABLE_EFFECT_INFO + " ("
            + COL_EFFECT_RESOURCE_ID + " integer PRIMARY KEY, "
            + COL_EFFECT_DISPLAY_NAME + " text,"
            + COL_EFFECT_REMARK_NAME + " text,"
            + COL_EFFECT_ICON_URL + " text,"
            + COL_EFFECT_ICON_SEL_URL + " text,"
            + COL_EFFECT_ICON_FULL_URL + " text,"
            + COL_EFFECT_ICON_FULL_SEL_URL + " text,"
            + COL_EFFECT_FEATURE_PACK + " text,"
            + COL_EFFECT_FEATURE_DOWNLOAD_STATUS + " text,"
            + COL_EFFECT_UNZIP_URL + " text,"
            + COL_EFFECT_VERSION_CODE + " integer,"
            + COL_EFFECT_DETAIL_ID + " integer,"
            + COL_EFFECT_IS_NONE + " integer,"
            + COL_EFFECT_AUTO_DOWNLOAD + " text,"
            + COL_EFFECT_ACTION + " integer,"
            + COL_EFFECT_TOUCHABLE + " integer,"
            + COL_EFFECT_NODE_TYPE + " integer,"
            + COL_EFFECT_SUB_EFFECT_LIST + " text,"
            + COL_EFFECT_NEW_FEATURE_PACK + " text,"
            + COL_EFFECT_NEW_UNZIP_URL + " text,"
            + COL_EFFECT_NEW_PARAMS + " text,"
            + COL_EFFECT_MD5 + " text,"
            + COL_EFFECT_PARAM + " text,"
            + COL_EFFECT_LOCK + " text,"
            + COL_EFFECT_NEW_MD5 + " text,"
            + COL_EFFECT_TIPS + " text,"
            + COL_EFFECT_DURATION + " integer,"
            + COL_EFFECT_REPORT_NAME + " text"
            + ")";

    public DbOpenHelper(Context context) {
        // No cursor factory is passed, so queries use the default cursors; the database file is
        // named by DB_NAME.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database has not been created yet; each table gets its full column list
        // here, so none of the ALTER steps in onUpgrade apply to it.
        db.execSQL(CREATE_TYPE_TABLE_SQL);
        db.execSQL(CREATE_INFO_TABLE_SQL);
        db.execSQL(CREATE_LABEL_TABLE_SQL);
    }

    private void addEffectInfoColumn(SQLiteDatabase db, String column, String type) {
        // SQLite's ALTER TABLE ADD fails if the column already exists, so each call must only run
        // on databases whose recorded version predates that column.
        db.execSQL("ALTER TABLE " + TABLE_EFFECT_INFO + " ADD " + column + " " + type);
    }

    private void addEffectTypeColumn(SQLiteDatabase db, String column, String type) {
        db.execSQL("ALTER TABLE " + TABLE_EFFECT_TYPE + " ADD " + column + " " + type);
    }

    private void addEffectLabelColumn(SQLiteDatabase db, String column, String type) {
        db.execSQL("ALTER TABLE " + TABLE_EFFECT_LABEL + " ADD " + column + " " + type);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are separate ifs, not else-ifs, so an older database runs every later step in
        // order; for example, oldVersion 8 runs the steps for 9, 10 and 11.
        if (oldVersion < 3) {
            addEffectInfoColumn(db, COL_EFFECT_PARAM, "TEXT");
        }
        if (oldVersion < 4) {
            addEffectInfoColumn(db, COL_EFFECT_TOUCHABLE, "integer");
        }
        if (oldVersion < 5) {
            addEffectInfoColumn(db, COL_EFFECT_AUTO_DOWNLOAD, "TEXT");
            addEffectTypeColumn(db, COL_DEFAULT_EFFECT_PARENT_DETAIL_TYPE, "integer");
            addEffectInfoColumn(db, COL_EFFECT_NODE_TYPE, "integer");
            addEffectInfoColumn(db, COL_EFFECT_SUB_EFFECT_LIST, "text");
            addEffectInfoColumn(db, COL_EFFECT_ACTION, "integer");
        }
        if (oldVersion < 6) {
            addEffectInfoColumn(db, COL_EFFECT_LOCK, "text");
        }
        if (oldVersion < 7) {
            addEffectInfoColumn(db, COL_EFFECT_NEW_FEATURE_PACK, "text");
            addEffectInfoColumn(db, COL_EFFECT_NEW_UNZIP_URL, "text");
            addEffectInfoColumn(db, COL_EFFECT_NEW_PARAMS, "text");
            addEffectInfoColumn(db, COL_EFFECT_MD5, "text");
        }
        if (oldVersion < 8) {
            addEffectInfoColumn(db, COL_EFFECT_REPORT_NAME, "text");
        }
        if (oldVersion < 9) {
            addEffectInfoColumn(db, COL_EFFECT_NEW_MD5, "text");
        }
        if (oldVersion < 10) {
            // Databases older than version 10 have no label table, so it is created here before
            // the type table gains its two label columns.
            db.execSQL(CREATE_LABEL_TABLE_SQL);
            addEffectTypeColumn(db, COL_DEFAULT_LABEL, "integer");
            addEffectTypeColumn(db, COL_LABEL_LIST, "text");
        }
        if (oldVersion < 11) {
            // Every row is removed from all three tables before the new columns are added, so
            // after this step the database holds no effect data from before the upgrade.
            db.execSQL("DELETE FROM " + TABLE_EFFECT_TYPE);
            db.execSQL("DELETE FROM " + TABLE_EFFECT_INFO);
            db.execSQL("DELETE FROM " + TABLE_EFFECT_LABEL);
            addEffectInfoColumn(db, COL_EFFECT_TIPS, "TEXT");
            addEffectInfoColumn(db, COL_EFFECT_DURATION, "integer");
        }
        // The ready flag is set only at the end of an upgrade; onCreate does not call markReady.
        EffectDaoManager.getInstance().markReady();
    }
}
