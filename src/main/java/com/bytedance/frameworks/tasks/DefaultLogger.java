/*
 * Static logging front end: info and warn create one shared instance on first use. That instance
 * forwards each message to the sink given to setDelegate, or prints "tag: message" to standard
 * output when no sink is set.
 */
package com.bytedance.frameworks.tasks;

public class DefaultLogger implements LogSink {

    private static DefaultLogger instance;
    /**
     * Static, so a sink set by setDelegate applies to every later call, including calls made
     * before the instance exists.
     */
    private static LogSink delegate;

    public static void info(String tag, String message) {
        if (instance == null) {
            instance = new DefaultLogger();
        }
        instance.logInfo(tag, message);
    }

    public static void warn(String tag, String message) {
        if (instance == null) {
            instance = new DefaultLogger();
        }
        instance.logWarning(tag, message);
    }

    public static void setDelegate(LogSink sink) {
        delegate = sink;
    }

    @Override
    public void logInfo(String tag, String message) {
        if (delegate != null) {
            delegate.logInfo(tag, message);
        } else {
            System.out.println(tag + ": " + message);
        }
    }

    @Override
    public void logWarning(String tag, String message) {
        if (delegate != null) {
            delegate.logWarning(tag, message);
        } else {
            System.out.println(tag + ": " + message);
        }
    }
}
