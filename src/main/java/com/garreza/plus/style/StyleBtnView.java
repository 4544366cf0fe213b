/*
 * A button for the style panel in the effect-button family. It supplies the base class with its
 * badge key, title string, report key and background drawables. Background changes go to the inner
 * button, and a flag records whether the current background came from settings.
 */
package com.garreza.plus.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.effect.EffectButtonView;

public class StyleBtnView extends EffectButtonView {
    public StyleBtnView(@NonNull Context context) {
        this(context, null);
    }

    public StyleBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so init runs once for every construction
     * path, after the base class is built.
     */
    public StyleBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    @Override
    protected String getBadgeKey() {
        return String.valueOf(15);
    }

    @Override
    protected int getBtnSwitchText() {
        return R.string.style_title;
    }

    @Override
    protected String getReportKey() {
        return "looks";
    }

    @Override
    public void setBackground(Drawable background) {
        button.setBackground(background);
    }

    public void setIsUsingSettingsBackground(boolean usingSettingsBackground) {
        customBackground = usingSettingsBackground;
    }

    public boolean getIsUsingSettingsBackground() {

        return customBackground;
    }

    public void setDefaultBackground(boolean isCameraFullscreen) {
        // The drawable is chosen for the current camera mode, and the flag is cleared so later
        // checks treat the background as default.
        button.setBackgroundResource(getBackgroundRes(isCameraFullscreen));
        setIsUsingSettingsBackground(false);
    }

    @Override
    protected int getBackgroundRes(boolean isCameraFullscreen) {
        // For example, true gives the fullscreen drawable and false gives the regular one.
        return isCameraFullscreen ?
                R.drawable.ic_choose_style_fullscreen : R.drawable.ic_choose_style;
    }
}
