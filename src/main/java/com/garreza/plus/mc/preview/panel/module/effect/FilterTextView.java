/*
 * A caption view that shows a text, or a title with a bar and subtitle, slides it in from a side
 * chosen by the flag, and hides it with a short fade after a delay. Each show call cancels the
 * pending hide and schedules a new one, so rapid calls keep the text up until the delay after the
 * last call; hideNow drops the pending hide and any running animation at once.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class FilterTextView extends TextView {
    private Animation fadeOutAnimation;

    public FilterTextView(Context context) {
        this(context, null);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setShadowLayer(ScreenUtils.dpToPx(3.0f), 0.0f, 0.0f, ContextCompat.getColor(this.getContext(), R.color.black_twenty_percent));
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        // Forces a 200 ms fade whatever duration the XML sets.
        fadeOutAnimation.setDuration(200L);
    }

    public void showTitleAndSubtitle(String title, String subtitle, boolean flag) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(title).append(" | ").append(subtitle);
        // The span starts at title.length() + 1, the bar, so "| subtitle" is drawn at 15 dp; for
        // title "Warm" that is index 5 to the end. title must not be null, or length() throws.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(15.0f)), title.length() + 1, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.setText(spannableStringBuilder);
        Animation animation;
        if (!flag) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        }
        // Clearing first stops a slide or fade still running from an earlier call before the new
        // one starts.
        clearAnimation();
        setVisibility(View.VISIBLE);
        startAnimation(animation);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 800L);
    }

    public void showText(String text, boolean flag) {
        setText(text);
        Animation animation;
        if (!flag) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        }
        clearAnimation();
        setVisibility(View.VISIBLE);
        startAnimation(animation);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 800L);
    }

    public void showTextBriefly(String text) {
        setText(text);
        setVisibility(View.VISIBLE);
        removeCallbacks(hideRunnable);
        // No slide-in here, and the text stays for 1500 ms instead of 800 ms.
        postDelayed(hideRunnable, 1500L);
    }

    public void hideNow() {
        removeCallbacks(hideRunnable);
        clearAnimation();
        setVisibility(View.GONE);
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimation(fadeOutAnimation);
            // Visibility becomes GONE in the same step the fade starts, without waiting for it to
            // end.
            setVisibility(View.GONE);
        }
    };
}
