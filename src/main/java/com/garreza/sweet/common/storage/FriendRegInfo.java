/*
 * Holds one friend registration row and records in a bit mask which fields were set, so that only
 * those columns go into a ContentValues. Each setter ORs its FLAG into changedFlags, and
 * toContentValues writes the columns whose bits are set. Because readFromCursor calls every
 * setter, a freshly read object marks all five data columns.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

/**
 * 好友注册信息表
 */
public class FriendRegInfo {
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_DTIME = "dtime";
    public final static String COLUMN_UID = "uid";
    public final static String COLUMN_PHONE = "phone";
    public final static String COLUMN_NICKNAME = "nickname";
    public final static String COLUMN_FACEID = "faceid";

    /**
     * Bit masks for changedFlags, one per column; each is a distinct power of two, so they combine
     * with | without overlap.
     */
    public final static int FLAG_ID = 0X1;
    public final static int FLAG_DTIME = 0X2;
    public final static int FLAG_UID = 0X4;
    public final static int FLAG_PHONE = 0X8;
    public final static int FLAG_NICKNAME = 0X10;
    public final static int FLAG_FACEID = 0X20;

    long dtime;
    String mUid;
    String phone;
    String mNickname;
    String faceId;
    /**
     * Bits of the setters called on this object; nothing in this class clears it, so it keeps
     * accumulating.
     */
    int changedFlags;

    public FriendRegInfo() {
    }

    public FriendRegInfo(FriendRegInfo other) {
        dtime = other.dtime;
        mUid = other.mUid;
        phone = other.phone;
        mNickname = other.mNickname;
        faceId = other.faceId;
        // The copy keeps the source's changed bits, so it writes the same columns as the source.
        changedFlags = other.changedFlags;
    }

    /**
     * Any exception raised while reading is wrapped in CursorConvertException; fields set before
     * the failure keep their new values.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setDtime(cursor.getLong(cursor.getColumnIndex(COLUMN_DTIME)));
            setUid(cursor.getString(cursor.getColumnIndex(COLUMN_UID)));
            setPhone(cursor.getString(cursor.getColumnIndex(COLUMN_PHONE)));
            setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
            setFaceId(cursor.getString(cursor.getColumnIndex(COLUMN_FACEID)));
        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on FriendRegInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        return toContentValuesFor(changedFlags);
    }

    public ContentValues toContentValuesFor(int flags) {
        ContentValues row = new ContentValues();
        // Example: after setPhone and setNickname, flags is 0x18, so only the phone and nickname
        // columns are put.
        if ((flags & FLAG_DTIME) > 0) {
            row.put(COLUMN_DTIME, getDtime());
        }

        if ((flags & FLAG_UID) > 0) {
            row.put(COLUMN_UID, getUid());
        }

        if ((flags & FLAG_PHONE) > 0) {
            row.put(COLUMN_PHONE, getPhone());
        }

        if ((flags & FLAG_NICKNAME) > 0) {
            row.put(COLUMN_NICKNAME, getNickname());
        }

        if ((flags & FLAG_FACEID) > 0) {
            row.put(COLUMN_FACEID, getFaceId());
        }
        return row;
    }

    public long getDtime() {
        return dtime;
    }

    public void setDtime(long dtime) {
        changedFlags |= FLAG_DTIME;
        this.dtime = dtime;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        changedFlags |= FLAG_UID;
        mUid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        changedFlags |= FLAG_PHONE;
        this.phone = phone;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        changedFlags |= FLAG_NICKNAME;
        mNickname = nickname;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        changedFlags |= FLAG_FACEID;
        this.faceId = faceId;
    }
}
