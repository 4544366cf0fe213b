/*
 * Beauty-mode tab button built on EffectButtonView. It supplies the badge key, report key, label
 * text and selected or unselected icons that the base class asks for. It also overrides show and
 * hide so that showing is posted to the inherited handler, while hiding cancels any pending show
 * and keeps the button's layout space.
 */
package com.garreza.plus.beauty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.effect.EffectButtonView;

/**
 * 美颜模式下，栏目切换按钮
 */

public class BeautyBtnView extends EffectButtonView {


    public BeautyBtnView(@NonNull Context context) {
        this(context, null);
    }

    public BeautyBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }


    /**
     * Removing the pending show first means a show() followed quickly by hide() cannot make the
     * button reappear when the posted runnable later runs.
     */
    @Override
    public void hide() {
        handler.removeCallbacks(showRunnable);
        // INVISIBLE rather than GONE keeps the space the button takes in the layout.
        if (getVisibility() == VISIBLE)
            setVisibility(INVISIBLE);
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };


    @Override
    public void show() {
        // The visibility change happens on a later handler turn, not inside this call, so
        // getVisibility() still reports the old value right after show() returns.
        if (getVisibility() != VISIBLE) {
            handler.post(showRunnable);
        }
    }

    @Override
    protected void reportClick() {
        super.reportClick();
    }

    @Override
    protected String getBadgeKey() {
        return "top_level_beauty";
    }

    @Override
    protected int getBtnSwitchText() {
        return R.string.str_beauty;
    }

    @Override
    protected String getReportKey() {
        return "beauty";
    }

    @Override
    protected int getBackgroundRes(boolean isSelected) {
        return isSelected  ? R.drawable.ic_choose_beauty : R.drawable.ic_choose_beauty_black;
    }
}
