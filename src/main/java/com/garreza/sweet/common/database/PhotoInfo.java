/*
 * Holds one photo row as a record whose setters record each changed column in a bit set, so that
 * saving writes only those columns. Cursor reads go through the same setters. Face points are kept
 * as two comma-separated strings, one of x values and one of y values, which setPoints builds and
 * getPoints parses back into PointF objects.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;

import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.lm.components.utils.ParseUtils;

public class PhotoInfo {

    /**
     * Each flag is a distinct power of two, so flags can be ORed into changedFlags and tested one
     * by one in buildContentValues.
     */
    public static final int FLAG_LOCAL_ID = 1;
    public static final int FLAG_ID = 2;
    public static final int FLAG_FILE_PATH = 4;
    public static final int FLAG_FILE_ICON_PATH = 8;
    public static final int FLAG_SAVE_TIME = 16;
    public static final int FLAG_HAVE_FACE = 32;
    public static final int FLAG_POINT_X = 64;
    public static final int FLAG_POINT_Y = 128;
    public static final int FLAG_IS_DELETE = 256;

    /**
     * These names serve both as cursor column names in readFromCursor and as ContentValues keys in
     * buildContentValues.
     */
    public static final String COLUMN_LOCAL_ID = "localid";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FILE_PATH = "filepath";
    public static final String COLUMN_FILE_ICON_PATH = "fileiconpath";
    public static final String COLUMN_SAVE_TIME = "savetime";
    public static final String COLUMN_HAVE_FACE = "haveface";
    public static final String COLUMN_POINT_X = "strpointx";
    public static final String COLUMN_POINT_Y = "strpointy";
    public static final String COLUMN_IS_DELETE = "isdelete";


    long localId;
    int mId;
    String mFilePath;
    String fileIconPath;
    long saveTime;
    int haveFace;
    String pointX;
    String pointY;
    /**
     * Set only by getPoints, which rebuilds it on each call; setPoints does not write it.
     */
    PointF[] points;
    int isDelete;
    // Bit set of the FLAG_* values for fields set through the setters
    int changedFlags;

    /**
     * Reads through the getters but assigns the fields directly, so the copy starts with
     * changedFlags at 0 and points at null, and toContentValues on a fresh copy returns empty
     * values.
     */
    public PhotoInfo(PhotoInfo info) {
        this.localId =  info.getLocalId();
        this.mId = info.getId();
        this.mFilePath = info.getFilePath();
        this.fileIconPath = info.getFileIconPath();
        this.saveTime = info.getSaveTime();
        this.haveFace = info.getHaveFace();
        this.pointX = info.getPointX();
        this.pointY = info.getPointY();
        this.isDelete = info.getIsDelete();
    }

    /**
     * Assigns fields without the setters, so changedFlags stays 0; localId keeps its default of 0.
     */
    public PhotoInfo() {

        this.mId = 0;
        this.saveTime = 0;
        this.haveFace = 0;
        this.mFilePath = "";
        this.fileIconPath = "";
        this.pointX = "";
        this.pointY = "";
        this.isDelete = 0;
    }

    /**
     * Every column passes through its setter, so afterwards all nine flags are set and
     * toContentValues writes every column. Any exception raised while reading is rethrown as
     * CursorConvertException carrying the original message.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setLocalId(cursor.getInt(cursor.getColumnIndex(COLUMN_LOCAL_ID)));
            setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            setFilePath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH)));
            setFileIconPath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_ICON_PATH)));
            setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
            setHaveFace(cursor.getInt(cursor.getColumnIndex(COLUMN_HAVE_FACE)));
            setPointX(cursor.getString(cursor.getColumnIndex(COLUMN_POINT_X)));
            setPointY(cursor.getString(cursor.getColumnIndex(COLUMN_POINT_Y)));
            setIsDelete(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_DELETE)));

        } catch (Exception e) {
            throw new CursorConvertException(
                    "CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    /**
     * Flags are never cleared, so every field set since construction is written on each call, not
     * only those set since the previous save.
     */
    public ContentValues toContentValues() {

        return buildContentValues(changedFlags);
    }

    /**
     * The test uses > 0, which works because every flag is a positive bit. For example, flags 2 |
     * 256 = 258 produce values with only "id" and "isdelete".
     */
    public ContentValues buildContentValues(int flags) {
        ContentValues values = new ContentValues();

        if ((flags & FLAG_LOCAL_ID) > 0) {
            values.put(COLUMN_LOCAL_ID, getLocalId());
        }
        if ((flags & FLAG_ID) > 0) {
            values.put(COLUMN_ID, getId());
        }
        if ((flags & FLAG_FILE_PATH) > 0) {
            values.put(COLUMN_FILE_PATH, getFilePath());
        }
        if ((flags & FLAG_SAVE_TIME) > 0) {
            values.put(COLUMN_SAVE_TIME, getSaveTime());
        }
        if ((flags & FLAG_HAVE_FACE) > 0) {
            values.put(COLUMN_HAVE_FACE, getHaveFace());
        }

        if ((flags & FLAG_POINT_X) > 0) {
            values.put(COLUMN_POINT_X, getPointX());
        }
        if ((flags & FLAG_POINT_Y) > 0) {
            values.put(COLUMN_POINT_Y, getPointY());
        }
        if ((flags & FLAG_IS_DELETE) > 0) {
            values.put(COLUMN_IS_DELETE, getIsDelete());
        }
        // The icon path is checked last. Order has no effect on the result, because ContentValues
        // is keyed by column name.
        if ((flags & FLAG_FILE_ICON_PATH) > 0) {
            values.put(COLUMN_FILE_ICON_PATH, getFileIconPath());
        }
        return values;
    }

    public void setLocalId(long localId) {
        this.changedFlags |= FLAG_LOCAL_ID;
        this.localId = localId;
    }
    
    public long getLocalId() {
        return localId;
    }
    
    public void setId(int id) {
        this.changedFlags |= FLAG_ID;
        this.mId = id;
    }
    
    public int getId() {
        return mId;
    }
    
    public void setFilePath(String filePath) {
        this.changedFlags |= FLAG_FILE_PATH;
        this.mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFileIconPath(String fileIconPath) {
        this.changedFlags |= FLAG_FILE_ICON_PATH;
        this.fileIconPath = fileIconPath;
    }

    public String getFileIconPath() {
        return fileIconPath;
    }

    
    public void setSaveTime(long saveTime) {
        this.changedFlags |= FLAG_SAVE_TIME;
        this.saveTime = saveTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    
    public void setHaveFace(int haveFace) {
        this.changedFlags |= FLAG_HAVE_FACE;
        this.haveFace = haveFace;
    }

    public int getHaveFace() {
        return haveFace;
    }

    public void setPointX(String pointX) {
        this.changedFlags |= FLAG_POINT_X;
        this.pointX = pointX;
    }

    public String getPointX() {
        return pointX;
    }

    public void setPointY(String pointY) {
        this.changedFlags |= FLAG_POINT_Y;
        this.pointY = pointY;
    }

    public void setIsDelete(int isDelete) {
        this.changedFlags |= FLAG_IS_DELETE;
        this.isDelete = isDelete;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getPointY() {
        return pointY;
    }

    /**
     * A null or empty array returns early, leaving pointX, pointY and their flags unchanged. For
     * example, (1.0, 2.5) and (3.0, 4.0) give pointX "1.0,3.0" and pointY "2.5,4.0", with no
     * trailing comma.
     */
    public void setPoints(PointF[] points) {
        if (points == null || points.length == 0) {
            return;
        }

        StringBuilder sbPointX = new StringBuilder();
        StringBuilder sbPointY = new StringBuilder();

        for (int i = 0; i < points.length; i++) {
            sbPointX.append(String.valueOf(points[i].x));
            sbPointY.append(String.valueOf(points[i].y));

            if (i != points.length - 1) {
                sbPointX.append(",");
                sbPointY.append(",");
            }
        }

        setPointX(sbPointX.toString());
        setPointY(sbPointY.toString());
    }

    /**
     * Returns null when either string is empty by ParseUtils.isEmpty. The array length follows the
     * count of x values, and y values are read at the same indexes. A pointY with fewer entries
     * than pointX therefore throws ArrayIndexOutOfBoundsException.
     */
    public PointF[] getPoints() {

        if (ParseUtils.isEmpty(pointX)) {
            return null;
        }

        if (ParseUtils.isEmpty(pointY)) {
            return null;
        }

        String[] pointsX = pointX.split(",");
        String[] pointsY = pointY.split(",");

        // The field is replaced on every call, so earlier returned arrays are not reused.
        points = new PointF[pointsX.length];
        for (int i = 0; i < pointsX.length; i++) {

            points[i] = new PointF();
            points[i].x = ParseUtils.parseFloat(pointsX[i]);
            points[i].y = ParseUtils.parseFloat(pointsY[i]);
        }
        return points;
    }
}
