/*
 * Per-user preferences kept in a private file named from the current uid, so uid 42 gives
 * user_42.config. One instance is created lazily and binds to the uid present at the first
 * getInstance call; later uid changes keep using that file.
 */
package com.garreza.sweet.common.storage.prefs;

import android.content.Context;

import com.garreza.sweet.common.app.AppContextHolder;

public class UserPrefs extends SharedPrefsBase {

    static volatile UserPrefs instance;

    private UserPrefs() {
        String file = String.format("user_%s.config", AppContextHolder.getInstance().getStorageCache().getUid());
        prefs = AppContextHolder.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    public static UserPrefs getInstance() {
        if (null == instance) {
            synchronized (UserPrefs.class) {
                if (null == instance) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    private static final String PREF_IS_SHOW_BIND_PHONE = "isShowBindPhone";
    private boolean bindPhoneFlag ;

    public boolean isShowBindPhone() {
        return getBoolean(PREF_IS_SHOW_BIND_PHONE, false);
    }

    /**
     * commit writes synchronously and returns success, which is discarded here.
     */
    public void setShowBindPhone(boolean bindPhoneFlag) {
        putBoolean(PREF_IS_SHOW_BIND_PHONE, bindPhoneFlag).commit();
    }
}
