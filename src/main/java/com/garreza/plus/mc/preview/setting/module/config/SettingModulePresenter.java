/*
 * Builds the camera preview's settings strip (gallery shortcut, camera switch, long-video clear,
 * background-blur toggle and blur-density bar) and turns taps on it into ModuleListener calls. The
 * constructor wraps the root view in a SettingModuleViewHolder, and init wires the listeners,
 * reads the stored blur density and sizes the blur button's slide animation. The blur toggle,
 * density bar and delayed MSG_HIDE_BLUR_TIP message share blurEnabled and the main-thread handler,
 * so the bar dims a few seconds after the last interaction. Recent-media lookup runs on an IO
 * thread, decodes a thumbnail through ImageLoader, and posts every view change back through the
 * same handler; hasGalleryPreview records whether the thumbnail or the plain gallery button should
 * be shown.
 */
package com.garreza.plus.mc.preview.setting.module.config;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.garreza.plus.R;
import com.garreza.plus.gallery.bitmap.ExifUtils;
import com.garreza.plus.gallery.bitmap.GalleryBitmapUtil;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener;
import com.garreza.plus.mc.preview.state.PreviewState;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.sweet.animation.ViewAnimator;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes.FileLoadOptions;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes.VideoLoadOptions;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.permission.PermissionManager;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.mainpage.abtest.GotoHomeHelperKt;
import com.garreza.sweet.sdk.image.ImageLoadController;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;

public class SettingModulePresenter {
    private static final String TAG = "OtherSettingPresenter";
    private static final int MSG_HIDE_BLUR_TIP = 110;

    private SettingModuleViewHolder viewHolder;
    private ModuleListener moduleListener;

    /**
     * Bound to the main looper so posts from the IO lookup and image-load callbacks touch views on
     * the UI thread; messages it cannot handle fall through to default handling.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), (msg) -> handleMessage(msg));
    /**
     * True only after a thumbnail bitmap was applied; showAllButtons and showGalleryViews use it
     * to pick the preview frame over the plain button.
     */
    private boolean hasGalleryPreview = false;
    private MediaItem recentMediaItem;
    private boolean blurEnabled = false;
    private boolean isDarkTheme = false;

    private ValueAnimator translateAnimator;
    /**
     * Read once at construction with default 1, so the blur tip is shown on the first blur tap
     * ever and the stored 0 suppresses it afterwards.
     */
    private int firstUseFlag = KeyValueStore.getInstance().getInt("USER_IS_FIRST_USE_BG_BLUR", 1);
    /**
     * Horizontal slide distance of the blur button in pixels; stays 0 when blur is unsupported,
     * which makes slideIn and slideOut no-ops.
     */
    private int translationRange = 0;
    /**
     * Direction of the current slide: false slides the button back to 0, true slides it out to
     * -translationRange.
     */
    private boolean reversed = false;

