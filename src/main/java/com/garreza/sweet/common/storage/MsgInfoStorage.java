/*
 * Keeps chat messages in the SQLite table "message", keyed by a locally generated msgLocalId, and
 * tells registered listeners when rows change. Writes use getWritableDatabase, evict the touched
 * id from the BaseStorage cache, then call notifyChanged or notifyAllChanged, so the next read
 * reloads the row. Single-row reads fill that cache with MsgInfo objects built by readFromCursor.
 * New local ids come from an in-memory counter seeded in the constructor with the table's current
 * maximum. Most queries count a row as live when isdelete is null or 0. The talker id is bound as
 * a ? argument, while numbers and built clauses are formatted into the SQL text.
 */
package com.garreza.sweet.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Message store on top of BaseStorage, which supplies the id-keyed cache and the listener lists;
 * callers go through the public methods here rather than issuing SQL themselves.
 */
public class MsgInfoStorage extends BaseStorage {
    static final String TAG = "MsgInfoStorage";
    /**
     * Source of every database handle used below; close sets it to null, after which any query or
     * update method throws NullPointerException.
     */
    DbHelper dbHelper;
    /**
     * Highest local id handed out so far; set once from the table in the constructor and advanced
     * only by nextLocalId.
     */
    long maxLocalId = 0;

    @Override // com.garreza.sweet.common.storage.BaseStorage
    protected Object cloneItem(Object item) {
        return copyMsgInfo((MsgInfo) item);
    }

    public MsgInfoStorage(DbHelper dbHelper2) {
        this.dbHelper = dbHelper2;
        // Seeds the id counter from the largest stored msgLocalId. On an empty table max() yields
        // NULL, getLong reads that as 0, and the first insert therefore gets id 1.
        Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery(String.format("select max(%s) from %s", "msgLocalId", "message"), null);
        if (cursor.moveToFirst()) {
            this.maxLocalId = cursor.getLong(0);
        }
        cursor.close();
        Logger2.i("MsgInfoStorage", "init msg storage, max local id: " + this.maxLocalId);
    }

    public void close() {
        this.dbHelper = null;
    }

    public long getMaxSrvId() {
        // Same pattern as the constructor's seed query: no rows gives a NULL max, read as 0, so
        // callers see 0 rather than an error for an empty table.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select max(%s) from %s", "msgSrvId", "message"), null);
        long ret = 0;
        if (cursor.moveToFirst()) {
            ret = cursor.getLong(0);
        }
        cursor.close();
        return ret;
    }

    public void registerListener(int trigger, Listener listener) {
        // Thin pass-through to BaseStorage; the trigger value must match the first argument later
        // given to notifyChanged for the listener to be told.
        addListener(trigger, listener);
    }

    public void unregisterListener(int trigger, Listener listener) {
        removeListener(trigger, listener);
    }

