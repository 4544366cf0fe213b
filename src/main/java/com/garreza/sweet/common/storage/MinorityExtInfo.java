/*
 * Holds one record of an id, an int type and a byte blob, and tracks which of the three columns
 * were assigned so that writes carry only those. Each setter ORs its bit into dirtyFlags,
 * fromCursor fills all three through the setters, and toContentValues turns the set bits into a
 * ContentValues for the database.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

public class MinorityExtInfo {
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    /**
     * Each flag is a distinct bit, so a mask such as FLAG_ID | FLAG_DATA = 5 selects id and data
     * but not type.
     */
    public static final int FLAG_ID = (1 << 0);
    public static final int FLAG_TYPE = (1 << 1);
    public static final int FLAG_DATA = (1 << 2);

    public static final int FLAG_ID_ALIAS = 1;

    long id;
    int mType;
    byte[] mData;

    /**
     * Bitmask of columns assigned through setters; the setters only add bits to it.
     */
    int dirtyFlags = 0;

    public MinorityExtInfo () {
    }

    /**
     * Copies field by field, so mData refers to the same array as the source's, and the source's
     * dirty bits carry over.
     */
    public MinorityExtInfo (MinorityExtInfo sp) {
        this.id = sp.id;
        this.mType = sp.mType;
        this.mData = sp.mData;
        this.dirtyFlags = sp.dirtyFlags;
    }

    /**
     * Goes through the setters, so after a successful read all three bits are set and
     * toContentValues writes every column. Any failure, such as a failed column lookup, is
     * rethrown as CursorConvertException carrying the cause's message.
     */
    public void fromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setId(cursor.getLong(cursor.getColumnIndex(KEY_ID)));
            setType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
            setData(cursor.getBlob(cursor.getColumnIndex(KEY_DATA)));
        } catch (Exception ex) {
            throw new CursorConvertException("CursorConvertExcetpion on MinorityExtInfo, " + ex.getMessage());
        }
    }

    public ContentValues toContentValues() {
        return toContentValuesFor(dirtyFlags);
    }

    /**
     * Each bit is tested independently: flags 0 gives an empty ContentValues, 7 gives all three
     * columns.
     */
    public ContentValues toContentValuesFor(int flags) {
        ContentValues values = new ContentValues();

        if ((flags & FLAG_ID) > 0) {
            values.put(KEY_ID, getId());
        }

        if ((flags & FLAG_TYPE) > 0) {
            values.put(KEY_TYPE, getType());
        }

        if ((flags & FLAG_DATA) > 0) {
            values.put(KEY_DATA, getData());
        }

        return values;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        dirtyFlags |= FLAG_ID;
        this.id = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        dirtyFlags |= FLAG_TYPE;
        this.mType = type;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        dirtyFlags |= FLAG_DATA;
        this.mData = data;
    }

    public int getDirtyFlags() {
        return this.dirtyFlags;
    }

    @Message
    public static class IndexedMessage {
        @Index(0)
        public String key;
        @Index(1)
        public String msg;
    }
}
