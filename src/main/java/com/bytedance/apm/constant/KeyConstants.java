/*
 * JSON key names shared by the report header and the payloads. ReportConfig.Builder writes aid,
 * device_id, app_version, update_version_code and channel into its header under these keys, and
 * build() checks four of them.
 */
package com.bytedance.apm.constant;

public interface KeyConstants{
    String KEY_AID = "aid";
    /**
     * setDeviceId stores this key as a string, and ReportConfig.getDeviceId reads it back as a
     * long.
     */
    String KEY_DEVICE_ID = "device_id";
    String KEY_APP_VERSION = "app_version";
    String KEY_CHANNEL = "channel";

    String KEY_UPDATE_VERSION_CODE = "update_version_code";
    String KEY_MANIFEST_VERSION_CODE = "manifest_version_code";
    String KEY_SESSION_ID = "session_id";
    String KEY_VERSION_CODE = "version_code";
    String KEY_VERSION_NAME = "version_name";


    String KEY_DATA = "data";

    String KEY_CATEGORY = "category";
    String KEY_METRIC = "metric";
    String KEY_VALUE = "value";

    String KEY_TIMESTAMP = "timestamp";
    String KEY_START_TIME = "start_time";
    String KEY_END_TIME = "end_time";
    String KEY_PACKAGE = "package";
    String KEY_DEVICE_BRAND = "device_brand";
    String KEY_DEVICE_MODEL = "device_model";
    String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    String KEY_OS_API = "os_api";
    String KEY_OS_VERSION = "os_version";
    String KEY_OS = "os";
    String KEY_REGION = "region";
    String KEY_PLATFORM = "device_platform";
    String KEY_AB_VERSION = "ab_version";

    String KEY_MONITOR_VERSION = "monitor_version";

    String KEY_SEND = "send";
    String KEY_FRONT = "front";
    String KEY_NETWORK_TYPE = "network_type";
    String KEY_NETWORK_TYPE_CODE = "network_type_code";

    String KEY_SID = "sid";

    String KEY_HIT_RULES = "hit_rules";
    String KEY_PROCESS_NAME = "process_name";
    String KEY_IS_MAIN_PROCESS = "is_main_process";
    String KEY_LOG_TYPE = "log_type";

    String KEY_EXTRA_STATUS = "extra_status";
    String KEY_EXTRA_VALUES = "extra_values";

    String KEY_SERVICE = "service";
    String KEY_STATUS = "status";
    String KEY_SCENE = "scene";

    String KEY_CACHE = "cache";

    /**
     * Same text as KEY_SCENE, so both constants address one JSON field; writing both into one
     * object keeps only the later value.
     */
    String KEY_SCENE_ID = "scene";

    String KEY_IS_FIRST = "is_first";
    String KEY_IS_MAIN = "is_main";
    String KEY_START_MODE = "start_mode";

}
