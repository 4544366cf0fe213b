/*
 * Reads and writes EmojiInfo records in the SQLite table "emoji" through the DbHelper given at
 * construction. findById loads one row by id and converts it with readFromCursor. saveAll upserts
 * a list in a single transaction and commits only if every row was written. After close has
 * cleared the helper, both methods throw NullPointerException.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.List;
import java.util.Locale;

public class EmojiStorage extends BaseStorage<EmojiInfo> {

    static final String TAG = "EmojiStorage";

    DbHelper dbHelper;

    public EmojiStorage(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void close() {
        dbHelper = null;
    }

    /**
     * Returns null both when no row has this id and when converting the row fails; a conversion
     * failure is only logged.
     */
    public EmojiInfo findById(long id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", "emoji", EmojiInfo.COLUMN_ID, id);
        Cursor cursor = db.rawQuery(sql, null);

        // Only the first matching row is converted.
        if (cursor.moveToFirst()) {
            EmojiInfo obj = new EmojiInfo();
            EmojiInfo result = null;

            try {
                obj.readFromCursor(cursor);
                result = obj;
            } catch (CursorConvertException e) {
                Logger2.error(TAG, "convert failed, " + e.getMessage());
            }

            cursor.close();
            return result;
        }

        cursor.close();

        return null;
    }

    /**
     * For each item, first checks with a SELECT whether its id already exists, then updates that
     * row or inserts a new one.
     */
    public boolean saveAll(List<EmojiInfo> emojis) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        boolean success = false;

        try {
            for (int i = 0; i < emojis.size(); ++i) {
                int affectedRowCount = 0;
                EmojiInfo obj = emojis.get(i);

                String query = String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", EmojiInfo.COLUMN_ID, "emoji", EmojiInfo.COLUMN_ID, obj.getId());
                Cursor cursor = db.rawQuery(query, null);
                boolean exists = cursor.moveToFirst();
                cursor.close();

                if (exists) {
                    ContentValues values = obj.toContentValues();
                    // update returns the number of rows it changed; 0 counts as a failure below.
                    affectedRowCount = db.update("emoji", values, EmojiInfo.COLUMN_ID + "=?", new String[]{String.valueOf(obj.getId())});
                } else {
                    long rowId = db.insert("emoji", null, obj.toContentValues());
                    // insert returns -1 on failure, and any other row id counts as one written
                    // row.
                    if (-1 != rowId) {
                        affectedRowCount++;
                    }
                }

                // Reflects only the current item, so the first item that writes nothing stops the
                // loop. An empty list never enters the loop and returns false without committing.
                success = (affectedRowCount > 0);

                if (!success) {
                    break;
                }
            }

            if (success) {
                db.setTransactionSuccessful();
            }
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was called, so an early
            // break or an exception discards every row written in this call.
            db.endTransaction();
        }

        return success;
    }

    @Override
    protected EmojiInfo copy(EmojiInfo obj) {
        // Hands back a new EmojiInfo built with the copy constructor rather than obj itself.
        return new EmojiInfo(obj);
    }
}
