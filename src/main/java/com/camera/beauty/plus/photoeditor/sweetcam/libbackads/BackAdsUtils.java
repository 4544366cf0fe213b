/*
 * Shows the named view of an activity, then after 1.5 s hides that view and finishes the activity.
 */
package com.camera.beauty.plus.photoeditor.sweetcam.libbackads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.camera.beauty.plus.photoeditor.sweetcam.other.ModUtils;

public class BackAdsUtils {
    public static void funBackBoosterToMain(final Activity activity, String nameView) {
        final ViewGroup viewGroup = activity.findViewById(ModUtils.findViewId(activity, nameView));
        viewGroup.setVisibility(View.VISIBLE);
        // The 1000 ms interval only drives onTick, which is empty, so only the 1500 ms finish
        // matters.
        new CountDownTimer(1500, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                viewGroup.setVisibility(View.GONE);
                activity.finish();
            }
        }.start();
    }
}
