// Stand-in for the crash SDK's LocalStore (outside SDK, not served): keeps the app's common params
// as JSON in <files>/npth/config.json for reports made before init.
package com.bytedance.crash.core;

import android.content.Context;

import com.bytedance.crash.sysinfo.CrashLogger;
import com.bytedance.crash.sysinfo.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;

public class LocalStore {
    private final File file;
    private final JSONObject json;

    private LocalStore(File file, JSONObject json) {
        this.file = file;
        this.json = json;
    }

    public static LocalStore create(Context context, Map<String, Object> config) {
        JSONObject json = new JSONObject();
        if (config != null) {
            for (Map.Entry<String, Object> e : config.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        return new LocalStore(file(context), json);
    }

    public void save() {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            CrashLogger.w(e);
        } finally {
            IoUtils.close(out);
        }
    }

    public static JSONObject load(Context context) {
        File f = file(context);
        if (!f.exists()) {
            return new JSONObject();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] bytes = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        } finally {
            IoUtils.close(in);
        }
    }

    private static File file(Context context) {
        return new File(new File(context.getFilesDir(), "npth"), "config.json");
    }
}
