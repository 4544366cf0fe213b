/*
 * A pose button built on EffectsButton whose only added behaviour is swapping its background
 * drawable. The constructors chain down to the three-argument form with a zero default style
 * attribute.
 */
package com.garreza.plus.mc.preview.panel.module.pose.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.view.EffectsButton;

public class PostureBtnView extends EffectsButton {
    public PostureBtnView(@NonNull Context context) {
        this(context, null);
    }

    public PostureBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostureBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A true resumed flag selects full_ic_pose_n and false selects ic_pose_n; the choice is made
     * fresh on each call, with nothing stored.
     */
    public void updateIcon(boolean resumed) {
        if (resumed) {
            setBackgroundResource(R.drawable.full_ic_pose_n);
        } else {

            setBackgroundResource(R.drawable.ic_pose_n);
        }
    }
}