    private View.OnClickListener onPublisherClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moduleListener.onModeChanged("publisher");
        }
    };

    private EffectsButton.EffectButtonListener switchCameraListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            moduleListener.onGridToggled();
        }
    };

    private EffectsButton.EffectButtonListener clearRecordListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            moduleListener.onRecordStopped();
        }
    };

    /**
     * Toggles blur, pushes the stored density as a 0..1 fraction (density 80 gives 0.8) and keeps
     * the density bar visible for 3.5 seconds after enabling.
     */
    private EffectsButton.EffectButtonListener blurListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            blurEnabled = !blurEnabled;

            moduleListener.onAlphaChanged(blurEnabled, SettingModuleConfig.INSTANCE.getBlurDensity() / 100.0f);

            // 更新 Button 的背景
            viewHolder.blurButton.setBackgroundResource(blurEnabled ? (isDarkTheme ? R.drawable.ic_blurry_b_on : R.drawable.ic_blurry_w_on) :
                    (isDarkTheme ? R.drawable.ic_blurry_b_off : R.drawable.ic_blurry_w_off));
            // First-use tip: shown for 1.5 seconds, then the flag is cleared both in memory and in
            // the store so it never reappears.
            if (firstUseFlag == 1) {
                viewHolder.blurTipText.setVisibility(View.VISIBLE);
                handler.postDelayed(() -> hideBlurTip(), 1500);
                firstUseFlag = 0;
                KeyValueStore.getInstance().setInt("USER_IS_FIRST_USE_BG_BLUR", firstUseFlag);
            }
            if (blurEnabled) {
                viewHolder.blurAdjustBar.setFaceModelLevel(SettingModuleConfig.INSTANCE.getBlurDensity());
                viewHolder.showBlurBar();
                // Schedules the bar to dim after 3.5 seconds; turning blur off cancels any pending
                // dim instead.
                handler.sendEmptyMessageDelayed(MSG_HIDE_BLUR_TIP, 3500);
            } else {
                handler.removeMessages(MSG_HIDE_BLUR_TIP);
            }
            // Saved after the UI updates so SettingModuleConfig reflects the new toggle state for
            // later reads.
            SettingModuleConfig.INSTANCE.setBlurEnabled(blurEnabled);
        }

        private void hideBlurTip() {
            viewHolder.blurTipText.setVisibility(View.GONE);
        }
    };

    private FaceModeLevelAdjustBar.LevelChangeListener levelChangeListener = new FaceModeLevelAdjustBar.LevelChangeListener() {
        @Override
        public void onLevelChanged(int newValue) {
            // Live drag updates send newValue / 100, so 60 becomes 0.6; the pending dim is
            // cancelled so the bar stays fully shown while the user is dragging.
            moduleListener.onBrightnessChanged(newValue / 100f);
            viewHolder.showBlurBar();
            handler.removeMessages(MSG_HIDE_BLUR_TIP);
            viewHolder.blurAdjustBar.setTextVisible(View.VISIBLE);
        }

        @Override
        public void onLevelReleased(int newValue) {
            // Density is persisted only on release, not on every drag step, and the dim timer is
            // restarted from that moment.
            SettingModuleConfig.INSTANCE.setBlurDensity(newValue);
            KeyValueStore.getInstance().setInt("USER_BG_BLUR_DENSITY", newValue);
            handler.sendEmptyMessageDelayed(MSG_HIDE_BLUR_TIP, 3500);
        }

        @Override
        public void onTouchHandled() {
        }
    };

    public SettingModulePresenter(View root, ModuleListener listener) {
        this.viewHolder = new SettingModuleViewHolder(root);
        this.moduleListener = listener;
        init();
    }


    /**
     * Only MSG_HIDE_BLUR_TIP is consumed (it dims the blur bar); returning false lets any other
     * message reach the handler's default handling.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == MSG_HIDE_BLUR_TIP) {
            viewHolder.dimBlurBar();
            return true;
        }
        return false;
    }

    private void init() {
        viewHolder.setGalleryClickListener(onPublisherClick);
        viewHolder.setSwitchCameraListener(switchCameraListener);
        viewHolder.setClearListener(clearRecordListener);
        viewHolder.setBlurListener(blurListener);
        viewHolder.setLevelChangeListener(levelChangeListener);

        // hasGalleryPreview is false here, so the plain gallery button starts visible and the
        // preview frame hidden until a thumbnail loads.
        viewHolder.galleryPreviewLayout.setVisibility(hasGalleryPreview ? View.VISIBLE : View.GONE);
        viewHolder.galleryButton.setVisibility(hasGalleryPreview ? View.GONE : View.VISIBLE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.galleryPreviewImage.getLayoutParams();
        // Inset of 11dp plus one pixel keeps the thumbnail inside the preview frame's border on
        // all four sides.
        int margin = ScreenUtils.dpToPx(11.0F) + 1;
        lp.setMargins(margin, margin, margin, margin);
        viewHolder.galleryPreviewImage.setLayoutParams(lp);

        // Restores the saved density, defaulting to 80, before any blur toggle can read it.
        SettingModuleConfig.INSTANCE.setBlurDensity(KeyValueStore.getInstance().getInt("USER_BG_BLUR_DENSITY", 80));

        // Width left for buttons after a 65dp reserve; the slide distance is a twelfth of it, or a
        // twentieth in compact layout, e.g. 900 px gives 75 or 45 px.
        int buttonAreaWidth = ScreenUtils.getCachedScreenWidth() - ScreenUtils.dpToPx(65);

        if (SettingModuleConfig.INSTANCE.isBlurSupported()) {
            translationRange = buttonAreaWidth / 12;
            if (SettingModuleConfig.INSTANCE.isCompactLayout()) {
                translationRange = buttonAreaWidth / 20;
            }
        }

        // With a single value the animator runs its fraction from 0 to 1 over 200 ms linearly; the
        // update listener maps that onto translationRange.
        translateAnimator = ValueAnimator.ofFloat(1.0f);
        translateAnimator.setDuration(200);
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.addUpdateListener(animatorUpdateListener);
        translateAnimator.addListener(animatorListener);
    }

    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Traced for range 75: reversed false gives translationX from -75 to 0 (slide back
            // in), reversed true gives 0 to -75 (slide out).
            float interval = (float) animation.getAnimatedValue();
            float translation = translationRange * interval;
            if (!reversed) {
                translation = translationRange - translation;
            }
            viewHolder.blurButton.setTranslationX(-translation);
        }
    };

    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (reversed) {
                viewHolder.blurButton.setTranslationX(-translationRange);
            } else {
                viewHolder.blurButton.setTranslationX(0);
            }
        }
    };

    /**
     * isFullScreen picks the gallery drawables and the gallery text colours, while isDarkTheme
     * picks the camera-switch, clear and blur icons; isDarkTheme is kept so later blur toggles
     * choose matching icons.
     */
    protected void applyTheme(boolean isDarkTheme, boolean isFullScreen) {
        this.isDarkTheme = isDarkTheme;
        viewHolder.galleryButton.setBackgroundResource(isFullScreen ? R.drawable.btn_album_black : R.drawable.btn_album);
        viewHolder.galleryPreviewLayout.setBackgroundResource(isFullScreen ? R.drawable.bg_picture_preview_black : R.drawable.bg_picture_preview);

        viewHolder.switchCameraButton.setBackgroundResource(isDarkTheme ? R.drawable.camera_switch_btn_black : R.drawable.camera_switch_btn);

        viewHolder.longVideoSwitchCameraButton.setBackgroundResource(isDarkTheme ? R.drawable.camera_switch_btn_black : R.drawable.camera_switch_btn);
        viewHolder.longVideoClearButton.setBackgroundResource(isDarkTheme ? R.drawable.ic_record_cancle_black : R.drawable.ic_record_cancle);

        // Blur icon depends on both the current toggle state and the theme, giving four drawables.
        viewHolder.blurButton.setBackgroundResource(blurEnabled ? (isDarkTheme ? R.drawable.ic_blurry_b_on : R.drawable.ic_blurry_w_on) :
                (isDarkTheme ? R.drawable.ic_blurry_b_off : R.drawable.ic_blurry_w_off));

        GotoHomeHelperKt.getHomeAbKit().setDarkIcon(isDarkTheme);

        // Passed the inverse flag, so a dark theme requests the non-default icon variant.
        viewHolder.postureButton.updateIcon(!isDarkTheme);

        int textColor;
        int textShadowColor;
        // Full-screen mode uses the non-fullscreen colour with a transparent shadow; otherwise
        // white text with a 30% black shadow for contrast over the preview.
        if (isFullScreen) {
            textColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.main_not_fullscreen_color);
            textShadowColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.transparent);
        } else {
            textColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.white);
            textShadowColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.black_thirty_percent);
        }
        float textShadowRadius = AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.common_text_shadow_radius);
        viewHolder.galleryText.setTextColor(textColor);
        viewHolder.galleryText.setShadowLayer(textShadowRadius, 0, 0, textShadowColor);
    }

    /**
     * Places the bar so its bottom edge sits at y, e.g. y 1500 and bar height 120 put its top at
     * 1380.
     */
    private void setBlurTipY(int y) {
        viewHolder.blurAdjustBar.setY(y - viewHolder.blurAdjustBar.getHeight());
    }

    /**
     * Deferred to a later main-loop turn so the bar's height read in setBlurTipY comes from a
     * later layout state than the call time.
     */
    void postBlurTipY(final int btnAtBottom) {
        handler.post(() -> setBlurTipY(btnAtBottom));
    }

    /**
     * The bar shows only when both requested and blur is on; when blur is unsupported the call
     * leaves the bar untouched.
     */
    void setBlurVisible(boolean visible) {
        if (SettingModuleConfig.INSTANCE.isBlurSupported()) {
            viewHolder.blurAdjustBar.setVisibility(visible && blurEnabled ? View.VISIBLE : View.GONE);
        }
    }

    protected void refreshGallery() {
        loadRecentMedia();
    }

    /**
     * Runs on the IO pool after 1200 ms; without write-storage permission it only notifies
     * onResumePage and loads nothing.
     */
    protected void loadRecentMedia() {
        ThreadUtils.executeDelayedWithType(new Runnable() {
            @Override
            public void run() {
                if (!PermissionManager.hasAllPermissions(AppContextHolder.getInstance().getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    if (moduleListener != null) {
                        moduleListener.onResumePage();
                    }
                    return;
                }
                // Switches the shared executor to media type 3 and source 1 only when it differs,
                // then reads the newest item from it.
                if (WorkerHub.getExecutor().getMediaType() != 3 ||
                        WorkerHub.getExecutor().getMediaSource() != 1) {
                    WorkerHub.getExecutor().setMediaTypeAndSource(3, 1);
                }
                MediaItem item = WorkerHub.getExecutor().getRecentMediaItem();
                updateRecentMedia(item);
            }
        }, "item_get", ExecutorType.IO, 1200);

    }

    /**
     * Runs on the worker thread; a new thumbnail is requested only when the media id differs from
     * the cached item, so repeated refreshes do not reload the same image.
     */
    private void updateRecentMedia(MediaItem item) {
        if (item != null) {
            if (recentMediaItem == null ||
                    (recentMediaItem != null && item.mediaId != recentMediaItem.mediaId)) {
                recentMediaItem = item;
                loadGalleryThumbnail(item.getPath(), item.getType());
            }
            Logger2.debug(TAG, "get recently media item = " + recentMediaItem.getPath() + "  type = " + recentMediaItem.getType());
        } else {
            // No recent item: the cached item is cleared and a null icon is posted, which falls
            // back to the plain gallery button.
            recentMediaItem = item;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setGalleryIcon(null, 0);
                }
            });
            Logger2.debug(TAG, "get recently media item null");
        }
    }

    private void loadGalleryThumbnail(String path, int type) {
        String pathPrefix = "";
        FileLoadOptions imageLoadOptions = null;
        int galleryRotation = 0;

        // Before layout the width is 0, so the dimension resource is used instead; two pixels are
        // then subtracted from the square size.
        int galleryPreviewSize = viewHolder.galleryPreviewLayout.getWidth();
        if (galleryPreviewSize <= 0) {
            galleryPreviewSize = (int) viewHolder.galleryPreviewLayout.getContext().getResources().getDimension(R.dimen.layout_open_gallery_width);
        }
        galleryPreviewSize -= 2;

        // Type 1 loads as an image with its EXIF rotation and a size fitted into the square; type
        // 2 loads a video frame at the full square size; any other type leaves the prefix empty
        // and the options null.
        if (type == 1) {
            pathPrefix = "file://";
            galleryRotation = ExifUtils.getExifRotation(path);
            imageLoadOptions = new FileLoadOptions();
            PointF point = GalleryBitmapUtil.getFittedSizeFromFile(galleryPreviewSize, galleryPreviewSize, path);
            imageLoadOptions.height = (int) point.y;
            imageLoadOptions.width = (int) point.x;
        } else if (type == 2) {
            pathPrefix = "video://";
            imageLoadOptions = new VideoLoadOptions();
            imageLoadOptions.width = galleryPreviewSize;
            imageLoadOptions.height = galleryPreviewSize;
            ((VideoLoadOptions) imageLoadOptions).kind = 3;
        }

        final int finalRotation = galleryRotation;
        ImageLoader.getInstance().enqueueLoad(pathPrefix.concat(path),
                imageLoadOptions,
                CacheFactory.getCommonCache(),
                new ImageLoadController.ImageLoadListener() {
                    @Override
                    public void onImageLoaded(String name, final Bitmap bitmap) {
                        // Bitmap arrives on the loader's thread and is applied on the main thread;
                        // hasGalleryPreview is set first and setGalleryIcon resets it on a null or
                        // recycled bitmap.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hasGalleryPreview = true;
                                setGalleryIcon(bitmap, finalRotation);
                                // Swaps button for preview only while the button is showing, so
                                // views hidden by hideAllButtons or hideGalleryViews stay hidden
                                // until shown again.
                                if (viewHolder.galleryButton.getVisibility() == View.VISIBLE) {
                                    viewHolder.galleryButton.setVisibility(View.GONE);
                                    viewHolder.galleryPreviewLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
    }

    private void setGalleryIcon(Bitmap bitmap, int rotation) {
        // Null or recycled bitmaps are reported and the UI falls back to the plain gallery button
        // with hasGalleryPreview false.
        if (bitmap == null || bitmap.isRecycled()) {
            String info;
            if (bitmap == null) {
                info = " bitmap == null ";
            } else {
                info = " bitmap.isRecycled ";
            }
            ErrorReporter.reportError(new Throwable(info));
            Logger2.debug(TAG, " setGalleryBtnIcon -- failure : " + info);
            hasGalleryPreview = false;
            viewHolder.galleryPreviewLayout.setVisibility(View.GONE);
            viewHolder.galleryButton.setVisibility(View.VISIBLE);
            return;
        }

        Bitmap modifyBitmap = bitmap;
        // Only right-angle EXIF rotations are applied; 0 or any other value uses the bitmap as
        // loaded.
        if (90 == rotation || 270 == rotation || 180 == rotation) {
            modifyBitmap = GalleryBitmapUtil.rotateBitmap(bitmap, rotation);
        }

        viewHolder.galleryPreviewImage.setImageBitmap(modifyBitmap);
    }

    /**
     * Also hides the shared home A/B entry and the blur button along with the gallery and
     * camera-switch views.
     */
    public void hideAllButtons() {
        viewHolder.galleryPreviewLayout.setVisibility(View.GONE);
        viewHolder.galleryButton.setVisibility(View.GONE);
        viewHolder.galleryText.setVisibility(View.GONE);
        viewHolder.switchCameraButton.setVisibility(View.GONE);
        viewHolder.galleryContainer.setVisibility(View.GONE);
        GotoHomeHelperKt.getHomeAbKit().setVisibility(View.GONE);
        viewHolder.blurButton.setVisibility(View.GONE);
    }

    /**
     * Shows either the preview frame or the plain button depending on hasGalleryPreview; the blur
     * button returns only when blur is supported.
     */
    public void showAllButtons() {
        if (!hasGalleryPreview) {
            viewHolder.galleryButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.galleryPreviewLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.galleryText.setVisibility(View.VISIBLE);
        viewHolder.switchCameraButton.setVisibility(View.VISIBLE);
        viewHolder.galleryContainer.setVisibility(View.VISIBLE);
        GotoHomeHelperKt.getHomeAbKit().setVisibility(View.VISIBLE);
        if (SettingModuleConfig.INSTANCE.isBlurSupported()) {
            viewHolder.blurButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades only the gallery views; the camera-switch and blur buttons keep their alpha.
     */
    public void setButtonsAlpha(float alpha) {
        viewHolder.galleryPreviewLayout.setAlpha(alpha);
        viewHolder.galleryButton.setAlpha(alpha);
        viewHolder.galleryText.setAlpha(alpha);
    }

    /**
     * Loads the chosen file as an image thumbnail, clearing any running animation so the scale
     * effect starts from the frame's normal state.
     */
    public void onGalleryImageSelected(String imagePath) {
        loadGalleryThumbnail(imagePath, 1);
        viewHolder.galleryPreviewLayout.clearAnimation();
        ViewAnimator animator = new ViewAnimator(AppContextHolder.getInstance().getContext());
        animator.playScaleAnimation(viewHolder.galleryPreviewLayout);
    }

    public void playSwitchCameraAnimation() {
        ScaleAnimation animation = createScaleAnimation();
        viewHolder.switchCameraButton.startAnimation(animation);
    }

    /**
     * Scales from 1 to 1.2 around the view's centre for 50 ms; no fill-after is set, so the view
     * returns to normal size at the end.
     */
    ScaleAnimation createScaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(50);
        return scaleAnimation;
    }

    public void hideGalleryViews() {
        viewHolder.galleryPreviewLayout.setVisibility(View.GONE);
        viewHolder.galleryButton.setVisibility(View.GONE);
        viewHolder.galleryText.setVisibility(View.GONE);
    }

    public void showGalleryViews() {
        if (!hasGalleryPreview) {
            viewHolder.galleryButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.galleryPreviewLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.galleryText.setVisibility(View.VISIBLE);
    }

    /**
     * Gallery views lose clickability while the camera-switch button is disabled outright;
     * enableGalleryClicks restores both.
     */
    public void disableGalleryClicks() {
        viewHolder.galleryButton.setClickable(false);
        viewHolder.galleryPreviewLayout.setClickable(false);
        viewHolder.switchCameraButton.setEnabled(false);
    }

    public void enableGalleryClicks() {
        viewHolder.galleryButton.setClickable(true);
        viewHolder.galleryPreviewLayout.setClickable(true);
        viewHolder.switchCameraButton.setEnabled(true);
    }

    public void setLongVideoToolVisible(Boolean isRecording) {
        // While recording, the blur button is shown if supported; stopping hides only the
        // long-video tools.
        viewHolder.longVideoToolLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        if (isRecording && SettingModuleConfig.INSTANCE.isBlurSupported()) {
            viewHolder.blurButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the blur button back to 0; ignored when translationRange is 0, and any running slide
     * is cancelled before restarting.
     */
    public void slideIn() {
        if (translationRange == 0) {
            return;
        }
        reversed = false;
        translateAnimator.cancel();
        translateAnimator.start();
    }

    /**
     * Slides the blur button out to -translationRange, with the same zero-range guard and restart.
     */
    public void slideOut() {
        if (translationRange == 0) {
            return;
        }
        reversed = true;
        translateAnimator.cancel();
        translateAnimator.start();
    }

}
