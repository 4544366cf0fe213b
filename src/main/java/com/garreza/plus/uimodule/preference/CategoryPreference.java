/*
 * A category header row whose title can be centered vertically and whose group container can be
 * given a fixed height. Each setter stores its request in a field and applies it at once if a view
 * is already bound. onBindView looks up the views again and reapplies the stored values, so calls
 * made before binding still take effect.
 */
package com.garreza.plus.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;

public class CategoryPreference extends Preference {

    private TextView titleView;

    private RelativeLayout groupLayout;

    /**
     * Once centerTitle has been called, this stays true and is applied again on every later bind.
     */
    private boolean titleCentered;
    private int groupHeight;

    public CategoryPreference(Context context) {
        this(context, null);
    }

    public CategoryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.layout_category_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        groupLayout = (RelativeLayout) view.findViewById(R.id.preference_group_layout);
        titleView = (TextView) view.findViewById(android.R.id.title);

        if (titleCentered) {
            centerTitle();
        }

        // The default of 0 means no override, so the layout keeps its own height.
        if (groupHeight > 0) {
            setGroupHeight(groupHeight);
        }
    }

    public void setGroupHeight(int height) {
        groupHeight = height;

        if (groupLayout != null) {
            ViewGroup.LayoutParams lp = groupLayout.getLayoutParams();
            lp.height = height;
            groupLayout.setLayoutParams(lp);
        }
    }

    public void centerTitle() {
        titleCentered = true;

        if (titleView != null) {
            // The cast works only when the title sits inside a RelativeLayout; CENTER_VERTICAL is
            // added on top of the title's existing rules.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            titleView.setLayoutParams(lp);
        }
    }
}