    /**
     * Assigns the id before inserting so the row and the caller's object carry the same
     * msgLocalId. Returns that id, or -1 when SQLite reports a failed insert.
     */
    public long insertMsg(MsgInfo info) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The counter advances before the insert runs, so an id is used up even when db.insert
        // returns -1.
        long generatedLocalId = nextLocalId();
        info.setMsgLocalId(generatedLocalId);
        long rowId = db.insert("message", null, info.toContentValues());
        // Evicts any cached entry under the new id, then notifies with event 0 and the all-fields
        // mask; the update methods below use event 2 instead.
        removeFromCache(info.getMsgLocalId());
        notifyChanged(0, info.getMsgLocalId(), MsgInfo.ALL_FIELDS_MASK);
        return -1 == rowId ? -1 : info.getMsgLocalId();
    }

    /**
     * Resolves the server id to a local id first, because the update, the cache eviction and the
     * notification are all keyed by msgLocalId.
     */
    public boolean updateBySrvId(long srvId, MsgInfo info) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        long localId = -1;
        // If several rows share the server id, only the first returned row's local id is used, so
        // only that row is updated.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=%d", "msgLocalId", "message", "msgSrvId", Long.valueOf(srvId)), null);
        if (cursor.moveToFirst()) {
            localId = cursor.getLong(0);
        }
        cursor.close();
        // An unknown server id returns false before any write, eviction or notification.
        if (-1 == localId) {
            Logger2.e("MsgInfoStorage", "update msg info failed, can't find msg for srvId: %d", Long.valueOf(srvId));
            return false;
        }
        int updateRet = db.update("message", info.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        // The change mask comes from info.getFlags(), so listeners learn only about the fields the
        // caller's MsgInfo reports as set. Notification happens even when zero rows were updated.
        notifyChanged(2, localId, info.getFlags());
        if (updateRet != 0) {
            return true;
        }
        return false;
    }

    /**
     * Soft delete: the row stays in the table with isdelete set, which hides it from every query
     * that filters on isdelete. Returns true only when a row with this id existed.
     */
    public boolean markHidden(long localId) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // A fresh MsgInfo with only the deleted flag set serves as the update source for this row.
        MsgInfo update = new MsgInfo();
        update.setDeleted(true);
        int updateRet = db.update("message", update.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        notifyChanged(2, localId, MsgInfo.FLAG_IS_DELETE);
        return updateRet != 0;
    }

    /**
     * Wraps the single type in a one-element array; the query sorts by msgLocalId DESC, so
     * "latest" means the highest local id, and -1 means no match.
     */
    public long getLatestIdByType(String uid, int msgType, int isSend, int[] status) {
        return getLatestLocalId(uid, new int[]{msgType}, isSend, status);
    }

    public long getLatestLocalId(String uid, int[] msgTypeArr, int isSend, int[] status) {
        return queryLocalId(uid, msgTypeArr, isSend, status, true);
    }

    /**
     * Same query with ascending order, returning the lowest matching local id or -1.
     */
    public long getEarliestLocalId(String uid, int[] msgTypeArr, int isSend, int[] status) {
        return queryLocalId(uid, msgTypeArr, isSend, status, false);
    }

    public long getEarliestIdByType(String uid, int msgType, int isSend, int[] status) {
        return getEarliestLocalId(uid, new int[]{msgType}, isSend, status);
    }

    public long getLatestScreenShotId(String uid) {
        // Arguments give msgType 1, isSend 0, screenShot 1, newest first. The result is -1 when no
        // such live row exists for the talker.
        return getLocalIdByTypeAndShot(uid, 1, 0, 1, true);
    }

    public long getLatestType500Id(String uid) {
        // Looks for sent (isSend 1) type-500 rows with screenShot 1, newest first, returning -1
        // when none exist.
        return getLocalIdOfType500(uid, 1, 1, true);
    }

    /**
     * Moves every received (isSend 0) row of this talker from screenShot 1 to 2. This matches the
     * rows getLatestScreenShotId searches for, except that msgType is not filtered here.
     */
    public void markScreenShotRead(String uid) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setScreenShot(2);
        int updateCount = db.update("message", update.toContentValues(), "talkerId=? and screenShot=? and isSend=?", new String[]{uid, String.valueOf(1), String.valueOf(0)});
        Logger2.c("MsgInfoStorage", "setAllScreenShotRead, update line:%d", Integer.valueOf(updateCount));
        if (updateCount > 0) {
            // No per-id eviction is possible for a bulk update, so listeners get a general change,
            // and only when at least one row changed.
            notifyAllChanged();
        }
    }

    /**
     * Like markScreenShotRead but limited to sent type-500 rows, the same set getLatestType500Id
     * searches, which then stops finding them once screenShot is 2.
     */
    public void markScreenShotReadOfType500(String uid) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setScreenShot(2);
        int updateCount = db.update("message", update.toContentValues(), "talkerId=? and screenShot=? and isSend=? and msgType=?", new String[]{uid, String.valueOf(1), String.valueOf(1), String.valueOf(500)});
        Logger2.c("MsgInfoStorage", "setAllScreenShotRead, update line:%d", Integer.valueOf(updateCount));
        if (updateCount > 0) {
            notifyAllChanged();
        }
    }

    /**
     * Sum of three separate counts, each its own query; none of the three filters on isSend.
     */
    public int getUnreadTotal(String uid) {
        return getTextUnreadCount(uid) + getOtherUnreadCount(uid) + getSpecialUnreadCount(uid);
    }

    public int getTextUnreadCount(String uid) {
        // Type-0 rows whose status is 4 or 6.
        return countByMsgType(uid, 0, new int[]{4, 6});
    }

    public int getOtherUnreadCount(String uid) {
        // Types 1 and 700 are counted with the same status set {4,5,6,7} and added together.
        return countByMsgType(uid, 1, new int[]{4, 5, 6, 7}) + countByMsgType(uid, 700, new int[]{4, 5, 6, 7});
    }

    public int getSpecialUnreadCount(String uid) {
        // Counts type-2000 rows with keepshow 0 and content '10'; the content column is compared
        // as text.
        return countByContent(uid, new int[]{10});
    }

    /**
     * Writes only the status field and notifies with FLAG_STATUS; false means no row had this
     * local id.
     */
    public boolean updateStatus(long localId, int status) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setStatus(status);
        int updateRet = db.update("message", update.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        notifyChanged(2, localId, MsgInfo.FLAG_STATUS);
        return updateRet != 0;
    }

    /**
     * The status argument is written to saveState, not to status, and keepShow is reset to 0. The
     * notification mask combines the two matching flags.
     */
    public boolean updateStatusAndFlags(long localId, int status) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setSaveState(status);
        update.setKeepShow(0);
        int updateRet = db.update("message", update.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        notifyChanged(2, localId, MsgInfo.FLAG_SAVE_STATE | MsgInfo.FLAG_KEEP_SHOW);
        return updateRet != 0;
    }

    /**
     * The flags argument is stored as keepShow, and only FLAG_KEEP_SHOW is reported to listeners.
     */
    public boolean updateFlags(long localId, int flags) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setKeepShow(flags);
        int updateRet = db.update("message", update.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        notifyChanged(2, localId, MsgInfo.FLAG_KEEP_SHOW);
        return updateRet != 0;
    }

    /**
     * General single-row update; the listener mask is whatever update.getFlags() returns, so the
     * caller's MsgInfo decides what is reported.
     */
    public boolean updateByLocalId(long localId, MsgInfo update) {
        int updateRet = this.dbHelper.getWritableDatabase().update("message", update.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        notifyChanged(2, localId, update.getFlags());
        return updateRet != 0;
    }

    public MsgInfo getByAnotherSrvId(String uid, long anotherSrvId) {
        // Returns the first live row for this talker with the given anotherSrvId, or null. Unlike
        // the local-id readers, the result is not put in the cache.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=? and (%s is null or %s=%d)", "message", "anotherSrvId", Long.valueOf(anotherSrvId), "talkerId", "isdelete", "isdelete", 0), new String[]{String.valueOf(uid)});
        MsgInfo info = null;
        if (cursor.moveToFirst()) {
            try {
                info = new MsgInfo();
                info.readFromCursor(cursor);
            } catch (CursorConvertException e) {
                Logger2.e("MsgInfoStorage", "getMsgInfoByAnotherSrvId failed, " + e.getMessage());
                info = null;
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Serves from cache only when the cached copy is not marked deleted. Otherwise it queries with
     * the isdelete filter, so a deleted message comes back as null even though its cached entry
     * stays in place.
     */
    public MsgInfo getLiveMsgInfo(long localId) {
        MsgInfo cacheMsg = (MsgInfo) getFromCache(localId);
        if (cacheMsg != null && !cacheMsg.isDeleted()) {
            return cacheMsg;
        }
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d and (%s is null or %s=%d)", "message", "msgLocalId", Long.valueOf(localId), "isdelete", "isdelete", 0), null);
        MsgInfo info = null;
        if (cursor.moveToFirst()) {
            try {
                info = new MsgInfo();
                info.readFromCursor(cursor);
                putToCache(localId, info);
            } catch (CursorConvertException e) {
                Logger2.e("MsgInfoStorage", "getMsgInfoByLocalId failed, " + e.getMessage());
                info = null;
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Returns any cached copy, deleted or not, and the database fallback has no isdelete filter,
     * so deleted rows are returned too.
     */
    public MsgInfo getMsgInfoWithCache(long localId) {
        MsgInfo cacheMsg = (MsgInfo) getFromCache(localId);
        if (cacheMsg != null) {
            return cacheMsg;
        }
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d", "message", "msgLocalId", Long.valueOf(localId)), null);
        MsgInfo info = null;
        if (cursor.moveToFirst()) {
            try {
                info = new MsgInfo();
                info.readFromCursor(cursor);
                putToCache(localId, info);
            } catch (CursorConvertException e) {
                Logger2.e("MsgInfoStorage", "getMsgInfoByLocalId failed, " + e.getMessage());
                info = null;
            }
        }
        cursor.close();
        return info;
    }

    /**
     * With allowCache true this follows the same steps as getMsgInfoWithCache: cache first, then
     * an unfiltered database read that refills the cache.
     */
    public MsgInfo getMsgInfo(long localId, boolean allowCache) {
        // Without the flag, deleted messages are filtered out
        if (!allowCache) {
            return getLiveMsgInfo(localId);
        }
        MsgInfo cacheMsg = (MsgInfo) getFromCache(localId);
        if (cacheMsg != null) {
            return cacheMsg;
        }
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d", "message", "msgLocalId", Long.valueOf(localId)), null);
        MsgInfo info = null;
        if (cursor.moveToFirst()) {
            try {
                info = new MsgInfo();
                info.readFromCursor(cursor);
                putToCache(localId, info);
            } catch (CursorConvertException e) {
                Logger2.e("MsgInfoStorage", "getMsgInfoByLocalId failed, " + e.getMessage());
                info = null;
            }
        }
        cursor.close();
        return info;
    }

    public MsgInfo getMsgInfoBySrvId(String talker, long svrId) {
        // Live rows only; the result is cached under the row's own msgLocalId, so a later
        // getMsgInfo with that local id hits the cache.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=? and %s=%d and (%s is null or %s=%d)", "message", "talkerId", "msgSrvId", Long.valueOf(svrId), "isdelete", "isdelete", 0), new String[]{String.valueOf(talker)});
        MsgInfo info = null;
        if (cursor.moveToFirst()) {
            try {
                info = new MsgInfo();
                info.readFromCursor(cursor);
                putToCache(info.getMsgLocalId(), info);
            } catch (CursorConvertException e) {
                Logger2.e("MsgInfoStorage", "getMsgInfoBySvrId failed, " + e.getMessage());
                info = null;
            }
        } else {
            // A miss is logged at info level and returns null; a conversion failure is logged as
            // an error and also returns null.
            Logger2.i("MsgInfoStorage", "getMsgInfoBySvrId result null, uid:%s, srvid:%d", talker, Long.valueOf(svrId));
        }
        cursor.close();
        return info;
    }

    /**
     * Puts the message back to status 8 with a fresh createTime, whatever its current status.
     * Returns the new createTime, or 0 when no row matched.
     */
    public long retryMsg(long localId) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setMsgLocalId(localId);
        update.setCreateTime(ScreenUtils.getCurrentTime());
        update.setStatus(8);
        int updateRet = db.update("message", update.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        // Both retry methods report the same fixed mask, 160, to listeners, and report it even
        // when no row changed.
        notifyChanged(2, localId, 160);
        return updateRet == 0 ? 0 : update.getCreateTime();
    }

    /**
     * Same as retryMsg, except the update matches only while the row's status is 6; for any other
     * status it returns 0 and leaves the row as is.
     */
    public long retryFailedMsg(long localId) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo update = new MsgInfo();
        update.setMsgLocalId(localId);
        update.setCreateTime(ScreenUtils.getCurrentTime());
        update.setStatus(8);
        int updateRet = db.update("message", update.toContentValues(), "msgLocalId=? and status=?", new String[]{String.valueOf(localId), String.valueOf(6)});
        removeFromCache(localId);
        notifyChanged(2, localId, 160);
        return updateRet == 0 ? 0 : update.getCreateTime();
    }

    /**
     * Listeners always receive mask 1024 here, whatever fields the given MsgInfo carries.
     */
    public boolean updateContentByLocalId(long localId, MsgInfo info) {
        int updateRet = this.dbHelper.getWritableDatabase().update("message", info.toContentValues(), "msgLocalId=?", new String[]{String.valueOf(localId)});
        removeFromCache(localId);
        notifyChanged(2, localId, 1024);
        return updateRet != 0;
    }

    /**
     * Text burn time is the type-1 sum; sumBurnTimeOfType700 uses the same query with type 700.
     */
    public long sumBurnTimeOfText(String uid, int[] status) {
        return sumBurnTime(uid, 1, status);
    }

    /**
     * Adds up burnTime over the talker's sent (isSend 1), live rows of one type whose status is in
     * the given set. With no matching rows sum() is NULL, which getLong reads as 0.
     */
    long sumBurnTime(String uid, int msgType, int[] status) {
        String status1String = buildStatusClause(status);
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select sum(%s) from %s where %s=%d and %s=? and %s=%d and (%s is null or %s=%d) and %s", "burnTime", "message", "msgType", Integer.valueOf(msgType), "talkerId", "isSend", 1, "isdelete", "isdelete", 0, status1String), new String[]{String.valueOf(uid)});
        long result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    public long sumBurnTimeOfType700(String uid, int[] status) {
        return sumBurnTime(uid, 700, status);
    }

    /**
     * Builds the same OR clause as buildMsgTypeClause inline; for {1,700} it gives "(msgType = 1
     * or msgType = 700)".
     */
    public long getMaxLocalIdByMsgTypes(String uid, int[] msgTypeArr) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < msgTypeArr.length; i++) {
            if (i != 0) {
                sb.append(" or ");
            }
            sb.append("msgType");
            sb.append(" = ");
            sb.append(msgTypeArr[i]);
        }
        sb.append(")");
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select max(%s) from %s where %s=? and (%s is null or %s=%d) and %s", "msgLocalId", "message", "talkerId", "isdelete", "isdelete", 0, sb.toString()), new String[]{String.valueOf(uid)});
        // With no matching row max() is NULL and getLong returns 0, which is turned into -1. A
        // real id of 0 would also read as -1, but ids from nextLocalId start at 1.
        long result = -1;
        if (cursor.moveToFirst()) {
            long tmpMax = cursor.getLong(0);
            if (0 != tmpMax) {
                result = tmpMax;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Counts live type-2000 rows for the talker with keepshow 0 whose content equals one of the
     * given values.
     */
    int countByContent(String uid, int[] content) {
        String content1String = buildContentClause(content);
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select count(%s) from %s where %s=? and %s=%d and %s=%d and (%s is null or %s=%d) and %s", "msgLocalId", "message", "talkerId", "keepshow", 0, "msgType", 2000, "isdelete", "isdelete", 0, content1String), new String[]{String.valueOf(uid)});
        int result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Counts live rows of one type whose status is in the given set; this backs the text and other
     * unread totals.
     */
    int countByMsgType(String uid, int msgType, int[] status) {
        int result;
        String status1String = buildStatusClause(status);
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select count(%s) from %s where %s=? and %s=%d and (%s is null or %s=%d) and %s", "msgLocalId", "message", "talkerId", "msgType", Integer.valueOf(msgType), "isdelete", "isdelete", 0, status1String), new String[]{String.valueOf(uid)});
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        } else {
            result = 0;
        }
        cursor.close();
        return result;
    }

    /**
     * Turns {4,6} into "(status = 4 or status = 6)". Callers must pass at least one value, because
     * an empty array yields "()", which is not a valid SQL expression.
     */
    String buildStatusClause(int[] status) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < status.length; i++) {
            if (i != 0) {
                sb.append(" or ");
            }
            sb.append("status");
            sb.append(" = ");
            sb.append(String.valueOf(status[i]));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Same shape for msgType: {0} gives "(msgType = 0)". queryLocalId wraps it in a second pair of
     * parentheses, which SQLite accepts.
     */
    String buildMsgTypeClause(int[] msgTypeArr) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < msgTypeArr.length; i++) {
            if (i != 0) {
                sb.append(" or ");
            }
            sb.append("msgType");
            sb.append(" = ");
            sb.append(String.valueOf(msgTypeArr[i]));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Shared by the latest/earliest lookups. desc picks DESC for the newest or ASC for the oldest
     * match, and LIMIT 1 keeps a single id; -1 when nothing matches.
     */
    long queryLocalId(String uid, int[] msgTypeArr, int isSend, int[] status, boolean desc) {
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where (%s) and %s=%d and %s=? and %s and (%s is null or %s=%d) order by %s %s LIMIT 1", "msgLocalId", "message", buildMsgTypeClause(msgTypeArr), "isSend", Integer.valueOf(isSend), "talkerId", buildStatusClause(status), "isdelete", "isdelete", 0, "msgLocalId", desc ? "DESC" : "ASC"), new String[]{String.valueOf(uid)});
        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Newest live row for the talker with keepshow 0 and content in the set, of any msgType.
     */
    public long getLatestUnshownLocalId(String uid, int[] contentArr) {
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=? and %s=%d and %s and (%s is null or %s=%d) order by %s DESC LIMIT 1", "msgLocalId", "message", "talkerId", "keepshow", 0, buildContentClause(contentArr), "isdelete", "isdelete", 0, "msgLocalId"), new String[]{String.valueOf(uid)});
        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Unlike most lookups this ignores isdelete and only excludes rows whose msgType is null or
     * -1, so a soft-deleted message can be returned.
     */
    public long getLatestNonNullLocalId(String uid) {
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=? and (%s not null and %s != -1) order by %s DESC LIMIT 1", "msgLocalId", "message", "talkerId", "msgType", "msgType", "msgLocalId"), new String[]{String.valueOf(uid)});
        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Like getLatestUnshownLocalId but limited to msgType 2000, the same rows countByContent
     * counts.
     */
    public long getLatestContentLocalId(String uid, int[] contentArr) {
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=? and %s=%d and %s=%d and %s and (%s is null or %s=%d) order by %s DESC LIMIT 1", "msgLocalId", "message", "talkerId", "msgType", 2000, "keepshow", 0, buildContentClause(contentArr), "isdelete", "isdelete", 0, "msgLocalId"), new String[]{String.valueOf(uid)});
        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Values are quoted because content is compared as text: {5,4} gives "(content = '5' or
     * content = '4')". An empty array gives "()" and the same SQL error as buildStatusClause.
     */
    String buildContentClause(int[] content) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < content.length; i++) {
            if (i != 0) {
                sb.append(" or ");
            }
            sb.append("content");
            sb.append(" = '");
            sb.append(String.valueOf(content[i]));
            sb.append("'");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Single-row lookup on type, direction and screenShot state, ordered by local id;
     * getLatestScreenShotId is its caller here.
     */
    long getLocalIdByTypeAndShot(String uid, int msgType, int isSend, int screenShot, boolean desc) {
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=%d and %s=%d and %s=? and %s=%d and (%s is null or %s=%d) order by %s %s LIMIT 1", "msgLocalId", "message", "msgType", Integer.valueOf(msgType), "isSend", Integer.valueOf(isSend), "talkerId", "screenShot", Integer.valueOf(screenShot), "isdelete", "isdelete", 0, "msgLocalId", desc ? "DESC" : "ASC"), new String[]{String.valueOf(uid)});
        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Same as getLocalIdByTypeAndShot with msgType fixed at 500.
     */
    long getLocalIdOfType500(String uid, int isSend, int screenShot, boolean desc) {
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=%d and %s=%d and %s=? and %s=%d and (%s is null or %s=%d) order by %s %s LIMIT 1", "msgLocalId", "message", "msgType", 500, "isSend", Integer.valueOf(isSend), "talkerId", "screenShot", Integer.valueOf(screenShot), "isdelete", "isdelete", 0, "msgLocalId", desc ? "DESC" : "ASC"), new String[]{String.valueOf(uid)});
        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Collects every live, sent type-1 row whose status is 8, across all talkers, not just one
     * conversation.
     */
    public List<MsgInfo> getFailedSendMsgs() {
        List<MsgInfo> msgs = new ArrayList<>();
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d and (%s is null or %s=%d)", "message", "msgType", 1, "status", 8, "isSend", 1, "isdelete", "isdelete", 0), null);
        // The do/while runs only after moveToFirst succeeds, so an empty result gives an empty
        // list rather than reading a missing row.
        if (cursor.moveToFirst()) {
            do {
                MsgInfo item = new MsgInfo();
                try {
                    item.readFromCursor(cursor);
                } catch (CursorConvertException e) {
                    Logger2.e("MsgInfoStorage", "CursorConvertException failed, " + e.getMessage());
                    item = null;
                }
                if (item != null) {
                    msgs.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * The inner query takes the newest `limit` visible rows by descending local id, and the outer
     * query puts them back in ascending order. With ids 1..50 all visible and limit 20, the cursor
     * yields 31..50 in that order. The caller owns the returned cursor and must close it.
     */
    public Cursor getChatCursor(String uid, int limit) {
        // Visibility per type: type 0 shows if savestate is non-zero, keepshow is 0 or status is
        // not 8; types 700 and 1 hide sent rows with status 9 and received rows with status 8 once
        // keepshow is set; type 500 hides only sent status-8 rows; type 2000 needs keepshow 0;
        // types 300 and 5000 always show. Rows of any other type never appear.
        String sql = "SELECT * FROM ( SELECT * FROM message WHERE talkerId=? and " + "(isdelete is null  or isdelete=0) and " + "( ( msgType=0 and ( savestate!=0 or keepshow=0 or ( isSend=1 and status!=8 ) or (isSend=0 and status!=8))) or " + "( msgType=700 and ( keepshow=0 or ( isSend=1 and status!=9 ) or (isSend=0 and status!=8))) or " + "(msgType=1 and ( keepshow=0 or (isSend=1 and status!=9) or (isSend=0 and status!=8))) or " + "(msgType=500 and (keepshow=0 or (isSend=1 and status!=8))) or " + "(msgType=2000 and keepshow=0) " + "or (msgType=300 ) or (msgType=5000 )) " + "ORDER BY msgLocalId DESC  LIMIT " + limit + " ) " + " ORDER BY msgLocalId ASC";
        Logger2.c("MsgInfoStorage", " getChatCursor  sql= %s", sql);
        return this.dbHelper.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(uid)});
    }

    public int getChatMsgCount(String uid) {
        // The same visibility predicate as getChatCursor without the limit, so the count matches
        // what an unlimited chat cursor would return; change both together.
        String sql = "SELECT count(*) FROM message WHERE talkerId=? and " + "(isdelete is null  or isdelete=0) and " + "( ( msgType=0 and ( savestate!=0 or keepshow=0 or ( isSend=1 and status!=8 ) or (isSend=0 and status!=8 ))) or " + "(msgType=1 and ( keepshow=0 or (isSend=1 and status!=9) or (isSend=0 and status!=8))) or " + "(msgType=700 and ( keepshow=0 or (isSend=1 and status!=9) or (isSend=0 and status!=8))) or " + "(msgType=500 and (keepshow=0 or (isSend=1 and status!=8))) or " + "(msgType=2000 and keepshow=0) " + "or (msgType=300) or (msgType=5000))";
        int count = 0;
        Cursor tempC = this.dbHelper.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(uid)});
        if (tempC.moveToFirst()) {
            count = tempC.getInt(0);
        }
        Logger2.c("MsgInfoStorage", "count = %d ,getChatMsgCount = %s", Integer.valueOf(count), sql);
        tempC.close();
        return count;
    }

    /**
     * Sent, live type-0 rows of one talker whose status is 6; unconvertible rows are logged and
     * skipped.
     */
    public List<MsgInfo> getType0Status6Msgs(String talker) {
        List<MsgInfo> msgs = new ArrayList<>();
        Cursor tmpC = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=? and %s=%d and %s=%d and (%s is null or %s=%d)", "message", "msgType", 0, "talkerId", "status", 6, "isSend", 1, "isdelete", "isdelete", 0), new String[]{String.valueOf(talker)});
        if (tmpC.moveToFirst()) {
            do {
                MsgInfo msg = new MsgInfo();
                try {
                    msg.readFromCursor(tmpC);
                } catch (CursorConvertException e) {
                    Logger2.e("MsgInfoStorage", "CursorConvertException failed, " + e.getMessage());
                    msg = null;
                }
                if (msg != null) {
                    msgs.add(msg);
                }
            } while (tmpC.moveToNext());
        }
        tmpC.close();
        return msgs;
    }

    /**
     * The type-500 counterpart of getType0Status6Msgs, with the same filters and skipping.
     */
    public List<MsgInfo> getType500Status6Msgs(String talker) {
        List<MsgInfo> msgs = new ArrayList<>();
        Cursor tmpC = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=? and %s=%d and %s=%d and (%s is null or %s=%d)", "message", "msgType", 500, "talkerId", "status", 6, "isSend", 1, "isdelete", "isdelete", 0), new String[]{String.valueOf(talker)});
        if (tmpC.moveToFirst()) {
            do {
                MsgInfo msg = new MsgInfo();
                try {
                    msg.readFromCursor(tmpC);
                } catch (CursorConvertException e) {
                    Logger2.e("MsgInfoStorage", "CursorConvertException failed, " + e.getMessage());
                    msg = null;
                }
                if (msg != null) {
                    msgs.add(msg);
                }
            } while (tmpC.moveToNext());
        }
        tmpC.close();
        return msgs;
    }

    public void updateReadedMsgNotShowBeforeChatting(String talker) {
        MsgInfo update = new MsgInfo();
        update.setKeepShow(1);
        // Sets keepshow 1 on the talker's keepshow-0 rows matching one of five groups, since AND
        // binds tighter than OR: type 0 with status 8, type 1 sent with status 9, type 700 sent
        // with status 9, type 500 sent with status 8, and type 500 received. For types 1, 700 and
        // 500 this removes the keepshow=0 path in getChatCursor, so those rows leave the chat
        // view. Type 0 rows stay visible if savestate is non-zero.
        int updateCount = this.dbHelper.getWritableDatabase().update("message", update.toContentValues(), "talkerId=? and keepshow=? and (msgType =? and status=? or msgType=? and isSend=? and status=? or msgType=? and isSend=? and status=? or msgType=? and isSend=? and status=? or msgType=? and isSend=?)", new String[]{talker, String.valueOf(0), String.valueOf(0), String.valueOf(8), String.valueOf(1), String.valueOf(1), String.valueOf(9), String.valueOf(700), String.valueOf(1), String.valueOf(9), String.valueOf(500), String.valueOf(1), String.valueOf(8), String.valueOf(500), String.valueOf(0)});
        Logger2.c("MsgInfoStorage", "updateReadedMsgNotShowBeforeChatting, talker:%s, updateret:%d", talker, Integer.valueOf(updateCount));
        if (updateCount > 0) {
            notifyAllChanged();
        }
    }

    public void markAllMsgNotShow(String talker) {
        MsgInfo update = new MsgInfo();
        update.setDeleted(true);
        // Soft-deletes every row of the talker whose savestate is 0 or null; rows with any other
        // savestate keep their current isdelete value.
        int updateCount = this.dbHelper.getWritableDatabase().update("message", update.toContentValues(), "talkerId=? and (savestate=? or savestate is null)", new String[]{talker, String.valueOf(0)});
        Logger2.c("MsgInfoStorage", "markAllMsgNotShow, talker:%s, updateret:%d", talker, Integer.valueOf(updateCount));
        if (updateCount > 0) {
            notifyAllChanged();
        }
    }

    public void updateReadedMsgNotShowAfterChatting(String talker) {
        MsgInfo update = new MsgInfo();
        update.setKeepShow(1);
        // Sets keepshow 1 on the talker's keepshow-0 rows that are received type 1 or type 700
        // with status 8, or type 2000 with content 3, 7, 6, 11, 8 or 10, or type 2000 with status
        // 8 and content 5, 4, 2 or 1. The 20 bound values line up with the ? marks in order,
        // starting with the talker.
        int updateCount = this.dbHelper.getWritableDatabase().update("message", update.toContentValues(), "talkerId=? and keepshow=? and (msgType=? and isSend=? and status=? or msgType=? and isSend=? and status=? or (msgType=? and ((content=? or content=? or content=? or content=? or content=? or content=? ) or (status=? and (content=? or content=? or content=? or content=? )))))", new String[]{talker, String.valueOf(0), String.valueOf(1), String.valueOf(0), String.valueOf(8), String.valueOf(700), String.valueOf(0), String.valueOf(8), String.valueOf(2000), String.valueOf(3), String.valueOf(7), String.valueOf(6), String.valueOf(11), String.valueOf(8), String.valueOf(10), String.valueOf(8), String.valueOf(5), String.valueOf(4), String.valueOf(2), String.valueOf(1)});
        Logger2.c("MsgInfoStorage", "updateReadedMsgNotShowAfterChatting, talker:%s, updateret:%d", talker, Integer.valueOf(updateCount));
        if (updateCount > 0) {
            notifyAllChanged();
        }
    }

    public List<Long> getPendingLocalIds() {
        List<Long> localIds = new ArrayList<>();
        // Ids of all live rows, from every talker, whose status is 0 or 1.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where  (%s is null or %s=%d) and (%s=%d or %s=%d)", "msgLocalId", "message", "isdelete", "isdelete", 0, "status", 1, "status", 0), null);
        if (cursor.moveToFirst()) {
            do {
                localIds.add(Long.valueOf(cursor.getLong(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return localIds;
    }

    public List<Long> getLocalIdsStatus4or5() {
        List<Long> localIds = new ArrayList<>();
        // Same scan for status 4 or 5, again across all talkers.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select %s from %s where (%s is null or %s=%d) and (%s=%d or %s=%d)", "msgLocalId", "message", "isdelete", "isdelete", 0, "status", 4, "status", 5), null);
        if (cursor.moveToFirst()) {
            do {
                localIds.add(Long.valueOf(cursor.getLong(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return localIds;
    }

    /**
     * Live rows that point at the given extInfoId; the id is formatted into the SQL, and rows that
     * fail conversion are skipped.
     */
    public List<MsgInfo> getMsgsByExtInfoId(long id) {
        List<MsgInfo> msgs = new ArrayList<>();
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d and (%s is null or %s=%d)", "message", "extInfoId", Long.valueOf(id), "isdelete", "isdelete", 0), null);
        if (cursor.moveToFirst()) {
            do {
                MsgInfo item = new MsgInfo();
                try {
                    item.readFromCursor(cursor);
                } catch (CursorConvertException e) {
                    Logger2.e("MsgInfoStorage", "CursorConvertException failed, " + e.getMessage());
                    item = null;
                }
                if (item != null) {
                    msgs.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * Rewrites type-2000 content across all talkers: 6 becomes 8, 9 becomes 10, and 0 becomes 5.
     * One MsgInfo is reused with only the content changed between updates. No target value is a
     * later source value, so no row is rewritten twice. Neither the cache nor listeners are told.
     */
    public void resetSpecialMsgContent() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        MsgInfo info = new MsgInfo();
        info.setContent(String.valueOf(8));
        db.update("message", info.toContentValues(), "msgType=? and content=?", new String[]{String.valueOf(2000), String.valueOf(6)});
        info.setContent(String.valueOf(10));
        db.update("message", info.toContentValues(), "msgType=? and content=?", new String[]{String.valueOf(2000), String.valueOf(9)});
        info.setContent(String.valueOf(5));
        db.update("message", info.toContentValues(), "msgType=? and content=?", new String[]{String.valueOf(2000), String.valueOf(0)});
    }

    /**
     * synchronized so that concurrent inserts on this instance never receive the same id; the
     * increment happens before the read, so ids start at the seeded maximum plus one.
     */
    synchronized long nextLocalId() {
        this.maxLocalId++;
        return this.maxLocalId;
    }

    protected MsgInfo copyMsgInfo(MsgInfo msg) {
        return new MsgInfo(msg);
    }
}
