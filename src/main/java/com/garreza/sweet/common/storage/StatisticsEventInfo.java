/*
 * Maps one row of faceu_statistics to and from Cursor and ContentValues. Its setters mark change
 * bits, and toContentValues turns those bits into the columns to write.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class StatisticsEventInfo {
    public static final String COLUMN_EVENT_ID = "event_id";
    public static final String COLUMN_EVENT_VALUE = "event_value";

    public final static int FLAG_EVENT_ID = 0x01;
    public final static int FLAG_EVENT_VALUE = 0x02;

    private int eventId;
    private String eventValue = null;
    private int changedFlags = 0;


    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        changedFlags |= FLAG_EVENT_VALUE;
        this.eventValue = eventValue;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * Takes an int while getEventId returns long, so the id is widened on the way out.
     */
    public void setEventId(int eventId) {
        changedFlags |= FLAG_EVENT_ID;
        this.eventId = eventId;
    }

    /**
     * A missing column or a bad read inside the try is rethrown as CursorConvertException with the
     * original cause attached.
     */
    public void fromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setEventId(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_ID)));
            setEventValue(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_VALUE)));
        } catch (Exception ex) {
            throw new CursorConvertException("convert failed", ex);
        }
    }

    public ContentValues buildContentValues(int contentFlag) {
        ContentValues cv = new ContentValues();
        // Only event_value can be written; event_id is left to the table's AUTOINCREMENT key.
        if ((contentFlag & FLAG_EVENT_VALUE) > 0) {
            cv.put(COLUMN_EVENT_VALUE, getEventValue());
        }
        return cv;
    }

    public ContentValues toContentValues() {
        return buildContentValues(changedFlags);
    }
}
