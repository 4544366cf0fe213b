/*
 * Keeps a process-wide list of live activities so finishAll can close every one. BaseActivity adds
 * itself in onCreate and removes itself in onDestroy.
 */
package com.garreza.plus.uimodule.fragment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Actvitiy stack, for being used in host activity.
 */

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity){
        activities.add(activity);
    }

    public static void pop(Activity activity){
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            // Skips activities that are already finishing, so finish is not called twice on them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
