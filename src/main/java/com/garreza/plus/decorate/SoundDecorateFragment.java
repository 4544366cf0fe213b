/*
 * Decorate fragment that adds an original-sound toggle to the tool layout and shows the sound
 * control view. Each toggle click flips the button's selected state and passes the new state to
 * the parent fragment through SoundCallback, which onAttach looks up. When the parent does not
 * implement it, soundCallback stays null and sound changes go nowhere. Alpha and clickable updates
 * from the base class also cover the toggle.
 */
package com.garreza.plus.decorate;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.SoundControlView;
import com.garreza.plus.uimodule.view.common.CommonButton;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class SoundDecorateFragment extends DecorateFragment {
    CommonButton soundToggleButton;
    SoundControlView soundControlView;
    SoundCallback soundCallback;
    /**
     * Reports a "bgm" click only while no decoration is in progress.
     */
    EffectsButton.EffectButtonListener bgmClickListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            if (isDecorating()) {
                return;
            }
            reportClick("bgm");
        }
    };
    /**
     * 原声点击事件
     */
    View.OnClickListener originalSoundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The selected state flips first, and the parent receives the new state as the
            // sound-enabled value, so selected means sound on.
            dispatchEditAction();
            if (soundToggleButton.isSelected()) {
                soundToggleButton.setSelected(false);
                setSoundEnabled(false);
            } else {
                soundToggleButton.setSelected(true);
                setSoundEnabled(true);
            }
            reportClick("original_sound");
            PageReporter.reportEvent("click_publish_edit_page_original_sound");

            setSoundEnabled(soundToggleButton.isSelected());

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent that does not implement SoundCallback throws ClassCastException, which is
            // logged and leaves the field null; a null parent casts to null.
            soundCallback = (SoundDecorateFragment.SoundCallback) getParentFragment();
        } catch (Exception e) {
            Logger2.e("onAttach error", e.toString());
        }
    }

    /**
     * Does nothing when no callback was found in onAttach.
     */
    void notifyOriginalSound(boolean selected) {
        if (soundCallback != null) {
            soundCallback.onOriginalSoundChanged(selected);
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        if (soundCallback != null) {
            soundCallback.onSoundEnabledChanged(soundEnabled);
        }
    }

    @Override
    public void onBindViews(View contentView) {
        // The button must be created before it is added to toolButtons; toolLayout must already
        // exist.
        addSoundButton();
        toolButtons.add(soundToggleButton);
        soundControlView = (SoundControlView) contentView.findViewById(R.id.view_frag_decorate_sound_controler);
        soundControlView.setVisibility(View.VISIBLE);

    }

    @Override
    void setButtonVisible(boolean visible) {
        // soundToggleButton must have been created by onBindViews first.
        soundToggleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    void setButtonBackground(boolean isLight) {
        soundToggleButton.setBackgroundResource(isLight ? R.drawable.bg_sound : R.drawable.bg_sound_black);
    }

    void addSoundButton() {
        soundToggleButton = new CommonButton(getContext());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both margins are 0 dp, so the button sits flush at the right edge of the tool layout.
        layoutParams.rightMargin = ScreenUtils.dpToPx(0);
        layoutParams.topMargin = ScreenUtils.dpToPx(0);
        toolLayout.addView(soundToggleButton, layoutParams);
        soundToggleButton.setOnClickListener(originalSoundClickListener);
        // Starts with the light background; setButtonBackground swaps between light and black.
        soundToggleButton.setBackgroundResource(R.drawable.bg_sound);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTouchIntercept(int motionEvent) {
        return super.onTouchIntercept(motionEvent);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onFragmentEnter() {
        super.onFragmentEnter();
    }

    @Override
    public void setButtonsAlpha(float alphaProgress) {
        super.setButtonsAlpha(alphaProgress);

        // Alpha follows the progress only while the button is not fully transparent, so a button
        // already at alpha 0 stays hidden.
        if (soundToggleButton != null && soundToggleButton.getAlpha() != 0) {
            soundToggleButton.setAlpha(alphaProgress);
        }

    }

    @Override
    public void setButtonsClickable(boolean enabled) {
        super.setButtonsClickable(enabled);
        if (soundToggleButton != null) {
            soundToggleButton.setClickable(enabled);

        }

        // Text touch handling follows the same enabled flag as the buttons.
        if (textTouchView != null) {
            textTouchView.setTouchAble(enabled);
        }
    }

    /**
     * Safe to call before onBindViews; without a button nothing changes.
     */
    public void setSoundSelected(boolean isSelected) {
        if (soundToggleButton != null) {
            soundToggleButton.setSelected(isSelected);
        }
    }

    public interface SoundCallback {
        void onOriginalSoundChanged(boolean isOriginalSoundEnabled);

        void onSoundEnabledChanged(boolean soundEnabled);
    }
}
