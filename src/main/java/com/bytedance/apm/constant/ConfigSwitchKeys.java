package com.bytedance.apm.constant;

/**
 * Interface constants are inlined into callers at compile time. Changing a value needs every user
 * rebuilt.
 */
public interface ConfigSwitchKeys {

    String KEY_ENCRYPT_SWITCH = "monitor_encrypt_switch";

    String KEY_FETCH_SETTING_INTERVAL = "fetch_setting_interval";

    /**
     * The stored key is report_host_new, not the constant name.
     */
    String KEY_REPORT_HOST = "report_host_new";

    String KEY_REPORT_EXCEPTION_HOST = "report_exception_host";

    String KEY_POLLING_INTERVAL = "polling_interval";

    String KEY_POLLING_INTERVAL_BACKGROUND = "polling_interval_background";

    String KEY_ONCE_MAX_COUNT = "once_max_count";

    String KEY_MAX_RETRY_COUNT = "max_retry_count";

    String KEY_REPORT_FAIL_BASE_TIME = "report_fail_base_time";

    String KEY_MORE_CHANNEL_STOP_INTERVAL = "more_channel_stop_interval";




    /* Log类开关及参数 */

    /** Switch to remove performance logs. */
    String KEY_LOG_REMOVE_SWITCH = "log_remvove_switch";

    /** Switch to send logs. */
    String KEY_LOG_SEND_SWITCH = "log_send_switch";


    /* log开关和上传控制 */

    /** Switch to open/close the local monitor. */
    String KEY_LOCAL_MONITOR_SWITCH = "local_monitor_switch";

    /** The min free disk size for the local monitor. */
    String KEY_LOCAL_MONITOR_MIN_FREE_DISK_MB = "local_monitor_min_free_disk_mb";

    /** Log history save time limit. */
    String KEY_LOG_RESERVE_DAYS = "log_reserve_days";

    /** Log history save space limit. */
    String KEY_LOG_MAX_SIZE_MB = "log_max_size_mb";

    /** The allow log type list. */
    String KEY_ALLOW_LOG_TYPE = "allow_log_type";

    /** The allow metric type list. */
    String KEY_ALLOW_METRIC_TYPE = "allow_metric_type";

    /**
     * The allow-service list.
     */
    String KEY_ALLOW_SERVICE_NAME = "allow_service_name";

    /** set to true if you want to open network stats */
    String KEY_ENABLE_NET_STATS = "enable_net_stats";


    /* 功能开关 */
    String KEY_DISABLE_REPORT_ERROR = "disable_report_error";



    /* 模块开关与参数 */

    /** Blacklist urls */
    String KEY_API_BLACK_LIST = "api_black_list";

    /** Whitelist urls */
    String KEY_API_ALLOW_LIST = "api_allow_list";

    /** Switch for the picture SLA monitor. */
    String KEY_PIC_SLA_SWITCH = "pic_sla_switch";

    /** The sample interval for the image monitor. */
    String KEY_IMAGE_SAMPLE_INTERVAL = "image_sample_interval";

    /** The image allow list. */
    String KEY_IMAGE_ALLOW_LIST = "image_allow_list";

    String KEY_CPU_MONITOR_INTERVAL = "cpu_monitor_interval";

    /** The cpu sample interval */
    String KEY_CPU_SAMPLE_INTERVAL = "cpu_sample_interval";

    /** Node for cpu-monitor switch */
    String KEY_CPU = "cpu";

    /** Switch to open cpu interval monitor */
    String KEY_CPU_MONITOR = "cpu_monitor";

    String KEY_MEM_MONITOR_INTERVAL = "mem_monitor_interval";

    /** Node for memory-monitor switch */
    String KEY_MEMORY = "memory";

    /** Switch to open memory interval monitor */
    String KEY_MEM_MONITOR = "mem_monitor";

    /** Node for disk-monitor switch */
    String KEY_DISK = "disk";

    /**
     * camelCase, unlike the other keys; the match is exact.
     */
    String KEY_STORAGE_USED = "storageUsed";

    String KEY_EXCEPTION_DISK_SWITCH = "exception_disk_switch";

    String KEY_EXCEPTION_DISK = "exception_disk";

    String KEY_DISK_USED_SIZE_THRESHOLD = "disk_used_size_threshold";

    String KEY_FOLDER_SIZE_THRESHOLD = "folder_size_threshold";

    /**
     * Same string as MetricKeys.KEY_OUTDATE_INTERVAL.
     */
    String KEY_OUTDATE_INTERVAL_CONFIG = "outdate_interval";

    String KEY_MAX_REPORT_COUNT = "max_report_count";

    /** Node for traffic monitor switch */
    String KEY_TRAFFIC = "traffic";

    /** Switch to open traffic interval monitor */
    String KEY_TRAFFIC_MONITOR = "traffic_monitor";

    /** Traffic monitor threshold*/
    String KEY_TRAFFIC_MONITOR_WARN_THRESHOLD = "traffic_monitor_warn_threshold";

    /** MobileTraffic monitor threshold*/
    String KEY_MOBILE_TRAFFIC_MONITOR_WARN_THRESHOLD = "mobile_traffic_monitor_warn_threshold";

    /** Node for fps-monitor switch */
    String KEY_FPS = "fps";

    /** Switch for the fps drop monitor */
    String KEY_FPS_DROP = "fps_drop";

    /** The threshold to define a drop-frame block. */
    String KEY_DROP_FRAME_BLOCK_THRESHOLD = "drop_frame_block_threshold";

    /** Switch to open/close report drop-frame stacks when happened. */
    String KEY_DROP_FRAME_REPORT_STACK_SWITCH = "drop_frame_report_stack_switch";

}
