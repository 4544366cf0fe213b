/*
 * A compound view with one light button and its label that steps through off, soft light and flash
 * on each click. The current mode lives in statusMode. The internal click listener advances it
 * with getNextMode, redraws through refreshView, and then calls the optional external listener,
 * which therefore already sees the new mode through getCurStatusMode. The two support flags decide
 * which modes the cycle visits and which icon and label the off state shows.
 */
package com.garreza.plus.mc.preview.setting.module.more;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.view.EffectsButton;

public class SwitchLightLayout extends LinearLayout {

    public enum LightMode {
        SOFT_LIGHT_ON,
        FLASH_LIGHT_ON,
        LIGHT_OFF
    }

    EffectsButton lightButton;
    TextView lightLabel;
    View rootView;

    LightMode statusMode = LightMode.LIGHT_OFF;
    EffectsButton.EffectButtonListener switchLightClickListener;
    boolean softLightSupported = false;
    boolean flashSupported = false;
    /**
     * Order matters: state and view are updated before the external listener runs, and a null
     * external listener is simply skipped.
     */
    EffectsButton.EffectButtonListener internalClickListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            statusMode = getNextMode(statusMode);
            refreshView(statusMode);
            if (switchLightClickListener != null) {
                switchLightClickListener.onClickEffect();
            }
        }
    };

    public SwitchLightLayout(Context context) {
        this(context, null);
    }

    public SwitchLightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLightLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this as parent, so the layout's views become children of this LinearLayout
        // and can be found from it.
        rootView = LayoutInflater.from(context).inflate(R.layout.switch_light_layout, this);
        lightButton = (EffectsButton) rootView.findViewById(R.id.btn_camera_light);
        lightLabel = (TextView) rootView.findViewById(R.id.tv_camera_light);

        lightButton.setOnClickEffectButtonListener(internalClickListener);
    }

    public void setSwitchLightClickLsn(EffectsButton.EffectButtonListener switchLightClickLsn) {
        this.switchLightClickListener = switchLightClickLsn;
    }

    /**
     * Keeps the current mode and only redraws, so the off state's icon and label follow the new
     * flags at once.
     */
    public void setLightSupport(boolean softLightSupported, boolean flashSupported) {
        this.softLightSupported = softLightSupported;
        this.flashSupported = flashSupported;

        refreshView(statusMode);
    }

    /**
     * Unlike a click, this redraws without calling the external listener.
     */
    public void setStatusMode(LightMode statusMode) {
        this.statusMode = statusMode;
        refreshView(statusMode);
    }

    private void refreshView(LightMode statusMode) {

        switch (statusMode) {
            case FLASH_LIGHT_ON:
                lightButton.setBackgroundResource(R.drawable.camera_btn_flash_light_on);
                lightLabel.setText(R.string.str_flash);
                lightLabel.setSelected(true);
                break;
            case SOFT_LIGHT_ON:
                lightButton.setBackgroundResource(R.drawable.ic_soft_flash_on);
                lightLabel.setText(R.string.str_front_camera_flash);
                lightLabel.setSelected(true);
                break;
            case LIGHT_OFF:
                // The off state picks its look by support: both flags give the soft icon with the
                // combined label, soft only gives the soft icon and label, and every other
                // combination uses the flash icon and label.
                if (softLightSupported && flashSupported) {
                    lightButton.setBackgroundResource(R.drawable.ic_soft_flash_off);
                    lightLabel.setText(R.string.str_soft_or_flash);
                } else if (!flashSupported && softLightSupported) {
                    lightButton.setBackgroundResource(R.drawable.ic_soft_flash_off);
                    lightLabel.setText(R.string.str_front_camera_flash);
                } else {
                    lightButton.setBackgroundResource(R.drawable.camera_btn_flash_light_off);
                    lightLabel.setText(R.string.str_flash);
                }
                // The label is selected only in the two on modes.
                lightLabel.setSelected(false);
                break;
            default:

        }
    }

    /**
     * Traces: with both supported, OFF goes to SOFT, then FLASH, then OFF; soft only, OFF to SOFT
     * to OFF; flash only, OFF to FLASH to OFF. The result is returned and statusMode is left
     * unchanged here.
     */
    public LightMode getNextMode(LightMode statusMode) {
        switch (statusMode) {
            case FLASH_LIGHT_ON:
                statusMode = LightMode.LIGHT_OFF;
                break;
            case SOFT_LIGHT_ON:
                if (flashSupported) {
                    statusMode = LightMode.FLASH_LIGHT_ON;
                } else {
                    statusMode = LightMode.LIGHT_OFF;
                }
                break;
            case LIGHT_OFF:
                if (softLightSupported) {
                    statusMode = LightMode.SOFT_LIGHT_ON;
                } else {
                    statusMode = LightMode.FLASH_LIGHT_ON;
                }
                break;
            default:
        }
        return statusMode;
    }

    public LightMode getCurStatusMode() {
        return statusMode;
    }
}
