/*
 * Contract for a button with a selected style and click listener.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.view.View;

public interface EffectButton {
    public void setSelectedStyle(boolean selected);

    public void setOnBtnClickListener(View.OnClickListener listener);
}
