package com.lm.components.share.duoshan;

import android.content.Context;

import java.util.Map;

/**
 * Settings for Duoshan sharing, handed to ShareManager through ShareConfigBuilder.setCallback.
 * DuoshanApiImpl reads them once when it is built: the context (its application context is kept),
 * an optional cache folder for the copied media, and optional log and event listeners. Null
 * listeners keep the defaults of DuoshanLogger and DuoshanEventDispatcher.
 */
public class DuoshanParam {
    public Context context;
    public String cachePath;
    public LogListener logListener;
    public EventListener eventListener;

    /**
     * Receives every log line of the Duoshan share, tag already prefixed.
     */
    public interface LogListener {
        void i(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    /**
     * Receives the share events.
     */
    public interface EventListener {
        void dispatchEvent(String event, Map<String, String> params);

        void dispatchSimpleEvent(String event);
    }
}
