/*
 * Holds the fixed values shared by the new-user-mode classes: gender strings, age-bracket codes,
 * the preference file name and keys, and the account user-data key. NewUserModeManager and
 * NewUserModeUtil read and write these values.
 */
package com.ss.android.deviceregister.newusermode;

public class NewUserModeConstants {

    /**
     * 性别：男，女
     */
    enum Genera {
        /**
         * Only the data string is stored, and GENERA_MALE.data is the fallback whenever no stored
         * gender exists.
         */
        GENERA_MALE("male"),
        GENERA_FEMALE("female")
        ;

        String data;
        Genera(String data) {
            this.data = data;
        }
    }

    /**
     * 年龄段
     */
    enum Age {
        /**
         * Only the int data, 1 to 6, is persisted, and AGE_0_TO_18 (1) is the default whenever no
         * age is stored.
         */
        AGE_0_TO_18(1, "0-18周岁"),
        AGE_19_TO_23(2, "19-23周岁"),
        AGE_24_TO_30(3, "24-30周岁"),
        AGE_31_TO_40(4, "31-40周岁"),
        AGE_40_TO_50(5, "41-50周岁"),
        AGE_50_ABOVE(6, "50周岁以上");

        int data;
        String description;
        Age(int data, String description) {
            this.data = data;
            this.description = description;
        }
    }

    /**
     * 本地是否缓存
     */
    public static final String SP_FILE = "new_user_mode_genera_age";
    public static final String KEY_FIRST_START = "first_start";
    public static final String KEY_GENERA = "genera";
    public static final String KEY_AGE = "age";
    public static final String KEY_AUTO_MODE = "auto_mode";

    /**
     * Account type 按照包名确定
     */
    public static final String KEY_NEW_USER_MODE_ACCOUNT = "new_user_mode_account";
}
