/*
 * Holds the default numbers and the upload endpoints the APM configuration starts from. Each
 * endpoint is a host constant joined to one of three paths: settings, collect and exception. The
 * static block builds one list per path for each region group, in order of insertion. The lists
 * are public, mutable ArrayLists shared by every user, and ReportConfig.Builder hands them out by
 * reference.
 */
package com.bytedance.apm.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Default values for APM configuration
 */
public class DefaultConfig {
    
    /**
     * Evaluates to 120.
     */
    public static final int DEFAULT_REPORT_INTERVAL_SECONDS = 2 * 60;
    public static final int DEFAULT_MAX_CACHE_COUNT = 100;
    public static final int DEFAULT_THREAD_COUNT = 4;
    public static final int DEFAULT_TIMEOUT_SECONDS = 15;

    public static final boolean DEFAULT_ENABLE_DEBUG = false;
    public static final int DEFAULT_PRIORITY_LEVEL = 1;
    /**
     * The multiplications are done in int and then widened to long; the largest, 30 * 60 * 1000 =
     * 1800000, stays far below the int limit.
     */
    public static final long DEFAULT_FETCH_INTERVAL = 5 * 60 * 1000;
    public static final long DEFAULT_BACKGROUND_INTERVAL = 15 * 60 * 1000;
    public static final long DEFAULT_LONG_INTERVAL = 30 * 60 * 1000;
    /**
     * Evaluates to 600; unlike the three intervals above it, this one has no factor of 1000.
     */
    public static final long DEFAULT_SHORT_INTERVAL = 10 * 60;
    public static final int DEFAULT_MAX_BATCH = 400;

    // HTTPS URLs
    public static final String DEFAULT_SETTING_HOST = "https://settings.monitor-a.example";
    public static final String DEFAULT_MON_HOST = "https://mon.monitor-b.example";
    public static final String DEFAULT_LOG_HOST = "https://log.monitor-b.example";

    // HTTP URLs
    public static final String DEFAULT_SETTING_HOST_HTTP = "http://settings.monitor-a.example";
    public static final String DEFAULT_MON_HOST_HTTP = "http://mon.monitor-b.example";
    public static final String DEFAULT_LOG_HOST_HTTP = "http://log.monitor-b.example";

    public static final String DEFAULT_I_HOST = "https://i.monitor-c.example";
    public static final String DEFAULT_MON_HOST_CN = "https://mon.monitor-c.example";
    public static final String DEFAULT_MON_HOST_OVERSEA = "https://mon.monitor-d.example";
    public static final String DEFAULT_I_HOST_SG = "https://i.monitor-e.example";

    // API Paths
    public static final String SETTINGS_PATH = "/monitor/appmonitor/v2/settings";
    public static final String COLLECT_PATH = "/monitor/collect/";
    public static final String EXCEPTION_PATH = "/monitor/collect/c/exception";

    // Exception URL
    public static final String EXCEPTION_URL = DEFAULT_LOG_HOST + EXCEPTION_PATH;

    // Complete URL Lists
    public static final List<String> DEFAULT_SETTINGS_URLS = new ArrayList<>();
    public static final List<String> I_HOST_SETTINGS_URLS;
    public static final List<String> OVERSEA_SETTINGS_URLS;

    public static final List<String> DEFAULT_COLLECT_URLS;
    public static final List<String> I_HOST_COLLECT_URLS;
    public static final List<String> OVERSEA_COLLECT_URLS;

    public static final List<String> DEFAULT_EXCEPTION_URLS;
    public static final List<String> I_HOST_EXCEPTION_URLS;
    public static final List<String> OVERSEA_EXCEPTION_URLS;

    static {
        // Initialize settings URLs
        DEFAULT_SETTINGS_URLS.add(DEFAULT_MON_HOST + SETTINGS_PATH);
        DEFAULT_SETTINGS_URLS.add(DEFAULT_SETTING_HOST + SETTINGS_PATH);
        DEFAULT_SETTINGS_URLS.add(DEFAULT_MON_HOST_HTTP + SETTINGS_PATH);
        DEFAULT_SETTINGS_URLS.add(DEFAULT_SETTING_HOST_HTTP + SETTINGS_PATH);
        
        I_HOST_SETTINGS_URLS = new ArrayList<>();
        I_HOST_SETTINGS_URLS.add(DEFAULT_I_HOST + SETTINGS_PATH);
        I_HOST_SETTINGS_URLS.add(DEFAULT_MON_HOST_CN + SETTINGS_PATH);
        
        // Oversea settings
        OVERSEA_SETTINGS_URLS = new ArrayList<>();
        OVERSEA_SETTINGS_URLS.add(DEFAULT_MON_HOST_OVERSEA + SETTINGS_PATH);
        OVERSEA_SETTINGS_URLS.add(DEFAULT_I_HOST_SG + SETTINGS_PATH);

        // Initialize collect URLs
        DEFAULT_COLLECT_URLS = new ArrayList<>();
        // The first entry uses the HTTPS mon host; the other four are written as plain HTTP
        // literals rather than taken from the constants.
        DEFAULT_COLLECT_URLS.add(DEFAULT_MON_HOST + COLLECT_PATH);
        DEFAULT_COLLECT_URLS.add("http://mon.monitor-b.example" + COLLECT_PATH);
        DEFAULT_COLLECT_URLS.add("http://mon.monitor-a.example" + COLLECT_PATH);
        DEFAULT_COLLECT_URLS.add("http://mon.monitor-f.example" + COLLECT_PATH);
        DEFAULT_COLLECT_URLS.add("http://mon.monitor-g.example" + COLLECT_PATH);

        I_HOST_COLLECT_URLS = new ArrayList<>();
        I_HOST_COLLECT_URLS.add(DEFAULT_I_HOST + COLLECT_PATH);
        I_HOST_COLLECT_URLS.add(DEFAULT_MON_HOST_CN + COLLECT_PATH);

        // Oversea collect
        OVERSEA_COLLECT_URLS = new ArrayList<>();
        OVERSEA_COLLECT_URLS.add(DEFAULT_MON_HOST_OVERSEA + COLLECT_PATH);
        OVERSEA_COLLECT_URLS.add(DEFAULT_I_HOST_SG + COLLECT_PATH);

        // Initialize exception URLs
        DEFAULT_EXCEPTION_URLS = new ArrayList<>();
        // The log host entry comes first and the mon host entry second.
        DEFAULT_EXCEPTION_URLS.add(DEFAULT_LOG_HOST + EXCEPTION_PATH);
        DEFAULT_EXCEPTION_URLS.add(DEFAULT_MON_HOST + EXCEPTION_PATH);

        I_HOST_EXCEPTION_URLS = new ArrayList<>();
        I_HOST_EXCEPTION_URLS.add(DEFAULT_I_HOST + EXCEPTION_PATH);
        I_HOST_EXCEPTION_URLS.add(DEFAULT_MON_HOST_CN + EXCEPTION_PATH);

        // Oversea exception
        OVERSEA_EXCEPTION_URLS = new ArrayList<>();
        // These are the same two hosts as the oversea settings and collect lists, in the same
        // order.
        OVERSEA_EXCEPTION_URLS.add(DEFAULT_MON_HOST_OVERSEA + EXCEPTION_PATH);
        OVERSEA_EXCEPTION_URLS.add(DEFAULT_I_HOST_SG + EXCEPTION_PATH);
    }

}
