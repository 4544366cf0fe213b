/*
 * Shows and clears the app icon badge through RedBadgerManager. A flag in KeyValueStore records
 * whether a badge is showing, so each clear that follows a show reports red_tips_damage once. init
 * starts the RedPointTask watcher, which calls clear whenever the app returns to the foreground.
 */
package com.lorsavia.lite.redpoint;

import android.content.Context;
import android.util.Log;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lemon.ltcommon.permission.ActivityStack;
import com.ss.android.newmedia.redbadge.RedBadgerManager;

public class RedPointManager {
    private static final String TAG = "TouTiaoRedPointManager";


    public static void init(Context context) {
        RedPointTask.getInstance().start();
        prepare(context);
    }

    private static void prepare(Context context) {

    }

    /**
     * Applies the count only while the app is in the background. In the foreground it logs and
     * returns without setting the flag or reporting.
     */
    public static void show(final Context context, final int count) {
        final ActivityStack activityStack = ActivityStack.INSTANCE;
        if (!activityStack.isInBackground()) {
            Log.i(TAG, "applyCount but app is not in BackGroud");
            return;
        }
        RedBadgerManager.inst().applyCount(context, count);
        KeyValueStore.getInstance().setInt("sys.red.point.showing", 1);
        PageReporter.reportChannelEvent("show_red_tips");

    }

    /**
     * Always asks for removal, but reports only when the stored flag is 1 and then resets it to 0.
     * A second clear in a row therefore reports nothing.
     */
    public static void clear(Context context) {
        RedBadgerManager.inst().removeCount(context);
        if (1 == KeyValueStore.getInstance().getInt("sys.red.point.showing", 0)) {
            KeyValueStore.getInstance().setInt("sys.red.point.showing", 0);
            PageReporter.reportChannelEvent("red_tips_damage");
        }
    }
}
