/*
 * Connects the camera preview's filter, beauty, style and posture entry buttons to a
 * TypeSelectListener, turning each click into an EffectPanel.EffectType and sending a report event
 * for it. It can also replace the style button's background with a remotely configured icon while
 * the current time is inside that icon's time window. A click on that icon follows the icon's
 * deeplink instead of opening the style panel. The styleIconSettings snapshot, a persisted
 * KeyValueStore flag and displayMode are shared by refreshStyleIcon, applyStyleIcon, loadStyleIcon
 * and the click listener. New-user guide tips are shown by showGuideTips and hidden by a touch on
 * the full-screen background or after eight seconds.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.beauty.BeautyBtnView;
import com.garreza.plus.data.FuApplication;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.router.Router;
import com.garreza.plus.router.RouteInfo;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.panel.module.badge.TabBadgeView;
import com.garreza.plus.mc.preview.panel.module.pose.views.PostureBtnView;
import com.garreza.plus.style.StyleBtnView;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.StyleIconSettingsEntity;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lm.components.imageload.ImageLoadCallback;
import com.lm.components.imageload.ImageLoaderProvider;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilterBtnManager {
    private static final String TAG = "FilterBtnManager";
    private Integer lastSelectedId = -1;
    /**
     * Modes 0 and 3 switch the buttons to their selected style, and mode 3 also raises the button
     * row; the style click path reuses the same 0-or-3 test when restoring the default background.
     */
    private int displayMode;
    /**
     * Written before a posture scale animation starts and read by animationListener when it ends,
     * so the button's final visibility matches the latest request.
     */
    private boolean targetVisible = false;
    private FilterBtnView filterBtn;
    private BeautyBtnView beautyBtn;
    private StyleBtnView styleBtn;
    private PostureBtnView postureBtn;
    private TabBadgeView posturePopup;
    private LinearLayout btnContent;
    private View beautyGuideTips;
    private View styleGuideTips;
    private View filterGuideTips;
    private View fullTouchBg;

    /**
     * Last adopted style-icon settings, starting from the value read at construction;
     * refreshStyleIcon compares it with freshly fetched settings, and it may be null.
     */
    private StyleIconSettingsEntity styleIconSettings = TtSettings.getInstance().getSettings(StyleIconSettingsEntity.class);
    /**
     * True only while the first refreshStyleIcon runs from initTouchListeners; it lets unchanged
     * settings be reapplied on that first pass.
     */
    private boolean isInitialLoad = true;

    private TypeSelectListener typeSelectListener;
    private LooksSelectListener looksSelectListener;


    public interface TypeSelectListener {

        void onTypeSelected(EffectPanel.EffectType type);
    }

    public interface LooksSelectListener {
        void routeTo(String event, Bundle params);
    }

    /**
     * The guide tips, touch background and style button must be looked up before
     * initTouchListeners runs, because that method attaches listeners to them and triggers the
     * first style icon refresh.
     */
    public FilterBtnManager(View rootView, TypeSelectListener listener) {
        typeSelectListener = listener;
        filterBtn = rootView.findViewById(R.id.btn_filter);
        beautyBtn = rootView.findViewById(R.id.btn_beauty);
        styleBtn = rootView.findViewById(R.id.btn_style);
        postureBtn = rootView.findViewById(R.id.btn_pos);
        // The badge popup is bound to the posture button under "top_level_pose", the same key that
        // effectButtonListener marks as selected on click.
        posturePopup = new TabBadgeView(rootView.getContext())
                .bindTarget(postureBtn, "top_level_pose", false);
        posturePopup.setGravityOffset(ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(3), true);
        styleGuideTips = rootView.findViewById(R.id.style_guide_tips_content);
        beautyGuideTips = rootView.findViewById(R.id.beauty_guide_tips_content);


        // Filter, beauty and style share one click listener that dispatches on the view id; the
        // posture button reports clicks through EffectsButton's own listener.
        filterBtn.setOnBtnClickListener(btnClickListener);
        beautyBtn.setOnBtnClickListener(btnClickListener);
        styleBtn.setOnBtnClickListener(btnClickListener);
        postureBtn.setOnClickEffectButtonListener(effectButtonListener);

        fullTouchBg = rootView.findViewById(R.id.full_touch_bg);
        filterGuideTips = rootView.findViewById(R.id.filter_guide_tips_content);

        btnContent = rootView.findViewById(R.id.rl_btn_content);

        ViewDescriptionHelper.setViewDescription(filterBtn, "main_button_filter");//滤镜
        ViewDescriptionHelper.setViewDescription(beautyBtn, "main_button_beauty");//美颜
        ViewDescriptionHelper.setViewDescription(styleBtn, "main_button_style");//风格
        ViewDescriptionHelper.setViewDescription(postureBtn, "main_button_posture");//姿势
        initTouchListeners();

        PanelBadgeManager.getInstance().refreshBadge(String.valueOf(15));
    }

    /**
     * Only the posture badge popup is hidden here; the posture button's own visibility is left to
     * setPostureVisible and animatePostureVisibility.
     */
    public void hideButtons() {
        filterBtn.setVisibility(View.GONE);
        beautyBtn.hide();
        styleBtn.setVisibility(View.GONE);
        if (posturePopup != null) {
            posturePopup.setVisibility(View.GONE);
        }
    }

    public void showButtons() {
        filterBtn.setVisibility(View.VISIBLE);
        beautyBtn.show();
        styleBtn.setVisibility(View.VISIBLE);
        // The badge only comes back if the posture button itself is visible, so a posture button
        // hidden earlier keeps its badge hidden too.
        if (posturePopup != null && postureBtn.getVisibility() == View.VISIBLE) {
            posturePopup.setVisibility(View.VISIBLE);
        }
    }


    public void setButtonsAlpha(float alpha) {
        filterBtn.setAlpha(alpha);
        beautyBtn.setAlpha(alpha);
        styleBtn.setAlpha(alpha);
        postureBtn.setAlpha(alpha);
    }

    /**
     * Filter, beauty and style are blocked through their setBtnClickable, while the posture button
     * uses the plain View clickable flag.
     */
    public void disableButtonClicks() {
        filterBtn.setBtnClickable(false);
        beautyBtn.setBtnClickable(false);
        styleBtn.setBtnClickable(false);
        postureBtn.setClickable(false);
    }

    public void enableButtonClicks() {
        filterBtn.setBtnClickable(true);
        beautyBtn.setBtnClickable(true);
        styleBtn.setBtnClickable(true);
        postureBtn.setClickable(true);
    }

    /**
     * Visibility is not changed here; the end callback applies targetVisible, and clearAnimation
     * drops any scale animation already running before the new one starts.
     */
    public void animatePostureVisibility(boolean visible) {
        targetVisible = visible;
        Animation anim;
        if (visible) {
            anim = AnimationUtils.loadAnimation(FuApplication.getInstance().getApplicationContext(), R.anim.anim_scale_visible);
        } else {
            anim = AnimationUtils.loadAnimation(FuApplication.getInstance().getApplicationContext(), R.anim.anim_scale_gone);
        }
        anim.setAnimationListener(animationListener);

        postureBtn.clearAnimation();
        postureBtn.startAnimation(anim);
    }

    /**
     * Applies visibility at once with no animation; the badge popup is only ever shown here, never
     * hidden.
     */
    public void setPostureVisible(boolean visible) {
        postureBtn.clearAnimation();
        postureBtn.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (posturePopup != null && postureBtn.getVisibility() == View.VISIBLE && posturePopup.getVisibility() == View.GONE) {
            posturePopup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The posture button and its badge are not touched by this method.
     */
    public void showFilterAndStyleOnly() {
        beautyBtn.setVisibility(View.GONE);
        filterBtn.setVisibility(View.VISIBLE);
        styleBtn.setVisibility(View.VISIBLE);
        filterBtn.setBtnClickable(true);
        styleBtn.setBtnClickable(true);
    }

    /**
     * load style icon by url
     */
    public void loadStyleIcon(String url) {
        // 45dp is both the requested load size and the exact size the callback enforces before
        // using the bitmap.
        int iconSize = ScreenUtils.dpToPx(45);
        ImageLoaderProvider.instance.getImageLoader().loadUriImageSized(beautyBtn.mContext,
                url, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NotNull String s, @NotNull Bitmap bitmap) {
                        // A recycled bitmap can no longer be drawn, so the style button keeps its
                        // current background.
                        if (bitmap.isRecycled()) {
                            return;
                        }

                        // A bitmap of the wrong size is scaled to iconSize; a correctly sized one
                        // is copied so the drawable holds its own Bitmap object rather than the
                        // loader's.
                        if (bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize) {
                            bitmap = BitmapUtils.scaleBitmap(bitmap, iconSize, iconSize);
                            Logger2.error(TAG, "ImageLoadFacade loadImage has wrong w and h");
                        } else {
                            bitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                        }

                        Drawable drawable = new BitmapDrawable(beautyBtn.getResources(), bitmap);

                        styleBtn.setBackground(drawable);
                        // This flag makes later style clicks follow the settings deeplink instead
                        // of opening the style panel directly.
                        styleBtn.setIsUsingSettingsBackground(true);

                        // The deeplink from the current settings is parsed here only to report
                        // which looks option the icon leads to.
                        RouteInfo info = Router.Companion.getInstance().parseRoute(Uri.parse(styleIconSettings.getDeeplink()));
                        if (info != null) {
                            Bundle bundle = info.getBundle();
                            if (bundle != null) {
                                final EffectRepository repository = DataProvider.getInstance().getStickerManager();

                                // The same numeric id is used to look up both the effect, which
                                // gives the name, and the style group, which gives the id and
                                // update time; a missing lookup leaves that field empty.
                                if (bundle.containsKey("looks_id")) {
                                    try {
                                        String look_id = bundle.getString("looks_id");

                                        String look_name = "";
                                        String group_id = "";
                                        String group_version = "";

                                        IEffectInfo effectInfo = repository.getEffectInfoById(Long.parseLong(look_id));
                                        if (effectInfo != null) {
                                            look_name = effectInfo.getRemarkName();
                                        }

                                        EffectGroup group = repository.getStyleById(Long.parseLong(look_id));
                                        if (group != null) {
                                            group_id = group.getId();
                                            group_version = group.getUpdateTime() + "";
                                        }

                                        DeepLinkReporter.reportShowLooksOption(look_name, look_id, group_id, group_version);


                                    } catch (Exception e) {
                                        // invalid id: nothing is reported
                                    }
                                } else if (bundle.containsKey("label_id")) {
                                    String label_id = bundle.getString("label_id");

                                    try {
                                        // A non-numeric label_id makes parseLong throw, and the
                                        // catch below then skips the report.
                                        Long id = Long.parseLong(label_id);
                                        int group_index = 0;
                                        String group_id = "";

                                        List<EffectGroup> groups = repository.getStyleAll();
                                        if (groups != null) {
                                            // The label id is matched against each group's update
                                            // time, and the first match's position gives the group
                                            // whose id is reported.
                                            for (int i = 0; i < groups.size(); i++) {
                                                if (groups.get(i).getUpdateTime() == id) {
                                                    group_index = i;
                                                    break;
                                                }
                                            }
                                            // With an empty group list, group_index stays 0, the
                                            // check fails, and group_id stays empty.
                                            if (group_index < groups.size()) {
                                                group_id = groups.get(group_index).getId();
                                            }
                                        }

                                        // The label id fills the last argument, the same position
                                        // the looks branch fills with the group's update time.
                                        DeepLinkReporter.reportShowLooksOption("", "", group_id, label_id);

                                    } catch (Exception e) {
                                        // invalid id: nothing is reported
                                    }
                                } else {
                                    // A deeplink with neither looks_id nor label_id still reports
                                    // that the option was shown, with every field empty.
                                    DeepLinkReporter.reportShowLooksOption("", "", "", "");
                                }
                            }
                        }
                    }

                    // On failure the style button keeps whatever background it already had.
                    @Override
                    public void onFailed() {

                    }
                }, iconSize, iconSize);
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (posturePopup != null) {
                posturePopup.setVisibility(targetVisible ? View.VISIBLE : View.GONE);
            }
            postureBtn.setVisibility(targetVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private EffectsButton.EffectButtonListener effectButtonListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // Marks the posture badge as seen by the user before asking for the posture panel.
            PanelBadgeManager.getInstance().selectBadge("top_level_pose", "user");

            if (typeSelectListener != null) {
                typeSelectListener.onTypeSelected(EffectPanel.EffectType.PosType);
            }
        }
    };

    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This default is only a starting value; each handled id overwrites it, and unknown
            // ids return without notifying the listener.
            EffectPanel.EffectType type = EffectPanel.EffectType.BeautyType;

            switch (v.getId()) {
                case R.id.btn_beauty: {
                    type = EffectPanel.EffectType.BeautyType;
                    DeepLinkReporter.reportBeautyOptionDefault();
                    break;
                }
                case R.id.btn_filter: {
                    type = EffectPanel.EffectType.PureFilterType;
                    DeepLinkReporter.reportFilterOptionDefault();
                    break;
                }
                case R.id.btn_pos: {
                    type = EffectPanel.EffectType.PosType;
                    break;
                }
                case R.id.btn_style: {
                    type = EffectPanel.EffectType.StyleType;

                    // The deeplink path runs only while the settings icon is showing; the deeplink
                    // is routed with the "icon_deeplink" source, and the style panel opens only
                    // when routing gives no RouteInfo.
                    if (styleBtn.getIsUsingSettingsBackground() && styleIconSettings != null) {
                        RouteInfo info = Router.Companion.getInstance().routeByUri(Uri.parse(styleIconSettings.getDeeplink()),
                                "icon_deeplink", null);
                        if (info != null) {
                            Bundle bundle = info.getBundle();

                            looksSelectListener.routeTo("looks", bundle);
                        } else {
                            if (typeSelectListener != null) {
                                typeSelectListener.onTypeSelected(type);
                            }
                        }
                        // Persisting 1 tells refreshStyleIcon not to reapply the same icon until
                        // the settings change, which resets the flag to 0.
                        KeyValueStore.getInstance().setInt("USER_HAS_SELECT_STYLE_ICON_DEEPLINK", 1);

                        // The icon is shown until the first click: the button goes back to its
                        // default background in the current display style, and the early return
                        // skips the common notify at the end and the scene report.
                        styleBtn.setDefaultBackground(displayMode == 0
                                || displayMode == 3);
                        return;
                    }
                    // Reached only for the plain style button, with no settings icon showing.
                    DeepLinkReporter.reportLooksOptionScene(false);
                    break;
                }
                default:
                    return;
            }

            if (typeSelectListener != null) {
                typeSelectListener.onTypeSelected(type);
            }
        }
    };

    /**
     * @param displayMode 显示模式
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        boolean status = displayMode == 0 || displayMode == 3;
        filterBtn.setSelectedStyle(status);
        beautyBtn.setSelectedStyle(status);
        styleBtn.setSelectedStyle(status);

        // 调整导航菜单的边距
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnContent.getLayoutParams();

        if (displayMode == 3) {
            int margin = ScreenUtils.dpToPx(60) + CameraBgView.SMALL_MARGIN;
            lp.bottomMargin = margin;
        } else {
            lp.bottomMargin = ScreenUtils.dpToPx(60);
        }
        btnContent.setLayoutParams(lp);

    }

    /**
     * Types other than beauty, style and filter show no tip, but the full touch background is
     * still made visible.
     */
    public void showGuideTips(EffectPanel.EffectType type) {
        if (type == EffectPanel.EffectType.BeautyType) {
            beautyGuideTips.setVisibility(View.VISIBLE);
            beautyBtn.startGuideAnimation();
            PageReporter.reportKeyValue("show_newuser_guidance_tips", "resource_type", "beauty");
        } else if (type == EffectPanel.EffectType.StyleType) {
            styleGuideTips.setVisibility(View.VISIBLE);
            styleBtn.startGuideAnimation();
            PageReporter.reportKeyValue("show_newuser_guidance_tips", "resource_type", "looks");
        } else if (type == EffectPanel.EffectType.PureFilterType) {
            filterBtn.startGuideAnimation();
            filterGuideTips.setVisibility(View.VISIBLE);
            PageReporter.reportKeyValue("show_newuser_guidance_tips", "resource_type", "filter");
        }
        fullTouchBg.setVisibility(View.VISIBLE);

        // Each call posts its own eight-second hide; because hideGuideTips only changes views that
        // are still visible, a hide that runs after a touch has already dismissed the tips changes
        // nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGuideTips();
            }
        }, 8000);
    }

    /**
     * Each tip's animation is stopped only if that tip was visible, so any subset of shown tips
     * can be dismissed by one call.
     */
    public void hideGuideTips() {
        if (styleGuideTips.getVisibility() == View.VISIBLE) {
            styleGuideTips.setVisibility(View.GONE);
            styleBtn.stopGuideAnimation();
        }

        if (beautyGuideTips.getVisibility() == View.VISIBLE) {
            beautyGuideTips.setVisibility(View.GONE);
            beautyBtn.stopGuideAnimation();
        }

        if (filterGuideTips.getVisibility() == View.VISIBLE) {
            filterGuideTips.setVisibility(View.GONE);
            filterBtn.stopGuideAnimation();
        }

        if (fullTouchBg.getVisibility() == View.VISIBLE) {
            fullTouchBg.setVisibility(View.GONE);
        }
    }

    private void initTouchListeners() {
        // Returning false dismisses the tips without consuming the touch, so the same gesture goes
        // on to be handled elsewhere.
        fullTouchBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideGuideTips();
                return false;
            }
        });

        // The tip views swallow their own touches, so tapping a tip neither dismisses it nor
        // reaches the views under it.
        View.OnTouchListener consumeTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        styleGuideTips.setOnTouchListener(consumeTouchListener);
        beautyGuideTips.setOnTouchListener(consumeTouchListener);
        filterGuideTips.setOnTouchListener(consumeTouchListener);
        // The flag is true only around the first refresh below; both this path and the settings
        // update callback set it to false afterwards.
        isInitialLoad = true;

        TtSettings.getInstance().registerUpdateListener(new TtSettings.SettingsUpdateListener() {
            @Override
            public void onSettingsUpdated() {
                // Each later settings push runs the same refresh, with isInitialLoad already
                // false.
                refreshStyleIcon();
                isInitialLoad = false;
            }
        });

        refreshStyleIcon();
        isInitialLoad = false;
    }

    /**
     * Example cases: with no snapshot, the fresh settings are adopted and applied. With changed
     * settings, they are adopted, the click flag is reset to 0 and the icon is applied. With
     * unchanged settings after the first load, nothing happens. On the first load with unchanged
     * settings, or when fresh settings are null, the icon is reapplied only if the user has not
     * clicked it.
     */
    private void refreshStyleIcon() {
        StyleIconSettingsEntity settings = TtSettings.getInstance().getSettings(StyleIconSettingsEntity.class);

        if (styleIconSettings == null) {
            // The fresh settings may also be null, in which case applyStyleIcon returns without
            // doing anything.
            styleIconSettings = settings;
            applyStyleIcon(styleIconSettings);
            return;
        } else if (settings != null) {
            if (!isInitialLoad || !styleIconSettings.equals(settings)) {
                if (!styleIconSettings.equals(settings)) {
                    styleIconSettings = settings;

                    // 配置已更新，重置用户点击标记并切换图标
                    KeyValueStore.getInstance().setInt("USER_HAS_SELECT_STYLE_ICON_DEEPLINK", 0);
                    applyStyleIcon(styleIconSettings);
                    return;
                }
                return;
            }
        }

        // A value of 1 means the user already clicked the current icon, which switched the button
        // back to its default background, so the icon is not reapplied.
        int userHasSelect = KeyValueStore.getInstance().getInt("USER_HAS_SELECT_STYLE_ICON_DEEPLINK", 0);
        if (userHasSelect == 0) {
            applyStyleIcon(styleIconSettings);
        }
    }

    /**
     * Example: with a begin time of 100 and an end time of 200, a current time of 150 seconds
     * loads the icon, and 201 restores the default background; both bounds are inclusive and
     * measured in epoch seconds.
     */
    private void applyStyleIcon(final StyleIconSettingsEntity entity) {
        if (entity == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;

        // 是否在线上时间区间
        if (now >= entity.getBeginTime() && now <= entity.getEndTime()) {
            // Both branches post their view work to styleBtn, so it runs on the UI thread even
            // when the settings callback arrives on another thread.
            styleBtn.post(new Runnable() {
                @Override
                public void run() {
                    loadStyleIcon(entity.getIcon_url());
                }
            });
        } else {
            styleBtn.post(new Runnable() {
                @Override
                public void run() {
                    styleBtn.setDefaultBackground(displayMode == 0 || displayMode == 3);
                }
            });
        }
    }

    /**
     * Must be set before a style click on the settings icon, because that path forwards the routed
     * bundle to this listener under the "looks" event.
     */
    public void setLooksSelectListener(LooksSelectListener listener) {
        this.looksSelectListener = listener;
    }
}
