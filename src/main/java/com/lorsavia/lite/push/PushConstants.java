/*
 * Holds the push app id, four app keys, seven extra strings, and the intent extra key names that
 * NotifyActivity and PushHelper read from notification intents.
 */
package com.lorsavia.lite.push;

public class PushConstants {

    /*************** Push AppId *******************/


    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";

    /**
     * These are compile-time String constants, so the compiler inlines them into every class that
     * reads them. Changing a value means recompiling those readers.
     */
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";

    public static final String PUSH_APP_KEY_1 = "YOUR_PUSH_APP_KEY_1";

    public static final String PUSH_APP_KEY_2 = "YOUR_PUSH_APP_KEY_2";

    public static final String PUSH_APP_KEY_3 = "YOUR_PUSH_APP_KEY_3";

    public static final String PUSH_APP_KEY_4 = "YOUR_PUSH_APP_KEY_4";

    public static final String PUSH_EXTRA_1 = "";

    public static final String PUSH_EXTRA_2 = "";

    public static final String PUSH_EXTRA_3 = " ";

    public static final String PUSH_EXTRA_4 = " ";

    public static final String PUSH_EXTRA_5 = "";

    public static final String PUSH_EXTRA_6 = "";

    public static final String PUSH_EXTRA_7 = "";

    /*************** Push Extra  Key *******************/

    /**
     * from notification flag
     */
    public static final String FROM_NOTIFICATION_EXTRA = "from_notification";
    /**
     * msg_id, String or Integer
     */
    public static final String MSG_ID_EXTRA = "msg_id";
    /**
     * message_from, String or Integer
     */
    public static final String MESSAGE_FROM_EXTRA = "message_from";
    /**
     * msg_post_back
     */
    public static final String MSG_POST_BACK_EXTRA = "msg_post_back";

}
