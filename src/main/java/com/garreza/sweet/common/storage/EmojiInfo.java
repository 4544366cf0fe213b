/*
 * Holds one emoji row (numeric id, name and two URLs) plus a selected flag kept in memory only. As
 * in the other row types, each column setter ORs a column flag into dirtyFlags, and
 * toContentValues emits just the flagged columns. readFromCursor fills all four columns through
 * those setters.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class EmojiInfo {

    public static final String COLUMN_NAME = "name";
    /**
     * Flag bits are not in declaration order: id is 0x1 and name 0x2, so the four columns together
     * form 0xF.
     */
    public static final int FLAG_NAME = 0x2;

    public static final String COLUMN_ID = "id";
    public static final int FLAG_ID = 0x1;

    public static final String COLUMN_SHORT_URL = "shorturl";
    public static final int FLAG_SHORT_URL = 0x4;

    public static final String COLUMN_THUMB_URL = "thumburl";
    public static final int FLAG_THUMB_URL = 0x8;

    int dirtyFlags = 0;

    long mId;
    String mName;
    String shortUrl;
    String thumbUrl;

    /**
     * Not a column: it has no flag, never enters ContentValues, and setSelected leaves dirtyFlags
     * unchanged.
     */
    boolean selected = false;

    public EmojiInfo() {
    }

    /**
     * Copies the four column fields only. The copy starts with dirtyFlags 0 and selected false, so
     * its toContentValues is empty until a setter runs.
     */
    public EmojiInfo(EmojiInfo emojiInfo) {
        this.mId = emojiInfo.mId;
        this.mName = emojiInfo.mName;
        this.shortUrl = emojiInfo.shortUrl;
        this.thumbUrl = emojiInfo.thumbUrl;
    }

    /**
     * Any exception raised while reading a column is rethrown as CursorConvertException with the
     * cause attached.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
            setShortUrl(cursor.getString(cursor.getColumnIndex(COLUMN_SHORT_URL)));
            setThumbUrl(cursor.getString(cursor.getColumnIndex(COLUMN_THUMB_URL)));
        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on EmojiInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        return toContentValuesFor(dirtyFlags);
    }

    public ContentValues toContentValuesFor(int flags) {
        ContentValues values = new ContentValues();

        if ((flags & FLAG_ID) > 0) {
            values.put(COLUMN_ID, getId());
        }

        if ((flags & FLAG_NAME) > 0) {
            values.put(COLUMN_NAME, getName());
        }

        if ((flags & FLAG_SHORT_URL) > 0) {
            values.put(COLUMN_SHORT_URL, getShortUrl());
        }

        if ((flags & FLAG_THUMB_URL) > 0) {
            values.put(COLUMN_THUMB_URL, getThumbUrl());
        }

        return values;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.dirtyFlags |= FLAG_SHORT_URL;
        this.shortUrl = shortUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.dirtyFlags |= FLAG_THUMB_URL;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.dirtyFlags |= FLAG_NAME;
        this.mName = name;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.dirtyFlags |= FLAG_ID;
        this.mId = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
