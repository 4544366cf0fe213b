/*
 * A labelled effect button that inflates its layout into itself, restyles label and background for
 * a selected state, and on tap calls an outside listener before recording a user selection of its
 * badge. Subclasses supply the label text, background drawables and badge key through overridable
 * hooks and must call init from their own constructor. Showing goes through a main-thread handler
 * so hide can cancel a pending show, and a guide overlay of circles and a line can run two looping
 * scale animations.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.badge.TabBadgeView;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.common.app.AppContextHolder;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;

public class EffectButtonView extends FrameLayout implements EffectButton {
    protected Context mContext;
    protected View rootView;
    protected EffectsButton button;
    protected TextView label;
    /**
     * When true, setSelectedStyle leaves the button background as it is and only restyles the
     * label.
     */
    protected boolean customBackground = false;

    protected OnClickListener onBtnClickListener;
    /**
     * Created in init on the main looper; holds the pending showRunnable that hide removes.
     */
    protected Handler handler;
    View guideTipsContent;
    /**
     * outerCircleView, innerCircleView, innerSolidCircleView and lineView are toggled together by
     * setGuideVisible; only the first two are animated.
     */
    View outerCircleView;
    View innerCircleView;
    View innerSolidCircleView;
    View lineView;

    /**
     * Does not call init, so every field set there stays null until a subclass constructor calls
     * init(context) after this one returns.
     */
    public EffectButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout to this view and returns this, so
        // rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_effect_btn, this);
        button = (EffectsButton) rootView.findViewById(R.id.btn_switch_face);
        label = (TextView) rootView.findViewById(R.id.tv_switch_face);
        // getBtnSwitchText must be overridden with a real string resource; the base value of -1 is
        // not one, and getString would throw Resources.NotFoundException.
        label.setText(mContext.getString(getBtnSwitchText()));
        button.setOnClickEffectButtonListener(clickListener);
        handler = new Handler(Looper.getMainLooper());
        guideTipsContent = rootView.findViewById(R.id.guide_tips_content);
        outerCircleView = rootView.findViewById(R.id.outer_circle_view);
        innerCircleView = rootView.findViewById(R.id.inner_circle_view);
        innerSolidCircleView = rootView.findViewById(R.id.inner_solid_circle_view);
        lineView = rootView.findViewById(R.id.line_view);
        // The badge view is not stored; it is created only to bind to the button under the
        // subclass's badge key, the same key reportClick later marks selected.
        new TabBadgeView(getContext()).bindTarget(button, getBadgeKey(), false)
                .setOffset(5.0F, 10.0F, true);
    }

    @Override
    public void setOnBtnClickListener(OnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    /**
     * Skips the post when already visible; otherwise the change waits for a later main-loop turn,
     * so a hide() in between cancels it.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            handler.post(showRunnable);
        }
    }

    public void hide() {
        // Removing the pending runnable first stops an earlier show() from making the view visible
        // again after this hide.
        handler.removeCallbacks(showRunnable);
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSelectedStyle(boolean selected) {
        if (button != null) {
            if (!customBackground) {
                button.setBackgroundResource(getBackgroundRes(selected));
            }
            int textColor = ContextCompat.getColor(getContext(), selected ?
                    R.color.white : R.color.main_not_fullscreen_color);
            float radius = getContext().getResources().getDimension(R.dimen.common_text_shadow_radius);
            // Selected gives white text over a black_thirty_percent shadow; unselected uses
            // main_not_fullscreen_color with a transparent shadow, while the radius stays the
            // same.
            int shadowColor = selected ? ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.black_thirty_percent)
                    : ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.transparent);
            label.setTextColor(textColor);
            label.setShadowLayer(radius, 0, 0, shadowColor);
        }
    }

    /**
     * Field initialisers run right after the super constructor, so this listener exists before a
     * subclass calls init and attaches it.
     */
    EffectsButton.EffectButtonListener clickListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(EffectButtonView.this);
            }
            EffectButtonView.this.reportClick();
        }
    };

    protected String getBadgeKey() {
        return "";
    }

    public void setBtnClickable(boolean clickable) {
        button.setClickable(clickable);
    }

    protected String getReportKey() {
        return "";
    }

    /**
     * Subclasses must return a drawable id unless customBackground is true, since setSelectedStyle
     * passes this straight to setBackgroundResource.
     */
    protected int getBackgroundRes(boolean selected) {
        return -1;
    }

    protected int getBtnSwitchText() {
        return -1;
    }

    protected void reportClick() {
        PanelBadgeManager.getInstance().selectBadge(getBadgeKey(), "user");
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.VISIBLE);
        }
    };

    public void startGuideAnimation() {
        // Guide views are made visible before the animations start, because the end listeners only
        // restart while the circles are VISIBLE.
        setGuideVisible(true);
        // Clearing first drops any loop left from an earlier call before new animations are
        // loaded.
        outerCircleView.clearAnimation();
        innerCircleView.clearAnimation();

        // Each animation restarts itself on end while its circle stays visible.
        final Animation smallerAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_filter_guide_smaller_then_bigger);
        smallerAnimation.setInterpolator(new LinearInterpolator());
        outerCircleView.startAnimation(smallerAnimation);
        smallerAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (outerCircleView.getVisibility() == View.VISIBLE) {
                    outerCircleView.startAnimation(smallerAnimation);
                }
            }
        });

        final Animation biggerAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_filter_guide_bigger_then_smaller);
        biggerAnimation.setInterpolator(new LinearInterpolator());
        innerCircleView.startAnimation(biggerAnimation);
        biggerAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (innerCircleView.getVisibility() == View.VISIBLE) {
                    innerCircleView.startAnimation(biggerAnimation);
                }
            }
        });
    }

    public void stopGuideAnimation() {
        // Hiding before clearing means any end callback that follows sees the circles GONE and
        // does not start them again.
        setGuideVisible(false);
        outerCircleView.clearAnimation();
        innerCircleView.clearAnimation();
    }

    private void setGuideVisible(boolean visible) {
        int visibleState;
        if (visible) {
            visibleState = View.VISIBLE;
        } else {
            visibleState = View.GONE;
        }
        outerCircleView.setVisibility(visibleState);
        innerCircleView.setVisibility(visibleState);
        innerSolidCircleView.setVisibility(visibleState);
        lineView.setVisibility(visibleState);
    }
}
