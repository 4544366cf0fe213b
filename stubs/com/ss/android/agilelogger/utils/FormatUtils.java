// Stand-in for the AgileLogger SDK's FormatUtils (outside SDK, not served): renders a bordered
// header, pretty JSON, a stack, a thread, a throwable, a Bundle or an Intent as log text.
package com.ss.android.agilelogger.utils;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.agilelogger.LogItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormatUtils {
    private static final String LINE = "────────────────────────────────────────";

    public static String format(LogItem.FormatType type, String text) {
        if (text == null) {
            return "null";
        }
        if (type == LogItem.FormatType.BORDER) {
            StringBuilder sb = new StringBuilder("┌").append(LINE).append('\n');
            for (String line : text.split("\n")) {
                sb.append("│ ").append(line).append('\n');
            }
            return sb.append("└").append(LINE).toString();
        }
        if (type == LogItem.FormatType.JSON) {
            String trimmed = text.trim();
            try {
                if (trimmed.startsWith("{")) {
                    return new JSONObject(trimmed).toString(4);
                }
                if (trimmed.startsWith("[")) {
                    return new JSONArray(trimmed).toString(4);
                }
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    public static String format(LogItem.FormatType type, StackTraceElement[] stack) {
        if (stack == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }

    public static String format(LogItem.FormatType type, Thread thread) {
        if (thread == null) {
            return "null";
        }
        return "Thread: " + thread.getName() + " (id " + thread.getId() + ", priority " + thread.getPriority() + ")";
    }

    public static String format(LogItem.FormatType type, Throwable tr) {
        return StackTraceUtils.getStackTraceString(tr);
    }

    public static String format(LogItem.FormatType type, Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Bundle[");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append(']').toString();
    }

    public static String format(LogItem.FormatType type, Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Intent { ");
        sb.append("action=").append(intent.getAction());
        sb.append(", data=").append(intent.getDataString());
        sb.append(", component=").append(intent.getComponent() == null ? null : intent.getComponent().flattenToShortString());
        sb.append(", flags=0x").append(Integer.toHexString(intent.getFlags()));
        sb.append(", extras=").append(format(type, intent.getExtras()));
        return sb.append(" }").toString();
    }
}
