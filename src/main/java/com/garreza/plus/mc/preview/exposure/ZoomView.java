/*
 * Builds the exposure bar view and its presenter for one camera. It then passes show and hide
 * requests and exposure-change callbacks between them.
 */
package com.garreza.plus.mc.preview.exposure;

import android.view.View;

import com.garreza.plus.camera.base.BaseCameraController;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.mc.preview.camera.CameraApiController;

public class ZoomView extends BaseCameraController {

    public static boolean exposureBarEnabled;

    private ExposureBarPresenter presenter;

    public ZoomView(View parent, int cameraId, Listener listener) {
        super(parent, cameraId, null);
        // presenter is assigned only in initView, so this call needs initView to have run during
        // the super constructor; otherwise it throws NullPointerException.
        presenter.setListener(listener);
    }

    @Override
    protected ICameraView createCameraView(View parent) {
        return new ExposureBarHolder(parent);
    }

    @Override
    protected void initView(ICameraView view, int cameraId, CameraApiController cameraApi) {
        presenter = new ExposureBarPresenter(view, cameraId);
    }

    public void showExposureBar(){
        presenter.showBar();
    }

    public void hideExposureBar(){
        presenter.hideBar();
    }

    public interface Listener{

        void  onExposureChanged(float level, int  exposureIndex);

    }

}
