/*
 * Reads and writes AudioInfo rows in the audio table through the helper's SQLite database, and
 * keeps the inherited BaseStorage cache and listeners in step with each write. Reads convert rows
 * with fillFromCursor and pass each result to putCache with the row id as key. save and deleteById
 * write, call removeCache for the id and notify listeners with event code 0 for an insert, 2 for
 * an update and 1 for a delete. copyValue hands the base class a new AudioInfo built by the copy
 * constructor.
 */
package com.garreza.sweet.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreza.sweet.common.storage.BaseStorage;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioStorage extends BaseStorage {

    static final String TAG = "AudioStorage";
    AudioDbHelper audioDbHelper;

    public AudioStorage(AudioDbHelper audioDbHelper) {
        this.audioDbHelper = audioDbHelper;
    }

    /**
     * Drops the helper reference, so any later findById, save, deleteById or getAll call on this
     * object throws NullPointerException.
     */
    public void close() {
        audioDbHelper = null;

    }

    @Override
    protected Object copyValue(Object value) {
        return copyAudioInfo((AudioInfo) value);
    }

    public void addListener2(int flags, Listener listener) {
        this.addListener4(flags, listener);
    }

    public void removeListener2(int flags, Listener listener) {
        this.removeListener4(flags, listener);
    }

    public AudioInfo findById(long id) {
        SQLiteDatabase db = audioDbHelper.getReadableDatabase();

        AudioInfo audioInfo = null;
        String sqlquery = "SELECT * FROM %s WHERE %s=%d";

        // Locale.ENGLISH keeps the id written in ASCII digits; under some default locales %d would
        // produce other digits that SQLite would not read as a number.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, sqlquery,
                AudioDbHelper.AUDIO_TABLE, AudioInfo.AUDIO_ID, id), null);

        if (cursor.moveToFirst()) {
            audioInfo = new AudioInfo();
            try {
                audioInfo.fillFromCursor(cursor);
            } catch (CursorConvertException e) {
                Logger2.e(TAG, "convert audioInfo failed, " + e.getMessage());
                audioInfo = null;
            }

            if (null != audioInfo) {
                //将数据保存在cache中
                this.putCache(audioInfo.getId(), audioInfo);
            }
        }
        cursor.close();

        return audioInfo;
    }

    /**
     * 将本地数据写入数据库，已有数据进行更新操作
     */
    public boolean save(AudioInfo audioInfo) {
        SQLiteDatabase db = audioDbHelper.getWritableDatabase();

        // Only the id column is selected because this query just decides whether a row with this
        // id already exists.
        Cursor newCursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d",
                AudioInfo.AUDIO_ID, AudioDbHelper.AUDIO_TABLE, AudioInfo.AUDIO_ID, audioInfo.getId()), null);

        boolean hasAudio = newCursor.moveToFirst();
        newCursor.close();

        boolean isSave = false;

        // An update writes only the dirty columns, so fields never set on audioInfo keep their
        // stored values. An insert likewise omits unset columns, and if the id bit was never set,
        // SQLite assigns the INTEGER PRIMARY KEY id.
        if (hasAudio) {
            //修改数据,
            isSave = 0 != db.update(AudioDbHelper.AUDIO_TABLE, audioInfo.toContentValues(),
                    AudioInfo.AUDIO_ID + "=?",
                    new String[]{String.valueOf(audioInfo.getId())});
        } else {
            //添加数据
            long id = db.insert(AudioDbHelper.AUDIO_TABLE, null, audioInfo.toContentValues());
            // SQLiteDatabase.insert returns -1 on error, otherwise the new row id.
            isSave = (-1L != id);
        }

        // Runs after either branch, even when the write reported failure.
        this.removeCache(audioInfo.getId());

        if (hasAudio) {
            this.notifyListeners(2, audioInfo.getId(), -1);
        } else {
            this.notifyListeners(0, audioInfo.getId(), -1);
        }

        return isSave;
    }

    /**
     * Returns true only if a row was removed; the cache removal and the listener notification
     * happen even when no row matched.
     */
    public boolean deleteById(int id) {
        SQLiteDatabase db = audioDbHelper.getWritableDatabase();
        int ret = db.delete(AudioDbHelper.AUDIO_TABLE, AudioInfo.AUDIO_ID + "=?",
                new String[]{String.valueOf(id)});

        Logger2.i(TAG, "delete audio from db, audio: %s, ret: %d", id, ret);
        this.removeCache((long) id);
        this.notifyListeners(1, (long) id, -1);

        return ret != 0;
    }

    public List<AudioInfo> getAll() {
        SQLiteDatabase db = audioDbHelper.getWritableDatabase();
        // Rows come back sorted by name; a row that fails conversion stops the loop, so the list
        // holds only the rows read before it.
        Cursor cursor = db.rawQuery("select * from " + AudioDbHelper.AUDIO_TABLE + " order by " + AudioInfo.NAME_COLUMN + " ASC", new String[]{});

        List<AudioInfo> audioInfos = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                AudioInfo info = new AudioInfo();
                try {
                    info.fillFromCursor(cursor);

                    this.putCache(info.getId(), info);
                    audioInfos.add(info);

                } catch (CursorConvertException e) {
                    Logger2.e(TAG, "get all audio failed, CursorConvertException: " + e.toString());
                    break;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return audioInfos;
    }

    protected AudioInfo copyAudioInfo(AudioInfo src) {
        return new AudioInfo(src);
    }
}
