/*
 * Builds and migrates a per-account SQLite database holding contacts, friend requests, messages,
 * sessions, media info, mass sends, stories, VoIP messages, advertisements and key-value settings.
 * The public constructor points SQLiteOpenHelper at an account-specific directory. The helper then
 * calls onCreate for a new file, which builds every table at its newest schema, or onUpgrade for
 * an older file, which replays each migration step above the stored version. Both paths share the
 * CREATE strings, so a freshly created database and an upgraded one must end up with the same
 * columns.
 */
package com.garreza.sweet.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.utils.Logger2;

import java.io.File;

/**
 * 数据库帮助类
 */

public class DbHelper extends SQLiteOpenHelper {
    static final String LOG_TAG = "FaceuDbOpenHelper";

    /**
     * The file name is the same for every account; accounts are told apart by the directory that
     * buildDbDirectory returns, not by this name.
     */
    public static final String DB_NAME = "db_faceu";
    /**
     * Passed to SQLiteOpenHelper as the target version. The last gate in onUpgrade is oldVersion <
     * 18, so raising this number needs a matching new gate there and updated CREATE strings for
     * onCreate.
     */
    static final int DB_VERSION = 18;
    public static final String TABLE_APPLY_FRIEND = "applyFriend";
    public static final String TABLE_CONTACTS = "contacts";
    public static final String TABLE_IMG_MSGINFO = "img_msginfo";
    public static final String TABLE_MESSAGE = "message";
    public static final String TABLE_SESSION = "session";
    public static final String TABLE_USERCONFIG = "userconfig";
    public static final String TABLE_FAILED_SCENE = "failed_scene";
    public static final String TABLE_MASS = "mass";
    public static final String TABLE_MASS_TALKERS = "masstalkers";
    public static final String TABLE_FRIENDREG = "friendreg";
    public static final String TABLE_MINORITYEXT = "minorityext";
    public static final String TABLE_EMOJI = "emoji";
    public static final String TABLE_VIDEO_MSGINFO = "video_msginfo";
    public static final String TABLE_TB_STORIES = "tb_stories";
    public static final String TABLE_VOIP_MSG = "voip_msg";
    public static final String TABLE_USER_KV_CONFIG = "user_kv_config";
    public static final String TABLE_ADVERTISEMENTS = "advertisements";

    /**
     *  少数派扩展表
     **/
    static final String CREATE_MINORITYEXT_TABLE =
            "CREATE TABLE if not exists " + TABLE_MINORITYEXT + " (" + "id integer PRIMARY KEY AUTOINCREMENT, " + "type integer," + "data blob)";

    /**
     * emoji表，存放表情数据
     */
    static final String CREATE_EMOJI_TABLE =
            "CREATE TABLE if not exists " + TABLE_EMOJI + " (" + "id integer PRIMARY KEY," + "name text," + "shorturl text," + "thumburl text)";


    /**
     * Still needed because upgrade step 9 creates the video table in this oldest form. Later steps
     * then add compressPath, audioPath and the two file URL columns, while new databases use V3.
     */
    static final String CREATE_VIDEO_MSGINFO_V1 =
            "CREATE TABLE if not exists " + TABLE_VIDEO_MSGINFO + " (" + "videoId integer PRIMARY KEY," + "videoPath text," + "videoLength integer," + "videoUrl text," + "videoKey text," + "tokenSalt text,"
                    + "videoUploaded integer," + "coverPath text," + "coverUrl text," + "filterId text," + "systime text)";

    static final String CREATE_VIDEO_MSGINFO_V2 =
            "CREATE TABLE if not exists " + TABLE_VIDEO_MSGINFO + " (" + "videoId integer PRIMARY KEY," + "videoPath text," + "videoLength integer," + "videoUrl text," + "videoKey text," + "tokenSalt text,"
                    + "videoUploaded integer," + "coverPath text," + "coverUrl text," + "filterId text," + "systime text," + "compressPath text)";

    /**
     * Newest video schema, used by onCreate. Its column names are those of V1 plus the ones that
     * upgrade steps 10, 11 and 14 add.
     */
    static final String CREATE_VIDEO_MSGINFO_V3 = "CREATE TABLE if not exists " + TABLE_VIDEO_MSGINFO + " (" + "videoId integer PRIMARY KEY," + "videoPath text," + "videoLength integer," + "videoUrl text,"
            + "videoKey text," + "tokenSalt text," + "videoUploaded integer," + "coverPath text," + "coverUrl text," + "filterId text," + "systime text," + "compressPath text," + "coverFileUrl text,"
            + "videoFileUrl text," + "audioPath text)";

