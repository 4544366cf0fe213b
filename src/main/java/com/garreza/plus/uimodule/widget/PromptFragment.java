/*
 * Builds a modal prompt screen with a title and subtitle, a content area filled by a subclass, and
 * negative and positive buttons whose taps go to abstract handlers. onCreateView inflates
 * layout_prompt_fragment, binds the views and blocks touches on the root. It then applies the
 * title, subtitle, button texts and flags found in the arguments under the KEY_ constants. Next it
 * inflates the subclass content layout when its id is positive, calls onContentCreated and may
 * attach a pop-in animation. Most setters null-check their views, so they do nothing before
 * onCreateView; setButtonsVisible and setTranslucentBackground do not.
 */
package com.garreza.plus.uimodule.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.lm.components.utils.ParseUtils;

public abstract class PromptFragment extends FuFragment {
    /**
     * Only the string values of these keys matter, so callers filling the Bundle must use these
     * constants rather than retyping the strings.
     */
    public static final String KEY_TITLE = "prompfragment:title";
    public static final String KEY_SUB_TITLE = "prompfragment:sub_title";
    public static final String KEY_NEGATIVE = "promptfragment:negative";
    public static final String KEY_CANCEL_BOLD = "promptfragment:cancel_bold";
    public static final String KEY_CANCEL_COLOR = "promtfragment:cancel_color";
    public static final String KEY_POSITIVE = "promptfragment:positive";
    public static final String KEY_NEED_ANIM = "promptfragment:needanim";
    public static final String KEY_NEED_SHOW_BOTTOM = "promptfragment:needshowbottom";

    TextView titleView;
    TextView subtitleView;
    FrameLayout contentContainer;
    RelativeLayout titleContainer;
    Button negativeButton;
    Button positiveButton;
    RelativeLayout okContainer;
    protected LinearLayout contentLayout;
    ProgressBar progressBar;
    LinearLayout buttonsContainer;
    View divider;
    RelativeLayout rootLayout;

