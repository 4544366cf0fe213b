/*
 * Shared key names for the monitor config and its refresh time, plus fetch intervals in seconds:
 * 1200 s is 20 minutes, 600 s is 10 minutes, 30 s is the shortest, 60 s is the minimum and 300 s
 * is the retry wait.
 */
package com.bytedance.apm.constant;

/**
 * Config Keys
 */


public interface ConfigKeys {

    long LONG_INTERVAL_SECONDS = 1200;

    long MEDIUM_INTERVAL_SECONDS = 600;

    long SHORT_INTERVAL_SECONDS = 30;

    long RETRY_INTERVAL_SECONDS = 300;

    long MIN_INTERVAL_SECONDS = 60;


    String KEY_MONITOR_CONFIG = "monitor_config";

    String KEY_MONITOR_NET_CONFIG = "monitor_net_config";

    String KEY_MONITOR_NET_CONFIG_ID = "monitor_net_config_id";

    String KEY_MONITOR_NET_CONFIG_NAME = "monitor_net_config_name";

    // refresh
    String KEY_CONFIG_REFRESH_TIME = "monitor_configure_refresh_time";

    String KEY_CONFIG_DATA = "data";
    String KEY_ID= "id";
    String KEY_CONFIG_NAME = "name";

}
