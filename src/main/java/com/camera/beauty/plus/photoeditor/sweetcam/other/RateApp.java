package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The "rate this app" prompt. "Rate now" opens the app's store page and the prompt never comes
 * back; "Later" closes it. With isFinish, leaving the prompt either way also closes the activity
 * (the prompt on the way out).
 */
public class RateApp {
    private static final String PREFS_NAME = "sweetcam_rate";
    private static final String KEY_RATED = "rated";
    private static final String KEY_COUNT = "count";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    /**
     * Counts the calls and shows the prompt on every times-th one until the user has rated. When
     * it is not shown and isFinish is set, the activity closes at once.
     */
    public static void showRateLater(Activity activity, int times, boolean isFinish) {
        SharedPreferences prefs = prefs(activity);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (!isRated(activity) && times > 0 && count % times == 0) {
            showDialog(activity, isFinish);
        } else if (isFinish) {
            activity.finish();
        }
    }

    /** Shows the prompt now unless the user has rated. */
    public static void showRateNow(Activity activity, boolean isFinish) {
        if (!isRated(activity)) {
            showDialog(activity, isFinish);
        } else if (isFinish) {
            activity.finish();
        }
    }

    private static void showDialog(final Activity activity, final boolean isFinish) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy it, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(activity).edit().putBoolean(KEY_RATED, true).apply();
                        ModUtils.goToMarket(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
