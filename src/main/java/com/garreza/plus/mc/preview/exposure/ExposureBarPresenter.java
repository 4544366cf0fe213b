/*
 * Positions the exposure bar on the preview and turns its level changes into exposure percentages,
 * which it forwards to a ZoomView listener. The constructor needs an ExposureBarHolder as its
 * view; it then positions the bar and attaches the level listener. showBar and hideBar fade the
 * bar in and out over 250 ms, and the bar's hide-finished callback routes back into hideBar.
 */
package com.garreza.plus.mc.preview.exposure;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.garreza.plus.camera.base.CameraConfig;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.uimodule.view.DecorateExposureBar;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class ExposureBarPresenter extends CameraConfig {

    private ExposureBarHolder holder;
    private ZoomView.Listener listener;

    public ExposureBarPresenter(ICameraView view, int camera) {
        super(view, camera);
        // The cast throws ClassCastException unless the view passed in is an ExposureBarHolder.
        holder = (ExposureBarHolder) view;
        init();
    }

    public void setListener(ZoomView.Listener listener) {
        this.listener = listener;
    }

    private void init() {
        // The offset is the top bar height, plus half of the screen width left over after 170 dp,
        // plus the camera id. With a 1080 px wide screen where 170 dp is 510 px, that gives
        // TOP_BAR_HEIGHT + 285 + cameraId.
        float translationY = CameraBgView.TOP_BAR_HEIGHT + (ScreenUtils.getCachedScreenWidth() - ScreenUtils.dpToPx(170.0F)) / 2 + cameraId;
        holder.setTranslationY(translationY);
        // levelListener is a field initializer, so it is already assigned when the constructor
        // body calls init.
        holder.setOnLevelChangeListener(levelListener);
    }

    DecorateExposureBar.LevelChangeListener levelListener = new DecorateExposureBar.LevelChangeListener() {

        final float lowerBound = -1.325f;
        final float upperBound = 0.85f;

        @Override
        public void onLevelChanging(int level) {
            if (listener != null) {
                float percent = levelToExposure(level) * 100f;
                listener.onExposureChanged(percent, level);
            }
        }

        @Override
        public void onHideFinished() {
            // hide the exposure bar then
            ExposureBarPresenter.this.hideBar();
        }

        @Override
        public void onLevelSelected(int level) {

        }

        /**
         * Maps a bar level to an exposure offset: the upper half scales up to upperBound,
         * the lower half down to lowerBound.
         */
        private float levelToExposure(int level) {
            // Trace: level 0 gives v = 100 and 50 × 0.85/50 = 0.85, level 50 gives 0, and level
            // 100 gives −1.325. Lower levels therefore raise exposure, and levels outside 0–100
            // extrapolate linearly past both bounds.
            int v = 100 - level;
            if (v > 50) {
                return (v - 50) * (upperBound / 50);
            } else {
                return (50 - v) * (lowerBound / 50);
            }
        }

    };


    protected void hideBar() {
        if (holder.exposureBar == null){
            return;
        }
        // A bar that is already hidden is left alone, so repeated hide requests do not restart the
        // fade.
        if(holder.exposureBar.getVisibility() == View.INVISIBLE){
            return;
        }
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(holder.exposureBar != null) {
                    // Visibility changes only when the fade ends, so getVisibility still reports
                    // the old state during the 250 ms.
                    holder.exposureBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.exposureBar.startAnimation(animation);
    }

    protected void showBar(){
        //曝光条动画
        if(holder.exposureBar.getVisibility() == View.INVISIBLE){
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(holder.exposureBar != null){
                        holder.exposureBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.exposureBar.startAnimation(animation);
            // Once the fade-in has started, the bar is switched to its white look and asked to
            // schedule its own hiding.
            holder.exposureBar.setIsWhite(true);
            holder.exposureBar.scheduleHide();
        }
    }


}
