/*
 * Holds a voip message row as five column fields, each with its own bit flag. Setters OR their bit
 * into dirtyFlags, so toContentValues() returns only the changed columns and
 * toContentValues(flags) returns a chosen subset. readCursor loads all five fields through the
 * setters, which marks every column dirty. The numbered kind constants are not read by any code in
 * this class.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import com.garreza.sweet.sdk.exception.CursorConvertException;

public class VoipMessage {
    /**
     * 0xFFFF covers every flag in use (0x0001, 0x0004, 0x0008, 0x0020, 0x0040); bits 0x0002 and
     * 0x0010 have no column.
     */
    public static final int ALL_FLAGS = 0xFFFF;

    public static final String COLUMN_VOIP_MSG_ID = "voip_msg_id";
    public static final int FLAG_VOIP_MSG_ID = 0x0001;

    public static final String COLUMN_GROUP_ID = "group_id";
    public static final int FLAG_GROUP_ID = 0x0004;

    public static final String COLUMN_ROOM_ID = "room_id";
    public static final int FLAG_ROOM_ID = 0x0008;

    public static final String COLUMN_VERSION = "version";
    public static final int FLAG_VERSION = 0x0020;

    public static final String COLUMN_EXTRA_DATA = "extra_data";
    public static final int FLAG_EXTRA_DATA = 0x0040;

    public static final int VOIP_KIND_0 = 0;
    public static final int VOIP_KIND_1 = 1;
    public static final int VOIP_KIND_2 = 2;
    public static final int VOIP_KIND_3 = 3;
    public static final int VOIP_KIND_4 = 4;
    public static final int VOIP_KIND_5 = 5;
    public static final int VOIP_KIND_6 = 6;
    public static final int VOIP_KIND_7 = 7;
    public static final int VOIP_KIND_8 = 8;
    public static final int VOIP_KIND_9 = 9;
    public static final int VOIP_KIND_10 = 10;
    public static final int VOIP_KIND_11 = 11;
    public static final int VOIP_KIND_12 = 12;


    int dirtyFlags;
    long voipMsgId;
    String groupId;
    String roomId;
    int mVersion;
    String extraData;

    /**
     * Defaults are assigned directly, so dirtyFlags stays 0; voipMsgId and mVersion start at -1.
     */
    public VoipMessage() {
        voipMsgId = -1;
        groupId = null;
        roomId = null;
        mVersion = -1;
        extraData = null;

    }

    /**
     * The copy gets the source's values but not its dirtyFlags, which start at 0.
     */
    public VoipMessage(VoipMessage voipMsgInfo) {
        voipMsgId = voipMsgInfo.voipMsgId;
        groupId = voipMsgInfo.groupId;
        roomId = voipMsgInfo.roomId;
        mVersion = voipMsgInfo.mVersion;
        extraData = voipMsgInfo.extraData;
    }

    /**
     * Reads group, room, id, version and extra data in that order. An exception at any step is
     * rethrown as CursorConvertException, and the fields set before it keep their values and bits.
     */
    public void readCursor(Cursor cursor) throws CursorConvertException {
        try {
            setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
            setRoomId(cursor.getString(cursor.getColumnIndex(COLUMN_ROOM_ID)));
            setVoipMsgId(cursor.getLong(cursor.getColumnIndex(COLUMN_VOIP_MSG_ID)));
            setVersion(cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION)));
            setExtraData(cursor.getString(cursor.getColumnIndex(COLUMN_EXTRA_DATA)));
        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on VideoMsgInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        return toContentValues(dirtyFlags);
    }

    /**
     * Example: flags 0x0028 (FLAG_ROOM_ID | FLAG_VERSION) yields only room_id and version, while
     * ALL_FLAGS yields all five columns.
     */
    public ContentValues toContentValues(int flags) {
        ContentValues values = new ContentValues();

        if ((flags & FLAG_VOIP_MSG_ID) > 0) {
            values.put(COLUMN_VOIP_MSG_ID, getVoipMsgId());
        }

        if ((flags & FLAG_GROUP_ID) > 0) {
            values.put(COLUMN_GROUP_ID, getGroupId());
        }

        if ((flags & FLAG_ROOM_ID) > 0) {
            values.put(COLUMN_ROOM_ID, getRoomId());
        }

        if ((flags & FLAG_VERSION) > 0) {
            values.put(COLUMN_VERSION, getVersion());
        }

        if ((flags & FLAG_EXTRA_DATA) > 0) {
            values.put(COLUMN_EXTRA_DATA, getExtraData());
        }

        return values;
    }

    public long getVoipMsgId() {
        return voipMsgId;
    }

    public void setVoipMsgId(long voipMsgId) {
        this.dirtyFlags |= FLAG_VOIP_MSG_ID;
        this.voipMsgId = voipMsgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.dirtyFlags |= FLAG_GROUP_ID;
        this.groupId = groupId;
    }


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.dirtyFlags |= FLAG_ROOM_ID;
        this.roomId = roomId;
    }

    /**
     * Marks FLAG_VERSION (0x0020) in dirtyFlags even when the version is unchanged.
     */
    public void setVersion(int version) {
        dirtyFlags |= FLAG_VERSION;
        mVersion = version;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setExtraData(String extraData) {
        dirtyFlags |= FLAG_EXTRA_DATA;
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Current change set, usable as the mask for toContentValues(int).
     */
    public int getDirtyFlags() {
        return dirtyFlags;
    }
}
