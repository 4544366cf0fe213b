/*
 * Models one message row and converts it to and from SQLite: readFromCursor fills it from a
 * Cursor, and toContentValues or buildContentValues build the ContentValues to write. Each setter
 * also ORs its FLAG_ bit into flags, so flags records which fields have been assigned, and
 * toContentValues writes only those columns. A cursor read sets all seventeen bits. The copy
 * constructor copies flags too, so a copy writes the same columns as its source. A few predicates
 * combine the side, type and status codes, and isBurnExpired compares read time plus burn time
 * with the clock.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.exception.CursorConvertException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgInfo {
    /**
     * SOURCE retention means these markers do not exist at run time, and they declare no values of
     * their own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgSide {
    }

    /**
     * Values for sendFlag; isSend and the predicates near the end of the class compare against
     * these.
     */
    public static final int SIDE_SEND = 0;
    public static final int SIDE_RECEIVE = 1;
    public static final int TYPE_CODE_0 = 0;
    public static final int TYPE_CODE_1 = 1;
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_3 = 3;
    public static final int TYPE_CODE_0_ALT = 0;
    public static final int STATE_CODE_0 = 0;
    public static final int STATE_CODE_1 = 1;
    public static final int STATE_CODE_2 = 2;
    public static final int STATE_CODE_1_ALT = 1;
    public static final int MSG_CODE_0 = 0;
    public static final int MSG_CODE_1 = 1;
    public static final int MSG_CODE_2 = 2;
    public static final int MSG_CODE_3 = 3;
    public static final int MSG_CODE_4 = 4;
    public static final int MSG_CODE_5 = 5;
    public static final int MSG_CODE_6 = 6;
    public static final int MSG_CODE_7 = 7;
    public static final int MSG_CODE_8 = 8;
    public static final int MSG_CODE_9 = 9;
    public static final int MSG_CODE_10 = 10;
    /**
     * Column names shared by readFromCursor and buildContentValues, and each one has a matching
     * FLAG_ bit below.
     */
    public static final String COL_MSG_LOCAL_ID = "msgLocalId";
    public static final String COL_MSG_SRV_ID = "msgSrvId";
    public static final String COL_TALKER_ID = "talkerId";
    public static final String COL_MSG_TYPE = "msgType";
    public static final String COL_CREATE_TIME = "createTime";
    public static final String COL_STATUS = "status";
    public static final String COL_IS_SEND = "isSend";
    public static final String COL_START_READ_TIME = "startReadTime";
    public static final String COL_BURN_TIME = "burnTime";
    public static final String COL_EXT_INFO_ID = "extInfoId";
    public static final String COL_SCREEN_SHOT = "screenShot";
    public static final String COL_ANOTHER_SRV_ID = "anotherSrvId";
    public static final String COL_STATUS_TIME = "statusTime";
    public static final String COL_CONTENT = "content";
    public static final String COL_SAVE_STATE = "savestate";
    public static final String COL_KEEP_SHOW = "keepshow";
    public static final String COL_IS_DELETE = "isdelete";

    /**
     * One bit per persisted column. Setting status and content gives flags 0x20 | 0x2000 = 0x2020,
     * and toContentValues then writes just those two columns.
     */
    public static final int FLAG_MSG_LOCAL_ID = 0x0000001;
    public static final int FLAG_MSG_SRV_ID = 0x0000002;
    public static final int FLAG_TALKER_ID = 0x0000004;
    public static final int FLAG_MSG_TYPE = 0x0000008;
    public static final int FLAG_CREATE_TIME = 0x0000010;
    public static final int FLAG_STATUS = 0x0000020;
    public static final int FLAG_IS_SEND = 0x0000040;
    public static final int FLAG_START_READ_TIME = 0x0000080;
    public static final int FLAG_BURN_TIME = 0x0000100;
    public static final int FLAG_EXT_INFO_ID = 0x0000200;
    public static final int FLAG_SCREEN_SHOT = 0x0000400;
    public static final int FLAG_ANOTHER_SRV_ID = 0x0000800;
    public static final int FLAG_STATUS_TIME = 0x0001000;
    public static final int FLAG_CONTENT = 0x0002000;
    public static final int FLAG_SAVE_STATE = 0x0004000;
    public static final int FLAG_KEEP_SHOW = 0x0008000;
    public static final int FLAG_IS_DELETE = 0x0010000;
    /**
     * Covers all seventeen column bits, which end at 0x10000, and more, so
     * buildContentValues(ALL_FIELDS_MASK) writes every column.
     */
    public static final int ALL_FIELDS_MASK = 0x7fffff;

    /**
     * -1 until a local id is assigned; this default is never written unless setMsgLocalId runs,
     * because only setters raise flags.
     */
    long msgLocalId = -1L;
    long msgSrvId;
    long createTime;
    int msgType;
    String talkerId;
    int status;
    int sendFlag;
    long startReadTime;
    long burnTime;
    long extInfoId;
    long anotherSrvId;
    int screenShot;
    long statusTime;
    String content;
    int saveState = 0;
    int keepShow = 0;
    /**
     * Kept as 1 or 0; isDeleted treats only 1 as deleted.
     */
    int deleted = 0;
    // not persist field
    int flags = 0x0;

    /**
     * Leaves flags at 0, so toContentValues on a new instance is empty until a setter runs.
     */
    public MsgInfo() {
    }

    /**
     * flags is copied along with the data, so the copy writes exactly the columns its source
     * would.
     */
    public MsgInfo(MsgInfo other) {
        msgLocalId = other.msgLocalId;
        msgSrvId = other.msgSrvId;
        talkerId = other.talkerId;
        msgType = other.msgType;
        createTime = other.createTime;
        status = other.status;
        sendFlag = other.sendFlag;
        startReadTime = other.startReadTime;
        burnTime = other.burnTime;
        extInfoId = other.extInfoId;
        anotherSrvId = other.anotherSrvId;
        screenShot = other.screenShot;
        statusTime = other.statusTime;
        flags = other.flags;
        content = other.content;
        saveState = other.saveState;
        keepShow = other.keepShow;
        deleted = other.deleted;
    }

    /**
     * Going through the setters marks all seventeen flags, so writing the result back updates
     * every column. Any exception while reading is rethrown as CursorConvertException with the
     * cause attached.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setMsgLocalId(cursor.getLong(cursor.getColumnIndex(COL_MSG_LOCAL_ID)));
            setMsgSrvId(cursor.getLong(cursor.getColumnIndex(COL_MSG_SRV_ID)));
            setTalkerId(cursor.getString(cursor.getColumnIndex(COL_TALKER_ID)));
            setMsgType(cursor.getInt(cursor.getColumnIndex(COL_MSG_TYPE)));
            setCreateTime(cursor.getLong(cursor.getColumnIndex(COL_CREATE_TIME)));
            setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
            setSendFlag(cursor.getInt(cursor.getColumnIndex(COL_IS_SEND)));
            setStartReadTime(cursor.getLong(cursor.getColumnIndex(COL_START_READ_TIME)));
            setBurnTime(cursor.getLong(cursor.getColumnIndex(COL_BURN_TIME)));
            setExtInfoId(cursor.getLong(cursor.getColumnIndex(COL_EXT_INFO_ID)));
            setScreenShot(cursor.getInt(cursor.getColumnIndex(COL_SCREEN_SHOT)));
            setAnotherSrvId(cursor.getLong(cursor.getColumnIndex(COL_ANOTHER_SRV_ID)));
            setStatusTime(cursor.getLong(cursor.getColumnIndex(COL_STATUS_TIME)));
            setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
            setSaveState(cursor.getInt(cursor.getColumnIndex(COL_SAVE_STATE)));
            setKeepShow(cursor.getInt(cursor.getColumnIndex(COL_KEEP_SHOW)));
            // Any stored value other than 1 reads as not deleted.
            setDeleted(cursor.getInt(cursor.getColumnIndex(COL_IS_DELETE)) == 1);
        } catch (Exception ex) {
            throw new CursorConvertException("CursorConvertException on MsgInfo, ", ex);
        }

    }

    /**
     * Writes only the assigned fields; buildContentValues accepts any other mask.
     */
    public ContentValues toContentValues() {
        return buildContentValues(flags);
    }

    /**
     * Tests each FLAG_ bit in mask and puts the matching column, ignoring bits not listed here;
     * with mask 0x21 the result holds msgLocalId and status.
     */
    public ContentValues buildContentValues(int mask) {
        ContentValues cv = new ContentValues();
        // Each flag is a positive single bit, so the AND is either 0 or that bit, and the > 0 test
        // works even for a negative mask.
        if ((mask & FLAG_MSG_LOCAL_ID) > 0) {
            cv.put(COL_MSG_LOCAL_ID, getMsgLocalId());
        }
        if ((mask & FLAG_MSG_SRV_ID) > 0) {
            cv.put(COL_MSG_SRV_ID, getMsgSrvId());
        }
        if ((mask & FLAG_TALKER_ID) > 0) {
            cv.put(COL_TALKER_ID, getTalkerId());
        }
        if ((mask & FLAG_MSG_TYPE) > 0) {
            cv.put(COL_MSG_TYPE, getMsgType());
        }
        if ((mask & FLAG_CREATE_TIME) > 0) {
            cv.put(COL_CREATE_TIME, getCreateTime());
        }
        if ((mask & FLAG_STATUS) > 0) {
            cv.put(COL_STATUS, getStatus());
        }
        if ((mask & FLAG_IS_SEND) > 0) {
            cv.put(COL_IS_SEND, getSendFlag());
        }
        if ((mask & FLAG_START_READ_TIME) > 0) {
            cv.put(COL_START_READ_TIME, getStartReadTime());
        }
        if ((mask & FLAG_BURN_TIME) > 0) {
            cv.put(COL_BURN_TIME, getBurnTime());
        }
        if ((mask & FLAG_EXT_INFO_ID) > 0) {
            cv.put(COL_EXT_INFO_ID, getExtInfoId());
        }
        if ((mask & FLAG_SCREEN_SHOT) > 0) {
            cv.put(COL_SCREEN_SHOT, getScreenShot());
        }
        if ((mask & FLAG_ANOTHER_SRV_ID) > 0) {
            cv.put(COL_ANOTHER_SRV_ID, getAnotherSrvId());
        }
        if ((mask & FLAG_STATUS_TIME) > 0) {
            cv.put(COL_STATUS_TIME, getStatusTime());
        }
        if ((mask & FLAG_CONTENT) > 0) {
            cv.put(COL_CONTENT, getContent());
        }
        if ((mask & FLAG_SAVE_STATE) > 0) {
            cv.put(COL_SAVE_STATE, getSaveState());
        }
        if ((mask & FLAG_KEEP_SHOW) > 0) {
            cv.put(COL_KEEP_SHOW, getKeepShow());
        }
        if ((mask & FLAG_IS_DELETE) > 0) {
            // Written as 1 or 0 to match how readFromCursor reads the column back.
            cv.put(COL_IS_DELETE, isDeleted() ? 1 : 0);
        }
        return cv;
    }

    public long getMsgLocalId() {
        return msgLocalId;
    }

    /**
     * Like every setter here, it marks the field as assigned before storing the value; no method
     * in this class clears a flag once set.
     */
    public void setMsgLocalId(long msgLocalId) {
        flags |= FLAG_MSG_LOCAL_ID;
        this.msgLocalId = msgLocalId;
    }

    public long getMsgSrvId() {
        return msgSrvId;
    }

    public void setMsgSrvId(long msgSrvId) {
        flags |= FLAG_MSG_SRV_ID;
        this.msgSrvId = msgSrvId;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        flags |= FLAG_TALKER_ID;
        this.talkerId = talkerId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        flags |= FLAG_MSG_TYPE;
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        flags |= FLAG_CREATE_TIME;
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        flags |= FLAG_STATUS;
        this.status = status;
    }

    public int getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(int sendFlag) {
        flags |= FLAG_IS_SEND;
        this.sendFlag = sendFlag;
    }

    public long getStartReadTime() {
        return startReadTime;
    }

    public void setStartReadTime(long startReadTime) {
        flags |= FLAG_START_READ_TIME;
        this.startReadTime = startReadTime;
    }

    public long getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(long burnTime) {
        flags |= FLAG_BURN_TIME;
        this.burnTime = burnTime;
    }

    public long getExtInfoId() {
        return extInfoId;
    }

    public void setExtInfoId(long extInfoId) {
        flags |= FLAG_EXT_INFO_ID;
        this.extInfoId = extInfoId;
    }

    public int getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(int screenShot) {
        flags |= FLAG_SCREEN_SHOT;
        this.screenShot = screenShot;
    }

    public long getAnotherSrvId() {
        return anotherSrvId;
    }

    public void setAnotherSrvId(long anotherSrvId) {
        flags |= FLAG_ANOTHER_SRV_ID;
        this.anotherSrvId = anotherSrvId;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        flags |= FLAG_STATUS_TIME;
        this.statusTime = statusTime;
    }

    public void setContent(String content) {
        flags |= FLAG_CONTENT;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getSaveState() {
        return saveState;
    }

    public void setSaveState(int saveState) {
        flags |= FLAG_SAVE_STATE;
        this.saveState = saveState;
    }

    public int getKeepShow() {
        return keepShow;
    }

    public void setKeepShow(int keepShow) {
        flags |= FLAG_KEEP_SHOW;
        this.keepShow = keepShow;
    }

    public boolean isDeleted() {
        return deleted == 1;
    }

    public void setDeleted(boolean deleted) {
        flags |= FLAG_IS_DELETE;
        this.deleted = deleted ? 1 : 0;
    }
    /**
     * True only for sendFlag SIDE_SEND (0) with status MSG_CODE_3 (3), whatever msgType is.
     */
    public boolean isIncomingText() {
        return sendFlag == SIDE_SEND && status == MSG_CODE_3;
    }

    /**
     * True only for sendFlag SIDE_RECEIVE (1) with status MSG_CODE_7 (7), whatever msgType is.
     */
    public boolean isOutgoingSpecial() {
        return sendFlag == SIDE_RECEIVE && status == MSG_CODE_7;
    }

    /**
     * The isIncomingText condition, narrowed to msgType TYPE_CODE_1.
     */
    public boolean isIncomingTypedText() {
        return msgType == TYPE_CODE_1 && sendFlag == SIDE_SEND && status == MSG_CODE_3;
    }

    /**
     * The isOutgoingSpecial condition, narrowed to msgType TYPE_CODE_1.
     */
    public boolean isOutgoingTypedSpecial() {
        return msgType == TYPE_CODE_1 && sendFlag == SIDE_RECEIVE && status == MSG_CODE_7;
    }

    /**
     * The isIncomingText condition, narrowed to msgType TYPE_CODE_0.
     */
    public boolean isPlainIncoming() {
        return msgType == TYPE_CODE_0 && sendFlag == SIDE_SEND && status == MSG_CODE_3;
    }

    public boolean isSend() {
        return getSendFlag() == SIDE_SEND;
    }

    /**
     * With startReadTime 1000 and burnTime 500, this turns true once
     * ScreenUtils.currentTimeMillis() exceeds 1500. An unset read time of 0 leaves burnTime alone
     * against the clock.
     */
    public boolean isBurnExpired() {
        return getStartReadTime() + getBurnTime() < ScreenUtils.currentTimeMillis();
    }
    /**
     * Exposes the assigned-field bits, for example to compare with ALL_FIELDS_MASK or to pass to
     * buildContentValues.
     */
    public int getFlags() {
        return flags;
    }
}
