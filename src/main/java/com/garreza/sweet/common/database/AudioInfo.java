/*
 * Holds one audio record and converts it between a JSON object, a database Cursor row and
 * ContentValues. Every setter ORs its column's bit into dirtyFlags, and toContentValues writes
 * only the columns whose bits are set. The JSON constructor and fillFromCursor go through the
 * setters, so they mark the fields they fill. The no-argument and copy constructors assign fields
 * directly and leave dirtyFlags at zero.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioInfo {
    public static final String AUDIO_ID = "id";
    public static final String PATH = "path";

    public static final int ID_FLAG = 0x001;

    public static final String NAME_COLUMN = "name";
    public static final int NAME_FLAG = 0x002;

    public static final String TYPE_NAME_COLUMN = "type_name";
    public static final int TYPE_NAME_FLAG = 0x004;

    public static final String URL_COLUMN = "url";
    public static final int URL_FLAG = 0x008;

    public static final String USED_COLUMN = "used";
    public static final int USED_FLAG = 0x020;

    /**
     * Each column has its own bit, so the six flags can be combined in one mask without overlap.
     */
    public static final int PATH_FLAG = 0x010;

    public static final int INVALID_VALUE = -1;
    public static final int DEFAULT_VALUE = 0;
    public static final int ONE = 1;

    // row id
    int id;

    // name
    String name;

    //resource type name
    String typeName;

    //url
    String url;

    // path
    String path;

    //has used
    int used;


    /**
     * Bitmask of the columns set through setters since construction; it is never cleared.
     */
    int dirtyFlags = 0;

    public AudioInfo() {
        this.id = 0;
        this.name = "";
        this.typeName = "";
        this.url = "";
        this.path = "";
        this.used = 0;
    }

    /**
     * Copies the six values but not dirtyFlags, so toContentValues on the copy returns empty
     * ContentValues until a setter runs.
     */
    public AudioInfo(AudioInfo src) {
        this.id = src.id;
        this.name = src.name;
        this.typeName = src.typeName;
        this.url = src.url;
        this.path = src.path;
        this.used = src.used;
    }

    /**
     * If a key is missing, the exception is printed and the fields after it keep Java defaults.
     * For example, without "t", typeName and url stay null rather than "", and used and path stay
     * unset.
     */
    public AudioInfo(JSONObject json) {
        try {
            setId(json.getInt("i"));
            setName(json.getString("n"));
            setTypeName(json.getString("t"));
            setUrl(json.getString("f"));
            setUsed(DEFAULT_VALUE);
            setPath("");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any failure while reading columns becomes a CursorConvertException. Fields read before the
     * failure keep their new values and dirty bits.
     */
    public void fillFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setId(cursor.getInt(cursor.getColumnIndex(AUDIO_ID)));
            setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
            setTypeName(cursor.getString(cursor.getColumnIndex(TYPE_NAME_COLUMN)));
            setUrl(cursor.getString(cursor.getColumnIndex(URL_COLUMN)));
            setPath(cursor.getString(cursor.getColumnIndex(PATH)));
            setUsed(cursor.getInt(cursor.getColumnIndex(USED_COLUMN)));
        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on AudioInfo, " + e.getMessage());
        }
    }

    public ContentValues toContentValues() {
        return buildContentValues(this.dirtyFlags);
    }

    /**
     * Tests each bit on its own. For example, flag 0x006 (NAME plus TYPE_NAME) yields only name
     * and type_name, and 0x03F yields all six columns.
     */
    public ContentValues buildContentValues(int flag) {
        ContentValues cv = new ContentValues();

        if ((flag & ID_FLAG) > 0) {
            cv.put(AUDIO_ID, getId());
        }

        if ((flag & NAME_FLAG) > 0) {
            cv.put(NAME_COLUMN, getName());
        }

        if ((flag & TYPE_NAME_FLAG) > 0) {
            cv.put(TYPE_NAME_COLUMN, getTypeName());
        }

        if ((flag & URL_FLAG) > 0) {
            cv.put(URL_COLUMN, getUrl());
        }

        if ((flag & PATH_FLAG) > 0) {
            cv.put(PATH, getPath());
        }

        if ((flag & USED_FLAG) > 0) {
            cv.put(USED_COLUMN, getUsed());
        }

        return cv;
    }

    public int getId() {
        return id;
    }

    /**
     * Marks the bit even when the new value equals the old one.
     */
    public void setId(int id) {
        this.dirtyFlags |= ID_FLAG;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.dirtyFlags |= NAME_FLAG;
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.dirtyFlags |= TYPE_NAME_FLAG;
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.dirtyFlags |= URL_FLAG;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.dirtyFlags |= PATH_FLAG;
        this.path = path;
    }

    public void setUsed(int used) {
        this.dirtyFlags |= USED_FLAG;
        this.used = used;
    }

    public int getUsed() {
        return used;
    }
}
