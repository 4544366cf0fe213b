// Stand-in for the VE SDK's TERecordFactory (outside SDK, not served): builds the recorder behind VERecorder,
// the camera-driven TECameraVideoRecorder.
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

public class TERecordFactory {
    public static TERecorderBase create(Context context, VERecorderResManager resManager, VERenderView renderView) {
        return new TECameraVideoRecorder(context, resManager, renderView);
    }
}
