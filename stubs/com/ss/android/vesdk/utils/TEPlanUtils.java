// Stand-in for the VE SDK's TEPlanUtils (outside SDK, not served): converts camera planes to the media SDK's Plane.
package com.ss.android.vesdk.utils;

import com.ss.android.medialib.camera.Plane;
import com.ss.android.ttvecamera.TECameraFrame;

public class TEPlanUtils {
    public static Plane convert(TECameraFrame.TEPlans plans) {
        return plans == null ? null : new Plane(plans.getPlanes());
    }
}