    View.OnClickListener negativeClickListener = view -> onNegativeClick();
    View.OnClickListener positiveClickListener = view -> onPositiveClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_prompt_fragment, container, false);
        titleContainer = contentView.findViewById(R.id.rl_prompt_dialog_title_ctn);
        rootLayout = contentView.findViewById(R.id.rl_prompt_fragment_ctn);
        titleView = contentView.findViewById(R.id.tv_prompt_dialog_title);
        subtitleView = contentView.findViewById(R.id.tv_prompt_dialog_subtitle);
        contentContainer = contentView.findViewById(R.id.fl_prompt_content);
        negativeButton = contentView.findViewById(R.id.btn_negative);
        positiveButton = contentView.findViewById(R.id.btn_positive);
        divider = contentView.findViewById(R.id.v_prompt_divider);
        okContainer = contentView.findViewById(R.id.rl_prompt_ok_container);
        contentLayout = contentView.findViewById(R.id.ll_prompt_fragment_content);
        progressBar = contentView.findViewById(R.id.pb_progressing);
        buttonsContainer = contentView.findViewById(R.id.ll_negative_and_positive);

        // Returning true for every touch on the root keeps touches on the empty area from reaching
        // views behind the fragment. Child views such as the buttons still get touches first.
        rootLayout.setOnTouchListener(touchBlocker);
        negativeButton.setOnClickListener(negativeClickListener);
        positiveButton.setOnClickListener(positiveClickListener);

        // Both flags default to true, so a fragment with no arguments, or with these keys absent,
        // animates in. With no arguments at all, setButtonsVisible is never called and the buttons
        // row keeps the visibility set in the layout.
        boolean needAnim = true;
        boolean needShowBottom = true;
        Bundle args = getArguments();

        if (args != null) {
            String title = args.getString(KEY_TITLE);
            String subtitle = args.getString(KEY_SUB_TITLE);
            setTitleAndSubtitle(title, subtitle);
            String cancelStr = args.getString(KEY_NEGATIVE);
            // getBoolean gives false and getInt gives 0 when a key is absent. So by default the
            // cancel text is not bold, and it takes the hint selector branch in setNegativeButton
            // unless app_color is 0.
            Boolean cancelBold = args.getBoolean(KEY_CANCEL_BOLD);
            int cancelColor = args.getInt(KEY_CANCEL_COLOR);
            setNegativeButton(cancelStr, cancelBold, cancelColor);
            String positiveStr = args.getString(KEY_POSITIVE);
            setPositiveButton(positiveStr);
            needAnim = args.getBoolean(KEY_NEED_ANIM, true);
            needShowBottom = args.getBoolean(KEY_NEED_SHOW_BOTTOM, true);
            setButtonsVisible(needShowBottom);
        }

        // A subclass returns 0 or a negative id to skip this inflation and build its content
        // itself in onContentCreated.
        if (getContentLayoutId() > 0) {
            inflater.inflate(getContentLayoutId(), contentContainer, true);
        }

        // Runs after the arguments are applied and the content layout is attached. The subclass
        // can therefore find its views in the container and call the setters again to change the
        // buttons or title.
        onContentCreated(contentContainer);

        if (needAnim) {
            Animation animation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.anim_dialog_popup_in);
            // setAnimation only schedules the animation; it plays when the view is drawn.
            contentView.setAnimation(animation);
        }
        return contentView;
    }

    protected void setNegativeButton(String text, Boolean boldText, int textColor) {
        if (negativeButton != null) {
            negativeButton.getPaint().setFakeBoldText(boldText);
            negativeButton.setText(text);
            // Only a colour equal to app_color gets text_color_selector; any other value, such as
            // 0 from a missing argument, gets hint_text_color_selector. If loading the selector
            // throws, the plain colour passed in is used instead.
            if (textColor == getResources().getColor(R.color.app_color)) {
                try {
                    negativeButton.setTextColor(getResources().getColorStateList(R.color.text_color_selector));
                } catch (Exception e) {
                    negativeButton.setTextColor(textColor);
                }
            } else {
                try {
                    negativeButton.setTextColor(getResources().getColorStateList(R.color.hint_text_color_selector));
                } catch (Exception e) {
                    negativeButton.setTextColor(textColor);
                }
            }
            // An empty text, as judged by ParseUtils.isEmpty, hides both the negative button and
            // its divider, which leaves only the positive side.
            negativeButton.setVisibility(ParseUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            divider.setVisibility(ParseUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    protected void setPositiveButton(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
            // An empty text hides the whole ok container. The progress bar starts INVISIBLE rather
            // than GONE, so it keeps its space in the layout.
            okContainer.setVisibility(ParseUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isTransparent() {
        return true;
    }

    /**
     * The button is made INVISIBLE so the ok container keeps its size while the spinner shows.
     * setPositiveButton hides the spinner again but does not change the button's visibility.
     */
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitleAndSubtitle(String title, String subtitle) {
        if (titleContainer != null) {
            titleView.setText(title);
            subtitleView.setText(subtitle);
            // Each view is hidden on its own terms: an empty subtitle hides subtitleView, and an
            // empty title hides titleContainer.
            subtitleView.setVisibility(ParseUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            titleContainer.setVisibility(ParseUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    protected abstract void onContentCreated(FrameLayout contentContainer);

    protected abstract int getContentLayoutId();

    protected abstract void onNegativeClick();

    protected abstract void onPositiveClick();

    // Consumes every touch so nothing below the prompt receives it
    View.OnTouchListener touchBlocker = (view, motionEvent) -> true;

    /**
     * This has no null check, so call it only after onCreateView has bound buttonsContainer.
     */
    protected void setButtonsVisible(boolean visible) {
        buttonsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs rootLayout, which exists only after onCreateView. true paints
     * prompt_translucent_background; false makes the root transparent.
     */
    public void setTranslucentBackground(boolean translucent) {
        if (translucent) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.prompt_translucent_background));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
}
