// Stand-in for the crash SDK's NativeStackParser (outside SDK, not served; the native crash
// library that writes these files is not present): reads the logcat lines a native crash left in
// <files>/npth/native/<tag>.logcat, or null.
package com.bytedance.crash.core;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.sysinfo.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NativeStackParser {
    public static List<String> getNativeLogcat(String contextTag) {
        Context context = CrashSdk.getContext();
        if (context == null || TextUtils.isEmpty(contextTag)) {
            return null;
        }
        File file = new File(new File(new File(context.getFilesDir(), "npth"), "native"), contextTag + ".logcat");
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(reader);
        }
    }
}
