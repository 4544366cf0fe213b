/*
 * Holds one row of the failed_scene table, which stores content waiting to be resent, and converts
 * it to and from Android's Cursor and ContentValues. Every setter ORs its bit into changedFlags.
 * fromCursor fills all fields through those setters, and toContentValues writes only the columns
 * whose bits are set, so an update touches just what was changed. The status constants give the
 * resend states; two of them are aliases of the others.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class FailedSceneInfo
{
    /**
     * Status 0 covers both a successful send and a user deletion.
     */
    public static final int STATUS_NORMAL = 0; // 发送成功或用户删除

    public static final String COLUMN_FAILED_ID = "failed_id";
    public static final String COLUMN_FAILED_TYPE = "failed_type";
    public static final String COLUMN_FAILED_DATA = "failed_data";
    public static final String COLUMN_FAILED_TRYCNT = "failed_trycnt";
    public static final String COLUMN_FAILED_STATUS = "failed_status";

    public final static int FLAG_ID = 0x01;
    public final static int FLAG_TYPE = 0x02;
    public final static int FLAG_DATA = 0x04;
    public final static int FLAG_TRYCNT = 0x08;
    public final static int FLAG_STATUS = 0x10;

    public final static int STATUS_WAIT_RETRY = 1;     // 发送失败,未达到重发最大次数，等待重试
    public final static int STATUS_SENDING = 2;     // 正在发送
    public final static int STATUS_MANUAL_RETRY = 3;     // 发送失败,已达到重发最大次数，用户手动重发
    /**
     * STATUS_NO_NETWORK equals STATUS_WAIT_RETRY (1), and STATUS_OFFLINE equals
     * STATUS_MANUAL_RETRY (3). A stored status therefore cannot tell a network loss from an
     * ordinary retry wait.
     */
    public final static int STATUS_NO_NETWORK = STATUS_WAIT_RETRY;     // 发送失败,断网
    public final static int STATUS_OFFLINE = STATUS_MANUAL_RETRY;     // 发送失败,掉线

    /**
     * Bit set of FLAG_* values recording which fields have been assigned through setters since
     * construction. It is never cleared.
     */
    int changedFlags = 0;

    long failedId;
    int  mType;
    byte[] mData;
    int  tryCount;
    int mStatus;

    public FailedSceneInfo()
    {
    }

    /**
     * Copies every field, including the change bits. mData is assigned by reference, so the copy
     * and the original share one byte array.
     */
    public FailedSceneInfo(FailedSceneInfo other)
    {
        this.failedId = other.failedId;
        this.mType = other.mType;
        this.mData = other.mData;
        this.tryCount = other.tryCount;
        this.mStatus = other.mStatus;
        this.changedFlags = other.changedFlags;
    }

    /**
     * Reads each column by name, so column position in the table does not matter. Because each
     * setter marks its flag, a loaded object has all five flags set. Any exception from the cursor
     * is rethrown as CursorConvertException carrying only the original message.
     */
    public void fromCursor(Cursor cursor) throws CursorConvertException
    {
        try
        {
            setFailedId(cursor.getLong(cursor.getColumnIndex(COLUMN_FAILED_ID)));
            setType(cursor.getInt(cursor.getColumnIndex(COLUMN_FAILED_TYPE)));
            setData(cursor.getBlob(cursor.getColumnIndex(COLUMN_FAILED_DATA)));
            setTryCount(cursor.getInt(cursor.getColumnIndex(COLUMN_FAILED_TRYCNT)));
            setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_FAILED_STATUS)));
        }
        catch (Exception ex)
        {
            throw new CursorConvertException("FailedSceneInfo convert failed, " + ex.getMessage());
        }
    }

    public ContentValues toContentValues()
    {
        return buildContentValues(changedFlags);
    }

    /**
     * FLAG_ID is never checked, so failed_id is never written. For example, contentFlag 0x12
     * (FLAG_TYPE | FLAG_STATUS) yields only failed_type and failed_status.
     */
    public ContentValues buildContentValues(int contentFlag)
    {
        ContentValues cv = new ContentValues();
        if ((contentFlag & FLAG_TYPE) > 0)
        {
            cv.put(COLUMN_FAILED_TYPE, mType);
        }
        if ((contentFlag & FLAG_DATA) > 0)
        {
            cv.put(COLUMN_FAILED_DATA, mData);
        }
        if ((contentFlag & FLAG_TRYCNT) > 0)
        {
            cv.put(COLUMN_FAILED_TRYCNT, tryCount);
        }
        if ((contentFlag & FLAG_STATUS) > 0)
        {
            cv.put(COLUMN_FAILED_STATUS, mStatus);
        }
        return cv;
    }

    /**
     * @return the failedId
     */
    public long getFailedId() {
        return failedId;
    }

    /**
     * @param failedId the failedId to set
     */
    public void setFailedId(long failedId) {
        changedFlags |= FLAG_ID;
        this.failedId = failedId;
    }

    /**
     * @return Type
     */
    public int getType()
    {
        return mType;
    }

    /**
     * @param type
     * Type to set
     */
    public void setType(int type)
    {
        changedFlags |= FLAG_TYPE;
        this.mType = type;
    }

    /**
     * @return Data
     */
    public byte[] getData()
    {
        return mData;
    }

    /**
     * @param data
     * Data to set
     */
    public void setData(byte[] data)
    {
        changedFlags |= FLAG_DATA;
        this.mData = data;
    }

    /**
     * @param tryCount
     * tryCount to set
     */
    public void setTryCount(int tryCount)
    {
        changedFlags |= FLAG_TRYCNT;
        this.tryCount = tryCount;
    }

    /**
     * @return tryCount
     */
    public int getTryCount()
    {
        return tryCount;
    }

    /**
     * @param status
     * Status to set
     */
    public void setStatus(int status)
    {
        changedFlags |= FLAG_STATUS;
        this.mStatus = status;
    }

    /**
     * @return Status
     */
    public int getStatus()
    {
        return mStatus;
    }
}
