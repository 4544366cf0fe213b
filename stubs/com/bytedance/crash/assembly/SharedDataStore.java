// Stand-in for the crash SDK's shared data store (outside SDK, not served): the storage figures a
// report carries.
package com.bytedance.crash.assembly;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import org.json.JSONObject;

public class SharedDataStore {
    private final Context context;

    public SharedDataStore(Context context) {
        this.context = context;
    }

    public JSONObject getStorageInfo() {
        JSONObject json = new JSONObject();
        try {
            File data = context == null ? Environment.getDataDirectory() : context.getFilesDir();
            StatFs fs = new StatFs(data.getPath());
            json.put("inner_free", fs.getAvailableBytes());
            json.put("inner_total", fs.getTotalBytes());
        } catch (Throwable ignored) {
        }
        return json;
    }
}
