/*
 * Maps a two-column massid/massname row between a Cursor and ContentValues. Each setter records
 * its field in an updateFlags bit mask, and toContentValues emits only the flagged columns.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class MassInfo {
    public static final String MASS_ID_COLUMN = "massid";
    public static final String MASS_NAME_COLUMN = "massname";

    public static final int MASS_ID_FLAG = 0x1;
    public static final int MASS_NAME_FLAG = 0x2;
    public static final int INVALID_VALUE = -1;

    String massId;
    String massName;
    int updateFlags = 0;

    public MassInfo() {
    }

    /**
     * Copies the dirty mask along with the values, so the copy produces the same ContentValues as
     * the original.
     */
    public MassInfo(MassInfo other) {
        this.massId = other.massId;
        this.massName = other.massName;
        this.updateFlags = other.updateFlags;
    }

    //Read from Cursor
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            // Uses the setters, so after a successful read both flags are set and updateFlags is
            // 0x3.
            setMassId(cursor.getString(cursor.getColumnIndex(MASS_ID_COLUMN)));
            setMassName(cursor.getString(cursor.getColumnIndex(MASS_NAME_COLUMN)));
        } catch (Exception e) {
            throw new CursorConvertException("MassInfo convert failed. ", e);
        }
    }

    //Convert to ContentValues
    public ContentValues toContentValues() {
        return toContentValuesByFlags(updateFlags);
    }

    public ContentValues toContentValuesByFlags(int flags) {
        ContentValues cv = new ContentValues();
        // With flags 0x2 only the name is written; with 0x3 both columns are written.
        if ((flags & MASS_ID_FLAG) > 0) {
            cv.put(MASS_ID_COLUMN, getMassId());
        }
        if ((flags & MASS_NAME_FLAG) > 0) {
            cv.put(MASS_NAME_COLUMN, getMassName());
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

    public String getMassName() {
        return massName;
    }

    public void setMassName(String value) {
        updateFlags |= MASS_NAME_FLAG;
        massName = value;
    }

    /**
     * Lets callers see which columns toContentValues would currently emit.
     */
    public int getUpdateFlags() {
        return updateFlags;
    }
}
