/*
 * Holds one terminate event (id, type and content) and records in a bitmask which fields have been
 * set, so that a ContentValues for an insert or update carries only the changed columns. Every
 * setter, including the ones fromCursor calls, sets its flag. toContentValues then passes the
 * accumulated mask to buildContentValues.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class TerminateEventInfo {
    public static final String COLUMN_TERN_EVENT_ID = "tern_event_id";
    public static final String COLUMN_EVENT_TYPE = "event_type";
    public static final String COLUMN_EVENT_CONTENT = "event_content";

    public final static int FLAG_TERN_EVENT_ID = 0x01;
    public final static int FLAG_EVENT_TYPE = 0x02;
    public final static int FLAG_EVENT_CONTENT = 0x04;

    public final static String VALUE_ZERO = "0";
    public final static String VALUE_ONE = "1";

    /**
     * Holds bits from the FLAG constants. The setters set them and nothing in this class clears
     * them, so the mask only grows over the object's life.
     */
    int changedFlags;

    private long terminateEventId;

    private String eventType = "";
    private String eventContent = "";

    public long getTerminateEventId() {
        return terminateEventId;
    }

    public void setTerminateEventId(long terminateEventId) {
        changedFlags |= FLAG_TERN_EVENT_ID;
        this.terminateEventId = terminateEventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        changedFlags |= FLAG_EVENT_TYPE;
        this.eventType = eventType;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        changedFlags |= FLAG_EVENT_CONTENT;
        this.eventContent = eventContent;
    }

    /**
     * Reading a row goes through the setters, so all three flags end up set. Any exception raised
     * while reading a column is rethrown as CursorConvertException.
     */
    public void fromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setTerminateEventId(cursor.getLong(cursor.getColumnIndex(COLUMN_TERN_EVENT_ID)));
            setEventType(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_TYPE)));
            setEventContent(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_CONTENT)));
        } catch (Exception ex) {
            throw new CursorConvertException("convert failed", ex);
        }
    }

    /**
     * Only content and type are copied; the id flag is ignored, so tern_event_id never appears in
     * the result. For example, a mask of 0x02 gives 0x02 & 0x04 = 0 and 0x02 & 0x02 = 2, so only
     * event_type is put.
     */
    public ContentValues buildContentValues(int contentFlag) {
        ContentValues cv = new ContentValues();
        if ((contentFlag & FLAG_EVENT_CONTENT) > 0) {
            cv.put(COLUMN_EVENT_CONTENT, getEventContent());
        }
        if ((contentFlag & FLAG_EVENT_TYPE) > 0) {
            cv.put(COLUMN_EVENT_TYPE, getEventType());
        }
        return cv;
    }

    public ContentValues toContentValues() {
        return buildContentValues(changedFlags);
    }
}
