/*
 * Displays a pose overlay made of an outline image stretched to the screen width, a small
 * thumbnail and three buttons (contrast, line, close), all driven by key/value messages from the
 * widget's view model. onCreate finds the views and subscribes to six keys, and each value passes
 * through onChanged to handleKeyValue. A new pose runs updatePostureLayout (size from the camera
 * ratio code), then updateImage (pick the outline URL), then updateThumb (place the thumbnail,
 * load bitmaps and post a button margin update). The flags contrastOn, postViewHidden and
 * twoIconShown carry user toggles and button placement across these calls, and show and hide also
 * switch EffectPanelManager.sFilterUnlocked.
 */
package com.garreza.plus.mc.preview.panel.module.pose.widgets;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garreza.plus.R;
import com.garreza.plus.image.async.AsyncImageHelper;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanelManager;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.mc.preview.panel.module.pose.Widget;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.posture.ResourceUrls;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class ImageWidget extends Widget implements Observer, View.OnClickListener {

    private static final String TAG = "ImageWidget";
    // 比例 9：16
    private static final float MIN_RATIO = 9f / 16f;
    /**
     * Margins are converted from dp once, when the class loads.
     */
    private static final int LEFT_MARGIN = ScreenUtils.dpToPx(5.0f);
    private static final int BOTTOM_MARGIN = ScreenUtils.dpToPx(5.0f);
    private boolean contrastOn = false;
    /**
     * Camera ratio code: 0 and 3 use a 16:9 scale, 1 uses 4:3, and any other value uses a square
     * scale of 1.0.
     */
    private int cameraRatio;
    /**
     * Outline height divided by width, set by updateScale from cameraRatio.
     */
    private float scale;
    private ImageView postView;
    private ImageView thumbView;
    private ResourceUrls posture;
    /**
     * Outline image URL chosen by updateImage and read by loadImages, so it must be set before any
     * images are loaded.
     */
    private String url;
    private View contentView;
    /**
     * Screen size is read lazily on the first layout pass; zero means it has not been fetched yet.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    // 是否处在双图标状态
    private boolean twoIconShown = false;
    // 双图标状态下图标按钮离底部的距离
    private static final int TWO_ICON_MARGIN = ScreenUtils.dpToPx(240.0f);
    // 两个图标按钮离默认底部距离
    private static final int DEFAULT_BOTTOM_MARGIN = ScreenUtils.dpToPx(139.0f);

    private PostureResetListener listener;
    // 对比、线条和关闭三个按钮
    private ImageButton contrastButton, lineButton, noneButton;

    /**
     * The session argument becomes the initial camera ratio code, so a later
     * key_change_camera_ratio carrying the same value is ignored.
     */
    public ImageWidget(int session, PostureResetListener listener) {
        cameraRatio = session;
        this.listener = listener;
    }

    // 手机真实宽高比例
    private float screenRatio;

    @Override
    public void onChanged(@Nullable Object o) {
        // Every observed key delivers a KeyValuePair, and this cast assumes so.
        KeyValuePair keyValue = (KeyValuePair) o;
        handleKeyValue(keyValue);
    }

    public void handleKeyValue(@Nullable KeyValuePair keyValue) {
        // Messages that arrive before onCreate, or with a null pair, are dropped because the views
        // have not been looked up yet.
        if (!isCreated() || keyValue == null) {
            return;
        }
        switch (keyValue.getKey()) {
            case "key_update_show_info":
                Logger2.info(TAG, "show posture !!!");
                // Matching is by equals, so sending the current pose again only re-shows the
                // outline and thumbnail, without reloading images or resetting the toggles.
                if (keyValue.getValue().equals(this.posture)) {
                    Logger2.info(TAG, "do not apply same posture");
                    if (postView == null || thumbView == null) {
                        return;
                    }
                    if (postView.getVisibility() == View.GONE) {
                        postView.setVisibility(View.VISIBLE);
                    }
                    if (thumbView.getVisibility() == View.GONE) {
                        thumbView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (contrastButton.getVisibility() == View.GONE) {
                        contrastButton.setVisibility(View.VISIBLE);
                    }
                    if (lineButton.getVisibility() == View.GONE) {
                        lineButton.setVisibility(View.VISIBLE);
                    }
                    if (noneButton.getVisibility() == View.GONE) {
                        noneButton.setVisibility(View.VISIBLE);
                    }
                    contentView.setVisibility(View.VISIBLE);
                    // A different pose resets the contrast and line toggles, so the new images
                    // load plainly and the outline is visible.
                    contrastOn = false;
                    postViewHidden = false;
                    posture = (ResourceUrls) keyValue.getValue();
                    // Layout runs before updateImage, which picks the URL from cameraRatio and
                    // then loads bitmaps sized from these views.
                    updatePostureLayout();
                    updateImage();
                }
                break;
            case "key_change_camera_ratio":
                updateRatio((Integer) keyValue.getValue());
                break;
            case "key_hide_posture_image":
                // A true payload also forgets the pose, so show, the button margin update and the
                // icon toggle all do nothing until a new pose arrives.
                if ((boolean) keyValue.getValue()) {
                    posture = null;
                }
                this.hide();
                break;
            case "key_hide_posture_two_icon":
                setTwoIconHidden((boolean) keyValue.getValue());
                break;
            case "key_adjust_two_icon_margin":
                // -1 means no data and turns the two-icon state off; any other value turns it on
                // and becomes the offset for updateBottomMargins.
                int position = (int) keyValue.getValue();
                twoIconShown = position != -1;
                updateBottomMargins(position);
                break;
            case "key_show_posture_image":
                this.show();
                break;
            default:
                break;
        }
    }

    /**
     * 更新两个图标到底部的间距
     *
     * @param position -1 表示无数据
     */
    private void updateBottomMargins(int position) {
        // Does nothing without a pose or before the buttons have been found.
        if (posture == null || lineButton == null || contrastButton == null || noneButton == null) {
            return;
        }
        int bottomMargin;
        // Codes 0 and 3 use the given position directly; every other code computes the margin from
        // the thumbnail's bottom edge.
        if (cameraRatio != 0 && cameraRatio != 3) {
            if (twoIconShown) {
                // navHeight is the space from the thumbnail's bottom to the screen bottom, less
                // BOTTOM_MARGIN. It depends on thumbView being laid out, which is why updateThumb
                // posts this call.
                int navHeight = mScreenHeight - thumbView.getBottom() - BOTTOM_MARGIN;
                if (position < 0) {
                    // 负数暂且把它理解为没有热区
                    bottomMargin = BOTTOM_MARGIN;
                } else if (position == 0) {
                    // 表示没有面板激活
                    bottomMargin = navHeight - TWO_ICON_MARGIN;
                } else {
                    // 由正数、偏移后为正，表示浮于热区上方
                    bottomMargin = navHeight - position;
                }
                // Example: with navHeight 300 px and position 500, bottomMargin is -200 and
                // becomes 200. A positive result on a screen narrower than 9:16 falls back to
                // BOTTOM_MARGIN.
                if (bottomMargin < 0) {
                    // 为负数时取其绝对值作为间距
                    bottomMargin = -bottomMargin;
                } else {
                    // screenRatio can still be zero if updatePostureLayout has not set it, so it
                    // is derived here from the cached sizes.
                    if (screenRatio <= 0) {
                        screenRatio = mScreenWidth / (mScreenHeight + 0f);
                    }
                    if (screenRatio < MIN_RATIO) bottomMargin = BOTTOM_MARGIN;
                }
            } else {
                // 正常距离底部为BOTTOM_MARGIN像素
                bottomMargin = BOTTOM_MARGIN;
            }
        } else {
            // 全屏时直接使用传入的值，无效时用默认间距
            bottomMargin = (position <= 0) ? DEFAULT_BOTTOM_MARGIN : position;
        }
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) lineButton.getLayoutParams();
        lineParams.bottomMargin = ScreenUtils.dpToPx(45.0f) + bottomMargin;
        lineButton.setLayoutParams(lineParams);

        FrameLayout.LayoutParams contrastParams = (FrameLayout.LayoutParams) contrastButton.getLayoutParams();
        contrastParams.bottomMargin = bottomMargin;
        contrastButton.setLayoutParams(contrastParams);

        FrameLayout.LayoutParams noneParams = (FrameLayout.LayoutParams) noneButton.getLayoutParams();
        noneParams.bottomMargin = bottomMargin + ScreenUtils.dpToPx(90.0f);
        noneButton.setLayoutParams(noneParams);
    }

    /**
     * Changes only the three buttons; the outline and thumbnail keep their current state.
     */
    private void setTwoIconHidden(boolean hidden) {
        if (posture == null || lineButton == null || contrastButton == null || noneButton == null)
            return;
        if (hidden) {
            if (lineButton.getVisibility() == View.VISIBLE) {
                lineButton.setVisibility(View.GONE);
            }
            if (contrastButton.getVisibility() == View.VISIBLE) {
                contrastButton.setVisibility(View.GONE);
            }
            if (noneButton.getVisibility() == View.VISIBLE) {
                noneButton.setVisibility(View.GONE);
            }
        } else {
            if (lineButton.getVisibility() == View.GONE) {
                lineButton.setVisibility(View.VISIBLE);
            }
            if (contrastButton.getVisibility() == View.GONE) {
                contrastButton.setVisibility(View.VISIBLE);
            }
            if (noneButton.getVisibility() == View.GONE) {
                noneButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set when the user turns the outline off with the line button, so that show and
     * updatePostureLayout do not bring it back. A new pose clears it.
     */
    private boolean postViewHidden = false;

    /**
     * Needs a pose and the views. It restores what hide removed while honouring the line toggle,
     * and unlocks the filter flag.
     */
    private void show() {
        if (postView == null || thumbView == null || posture == null || noneButton == null) {
            Logger2.info(TAG, "want to show posture but view or info is null");
            return;
        }
        if (postView.getVisibility() == View.GONE && !postViewHidden) {
            Logger2.info(TAG, "mPostView has visible");
            postView.setVisibility(View.VISIBLE);
        }
        if (thumbView.getVisibility() == View.GONE) {
            Logger2.info(TAG, "mThumbView has visible");
            thumbView.setVisibility(View.VISIBLE);
        }
        if (contrastButton.getVisibility() == View.GONE) {
            contrastButton.setVisibility(View.VISIBLE);
        }
        if (lineButton.getVisibility() == View.GONE) {
            lineButton.setVisibility(View.VISIBLE);
        }
        if (noneButton.getVisibility() == View.GONE) {
            noneButton.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
        EffectPanelManager.sFilterUnlocked = true;
    }

    /**
     * Hides the outline, thumbnail, contrast and line buttons and the container, and locks the
     * filter flag. It needs no pose, so key_hide_posture_image can clear the pose first.
     */
    private void hide() {
        if (postView == null || thumbView == null) {
            Logger2.info(TAG, "want to hide posture but view or info is null");
            return;
        }
        if (postView.getVisibility() == View.VISIBLE) {
            Logger2.info(TAG, "mPostView has gone");
            postView.setVisibility(View.GONE);
        }
        if (thumbView.getVisibility() == View.VISIBLE) {
            Logger2.info(TAG, "mThumbView has gone");
            thumbView.setVisibility(View.GONE);
        }
        if (contrastButton.getVisibility() == View.VISIBLE) {
            contrastButton.setVisibility(View.GONE);
        }
        if (lineButton.getVisibility() == View.VISIBLE) {
            lineButton.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.GONE);
        EffectPanelManager.sFilterUnlocked = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_posture_image;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Finds the overlay views and routes all three buttons to onClick, then subscribes this
        // widget to the six keys that handleKeyValue handles.
        contentView = getContentView();
        if (contentView != null) {
            postView = contentView.findViewById(R.id.iv_outline);
            thumbView = contentView.findViewById(R.id.iv_thumb);
            contrastButton = contentView.findViewById(R.id.iv_contrast);
            lineButton = contentView.findViewById(R.id.iv_line);
            noneButton = contentView.findViewById(R.id.iv_none);
            contrastButton.setOnClickListener(this);
            noneButton.setOnClickListener(this);
            lineButton.setOnClickListener(this);
        }
        if (getViewModel() != null) {
            getViewModel().observe("key_update_show_info", this, true);
            getViewModel().observe("key_change_camera_ratio", this, true);
            getViewModel().observe("key_hide_posture_image", this, true);
            getViewModel().observe("key_show_posture_image", this, true);
            getViewModel().observe("key_hide_posture_two_icon", this, true);
            getViewModel().observe("key_adjust_two_icon_margin", this, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getViewModel() != null) {
            // Unsubscribes this widget from the view model when the widget is destroyed.
            getViewModel().removeObserverForKey(this, null);
        }
    }

    /**
     * A null or unchanged code is ignored. A new code is always stored, but layout and images are
     * redone only while a pose and the thumbnail exist.
     */
    private void updateRatio(Integer obj) {
        if (obj != null) {
            int ratio = obj;
            Logger2.info(TAG, String.format("updateRatio:new ratio %s ,old ratio %s", ratio, cameraRatio));
            if (ratio == cameraRatio) {
                return;
            }
            cameraRatio = ratio;
            if (posture == null || thumbView == null) {
                return;
            }
            updatePostureLayout();
            updateImage();
        }
    }

    private void updatePostureLayout() {
        if (postView.getVisibility() == View.GONE && !postViewHidden) {
            postView.setVisibility(View.VISIBLE);
        }

        updateScale();

        // Screen size is fetched once, and screenRatio is set only together with the first height
        // read.
        if (mScreenWidth <= 0) {
            mScreenWidth = ScreenUtils.getCachedScreenWidth();
        }
        if (mScreenHeight <= 0) {
            mScreenHeight = ScreenUtils.getCachedScreenHeight();
            // 仅仅是第一次时赋值一次即可，后面不会再变化
            screenRatio = mScreenWidth / (mScreenHeight + 0f);
        }

        Logger2.info(TAG, "screenWidth:" + mScreenWidth + "screenHeight:" + mScreenHeight);


        // The outline spans the screen width with a height of width times scale; for example, a
        // 1080 px wide screen at code 1 gives 1080 × 4/3 = 1440 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth,
                (int) (mScreenWidth * scale));

        // For code 3, the outline is shifted up by the combined bottom and narrow top bar heights
        // from CameraBgView.
        if (cameraRatio == 3) {
            params.topMargin = -(CameraBgView.BOTTOM_BAR_HEIGHT + CameraBgView.NARROW_TOP_BAR_HEIGHT);
        }

        postView.setLayoutParams(params);
    }

    private void updateScale() {
        switch (cameraRatio) {
            case 0:
            case 3:
                // Codes 0 and 3 share this scale, which matches the 9:16 image that updateImage
                // picks for them.
                scale = 16.0f / 9.0f;
                break;
            case 1:
                scale = 4.0f / 3.0f;
                break;
            default:
                scale = 1.0f;
                break;
        }
        Logger2.info(TAG, "mScale:" + scale);
    }

    /**
     * 更新后给不同比例外框和缩略图切换图片
     */
    private void updateImage() {
        if (postView == null) {
            return;
        }
        // The URL choice mirrors updateScale: codes 0 and 3 use the 9:16 path, 1 uses the 3:4 path
        // and other codes use the thumbnail path.
        switch (cameraRatio) {
            case 0:
            case 3:
                url = posture.getPathWith916();
                break;
            case 1:
                url = posture.getPathWith34();
                break;
            default:
                url = posture.getThumbnailPath();
                break;
        }
        Logger2.info(TAG, "display url:" + url);
        updateThumb();
    }

    private void updateThumb() {
        if (thumbView == null || posture == null) {
            return;
        }
        if (thumbView.getVisibility() == View.GONE) {
            thumbView.setVisibility(View.VISIBLE);
        }
        // The thumbnail sits at the left when the pose is downloaded and at the right edge
        // otherwise. This uses its current width, which is 0 before its first layout.
        int leftMargin = posture.isDownloaded() ? LEFT_MARGIN : mScreenWidth - thumbView.getWidth() - LEFT_MARGIN;
        int bottomMargin;
        // 传给图标按钮的间距，非全屏时为 0
        int iconMargin = 0;
        // Codes 0 and 3 lift the thumbnail above a fixed bottom area, code 3 by SMALL_MARGIN less.
        // Other codes keep it near the bottom and pass 0, so updateBottomMargins measures from the
        // thumbnail.
        if (cameraRatio == 0) {
            bottomMargin = DEFAULT_BOTTOM_MARGIN;
            iconMargin = twoIconShown ? TWO_ICON_MARGIN : bottomMargin;
        } else if (cameraRatio == 3) {
            bottomMargin = DEFAULT_BOTTOM_MARGIN - CameraBgView.SMALL_MARGIN;
            iconMargin = twoIconShown ? TWO_ICON_MARGIN : bottomMargin;
        } else {
            bottomMargin = BOTTOM_MARGIN;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
        params.leftMargin = leftMargin;
        params.bottomMargin = bottomMargin;
        thumbView.setLayoutParams(params);
        final int thumbMargin = iconMargin;
        // Posted so the button margins are computed after this layout change is applied, when
        // getBottom reflects the new position.
        thumbView.post(new Runnable() {
            @Override
            public void run() {
                updateBottomMargins(thumbMargin);
            }
        });

        Logger2.info(TAG, "thumb url:" + posture.getPathWith11());
        // With contrast off, both images load; with contrast on, only the thumbnail reloads here,
        // with the contrast flag passed along.
        if (!contrastOn) {
            loadImages();
        } else {
            AsyncImageHelper.Companion.loadBitmap(posture.getPathWith11(), thumbView.getWidth(),
                    thumbView.getHeight(), thumbView, contrastOn);
        }
        // Showing a thumbnail unlocks the filter flag, as show does.
        EffectPanelManager.sFilterUnlocked = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_contrast) {//反差
            Logger2.info(TAG, "onClick contrast");
            if (thumbView == null || posture == null) {
                return;
            }
            String change;

            // Flips contrastOn and reloads both images with the new flag; the string sent to
            // PoseReporter is the new state.
            if (contrastOn) {
                contrastOn = !contrastOn;
                change = "off";
            } else {
                contrastOn = !contrastOn;
                change = "on";
            }
            loadImages();
            PoseReporter.setPoseOverturnOnOff(change);
            PoseReporter.reportPoseOverturnOnOff(change);
        } else if (v.getId() == R.id.iv_line) {//线条
            // Toggles only the outline and records the choice in postViewHidden, so later calls to
            // show keep it.
            if (postView != null) {
                String change;
                if (postView.getVisibility() == View.VISIBLE) {
                    postView.setVisibility(View.GONE);
                    postViewHidden = true;
                    change = "off";
                } else {
                    postView.setVisibility(View.VISIBLE);
                    postViewHidden = false;
                    change = "on";
                }
                PoseReporter.setPoseLineOnOff(change);
                PoseReporter.reportPoseLineOnOff(change);
            }

        } else if (v.getId() == R.id.iv_none) {//无
            // Leaves any reaction to the listener; this widget does not change its own views here.
            if (listener != null) {
                listener.onPostureReset();
            }
            PoseReporter.reportClosePose();
        }
    }

    private void loadImages() {
        // Needs posture, url and both views to be set. Sizes are read at call time, so a view not
        // yet laid out passes 0.
        AsyncImageHelper.Companion.loadBitmap(posture.getPathWith11(), thumbView.getWidth(),
                thumbView.getHeight(), thumbView, contrastOn);
        AsyncImageHelper.Companion.loadBitmap(url, postView.getWidth(), postView.getHeight(), postView,
                contrastOn);
    }

    /**
     * Called when the close button is tapped; what a reset does is up to the implementer.
     */
    public interface PostureResetListener {
        void onPostureReset();
    }
}
