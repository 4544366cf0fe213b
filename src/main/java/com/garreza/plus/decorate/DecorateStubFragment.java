/*
 * Decorate fragment that only runs the base onCreate; view binding and both button hooks do
 * nothing, so it adds no tool buttons of its own.
 */
package com.garreza.plus.decorate;

import android.os.Bundle;
import android.view.View;

public class DecorateStubFragment extends DecorateFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBindViews(View contentView) {

    }

    @Override
    void setButtonVisible(boolean visible) {

    }

    @Override
    void setButtonBackground(boolean isLight) {

    }

}
