/*
 * Classifies login names with regular expressions and stores a guest-mode flag in the app's
 * SharedPreferences. isAvailable is simply the negation of that flag.
 */
package com.garreza.sweet.common.storage;

import android.content.SharedPreferences;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.utils.ParseUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageAvailability {
    final static String TAG = "LoginHelper";
    final static String LOG_TAG = "LoginHelper";

    /**
     * 获取登录类型
     */
    public static int getAccountType(String loginName) {
        // A phone number wins first: "10000000000" gives 2. A letter followed by letters, digits
        // or underscores, such as "user_1", gives 1. Anything else, such as "1abc" or "a-b", gives
        // 0.
        if (isPhoneNumber(loginName)) {
            return 2;
        } else {
            Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*$");
            Matcher matcher = pattern.matcher(loginName);
            return matcher.matches() ? 1 : 0;
        }
    }

    /**
     * 是否是手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (ParseUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Accepts exactly eleven digits whose first digit is 1, so "12345678901" passes, while
        // "1234" and "+12345678901" do not.
        Pattern pattern = Pattern.compile("^(1)\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Whether the app may keep user data (launch links and the like): not in guest mode.
     */
    public static boolean isAvailable() {
        return !isGuestMode();
    }

    /**
     * 判断是否游客模式
     */
    public static boolean isGuestMode() {
        String KEY_GUEST_MODE = "user_is_guest_mode";
        // Returns false until setGuestMode has stored a value. The key text must match the one
        // written in setGuestMode.
        return AppContextHolder.getInstance().getPrefs().getBoolean(KEY_GUEST_MODE, false);
    }

    /**
     * 设置游客模式
     */
    public static void setGuestMode(boolean isGuestMode) {
        SharedPreferences.Editor editor = AppContextHolder.getInstance().getPrefs().edit();
        editor.putBoolean("user_is_guest_mode", isGuestMode);
        // apply updates the in-memory preferences at once, so isGuestMode sees the new value
        // immediately, while the disk write happens in the background.
        editor.apply();
    }
}
