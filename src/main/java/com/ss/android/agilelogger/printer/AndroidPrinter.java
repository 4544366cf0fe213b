/*
 * Prints log items to Android logcat. It first turns the item's payload into text according to its
 * format type and stores that text back on the item. It then wraps the text in the bracketed line
 * layout and passes it to Log.println with the item's level and tag.
 */
package com.ss.android.agilelogger.printer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.agilelogger.LogItem;
import com.ss.android.agilelogger.LogLevel;
import com.ss.android.agilelogger.utils.FormatUtils;
import com.ss.android.agilelogger.utils.StackTraceUtils;

import java.util.Locale;

public class AndroidPrinter implements Printer {


    @Override
    public void println(LogItem logItem) {

        // Format types not listed below leave the message as an empty string rather than null.
        String msg = "";
        switch (logItem.mFormatType) {
            case MSG:
                msg = ((String) logItem.mObj);
                break;
            case STACKTRACE_STR:
                // When mObj2 is present, it is placed in front of the stack-trace text built from
                // the throwable in mObj.
                msg = logItem.mObj2 == null ? StackTraceUtils.getStackTraceString((Throwable) logItem.mObj)
                        : logItem.mObj2 + StackTraceUtils.getStackTraceString((Throwable) logItem.mObj);
                break;
            case BORDER:
            case JSON:
                msg = FormatUtils.format(logItem.mFormatType,  (String) logItem.mObj);
                break;
            case BUNDLE:
                msg = FormatUtils.format(logItem.mFormatType, (Bundle)logItem.mObj);
                break;
            case INTENT:
                msg = FormatUtils.format(logItem.mFormatType, (Intent) logItem.mObj );
                break;
            case THROWABLE:
                msg = FormatUtils.format(logItem.mFormatType, (Throwable)logItem.mObj);
                break;
            case THREAD:
                msg = FormatUtils.format(logItem.mFormatType, (Thread)logItem.mObj);
                break;
            case STACKTRACE:
                msg = FormatUtils.format(logItem.mFormatType, (StackTraceElement[])logItem.mObj);
                break;
            default:
                break;
        }

        // The item is changed in place, so any later consumer of the same LogItem sees this
        // formatted text in mMsg.
        logItem.mMsg = msg;

        // The time and tag slots are left empty because logcat records both itself; for pid 1234
        // on non-main thread 7 the line starts with [][1234:7].
        final String realMsg = String.format(Locale.getDefault(),
                "[%s][%d:%d%s][%s][%s][%s, %s, %s]%s\n",
                "",
                android.os.Process.myPid(),
                logItem.mThreadId,
                logItem.mMainThread ? "*" : "",
                LogLevel.getShortLevelName(logItem.mLevel),
                "",
                logItem.className,
                logItem.methodName,
                logItem.lineNum,
                logItem.mMsg);

        Log.println(logItem.mLevel, logItem.mTag, realMsg);

    }

    @Override
    public void flush() {

    }

    @Override
    public void release() {

    }
}
