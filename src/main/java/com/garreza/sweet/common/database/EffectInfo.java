/*
 * Holds one effect row and records in dirtyFlags which fields have been set. Setters and
 * fillFromCursor mark bits. buildContentValues maps each set bit in its argument to one column,
 * and toContentValues applies it to dirtyFlags for partial inserts and updates. updateFromDownload
 * fills the download status, unzip path and use time from a row fetched through InterEffectDao, or
 * resets them when that lookup returns null.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class EffectInfo {

    public static final int TYPE_GAME = 0xC;

    public static final String ID_COLUMN = "id";
    public static final int FLAG_ID = 0x01;

    public static final String VERSION_COLUMN = "version";
    public static final int FLAG_VERSION = 0x04;

    public static final String TYPE_COLUMN = "type";
    public static final int FLAG_TYPE = 0x02;

    public static final String ZIP_PATH_COLUMN = "zippath";
    public static final int FLAG_ZIP_PATH = 0x08;

    public static final String DOWNLOADED_COLUMN = "downloaded";
    public static final int FLAG_DOWNLOADED = 0x10;

    public static final String USE_TIME_COLUMN = "use_time";
    public static final int FLAG_USE_TIME = 0x40;

    public static final long INVALID_ID = -1;

    public static final long NO_TIME = 0L;

    public static final int INVALID_VALUE = -1;

    public static final int EFFECT_TYPE_NORMAL = 0;
    public static final int EFFECT_TYPE_ONE = 1;
    public static final int EFFECT_TYPE_TWO = 2;
    public static final int EFFECT_TYPE_THREE = 3;
    public static final int EFFECT_TYPE_FOUR = 4;
    public static final int EFFECT_TYPE_FIVE = 5;
    public static final int EFFECT_TYPE_SIX = 6;
    public static final int EFFECT_TYPE_SEVEN = 7;
    public static final int EFFECT_TYPE_EIGHT = 8;
    public static final int EFFECT_TYPE_NINE = 9;
    public static final int EFFECT_TYPE_TEN = 10;
    public static final int EFFECT_TYPE_ELEVEN = 11;
    public static final int EFFECT_TYPE_THIRTEEN = 13;

    /**
     * Values kept in mDownloadStatus and the downloaded column; updateFromDownload uses
     * DOWNLOAD_NONE when no stored row is found.
     */
    public static final int DOWNLOAD_NONE = 0;
    public static final int DOWNLOAD_RUNNING = 1;
    public static final int DOWNLOAD_DONE = 2;
    public static final int DOWNLOAD_FAILED = 3;

    public static final String UNZIP_PATH_COLUMN = "unzippath";
    public static final String CN_NAME_COLUMN = "cn_name";
    public static final String MUTUAL_COLUMN = "mutual";
    public static final String DISPLAY_LENGTH_COLUMN = "display_length";
    public static final String HAS_TEXT_COLUMN = "has_text";

    /**
     * Each column has its own bit, so any subset can be written. Example: FLAG_VERSION |
     * FLAG_DOWNLOADED = 0x04 | 0x10 = 0x14 makes buildContentValues put only version and
     * downloaded.
     */
    public static final int FLAG_UNZIP_PATH = 0x20;
    public static final int FLAG_CN_NAME = 0x80;
    public static final int FLAG_RESERVED_100 = 0x100;
    public static final int FLAG_MUTUAL = 0x200;
    public static final int FLAG_DISPLAY_LENGTH = 0x400;
    public static final int FLAG_HAS_TEXT = 0x800;

    /**
     * Has the same value as FLAG_ID, so passing it to buildContentValues includes the id column.
     */
    public static final int FLAG_ALT_ONE = 0x1;

    /**
     * Bits of the FLAG_ constants for fields assigned since construction; nothing in this class
     * clears them.
     */
    int dirtyFlags = 0;
    // row id
    long mId;
    // effect's type
    int mType;

    int mVersion;
    String zipPath;
    int mDownloadStatus;
    String unzipPath;
    long useTime;
    String cnName;
    int mutual;
    int displayLength;
    int hasText;

    public static final long ERROR_ID = -2;

    /**
     * Leaves every field at its Java default, strings null and numbers 0, with no dirty bits.
     */
    public EffectInfo() {
    }

    /**
     * Copies all eleven data fields but not dirtyFlags, so the copy starts with no dirty bits and
     * toContentValues on it is empty until a setter runs.
     */
    public EffectInfo(EffectInfo effect) {

        this.mId = effect.mId;
        this.mType = effect.mType;
        this.mVersion = effect.mVersion;
        this.zipPath = effect.zipPath;
        this.mDownloadStatus = effect.mDownloadStatus;
        this.unzipPath = effect.unzipPath;
        this.useTime = effect.useTime;
        this.cnName = effect.cnName;
        this.mutual = effect.mutual;
        this.displayLength = effect.displayLength;
        this.hasText = effect.hasText;
    }

    /**
     * Reads all eleven columns by name through the setters, so afterwards every field bit is set.
     * A missing column or any other failure during the reads is rethrown as
     * CursorConvertException, leaving the fields set before it in place.
     */
    public void fillFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            this.setId(cursor.getLong(cursor.getColumnIndex(ID_COLUMN)));
            this.setType(cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN)));
            this.setVersion(cursor.getInt(cursor.getColumnIndex(VERSION_COLUMN)));
            this.setZipPath(cursor.getString(cursor.getColumnIndex(ZIP_PATH_COLUMN)));
            this.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DOWNLOADED_COLUMN)));
            this.setUnzipPath(cursor.getString(cursor
                    .getColumnIndex(UNZIP_PATH_COLUMN)));
            this.setUseTime(cursor.getLong(cursor
                    .getColumnIndex(USE_TIME_COLUMN)));
            this.setCnName(cursor.getString(cursor.getColumnIndex(CN_NAME_COLUMN)));
            this.setMutual(cursor.getInt(cursor.getColumnIndex(MUTUAL_COLUMN)));
            this.setDisplayLength(cursor.getInt(cursor.getColumnIndex(DISPLAY_LENGTH_COLUMN)));
            this.setHasText(cursor.getInt(cursor.getColumnIndex(HAS_TEXT_COLUMN)));

        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    /**
     * Writes only dirty columns; an object filled from a cursor writes all eleven.
     */
    public ContentValues toContentValues() {
        return buildContentValues(this.dirtyFlags);
    }

    /**
     * Tests each known flag bit on its own, so a bit with no column, such as FLAG_RESERVED_100,
     * adds nothing; a flag of 0 gives empty values.
     */
    public ContentValues buildContentValues(int flag) {
        ContentValues cv = new ContentValues();
        if ((flag & FLAG_ID) > 0) {
            cv.put(ID_COLUMN, getId());
        }
        if ((flag & FLAG_TYPE) > 0) {
            cv.put(TYPE_COLUMN, getType());
        }
        if ((flag & FLAG_VERSION) > 0) {
            cv.put(VERSION_COLUMN, getVersion());
        }
        if ((flag & FLAG_ZIP_PATH) > 0) {
            cv.put(ZIP_PATH_COLUMN, getZipPath());
        }
        if ((flag & FLAG_DOWNLOADED) > 0) {
            cv.put(DOWNLOADED_COLUMN, getDownloadStatus());
        }
        if ((flag & FLAG_UNZIP_PATH) > 0) {
            cv.put(UNZIP_PATH_COLUMN, getUnzipPath());
        }
        if ((flag & FLAG_USE_TIME) > 0) {
            cv.put(USE_TIME_COLUMN, getUseTime());
        }
        if ((flag & FLAG_CN_NAME) > 0) {
            cv.put(CN_NAME_COLUMN, getCnName());
        }
        if ((flag & FLAG_MUTUAL) > 0) {
            cv.put(MUTUAL_COLUMN, getMutual());
        }
        if ((flag & FLAG_DISPLAY_LENGTH) > 0) {
            cv.put(DISPLAY_LENGTH_COLUMN, getDisplayLength());
        }
        if ((flag & FLAG_HAS_TEXT) > 0) {
            cv.put(HAS_TEXT_COLUMN, getHasText());
        }
        return cv;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.dirtyFlags |= FLAG_ID;
        this.mId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.dirtyFlags |= FLAG_TYPE;
        this.mType = type;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.dirtyFlags |= FLAG_VERSION;
        this.mVersion = version;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.dirtyFlags |= FLAG_ZIP_PATH;
        this.zipPath = zipPath;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public void setDownloadStatus(int downloaded) {
        this.dirtyFlags |= FLAG_DOWNLOADED;
        this.mDownloadStatus = downloaded;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.dirtyFlags |= FLAG_UNZIP_PATH;
        this.unzipPath = unzipPath;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.dirtyFlags |= FLAG_USE_TIME;
        this.useTime = useTime;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.dirtyFlags |= FLAG_CN_NAME;
        this.cnName = cnName;
    }

    public int getMutual() {
        return mutual;
    }

    public void setMutual(int mutual) {
        this.dirtyFlags |= FLAG_MUTUAL;
        this.mutual = mutual;
    }

    public int getDisplayLength() {
        return displayLength;
    }

    public void setDisplayLength(int displayLength) {
        this.dirtyFlags |= FLAG_DISPLAY_LENGTH;
        this.displayLength = displayLength;
    }

    public void setHasText(int hasText) {
        this.dirtyFlags |= FLAG_HAS_TEXT;
        this.hasText = hasText;
    }

    public int getHasText() {
        return hasText;
    }


    /**
     * The three fields are assigned directly below rather than through their setters, so their
     * bits are set here first to make toContentValues include them.
     */
    public void updateFromDownload(int flag, InterEffectDao effectDao) {
        this.dirtyFlags |= FLAG_DOWNLOADED;
        this.dirtyFlags |= FLAG_UNZIP_PATH;
        this.dirtyFlags |= FLAG_USE_TIME;

        // The flag argument is passed to findById as the id of the stored row to read.
        EffectInfo effect = effectDao.findById(flag);
        // With no stored row, download status becomes DOWNLOAD_NONE, unzip path empty and use time
        // NO_TIME, while the other fields keep whatever they held.
        if (effect == null) {
            //只保留服务器信息，本地信息需要补充
            this.mDownloadStatus = EffectInfo.DOWNLOAD_NONE;
            this.unzipPath = "";
            this.useTime = EffectInfo.NO_TIME;
        } else {
            //读取最后一次的储存记录
            this.mDownloadStatus = effect.getDownloadStatus();
            this.unzipPath = effect.getUnzipPath();
            this.useTime = effect.getUseTime();
        }
    }

    /**
     * Returns the raw bit set that toContentValues passes to buildContentValues.
     */
    public int getDirtyFlags() {
        return dirtyFlags;
    }
}
