/*
 * Holds a face model name and level pair as stored in a level table row. Each setter marks its
 * field's bit in dirtyFlags, so toContentValues writes only the columns that were assigned.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class FaceModelLevelInfo {


    public static final int INVALID_VALUE = -1;

    public static final String FACE_MODEL_NAME_COLUMN = "face_model_name";
    public static final String FACE_MODEL_LEVEL_COLUMN = "face_model_level";

    public static final int FLAG_NAME = 0x001;
    public static final int FLAG_LEVEL = 0x002;

    /**
     * Starts at 0 and is only ever ORed by the setters here.
     */
    int dirtyFlags = 0;

    // face model name
    String faceModelName;
    //face model level
    int faceModelLevel;

    public FaceModelLevelInfo() {

    }

    /**
     * Copies both values but not dirtyFlags, so toContentValues on the copy is empty until a
     * setter is called.
     */
    public FaceModelLevelInfo(FaceModelLevelInfo src) {
        this.faceModelName = src.faceModelName;
        this.faceModelLevel = src.faceModelLevel;
    }

    /**
     * Both setters run, so a filled object writes name and level; any read failure becomes
     * CursorConvertException carrying the cause's message.
     */
    public void fillFromCursor(Cursor cursor) throws CursorConvertException {
        try {

            this.setFaceModelName(cursor.getString(cursor.getColumnIndex(FACE_MODEL_NAME_COLUMN)));
            this.setFaceModelLevel(cursor.getInt(cursor.getColumnIndex(FACE_MODEL_LEVEL_COLUMN)));

        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on Defor11Name, " + e.getMessage());
        }
    }

    public ContentValues toContentValues() {
        return buildContentValues(this.dirtyFlags);
    }

    /**
     * Flags 0x003 write both columns, 0x001 only the name, 0x002 only the level, and 0 nothing.
     */
    public ContentValues buildContentValues(int flags) {
        ContentValues cv = new ContentValues();
        if ((flags & FLAG_NAME) > 0) {
            cv.put(FACE_MODEL_NAME_COLUMN, faceModelName);
        }

        if ((flags & FLAG_LEVEL) > 0) {
            cv.put(FACE_MODEL_LEVEL_COLUMN, faceModelLevel);
        }

        return cv;
    }


    public void setFaceModelName(String name) {
        this.dirtyFlags |= FLAG_NAME;
        this.faceModelName = name;
    }

    public String getFaceModelName() {
        return this.faceModelName;
    }


    public void setFaceModelLevel(int level) {
        this.dirtyFlags |= FLAG_LEVEL;
        this.faceModelLevel = level;
    }

    public int getFaceModelLevel() {
        return this.faceModelLevel;
    }
}
