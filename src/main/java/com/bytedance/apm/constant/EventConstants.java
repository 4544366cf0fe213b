/*
 * Key and values for tagging lag events: event_type is the field, and lag or lag_drop_frame is the
 * value.
 */
package com.bytedance.apm.constant;

public interface EventConstants {

    String KEY_EVENT_TYPE = "event_type";

    String EVENT_LAG = "lag";
    String EVENT_LAG_DROP_FRAME = "lag_drop_frame";


}
