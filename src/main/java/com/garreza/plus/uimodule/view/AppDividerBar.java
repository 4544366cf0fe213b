/*
 * Inflates the layout_app_divider resource into itself as a RelativeLayout. The shorter
 * constructors pass a null attribute set and zero default style down to the three-argument one.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.garreza.plus.uimodule.R;

public class AppDividerBar extends RelativeLayout {
    public AppDividerBar(Context context) {
        this(context, null);
    }

    public AppDividerBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppDividerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as children of this layout.
        inflater.inflate(R.layout.layout_app_divider, this);
    }
}
