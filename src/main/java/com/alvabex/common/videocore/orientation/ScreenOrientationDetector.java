/*
 * Turns raw sensor angles into either portrait or landscape and posts an OrientationEvent on the
 * message bus only when that value changes. Subclasses supply onOrientationChanged and can pass
 * its angle to updateOrientation. Tracking starts from portrait.
 */
package com.alvabex.common.videocore.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.ss.android.messagebus.BusProvider;

public abstract class ScreenOrientationDetector extends OrientationEventListener {
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public ScreenOrientationDetector(Context context) {
        super(context);
    }

    public ScreenOrientationDetector(Context context, int rateType) {
        super(context, rateType);
    }

    public boolean updateOrientation(int orientation){
        // The framework reports ORIENTATION_UNKNOWN (-1) when the device lies flat, and that
        // reading is dropped without touching state.
        if (orientation < 0){
            return false;
        }

        // Angles 46 to 314 become landscape (both 90 and 270 give the same constant), while 0 to
        // 45 and 315 to 359 stay portrait, so 30 gives portrait and 300 gives landscape.
        int newOrientation = ((orientation > 45) && (orientation < 315)) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (newOrientation == currentOrientation){
            return false;
        }else {
            currentOrientation = newOrientation;
            BusProvider.post(new OrientationEvent(currentOrientation));
            return true;
        }
    }

    public int getCurrentOrientation() {
        return currentOrientation;
    }
}
