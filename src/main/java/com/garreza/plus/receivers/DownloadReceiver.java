/*
 * Listens for DownloadManager completion broadcasts and, when the finished id matches the one
 * stored under DownloadFileEvent.DOWNLOAD_FILE_TYPE, posts a DownloadFileEvent carrying the
 * downloaded file's local path. Callers must register the id through putDownloadId before the
 * broadcast arrives, and the static map is the state they share.
 */
package com.garreza.plus.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseLongArray;

import com.garreza.sweet.sdk.event.EventCenter;

public class DownloadReceiver extends BroadcastReceiver {
    public static final String DOWNLOAD_BASE_URL = "http://download.example/2Rb6/";
    /**
     * An unregistered type reads back as 0, which can never match because an id of 0 is rejected
     * first.
     */
    private static SparseLongArray downloadIdMap = new SparseLongArray();

    /**
     * A later call for the same type replaces the earlier id.
     */
    public static void putDownloadId(int type, long id) {
        downloadIdMap.put(type, id);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downId != 0) {
                if(downloadIdMap.get(DownloadFileEvent.DOWNLOAD_FILE_TYPE) == downId) {
                    String filePath = null;
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
                    Cursor c = downloadManager.query(query);
                    // Only a successful download yields a path, so failed or absent rows post
                    // nothing.
                    if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        filePath = localUri == null ? null : Uri.parse(localUri).getPath();
                        if(filePath != null) {
                            EventCenter.getInstance().post(new DownloadFileEvent(DownloadFileEvent.DOWNLOAD_FILE_TYPE, filePath));
                        }
                    }
                    c.close();
                }
            }
        }
    }
}
