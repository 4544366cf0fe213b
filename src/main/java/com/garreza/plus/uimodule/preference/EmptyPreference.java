/*
 * A spacer row that cannot be selected. onCreateView discards whatever the superclass builds and
 * returns a plain white LinearLayout that spans the full width and is 30dp tall.
 */
package com.garreza.plus.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class EmptyPreference extends Preference {

    static final int DEFAULT_HEIGHT_DP = 30;

    public EmptyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmptyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the spacer never reacts as a clickable row.
     */
    void init() {
        setSelectable(false);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass result is unused, and any exception from it is logged instead of aborting
        // view creation.
        try {
            super.onCreateView(parent);
        } catch (Exception e) {
            Logger2.errorWithCause("EmptyPreference", "onCreateView has exception", e);
        }

        LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
                .dpToPx(30.0F));
        // 0xffffffff is opaque white in ARGB.
        ll.setBackgroundColor(0xffffffff);
        ll.setLayoutParams(lp);
        return ll;
    }
}
