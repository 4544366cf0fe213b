package com.garreza.sweet.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder;

/**
 * The signed-in user's data. No account service is reachable here, so there is never a signed-in
 * user; what stays is the per-user cache kept on the device.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private final CacheStore cacheStore = new CacheStore();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    /**
     * Cached data of one user, kept in the preferences file "user_cache_" + user id.
     */
    public static class CacheStore {
        static final String PREFS_PREFIX = "user_cache_";

        public void deleteUserCache(String userId) {
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null || TextUtils.isEmpty(userId)) {
                return;
            }
            context.getSharedPreferences(PREFS_PREFIX + userId, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
