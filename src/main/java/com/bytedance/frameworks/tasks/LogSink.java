package com.bytedance.frameworks.tasks;

public interface LogSink {

    /**
     * The basic logger interface
     *
     * @param tag     Category of the message
     */
    void logInfo(String tag, String message);

    /**
     * Same arguments as logInfo, used for messages at warning level.
     */
    void logWarning(String tag, String message);

}
