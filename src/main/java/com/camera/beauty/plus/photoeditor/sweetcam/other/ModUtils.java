package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lm.components.utils.CommonUtils;
import com.lm.components.utils.ParseUtils;

/**
 * Helpers of the ad wrapper: it ships without an R class, so its layouts, views, strings and
 * drawables are looked up by name in the host app's resources (0 when there is none).
 */
public class ModUtils {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int findViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getIdString(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getIdDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /** Shows the activity's view of that name, if the activity has one. */
    public static void visibleView(Activity activity, String name) {
        if (activity == null) {
            return;
        }
        View view = activity.findViewById(findViewId(activity, name));
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && CommonUtils.isNetworkAvailable(context);
    }

    public static boolean checkInstalled(String packageName, Context context) {
        return ParseUtils.isPackageInstalled(context, packageName);
    }

    /** Opens the app's store page in the store app, else in a browser. */
    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // neither a store nor a browser on the device
            }
        }
    }

    /** Gives the text view the wrapper's bold font. */
    public static void setFontForTextView(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
