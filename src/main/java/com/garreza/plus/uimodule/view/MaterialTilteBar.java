/*
 * A title bar that inflates its own layout, applies its XML attributes once while being built, and
 * passes taps on its two icons to a single listener. The constructor sets the title, the
 * right-side text, the left icon and which right-side control shows. That right side shows either
 * an icon or a text view, and setRightType can switch it later using the same type codes. The icon
 * click handlers read the listener field at tap time, so the listener may be set or replaced at
 * any moment after construction.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;

public class MaterialTilteBar extends RelativeLayout {
    private ImageView leftIcon = null, rightIcon = null;
    private TextView titleView = null;
    private TextView rightTextView = null;
    private OnBarClickListener barClickListener = null;
    /**
     * Codes for the right-side control, shared by the rightType XML attribute and setRightType;
     * RIGHT_HIDDEN is also the attribute's default.
     */
    public static final int RIGHT_HIDDEN = 0;
    public static final int RIGHT_MORE = 1;
    public static final int RIGHT_SETTING = 2;
    public static final int RIGHT_MORE_N = 3;
    public static final int RIGHT_EXTRA = 4;
    public static final int RIGHT_TEXT = 5;

    // 左侧图标类型
    private static final int LEFT_NONE = 0;
    private static final int LEFT_CLOSE = 1;

    public MaterialTilteBar(@NonNull Context context) {
        this(context, null);
    }

    public MaterialTilteBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The id lookups below only find views after inflate has attached the layout to this bar, so
     * inflating must come first.
     */
    public MaterialTilteBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_material_title_bar, this);
        leftIcon = (ImageView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        rightIcon = (ImageView) findViewById(R.id.right);
        rightTextView = (TextView) findViewById(R.id.right_submit);
        setBackgroundResource(R.drawable.titlebarbg);
        // Absent attributes fall back to LEFT_NONE and RIGHT_HIDDEN, so a bar declared with no
        // attributes shows no right icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialTilteBar,
                defStyleAttr, 0);
        try {
            String leftText = typedArray.getString(R.styleable.MaterialTilteBar_leftText);
            String rightText = typedArray.getString(R.styleable.MaterialTilteBar_rightText);
            int leftType = typedArray.getInteger(R.styleable.MaterialTilteBar_leftType, LEFT_NONE);
            int rightType = typedArray.getInteger(R.styleable.MaterialTilteBar_rightType, RIGHT_HIDDEN);
            // The leftText attribute fills the centre title view; a null or empty value keeps
            // whatever text the layout itself defines.
            if (!TextUtils.isEmpty(leftText)) {
                titleView.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setText(rightText);
            }
            // Only LEFT_CLOSE changes the left icon; every other value keeps the drawable from the
            // layout.
            if (leftType == LEFT_CLOSE) {
                leftIcon.setImageResource(R.drawable.im_ic_topbar_close);
            }
            // Here the icon types only swap the image and leave the icon's visibility as the
            // layout sets it.
            if (rightType == RIGHT_HIDDEN) {
                rightIcon.setVisibility(View.GONE);
            } else if (rightType == RIGHT_MORE) {
                rightIcon.setImageResource(R.drawable.im_ic_topbar_more);
            } else if (rightType == RIGHT_SETTING) {
                rightIcon.setImageResource(R.drawable.ic_personla_center_setting);
            } else if (rightType == RIGHT_MORE_N) {
                rightIcon.setImageResource(R.drawable.ic_more_n);
            } else if (rightType == RIGHT_EXTRA) {
            } else if (rightType == RIGHT_TEXT) {
                rightIcon.setVisibility(View.GONE);
                rightTextView.setVisibility(View.VISIBLE);
            }
        } finally {
            // Recycling in finally returns the TypedArray to its pool even when a read above
            // throws.
            typedArray.recycle();
        }
        // A tap made while no listener is registered does nothing.
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barClickListener != null) {
                    barClickListener.onLeftClick(v);
                }
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barClickListener != null) {
                    barClickListener.onRightClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightTitle(String title) {
        rightTextView.setText(title);
    }

    /**
     * Returns the live view, so callers can restyle it or attach their own click handling.
     */
    public TextView getRightTitle() {
        return rightTextView;
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.barClickListener = listener;
    }

    /**
     * The text view is hidden first, so only RIGHT_TEXT ends with it visible. The icon types also
     * set the icon VISIBLE, which undoes an earlier RIGHT_HIDDEN: calling RIGHT_HIDDEN and then
     * RIGHT_MORE shows the more icon again. RIGHT_EXTRA and any unknown value leave the icon
     * untouched but still hide the text.
     */
    public void setRightType(int rightType) {
        rightTextView.setVisibility(View.GONE);
        if (rightType == RIGHT_HIDDEN) {
            rightIcon.setVisibility(View.GONE);
        } else if (rightType == RIGHT_MORE) {
            rightIcon.setImageResource(R.drawable.im_ic_topbar_more);
            rightIcon.setVisibility(View.VISIBLE);
        } else if (rightType == RIGHT_SETTING) {
            rightIcon.setImageResource(R.drawable.ic_personla_center_setting);
            rightIcon.setVisibility(View.VISIBLE);
        } else if (rightType == RIGHT_MORE_N) {
            rightIcon.setImageResource(R.drawable.public_ic_more_n);
            rightIcon.setVisibility(View.VISIBLE);
        } else if (rightType == RIGHT_EXTRA) {
        } else if (rightType == RIGHT_TEXT) {
            rightIcon.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each callback receives the icon view that was tapped.
     */
    public interface OnBarClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
