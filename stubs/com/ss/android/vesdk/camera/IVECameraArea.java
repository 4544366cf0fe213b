// Stand-in for the VE SDK's IVECameraArea (outside SDK, not served): the app's focus/metering area
// calculators and the face focus point callback.
package com.ss.android.vesdk.camera;

import android.hardware.Camera;

import java.util.List;

public interface IVECameraArea {
    interface IVECameraFocusArea {
        List<Camera.Area> calculateArea(int viewWidth, int viewHeight, int x, int y, int orientation, boolean mirror);
    }

    interface IVECameraMeteringArea {
        List<Camera.Area> calculateArea(int viewWidth, int viewHeight, int x, int y, int orientation, boolean mirror);
    }

    interface IVECameraFaceFocusPoint {
        void focusPoint(float x, float y);
    }
}
