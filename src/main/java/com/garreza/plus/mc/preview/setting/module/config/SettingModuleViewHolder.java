/*
 * Looks up the preview's setting views once from a root view and exposes them as fields for
 * SettingModulePresenter, which reads them directly. It also wires listeners onto the right views
 * and sets the blur bar's two alpha levels. Blur views start visible or gone depending on whether
 * SettingModuleConfig reports blur as supported.
 */
package com.garreza.plus.mc.preview.setting.module.config;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.pose.views.PostureBtnView;
import com.garreza.plus.uimodule.view.CircleImageView;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.lm.components.utils.ViewDescriptionHelper;

public class SettingModuleViewHolder {
    /**
     * Every lookup below searches inside this view, so all the ids must exist under it.
     */
    private View rootView;

    protected ImageView galleryButton;
    protected FrameLayout galleryContainer;
    protected CircleImageView galleryPreviewImage;
    protected FrameLayout galleryPreviewLayout;
    protected EffectsButton switchCameraButton;
    protected TextView galleryText;
    protected PostureBtnView postureButton;

    /* blur */
    protected EffectsButton blurButton;
    protected Space blurSpace;
    protected FaceModeLevelAdjustBar blurAdjustBar;
    protected TextView blurTipText;

    /* long video*/
    protected RelativeLayout longVideoToolLayout;
    protected EffectsButton longVideoSwitchCameraButton;
    protected EffectsButton longVideoClearButton;

    public SettingModuleViewHolder(View root) {
        this.rootView = root;
        initView();
    }

    private void initView() {
        galleryButton = rootView.findViewById(R.id.btn_open_gallery);
        galleryContainer = rootView.findViewById(R.id.rl_open_gallery);
        galleryPreviewImage = rootView.findViewById(R.id.btn_open_gallery_preview);
        galleryPreviewLayout = rootView.findViewById(R.id.layout_open_gallery_preview);
        switchCameraButton = rootView.findViewById(R.id.btn_switch_camera);
        galleryText = rootView.findViewById(R.id.gallery_tv);
        postureButton = rootView.findViewById(R.id.btn_pos);
        longVideoToolLayout = rootView.findViewById(R.id.rl_long_video_record_tool);
        longVideoSwitchCameraButton = rootView.findViewById(R.id.btn_long_video_record_switch_camera);
        longVideoClearButton = rootView.findViewById(R.id.btn_long_video_record_clear);

        // The blur views are looked up separately because their visibility and initial level
        // depend on the shared config.
        initBlurViews();
        ViewDescriptionHelper.setViewDescription(galleryButton, "main_button_open_gallery");
        ViewDescriptionHelper.setViewDescription(galleryPreviewLayout, "main_button_open_gallery_preview");
        ViewDescriptionHelper.setViewDescription(switchCameraButton, "main_button_switch_camera");
    }

    private void initBlurViews() {
        blurButton = rootView.findViewById(R.id.btn_background_blur);
        blurSpace = rootView.findViewById(R.id.space_btn_background_blur);
        // The button and its spacer share one visibility, so the layout gap closes together with
        // the button when blur is unsupported.
        blurButton.setVisibility(SettingModuleConfig.INSTANCE.isBlurSupported() ? View.VISIBLE : View.GONE);
        blurSpace.setVisibility(SettingModuleConfig.INSTANCE.isBlurSupported() ? View.VISIBLE : View.GONE);

        blurAdjustBar = rootView.findViewById(R.id.bg_blur_adjust_bar);
        // The initial value of 80 matches the default density the presenter loads when none is
        // saved.
        blurAdjustBar.setFlagAndValue(true, 80);

        blurTipText = rootView.findViewById(R.id.bg_blur_tip_tv);
    }

    /**
     * Both the plain button and the preview layout get the same listener, so a tap opens the
     * gallery whichever of them is showing.
     */
    protected void setGalleryClickListener(View.OnClickListener listener) {
        galleryButton.setOnClickListener(listener);
        galleryPreviewLayout.setOnClickListener(listener);
    }

    protected void setSwitchCameraListener(EffectsButton.EffectButtonListener listener) {
        // The main and long-video switch buttons share one listener, so both trigger the same
        // action.
        switchCameraButton.setOnClickEffectButtonListener(listener);
        longVideoSwitchCameraButton.setOnClickEffectButtonListener(listener);
    }

    protected void setClearListener(EffectsButton.EffectButtonListener listener) {
        longVideoClearButton.setOnClickEffectButtonListener(listener);
    }

    protected void setBlurListener(EffectsButton.EffectButtonListener listener) {
        blurButton.setOnClickEffectButtonListener(listener);
    }

    protected void setLevelChangeListener(FaceModeLevelAdjustBar.LevelChangeListener listener) {
        blurAdjustBar.setOnLevelChangeListener(listener);
    }

    /**
     * Full alpha while the bar is in use; dimBlurBar sets it to half when the presenter's delayed
     * message fires.
     */
    void showBlurBar() {
        blurAdjustBar.setAlpha(1.0f);
    }

    void dimBlurBar() {
        blurAdjustBar.setAlpha(0.5f);
    }
}
