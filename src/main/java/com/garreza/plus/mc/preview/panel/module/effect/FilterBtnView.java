/*
 * Filter version of the effect button: its constructors chain into the three-argument one, which
 * calls init once after the base constructor, and it supplies the filter label, badge key, report
 * key and a background that swaps between two drawables on selection.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garreza.plus.R;

public class FilterBtnView extends EffectButtonView {
    public FilterBtnView(@NonNull Context context) {
        this(context, null);
    }

    public FilterBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected String getBadgeKey() {
        // The same key binds the badge in init and is marked selected on click.
        return String.valueOf(5);
    }

    @Override
    protected int getBtnSwitchText() {
        return R.string.str_filter;
    }

    @Override
    protected String getReportKey() {
        return "filter";
    }

    @Override
    protected int getBackgroundRes(boolean selected) {
        return selected ? R.drawable.ic_choose_filter : R.drawable.ic_choose_filter_black;
    }
}
