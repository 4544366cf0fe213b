/*
 * Abstract base for camera controllers: the constructor builds the view with createCameraView,
 * stores it in view, then passes it with the camera id and camera to initView. Both run before
 * subclass field initializers.
 */
package com.garreza.plus.camera.base;

import android.view.View;

import com.garreza.plus.camera.base.contract.ICameraController;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.mc.preview.camera.CameraApiController;

public abstract class BaseCameraController implements ICameraController {

    protected ICameraView view;
    public BaseCameraController(View parent, int cameraId, CameraApiController camera) {
        view = createCameraView(parent);
        initView(view, cameraId, camera);
    }

    protected abstract void initView(ICameraView cameraView, int cameraId, CameraApiController camera);
    protected abstract ICameraView createCameraView(View parent);

}
