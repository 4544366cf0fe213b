/*
 * Looks up the camera settings panel's views once, when constructed, and keeps them in protected
 * fields for subclasses and package code to drive. Views inside the panel are found under the
 * given view, while buttons and containers elsewhere in the same window are found from its root
 * view. After the lookups each control gets a description key through ViewDescriptionHelper. The
 * public helpers wrap common View calls so that a field whose lookup found nothing is skipped
 * instead of throwing.
 */
package com.garreza.plus.mc.preview.setting.module.more;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.EffectsButtonStatus;
import com.lm.components.utils.ViewDescriptionHelper;

public class CameraSettingViewHolder {
    protected LinearLayout settingContent;
    protected EffectsButton settingButton;
    protected EffectsButton moreSettingsButton; // 更多设置
    protected EffectsButton touchButton;
    protected EffectsButtonStatus timeLapseButton;
    protected EffectsButton compositionButton; // 构图辅助按钮
    protected LinearLayout actionToolLayout;
    protected RelativeLayout settingContentLayout;
    protected TextView touchLabel;
    protected TextView compositionLabel; // 构图辅助 label
    protected TextView timeLapseLabel;
    protected TextView settingLabel;
    protected ImageButton hqButton;
    protected ImageButton autoSaveButton;
    protected SwitchLightLayout switchLightLayout;
    protected ViewGroup hqContent;
    protected TextView guideTipsView;
    protected ViewGroup autoSaveContent;
    protected ImageView arrowView;
    /**
     * Subtree the holder was built from; findViewById and the panel-local lookups in initView
     * search only below it.
     */
    private View view;

    /**
     * initView dereferences view, so the field must be assigned before it runs; lookups happen
     * only here, so the fields are not refreshed if the hierarchy changes later.
     */
    public CameraSettingViewHolder(View view) {
        this.view = view;
        initView();
    }

    /**
     * Each wrapper does nothing when given null, so callers can pass any field even if its lookup
     * returned no view.
     */
    public void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void bindClickListener(EffectsButton button, EffectsButton.EffectButtonListener listener) {
        if (button != null) {
            button.setOnClickEffectButtonListener(listener);
        }
    }

    public void setVisibility(View view, int visibilityType) {
        if (view != null) {
            view.setVisibility(visibilityType);
        }
    }

    public void setSelectedState(View view, boolean isSelected) {
        if (view != null) {
            view.setSelected(isSelected);
        }
    }

    /**
     * A null view reads as unselected, so callers get false rather than an exception.
     */
    public boolean isViewSelected(View view) {
        if (view != null) {
            return view.isSelected();
        }
        return false;
    }

    /**
     * Searches only under the holder's own view, not the window root that initView also uses.
     */
    public View findViewById(@IdRes int resId) {
        return view.findViewById(resId);
    }

    private void initView() {
        // Top of the window hierarchy that holds view; ids looked up on it may sit outside the
        // panel's own subtree.
        View rootView = view.getRootView();
        settingContentLayout = (RelativeLayout) view.findViewById(R.id.rl_camera_setting_content);
        arrowView = (ImageView) view.findViewById(R.id.iv_camera_setting_content_arrow);
        actionToolLayout = (LinearLayout) view.findViewById(R.id.ll_camera_setting_action_tool);
        settingContent = (LinearLayout) view.findViewById(R.id.ll_camera_setting_content);

        timeLapseButton = (EffectsButtonStatus) view.findViewById(R.id.btn_camera_time_lapse);
        compositionButton = (EffectsButton) view.findViewById(R.id.btn_composition);
        touchButton = (EffectsButton) view.findViewById(R.id.btn_camera_touch);
        // Found from the root and used at once, so the root must contain this id; a null result
        // throws here and construction fails.
        moreSettingsButton = (EffectsButton) rootView.findViewById(R.id.btn_camera_settings);
        moreSettingsButton.setClickable(false);//不再响应click

        touchLabel = (TextView) view.findViewById(R.id.tv_camera_touch);
        compositionLabel = (TextView) view.findViewById(R.id.tv_composition);
        timeLapseLabel = (TextView) view.findViewById(R.id.tv_camera_time_lapse);
        settingLabel = (TextView) view.findViewById(R.id.tv_camera_setting);

        settingButton = (EffectsButton) rootView.findViewById(R.id.btn_camera_setting);
        hqButton = (ImageButton) rootView.findViewById(R.id.switch_hq_btn);
        autoSaveButton = (ImageButton) rootView.findViewById(R.id.switch_auto_save_btn);
        hqContent = (ViewGroup) rootView.findViewById(R.id.hq_content);
        switchLightLayout = (SwitchLightLayout) rootView.findViewById(R.id.rl_switch_light);
        guideTipsView = (TextView) rootView.findViewById(R.id.setting_guide_tips);
        autoSaveContent = (ViewGroup) rootView.findViewById(R.id.auto_save_content);

        // Runs after every lookup, so each field already holds its view when it is tagged.
        ViewDescriptionHelper.setViewDescription(moreSettingsButton, "main_settings_button_more_settings");
        ViewDescriptionHelper.setViewDescription(touchButton, "main_settings_button_screen_touch");
        ViewDescriptionHelper.setViewDescription(timeLapseButton, "main_settings_button_time_lapse");
        ViewDescriptionHelper.setViewDescription(compositionButton, "main_settings_button_composition");
        ViewDescriptionHelper.setViewDescription(switchLightLayout, "main_settings_button_switch_light");
        ViewDescriptionHelper.setViewDescription(settingButton, "main_button_settings");
        ViewDescriptionHelper.setViewDescription(autoSaveButton, "main_settings_button_auto_save");
        ViewDescriptionHelper.setViewDescription(hqButton, "main_settings_button_switch_hq");
    }
}
