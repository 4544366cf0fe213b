/*
 * Models one conversation session row the same way MsgInfo models messages. Setters OR a FLAG_ bit
 * into flags, readFromCursor fills every field through those setters, and toContentValues writes
 * only the columns whose bits are set. copyFrom copies every field including flags, and the copy
 * constructor relies on it.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class SessionInfo {
    public static final int SESSION_KIND_1 = 1;
    public static final int SESSION_KIND_2 = 2;
    public static final int SESSION_STATE_0 = 0;
    public static final int SESSION_STATE_1 = 1;
    /**
     * Column names shared by readFromCursor and buildContentValues, each paired with a FLAG_ bit
     * below.
     */
    public static final String COL_TALKER_ID = "talkerId";
    public static final String COL_SESSION_TYPE = "sessionType";
    public static final String COL_CUR_MSG_LOCAL_ID = "curMsgLocalId";
    public static final String COL_MSG_CREATE_TIME = "msgCreateTime";
    public static final String COL_ORDER_TIME = "orderTime";
    public static final String COL_UNREAD_NORMAL = "unreadNormalMsg";
    public static final String COL_UNREAD_BURN = "unreadBurnMsg";
    public static final String COL_UNREAD_VOIP = "unreadVoipMsg";
    /**
     * Eight bits, one per column. setUnreadNormalCount(3) followed by setOrderTime(t) leaves flags
     * at 0x30, and toContentValues then writes only unreadNormalMsg and orderTime.
     */
    public static final int FLAG_TALKER_ID = 0x0000001;
    public static final int FLAG_SESSION_TYPE = 0x0000002;
    public static final int FLAG_CUR_MSG_LOCAL_ID = 0x0000004;
    public static final int FLAG_MSG_CREATE_TIME = 0x0000008;
    public static final int FLAG_ORDER_TIME = 0x0000010;
    public static final int FLAG_UNREAD_NORMAL = 0x0000020;
    public static final int FLAG_UNREAD_BURN = 0x0000040;
    public static final int FLAG_UNREAD_VOIP = 0x0000080;
    /**
     * As an int this is -1 with every bit set, so buildContentValues(ALL_FIELDS_MASK) writes all
     * eight columns.
     */
    public static final int ALL_FIELDS_MASK = 0xffffffff;
    String talkerId;
    int sessionType;
    long curMsgLocalId;
    long msgCreateTime;
    long orderTime;
    int unreadNormalCount;
    int unreadBurnCount;
    int unreadVoipCount;
    // not persist field
    int flags;

    /**
     * flags starts at 0, so a new instance yields empty ContentValues until a setter runs.
     */
    public SessionInfo() {
    }

    public SessionInfo(SessionInfo other) {
        copyFrom(other);
    }

    /**
     * Overwrites every field of this object, flags included, so the bits this object had are
     * replaced, not merged. Afterwards it writes exactly the columns the source would.
     */
    public void copyFrom(SessionInfo other) {
        talkerId = other.talkerId;
        sessionType = other.sessionType;
        curMsgLocalId = other.curMsgLocalId;
        msgCreateTime = other.msgCreateTime;
        orderTime = other.orderTime;
        unreadNormalCount = other.unreadNormalCount;
        unreadBurnCount = other.unreadBurnCount;
        unreadVoipCount = other.unreadVoipCount;
        flags = other.flags;
    }

    /**
     * All eight setters run, so after a successful read every flag is set. Any exception is
     * rethrown as CursorConvertException with the cause attached.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setTalkerId(cursor.getString(cursor.getColumnIndex(COL_TALKER_ID)));
            setSessionType(cursor.getInt(cursor.getColumnIndex(COL_SESSION_TYPE)));
            setCurMsgLocalId(cursor.getLong(cursor.getColumnIndex(COL_CUR_MSG_LOCAL_ID)));
            setMsgCreateTime(cursor.getLong(cursor.getColumnIndex(COL_MSG_CREATE_TIME)));
            setOrderTime(cursor.getLong(cursor.getColumnIndex(COL_ORDER_TIME)));
            setUnreadNormalCount(cursor.getInt(cursor.getColumnIndex(COL_UNREAD_NORMAL)));
            setUnreadBurnCount(cursor.getInt(cursor.getColumnIndex(COL_UNREAD_BURN)));
            setUnreadVoipCount(cursor.getInt(cursor.getColumnIndex(COL_UNREAD_VOIP)));
        } catch (Exception ex) {
            throw new CursorConvertException("CursorConvertException on SessionInfo, ", ex);
        }
    }

    public ContentValues toContentValues() {
        return buildContentValues(flags);
    }

    /**
     * Checks each of the eight bits in mask and ignores bits above 0x80, which is why the all-ones
     * mask is accepted. With mask 0x5 the result holds talkerId and curMsgLocalId.
     */
    public ContentValues buildContentValues(int mask) {
        ContentValues cv = new ContentValues();
        // (mask & bit) is either 0 or the positive bit itself, so the > 0 test acts as a nonzero
        // test even though ALL_FIELDS_MASK is negative.
        if ((mask & FLAG_TALKER_ID) > 0) {
            cv.put(COL_TALKER_ID, getTalkerId());
        }
        if ((mask & FLAG_SESSION_TYPE) > 0) {
            cv.put(COL_SESSION_TYPE, getSessionType());
        }
        if ((mask & FLAG_CUR_MSG_LOCAL_ID) > 0) {
            cv.put(COL_CUR_MSG_LOCAL_ID, getCurMsgLocalId());
        }
        if ((mask & FLAG_MSG_CREATE_TIME) > 0) {
            cv.put(COL_MSG_CREATE_TIME, getMsgCreateTime());
        }
        if ((mask & FLAG_ORDER_TIME) > 0) {
            cv.put(COL_ORDER_TIME, getOrderTime());
        }
        if ((mask & FLAG_UNREAD_NORMAL) > 0) {
            cv.put(COL_UNREAD_NORMAL, getUnreadNormalCount());
        }
        if ((mask & FLAG_UNREAD_BURN) > 0) {
            cv.put(COL_UNREAD_BURN, getUnreadBurnCount());
        }
        if ((mask & FLAG_UNREAD_VOIP) > 0) {
            cv.put(COL_UNREAD_VOIP, getUnreadVoipCount());
        }
        return cv;
    }

    public long getOrderTime() {
        return orderTime;
    }

    /**
     * Setters only ever add bits, and no method here clears them, so a reused instance keeps
     * writing every column it has ever set.
     */
    public void setOrderTime(long orderTime) {
        flags |= FLAG_ORDER_TIME;
        this.orderTime = orderTime;
    }

    public long getMsgCreateTime() {
        return msgCreateTime;
    }

    public void setMsgCreateTime(long msgCreateTime) {
        flags |= FLAG_MSG_CREATE_TIME;
        this.msgCreateTime = msgCreateTime;
    }

    public long getCurMsgLocalId() {
        return curMsgLocalId;
    }

    public void setCurMsgLocalId(long curMsgLocalId) {
        flags |= FLAG_CUR_MSG_LOCAL_ID;
        this.curMsgLocalId = curMsgLocalId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        flags |= FLAG_SESSION_TYPE;
        this.sessionType = sessionType;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        flags |= FLAG_TALKER_ID;
        this.talkerId = talkerId;
    }

    public int getUnreadBurnCount() {
        return unreadBurnCount;
    }

    public void setUnreadBurnCount(int unreadBurnCount) {
        flags |= FLAG_UNREAD_BURN;
        this.unreadBurnCount = unreadBurnCount;
    }

    public int getUnreadNormalCount() {
        return unreadNormalCount;
    }

    /**
     * Despite the parameter name, this sets unreadNormalCount and raises FLAG_UNREAD_NORMAL.
     */
    public void setUnreadNormalCount(int unreadCount) {
        flags |= FLAG_UNREAD_NORMAL;
        this.unreadNormalCount = unreadCount;
    }

    public int getUnreadVoipCount() {
        return unreadVoipCount;
    }

    public void setUnreadVoipCount(int unreadVoipCount) {
        flags |= FLAG_UNREAD_VOIP;
        this.unreadVoipCount = unreadVoipCount;
    }

    /**
     * Returns the assigned-field bits that toContentValues uses as its mask.
     */
    public int getFlags() {
        return flags;
    }
}