    /**
     * Created unchanged both by onCreate and by upgrade step 12.
     */
    static final String CREATE_TB_STORIES_TABLE = "CREATE TABLE if not exists " + TABLE_TB_STORIES + " (" + "id integer PRIMARY KEY," +"story_id integer," +
            "send_uid text,"  + "burn_time integer," + "status integer," + "video_url text," + "cover_url text,"+ "thumb_url text,"+"thumb_end_url text)";

    /**
     * voip
     */
    static final String CREATE_VOIP_MSG_TABLE_V1 =
            "CREATE TABLE if not exists " + TABLE_VOIP_MSG + " (" + "voip_msg_id integer PRIMARY KEY," + "group_id text," +"room_id text)";


    /**
     * VoIP schema for new databases. An upgraded database reaches the same columns by creating V1
     * at step 14 and adding version and extra_data at step 15, but there ALTER appends them after
     * room_id.
     */
    static final String CREATE_VOIP_MSG_TABLE_V2 =
            "CREATE TABLE if not exists " + TABLE_VOIP_MSG + " (" + "voip_msg_id integer PRIMARY KEY," + "group_id text," +"version integer," +"extra_data text," +"room_id text)";

    /**
     * Created by upgrade step 13. Step 17 then adds callback_url, which gives the columns of the
     * V2 string that new databases use.
     */
    static final String CREATE_ADVERTISEMENTS_TABLE_V1 =
            "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS + " (" + "id integer PRIMARY KEY AUTOINCREMENT, "
                    + "name text KEY," + "url text," + "show_count integer," + "start_time integer," + "end_time integer,"
                    + "duration integer," + "width integer, "
                    + "height integer, " + "play text,"
                    + "skip text)";

    static final String CREATE_ADVERTISEMENTS_TABLE_V2 =
            "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS + " (" + "id integer PRIMARY KEY AUTOINCREMENT, "
                    + "name text KEY," + "url text," + "show_count integer," + "start_time integer," + "end_time integer,"
                    + "duration integer," + "width integer, "
                    + "height integer, " + "play text,"
                    + "skip text,"
                    + "callback_url text" +
                    ")";

    /**
     * user_kv_config表，存放用户数据kv数据
     */
    static final String CREATE_USER_KV_CONFIG_TABLE =
            "CREATE TABLE if not exists " + TABLE_USER_KV_CONFIG + " ( " + "key text PRIMARY KEY, " + "value text)";

    /**
     * userconfig表，存放用户数据设置
     */
    static final String CREATE_USERCONFIG_TABLE =
            "CREATE TABLE if not exists " + TABLE_USERCONFIG + " ( " + "key integer PRIMARY KEY, " + "value text)";

    /**
     * 当前好友信息表
     */
    static final String CREATE_CONTACTS_TABLE =
            "CREATE TABLE if not exists " + TABLE_CONTACTS + " (" + "contactsId integer, " + "uid text PRIMARY KEY, " + "faceId text, " + "nickname text, " + "remarkname text, " + "avatarUrl text, "
                    + "sex integer, " + "level integer, " + "regionCountry text, " + "regionProvince text, " + "regionCity text, " + "sign text, " + "sendscore integer, " + "recvscore integer, " + "chatversion integer, "+"bestfriend text)";

    /**
     * 信息表
     */
    static final String CREATE_MESSAGE_TABLE =
            "CREATE TABLE if not exists " + TABLE_MESSAGE + " ( " + "msgLocalId integer PRIMARY KEY, " + "msgSrvId integer, " + "talkerId text, " + "msgType integer, " + "createTime integer, "
                    + "status integer, " + "isSend integer, " + "startReadTime integer, " + "burnTime integer, " + "extInfoId integer, " + "screenShot integer,"+ "anotherSrvId integer," + "statusTime integer,"
            + "content text, " + "savestate integer,"+ "keepshow integer,"+"isdelete integer)";

    /**
     * 会话表
     */
    static final String CREATE_SESSION_TABLE =
            "CREATE TABLE if not exists " + TABLE_SESSION + " ( " + "talkerId text PRIMARY KEY, " + "sessionType integer, " + "curMsgLocalId integer, " + "orderTime integer, "
                    + "msgCreateTime integer, " + "unreadNormalMsg integer, " + "unreadVoipMsg integer, " + "unreadBurnMsg integer)";
    /**
     * 图片Extinfo表
     */
    static final String CREATE_IMG_MSGINFO_TABLE =
            "CREATE TABLE if not exists " + TABLE_IMG_MSGINFO + " ( " + "imgId integer PRIMARY KEY, " + "imageUrl text, " + "imagePath text, " + "fileUrl text, " + "cipherStr text, " +"originalPath text)";
    /**
     * 新的朋友表
     */
    static final String CREATE_APPLY_FRIEND_TABLE =
            "CREATE TABLE if not exists " + TABLE_APPLY_FRIEND + " ( " + "uid text PRIMARY KEY," + "dtime integer," + "msgtype integer," + "srctype integer," + "nickname text," + "accept_type integer,"
                    + "message text," + "read integer," + "faceuid text," + "province text," + "city text," + "figureurl text)";

    /**
     * 内容重发表
     */
    static final String CREATE_FAILED_SCENE_TABLE =
            "CREATE TABLE if not exists " + TABLE_FAILED_SCENE + " ( " + "failed_id integer PRIMARY KEY AUTOINCREMENT, " + "failed_type integer, " + "failed_data blob, "
                    + "failed_trycnt integer, " + "failed_status integer)";

    /**
     * 增加statusTime字段
     */
    static final String ALTER_MESSAGE_ADD_STATUS_TIME = "alter table " + TABLE_MESSAGE + " add statusTime integer";

    /**
     * 群发表
     */
    static final String CREATE_MASS_TABLE = "CREATE TABLE if not exists " + TABLE_MASS + " (massid text PRIMARY KEY, " + "massname text)";

    /**
     * 群发接收者表
     */
    static final String CREATE_MASSTALKERS_TABLE = "CREATE TABLE if not exists " + TABLE_MASS_TALKERS + " (massid text, talkerid text)";

    /**
     *手机通讯录好友注册信息
     */
    static final String CREATE_FRIENDREG_TABLE =
            "CREATE TABLE if not exists " + TABLE_FRIENDREG + " (" + "id integer PRIMARY KEY AUTOINCREMENT, " + "dtime integer," + "uid text," + "phone text,"  + "nickname text," + "faceid text)";

    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Opens the database for one account by passing DB_NAME and DB_VERSION to SQLiteOpenHelper
     * through a DirectoryContext built for that account's directory. The helper does not open the
     * file here; it runs onCreate or onUpgrade when the database is first requested.
     */
    public DbHelper(Context context, String accountName) {
        super(new DirectoryContext(context, buildDbDirectory(context, accountName)), DB_NAME, null, DB_VERSION);
    }

    /**
     * Appends a databases subfolder, joined with the platform separator, to the account's internal
     * directory from IOUtil.
     */
    public static String buildDbDirectory(Context context, String accountName) {
        return IOUtil.getInternalUserDir(context, accountName) + File.separator  +"databases";
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet. It builds all seventeen
     * tables directly at version 18, so none of the onUpgrade steps apply. It uses the newest
     * string for the three tables that have versions: video V3, VoIP V2 and advertisements V2.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.error(LOG_TAG, "onCreate");
        db.execSQL(CREATE_APPLY_FRIEND_TABLE);
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_IMG_MSGINFO_TABLE);
        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL(CREATE_SESSION_TABLE);
        db.execSQL(CREATE_USERCONFIG_TABLE);
        db.execSQL(CREATE_FAILED_SCENE_TABLE);
        db.execSQL(CREATE_MASS_TABLE);
        db.execSQL(CREATE_MASSTALKERS_TABLE);
        db.execSQL(CREATE_FRIENDREG_TABLE);
        db.execSQL(CREATE_MINORITYEXT_TABLE);
        db.execSQL(CREATE_EMOJI_TABLE);
        db.execSQL(CREATE_VIDEO_MSGINFO_V3);
        db.execSQL(CREATE_TB_STORIES_TABLE);
        db.execSQL(CREATE_VOIP_MSG_TABLE_V2);
        db.execSQL(CREATE_ADVERTISEMENTS_TABLE_V2);
        db.execSQL(CREATE_USER_KV_CONFIG_TABLE);
    }

    /**
     * Each block is tested on its own rather than as else-if, so every step from oldVersion up to
     * 18 runs in ascending order. For example, oldVersion 12 runs steps 13 to 18: it creates
     * advertisements as V1, creates the VoIP table and adds columns, adds VoIP version and
     * extra_data, adds originalPath and bestfriend, adds callback_url, and finally creates
     * user_kv_config. newVersion is only logged, so the steps assume DB_VERSION is 18.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.infoFormat(LOG_TAG, "onUpgrade, oldversion:%d, newVersion:%d", oldVersion, newVersion);
        if (oldVersion < 2) {
            // Steps that only create tables use "if not exists", so a table that is already
            // present is left untouched.
            db.execSQL(CREATE_FAILED_SCENE_TABLE);
        }
        if (oldVersion < 3) {
            // statusTime is added by ALTER because the message table existed before it. A fresh
            // database gets the column from CREATE_MESSAGE_TABLE instead, and running this ALTER
            // there would fail because the column already exists.
            db.execSQL(ALTER_MESSAGE_ADD_STATUS_TIME);
        }
        if (oldVersion < 4) {
            db.execSQL(CREATE_MASS_TABLE);
            db.execSQL(CREATE_MASSTALKERS_TABLE);
        }
        if (oldVersion < 5) {
            db.execSQL(CREATE_FRIENDREG_TABLE);
        }
        if (oldVersion < 6) {
            db.execSQL(CREATE_MINORITYEXT_TABLE);
        }
        if (oldVersion < 7) {
            db.execSQL(CREATE_EMOJI_TABLE);
        }
        if (oldVersion < 8) {
            // ALTER TABLE ADD COLUMN has no if-not-exists form. These statements must therefore
            // run only against message and session tables from before version 8, which this gate
            // ensures.
            db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + "content text");
            db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + "savestate interger");
            db.execSQL("ALTER TABLE " + TABLE_SESSION + " ADD COLUMN " + "unreadNormalMsg integer");
            db.execSQL("ALTER TABLE " + TABLE_SESSION + " ADD COLUMN " + "unreadBurnMsg integer");
            db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + "keepshow integer");
        }
        if (oldVersion < 9) {
            db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + "isdelete integer");
            // The table is created after the isdelete column is added and before steps 10, 11 and
            // 14, which alter it and would fail if it did not exist yet.
            db.execSQL(CREATE_VIDEO_MSGINFO_V1);
        }
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN " + "compressPath integer");
        }
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN " + "audioPath text");
        }
        if (oldVersion < 12) {
            db.execSQL(CREATE_TB_STORIES_TABLE);
        }
        if (oldVersion < 13) {
            db.execSQL(CREATE_ADVERTISEMENTS_TABLE_V1);
        }
        if (oldVersion < 14) {
            // The VoIP table has to be created here so that step 15 can alter it. The remaining
            // ALTERs target contacts, img_msginfo, session and the video table, which either
            // existed before any step or were created at step 9.
            db.execSQL(CREATE_VOIP_MSG_TABLE_V1);
            db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN " + "chatversion integer");
            db.execSQL("ALTER TABLE " + TABLE_IMG_MSGINFO + " ADD COLUMN " + "fileUrl text");
            db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN " + "videoFileUrl text");
            db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN " + "coverFileUrl text");
            db.execSQL("ALTER TABLE " + TABLE_SESSION + " ADD COLUMN " + "unreadVoipMsg integer");
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE " + TABLE_VOIP_MSG + " ADD COLUMN " + "version integer");
            db.execSQL("ALTER TABLE " + TABLE_VOIP_MSG + " ADD COLUMN " + "extra_data text");
        }
        if (oldVersion < 16) {
            db.execSQL("ALTER TABLE " + TABLE_IMG_MSGINFO + " ADD COLUMN " + "originalPath text");
            db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN " + "bestfriend text");
        }
        if (oldVersion < 17) {
            // Adds the column that CREATE_ADVERTISEMENTS_TABLE_V2 has, so upgraded advertisement
            // tables match new ones.
            db.execSQL("ALTER TABLE " + TABLE_ADVERTISEMENTS + " ADD COLUMN " + "callback_url text");
        }
        if (oldVersion < 18) {
            // Safe to run on any upgrade path because the CREATE uses "if not exists".
            db.execSQL(CREATE_USER_KV_CONFIG_TABLE);
        }
    }
}
