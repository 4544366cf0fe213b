/*
 * General monitor constants: batch and cache limits, starting retry count and priority, the ".apm"
 * file suffix, record type names and unit conversions.
 */
package com.bytedance.apm.constant;

public interface MonitorConstants {

    /**
     * Same value, 400, as DefaultConfig.DEFAULT_MAX_BATCH.
     */
    int MAX_BATCH_SIZE = 400;

    int INITIAL_RETRY_COUNT = 0;

    int DEFAULT_PRIORITY = 0;

    String FILE_SUFFIX = ".apm";

    String TYPE_MONITOR = "monitor";
    String TYPE_EXCEPTION = "exception";
    String TYPE_COUNT = "count";
    String TYPE_TIMER = "timer";
    String TYPE_DATA = "data";
    String TYPE_DEBUG_REAL = "debug_real";

    String KEY_FROM = "from";

    String PLUGIN_NAME = "monitor-plugin";

    int MAX_CACHE_SIZE = 1000;

    /**
     * Multiplier for bytes to kilobytes and seconds to milliseconds: 2048 bytes / 1024 = 2 KB.
     */
    long BYTES_PER_KB = 1024;

    long MILLIS_PER_SECOND = 1000;



}
