/*
 * Holds compile-time constants for sharing: a largest image side of 512, an authorization key and
 * secret, several app identifiers and a login host name.
 */
package com.garreza.plus.share;

public class ShareConfig {

    public static final int MAX_IMAGE_SIDE = 512;

    public static final String AUTH_KEY = "YOUR_AUTH_KEY";

    public static final String AUTH_SECRET = "YOUR_AUTH_SECRET";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String THIRD_PARTY_APP_ID = "YOUR_THIRD_PARTY_APP_ID";

    public static final String LOGIN_HOST = "login.example";

}
