/*
 * Collects shared constants for the hop flow: loading page states, check results, Handler message
 * codes, default timings, the intercept flag Bundle key with its control bits, and the intercept
 * API path.
 */
package com.ss.android.adwebview;

/**
 * 跳转中间页
 */
public class AdWebViewHopConstants {
    public static final int STATUS_LOADING_PAGE_SHOWING = 1;
    public static final int STATUS_LOADING_PAGE_HAS_SHOWN = 2;

    public static final int RESULT_ALLOW_HOP = 0;
    public static final int RESULT_SHOW_LOADING_PAGE = 1;
    public static final int RESULT_SHOW_WAIT_TIP = 2;
    /**
     * Only this result is negative; the other results run 0 to 2.
     */
    public static final int RESULT_CONFIRM_INTERCEPT = -1;

    public static final int MSG_SHOW_LOADING_PAGE = 1;
    public static final int MSG_DISMISS_LOADING_PAGE = 2;
    public static final int MSG_SHOW_WAIT_TIP = 3;
    public static final int MSG_DISMISS_WAIT_TIP = 4;
    public static final int MSG_LOAD_INTERCEPT_URL = 5;

    public static final int DEFAULT_LOADING_PAGE_MAX_DURATION = 1000;
    public static final int DEFAULT_HOP_INTERCEPT_TIMEOUT = 500;

    public static final String BUNDLE_AD_INTERCEPT_FLAG = "bundle_ad_intercept_flag";
    /**
     * Each control bit is a distinct power of two, so flags combine with | and are tested with &;
     * for example, 0x01 | 0x08 = 9 enables the emergency white list and jumping.
     */
    public static final int CONTROL_BIT_ENABLE_EMERGENCY_WHITE_LIST = 0x01;
    public static final int CONTROL_BIT_REQUIRED_ACCESS_SERVER = 0x01 << 1;
    public static final int CONTROL_BIT_ALLOW_ASYNC_ACCESS = 0x01 << 2;
    public static final int CONTROL_BIT_ALLOW_JUMP = 0x01 << 3;
    public static final String HOP_API_URL = "/inspect/intercept/";

}
