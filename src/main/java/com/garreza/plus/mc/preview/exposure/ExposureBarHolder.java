/*
 * Looks up the exposure adjust bar inside a parent view and passes its vertical offset and
 * level-change listener through to a presenter. The presenter also reaches the protected bar field
 * directly to change visibility and run fade animations.
 */
package com.garreza.plus.mc.preview.exposure;

import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.uimodule.view.DecorateExposureBar;

public class ExposureBarHolder implements ICameraView {

    protected DecorateExposureBar exposureBar;

    public ExposureBarHolder(View parent) {
        exposureBar = parent.findViewById(R.id.exposure_adjust_bar);
    }

    protected void setTranslationY(float y) {
        exposureBar.setTranslationY(y);
    }

    protected void setOnLevelChangeListener(DecorateExposureBar.LevelChangeListener listener) {
        exposureBar.setOnLevelChangeListener(listener);
    }

}
