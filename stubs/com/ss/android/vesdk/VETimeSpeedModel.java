// Stand-in for the VE SDK's VETimeSpeedModel (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk;

import com.ss.android.medialib.model.TimeSpeedModel;

public class VETimeSpeedModel extends TimeSpeedModel {
    public VETimeSpeedModel(long duration, double speed) {
        super(duration, speed);
    }
}

