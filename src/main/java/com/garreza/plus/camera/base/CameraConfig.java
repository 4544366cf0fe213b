/*
 * Holds a camera view and camera id in protected fields for subclasses, and implements the empty
 * ICameraConfig interface.
 */
package com.garreza.plus.camera.base;

import com.garreza.plus.camera.base.contract.ICameraConfig;
import com.garreza.plus.camera.base.contract.ICameraView;

public class CameraConfig implements ICameraConfig{

    protected int cameraId;
    protected ICameraView view;

    public CameraConfig(ICameraView view, int cameraId) {
        this.cameraId = cameraId;
        this.view = view;
    }
}
