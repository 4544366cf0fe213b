/*
 * String values that name each kind of log record, such as common, service, performance, UI
 * action, block, caton and drop-frame stack logs.
 */
package com.bytedance.apm.constant;

public interface LogTypes {

    String LOG_TYPE_COMMON = "common_log";

    String LOG_TYPE_SERVICE_MONITOR = "service_monitor";

    String LOG_TYPE_PERFORMANCE_MONITOR = "performance_monitor";

    String LOG_TYPE_UI_ACTION = "ui_action";

    String LOG_TYPE_BLOCK_MONITOR = "block_monitor";

    String LOG_TYPE_CATON_MONITOR = "caton_monitor";

    String LOG_TYPE_DROP_FRAME_STACK = "drop_frame_stack";

}
