/*
 * Holds one image message row with six columns and tracks which fields have been set through a bit
 * mask. Each setter ORs its own flag into changedFlags, and toContentValues writes only the
 * columns whose flags are set. Calling setters, or readFromCursor, therefore decides which columns
 * a later insert or update receives.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class ImgMsgInfo {
    /** 无效id */
    public final static int INVALID_ID = -1;

    public final static String COLUMN_IMG_ID = "imgId";
    public final static String COLUMN_IMAGE_URL = "imageUrl";
    public final static String COLUMN_IMAGE_PATH = "imagePath";
    public final static String COLUMN_CIPHER_STR = "cipherStr";
    public final static String COLUMN_FILE_URL = "fileUrl";
    public final static String COLUMN_ORIGINAL_PATH = "originalPath";

    /**
     * Each flag is a single bit, so any mix can be ORed together; 0x2 and 0x20 are not assigned to
     * any column here.
     */
    public final static int FLAG_IMG_ID = 0X1;
    public final static int FLAG_IMAGE_URL = 0X4;
    public final static int FLAG_IMAGE_PATH = 0X8;
    public final static int FLAG_CIPHER_STR = 0X10;
    public final static int FLAG_FILE_URL = 0X40;
    /**
     * FLAG_ORIGINAL_PATH is 0x80 and shares no bits with the other flags.
     */
    public final static int FLAG_ORIGINAL_PATH = 0X80;

    long imgId;
    String mImageUrl;
    String mImagePath;
    /**
     * Bits are only ever added and never cleared in this class, so the mask grows with each setter
     * call.
     */
    int changedFlags;
    String cipherStr;
    String fileUrl;
    /**
     * 原图路径
     */
    String originalPath;

    public ImgMsgInfo() {
    }

    /**
     * The mask is copied too, so the copy writes the same columns as the source.
     */
    public ImgMsgInfo(ImgMsgInfo oldInfo) {
        imgId = oldInfo.imgId;
        mImageUrl = oldInfo.mImageUrl;
        mImagePath = oldInfo.mImagePath;
        changedFlags = oldInfo.changedFlags;
        cipherStr = oldInfo.cipherStr;
        fileUrl = oldInfo.fileUrl;
        originalPath = oldInfo.getOriginalPath();
    }

    /**
     * getColumnIndex returns -1 for a missing column, and reading index -1 throws; that error,
     * like any other here, is wrapped in CursorConvertException. After a full read all six flags
     * are set.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setImgId(cursor.getLong(cursor.getColumnIndex(COLUMN_IMG_ID)));
            setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_URL)));
            setImagePath(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_PATH)));
            setCipherStr(cursor.getString(cursor.getColumnIndex(COLUMN_CIPHER_STR)));
            setFileUrl(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_URL)));
            setOriginalPath(cursor.getString(cursor.getColumnIndex(COLUMN_ORIGINAL_PATH)));
        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on ImgMsgInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        return toContentValuesFor(changedFlags);
    }

    public ContentValues toContentValuesFor(int flags) {
        ContentValues row = new ContentValues();

        // The test works because every flag is positive. For example, flags 0x14 write only
        // imageUrl and cipherStr.
        if ((flags & FLAG_IMG_ID) > 0) {
            row.put(COLUMN_IMG_ID, getImgId());
        }
        if ((flags & FLAG_IMAGE_URL) > 0) {
            row.put(COLUMN_IMAGE_URL, getImageUrl());
        }
        if ((flags & FLAG_IMAGE_PATH) > 0) {
            row.put(COLUMN_IMAGE_PATH, getImagePath());
        }
        if ((flags & FLAG_CIPHER_STR) > 0) {
            row.put(COLUMN_CIPHER_STR, getCipherStr());
        }

        if ((flags & FLAG_FILE_URL) > 0) {
            row.put(COLUMN_FILE_URL, getFileUrl());
        }
        if ((flags & FLAG_ORIGINAL_PATH) > 0) {
            row.put(COLUMN_ORIGINAL_PATH, getOriginalPath());
        }
        return row;
    }

    public long getImgId() {
        return imgId;
    }

    /**
     * The flag is set even when the value is unchanged or null; a null string is then written to
     * the row as NULL.
     */
    public void setImgId(long imgId) {
        changedFlags |= FLAG_IMG_ID;
        this.imgId = imgId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        changedFlags |= FLAG_IMAGE_URL;
        mImageUrl = imageUrl;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        changedFlags |= FLAG_IMAGE_PATH;
        mImagePath = imagePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        changedFlags |= FLAG_FILE_URL;
        this.fileUrl = fileUrl;
    }

    public String getCipherStr() {
        return cipherStr;
    }

    public void setCipherStr(String cipherStr) {
        changedFlags |= FLAG_CIPHER_STR;
        this.cipherStr = cipherStr;
    }

    public int getChangedFlags() {
        return changedFlags;
    }

    /**
     * 保存原图路径
     */
    public void setOriginalPath(String path) {
        changedFlags |= FLAG_ORIGINAL_PATH;
        originalPath = path;
    }

    /**
     * 获取原图路径
     */
    public String getOriginalPath() {
        return originalPath;
    }
}
