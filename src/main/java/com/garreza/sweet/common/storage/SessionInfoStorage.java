package com.garreza.sweet.common.storage;

/**
 * 会话存储: the session table of the per-user database (DbHelper.TABLE_SESSION). The storage is
 * opened with the account's database and closed with it.
 */
public class SessionInfoStorage extends BaseStorage<SessionInfo> {

    DbHelper dbHelper;

    public SessionInfoStorage(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** Drops the helper reference; the account closes the database itself. */
    public void close() {
        this.dbHelper = null;
    }
}
