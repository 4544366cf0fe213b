/*
 * Reads every row of the user_kv_config table into a string map for KeyConfigStorage's
 * getDefaultValues hook, using the inherited dbHelper and tableName.
 */
package com.garreza.sweet.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;

public class KVUserConfigStorage extends KeyConfigStorage {
    static final String TAG = "KVUserConfigStorage";

    public KVUserConfigStorage(DbHelper dbHelper) {
        super(dbHelper, "user_kv_config");
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        HashMap<String, String> result = new HashMap<>(0);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = String.format("select * from %s order by %s asc", tableName, "key");
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    // Keys are read as integers and turned back into decimal strings, e.g. a
                    // stored 7 becomes "7". Any failure is logged and the rows read so far are
                    // returned, with the cursor closed in finally.
                    int key = cursor.getInt(cursor.getColumnIndex("key"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    result.put(key+"", value);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger2.error(TAG, "queryAllConfigData-> failed, " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
