package com.alvabex.common.videocore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ActivityUtils {

    /**
     * The activity a view lives in, found by unwrapping its context; null when there is none.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The object as clazz, or null when it is null or of another type.
     */
    public static <T> T castTo(Object object, Class<T> clazz) {
        if (clazz != null && clazz.isInstance(object)) {
            return clazz.cast(object);
        }
        return null;
    }
}
