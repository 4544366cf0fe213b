/*
 * Shared parameter values for event reports: on/off switch words, click targets, front and rear
 * camera sides, "1"/"0" flags and three numbered modes.
 */
package com.garreza.plus.datareport.common;

public interface ReportConstants {
    String SWITCH_ON = "on";
    String SWITCH_OFF = "off";

    String CLICK_ICON = "click_icon";
    String CLICK_BLANK = "click_blank";
    String CLICK_VOLUME = "click_volumn";

    String CAMERA_FRONT = "front";
    String CAMERA_REAR = "rear";

    String FLAG_TRUE = "1";
    String FLAG_FALSE = "0";

    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int MODE_THREE = 3;
}
