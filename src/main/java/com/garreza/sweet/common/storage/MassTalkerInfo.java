/*
 * Maps a massid/talkerid pair between a Cursor and ContentValues. Each setter records its field in
 * an updateFlags bit mask, and toContentValues writes only those columns.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class MassTalkerInfo {
    public static final String MASS_ID_COLUMN = "massid";
    public static final String TALKER_ID_COLUMN = "talkerid";

    public static final int MASS_ID_FLAG = 0x1;
    public static final int TALKER_ID_FLAG = 0x2;
    public static final int INVALID_VALUE = -1;

    String massId;
    String talkerId;
    int updateFlags = 0;

    public MassTalkerInfo() {
    }

    /**
     * The new object shares the values and the dirty mask, so it serializes exactly like the
     * original until either one is changed.
     */
    public MassTalkerInfo(MassTalkerInfo other) {
        this.massId = other.massId;
        this.talkerId = other.talkerId;
        this.updateFlags = other.updateFlags;
    }

    //Read from Cursor
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            // Both reads go through the setters, leaving updateFlags at 0x3 on success.
            setMassId(cursor.getString(cursor.getColumnIndex(MASS_ID_COLUMN)));
            setTalkerId(cursor.getString(cursor.getColumnIndex(TALKER_ID_COLUMN)));
        } catch (Exception e) {
            // A missing column gives index -1 and a throwing read. If only talkerid fails, massId
            // is already set and flagged.
            throw new CursorConvertException("MassInfo convert failed. ", e);
        }
    }

    //Convert to ContentValues
    public ContentValues toContentValues() {
        return toContentValuesByFlags(updateFlags);
    }

    /**
     * Bit 0x1 selects massid and 0x2 selects talkerid; a mask of 0 gives empty ContentValues.
     */
    public ContentValues toContentValuesByFlags(int flags) {
        ContentValues cv = new ContentValues();
        if ((flags & MASS_ID_FLAG) > 0) {
            cv.put(MASS_ID_COLUMN, getMassId());
        }
        if ((flags & TALKER_ID_FLAG) > 0) {
            cv.put(TALKER_ID_COLUMN, getTalkerId());
        }
        return cv;
    }

    public String getMassId() {
        return massId;
    }

    public void setMassId(String value) {
        updateFlags |= MASS_ID_FLAG;
        massId = value;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String value) {
        updateFlags |= TALKER_ID_FLAG;
        talkerId = value;
    }

    /**
     * Shows which columns toContentValues would currently emit.
     */
    public int getUpdateFlags() {
        return updateFlags;
    }
}
