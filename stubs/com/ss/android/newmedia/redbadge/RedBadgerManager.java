// Stand-in for the push SDK's launcher badge manager (outside SDK, not served): this device's
// launcher shows no badge counts, so there is nothing to apply or remove.
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public class RedBadgerManager {
    private static final RedBadgerManager sInstance = new RedBadgerManager();

    public static RedBadgerManager inst() {
        return sInstance;
    }

    public void applyCount(Context context, int count) {
    }

    public void removeCount(Context context) {
    }
}
