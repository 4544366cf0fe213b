/*
 * Constants for metric sampling and reporting: default intervals and sample counts, foreground and
 * background state codes, time conversions, and the field names for fps, memory PSS, disk and
 * traffic metrics.
 */
package com.bytedance.apm.constant;

public interface MetricKeys {


    //disk
    String KEY_CHECK_DISK_LAST_TIME = "check_disk_last_time";

    long DEFAULT_DISK_INTERVAL = 500;

    long DEFAULT_MEMORY_INTERVAL = 500;

    long DEFAULT_CPU_INTERVAL = 30;

    int DEFAULT_MAX_SAMPLES = 100;
    /**
     * These are the default upper and lower sample counts: 100 and 20.
     */
    int DEFAULT_MIN_SAMPLES = 20;


    /**
     * 24 * 3600 * 1000 = 86,400,000, which still fits in int arithmetic before it widens to long.
     */
    long ONE_DAY_MILLIS = 24 * 3600 * 1000;

    /**
     * Foreground and background are distinct codes, 1 and 2, and neither uses 0.
     */
    int STATE_FOREGROUND = 1;
    int STATE_BACKGROUND = 2;


    long ONE_SECOND_MILLIS = 1000;


    /**
     * Equals 1000 / 60 stored as a float, the length of one frame at 60 frames per second.
     */
    float FRAME_INTERVAL_MILLIS = 16.666668f;

    /**
     * Dividing a nanosecond duration by this gives milliseconds: 33,000,000 ns / 1,000,000 = 33
     * ms.
     */
    int NANOS_PER_MILLI = 1_000_000;


    String METRIC_FPS = "fps";
    String METRIC_SCENE = "scene";

    // Memory
    String METRIC_APP_USAGE_RATE = "app_usage_rate";
    String METRIC_APP_MAX_USAGE_RATE = "app_max_usage_rate";

    String METRIC_DALVIK_PSS_BACKGROUND = "dalvik_pss_background";
    String METRIC_NATIVE_PSS_BACKGROUND = "native_pss_background";
    String METRIC_TOTAL_PSS_BACKGROUND = "total_pss_background";

    String METRIC_DALVIK_PSS_FOREGROUND = "dalvik_pss_foreground";
    String METRIC_NATIVE_PSS_FOREGROUND = "native_pss_foreground";
    String METRIC_TOTAL_PSS_FOREGROUND = "total_pss_foreground";

    String METRIC_DALVIK_PSS_BACKGROUND_USED_RATE = "dalvik_pss_background_used_rate";
    String METRIC_NATIVE_PSS_BACKGROUND_USED_RATE = "native_pss_background_used_rate";
    String METRIC_TOTAL_PSS_BACKGROUND_USED_RATE = "total_pss_background_used_rate";
    String METRIC_DALVIK_PSS_FOREGROUND_USED_RATE = "dalvik_pss_foreground_used_rate";
    String METRIC_NATIVE_PSS_FOREGROUND_USED_RATE = "native_pss_foreground_used_rate";
    String METRIC_TOTAL_PSS_FOREGROUND_USED_RATE = "total_pss_foreground_used_rate";

    // Disk
    String METRIC_DATA = "data";
    String METRIC_CACHE = "cache";
    String METRIC_TOTAL = "total";
    String METRIC_ROM_FREE = "rom_free";

    String METRIC_TOP_USAGE = "top_usage";
    String METRIC_EXCEPTION_FOLDERS = "exception_folders";
    String METRIC_OUTDATED_FILES = "outdated_files";
    String KEY_NAME = "name";
    String KEY_SIZE = "size";
    String KEY_NUM = "num";
    String KEY_OUTDATE_INTERVAL = "outdate_interval";


    //Traffic
    String METRIC_WIFI_TRAFFIC_FOREGROUND = "wifi_traffic_foreground";
    String METRIC_MOBILE_TRAFFIC_FOREGROUND = "mobile_traffic_foreground";
    String METRIC_WIFI_TRAFFIC_BACKGROUND = "wifi_traffic_background";
    String METRIC_MOBILE_TRAFFIC_BACKGROUND = "mobile_traffic_background";

    String METRIC_NET_STATS_WIFI_DAY = "net_stats_wifi_day";
    String METRIC_NET_STATS_MOBILE_DAY = "net_stats_mobile_day";
    String METRIC_NET_STATS_TOTAL_DAY = "net_stats_total_day";

    String KEY_CATON_INTERVAL = "caton_interval";

}
