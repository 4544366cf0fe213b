/*
 * Static front for Log2. Configuration calls pass straight through. Every logging method funnels
 * into one of v, d, i, w and e, which call Log2's verbose, debug, info, warning and error. The
 * many aliases differ only in name. Variants taking a Throwable append a newline and its stack
 * trace from android.util.Log, and format variants run String.format first.
 */
package com.garreza.sweet.sdk.utils;

import android.util.Log;

import com.lm.components.log.Log2;
import com.lm.components.log.LogListener;

public class Logger2 {
    static final String TAG = "Log";
    /**
     * The level constants run from 0 to 4. setLogLevel passes its int to Log2 unchanged.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public Logger2() {
    }

    public static void setLogLevel(int level) {
        Log2.setLogLevel(level);
    }

    /**
     * Adds a listener rather than replacing one. resetLogger removes listeners through
     * Log2.uninitListeners.
     */
    public static void setLogger(LogListener abLogger) {
        Log2.addListener(abLogger);
    }

    public static void setConsoleEnabled(boolean enable) {
        Log2.setEnabled(enable);
    }

    public static void resetLogger() {
        Log2.uninitListeners();
    }

    public static void setFileEnabled(boolean enable) {
        Log2.setFileEnabled(enable);
    }

    /**
     * A call with just a tag and a message binds to these non-varargs overloads, so the message is
     * not passed through String.format and a literal '%' is kept.
     */
    public static void v(String tag, String message) {
        Log2.verbose(tag, message);
    }

    public static void d(String tag, String message) {
        Log2.debug(tag, message);
    }

    public static void i(String tag, String message) {
        Log2.info(tag, message);
    }

    public static void w(String tag, String message) {
        Log2.warning(tag, message);
    }

    public static void e(String tag, String message) {
        Log2.error(tag, message);
    }

    /**
     * A call with a Throwable as third argument binds here, not to the varargs e, because Java
     * prefers the fixed-arity match.
     */
    public static void e(String tag, String message, Throwable cause) {
        StringBuilder info = new StringBuilder(message);
        info.append("\n");
        info.append(Log.getStackTraceString(cause));
        e(tag, info.toString());
    }

    /**
     * Same output as e(tag, message, cause), with the argument order changed.
     */
    public static void errorWithCauseSuffix(String tag, Throwable cause, String message) {
        StringBuilder info = new StringBuilder(message);
        info.append("\n");
        info.append(Log.getStackTraceString(cause));
        e(tag, info.toString());
    }

    /**
     * Logs only the stack trace, with no message line.
     */
    public static void errorWithStack(String tag, Throwable cause) {
        e(tag, Log.getStackTraceString(cause));
    }

    /**
     * The format variants throw from String.format on a bad pattern or missing argument before
     * anything is logged.
     */
    public static void verboseFormat(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void warning(String tag, String message) {
        w(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    /**
     * Same output as e(tag, message, cause): the message, a newline and the cause's stack trace.
     */
    public static void error(String tag, String message, Throwable cause) {
        e(tag, message, cause);
    }

    public static void errorWithCause(String tag, String message, Throwable cause) {
        e(tag, message, cause);
    }

    public static void warningWithCause(String tag, String message, Throwable cause) {
        // Builds the same text as errorWithCause but logs it at warning level.
        w(tag, message + "\n" + Log.getStackTraceString(cause));
    }

    /**
     * A message without a tag goes out under this class's tag.
     */
    public static void log(String message) {
        i(TAG, message);
    }

    public static void debug(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void warning(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    public static void debugf(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void infoFormat(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void logFormat(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void format(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    /**
     * The obfuscated name some callers use for infoFormat.
     */
    public static void c(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void warningFormat(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void errorFormat(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    /**
     * A Log2.LogcatListener created when the class loads. The field is public and reassignable.
     */
    public static LogListener sLogger = new Log2.LogcatListener();
}
